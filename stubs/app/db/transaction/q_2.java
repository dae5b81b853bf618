// Stand-in for Room's database builder (androidx.room runtime, not available here): creates the
// generated <Class>_Impl, as Room does, and opens it with the given migrations.
package app.db.transaction;

import android.content.Context;

import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class q_2<T extends y_2> {
    private final Context context;
    private final Class<T> klass;
    private final String name;
    private final List<Migration> migrations = new ArrayList<>();

    private q_2(Context context, Class<T> klass, String name) {
        this.context = context;
        this.klass = klass;
        this.name = name;
    }

    public static <T extends y_2> q_2<T> a(Context context, Class<T> klass, String name) {
        return new q_2<>(context, klass, name);
    }

    public q_2<T> b(Migration... migrations) {
        this.migrations.addAll(Arrays.asList(migrations));
        return this;
    }

    public T d() {
        T db;
        try {
            db = klass.cast(Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(klass.getName() + "_Impl, the generated database, could not be made", e);
        }
        db.open(context, name, migrations);
        return db;
    }
}
