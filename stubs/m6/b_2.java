// Stand-in for Room's Migration (androidx.room runtime, not available here): one schema step
// from startVersion to endVersion, run by the database stand-in y_2.
package m6;

import app.sqlite.SqliteDatabase;

public abstract class b_2 {
    public final int startVersion;
    public final int endVersion;

    public b_2(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void b(SqliteDatabase db);
}
