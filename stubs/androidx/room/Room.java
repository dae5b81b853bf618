// Stand-in for androidx.room.Room (Room runtime, not available here): databaseBuilder, which
// hands the database class and file name to RoomDatabase.Builder.
package androidx.room;

import android.content.Context;

public final class Room {
    private Room() {
    }

    /**
     * Room throws IllegalArgumentException on a null or blank name; this passes any name on.
     */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
