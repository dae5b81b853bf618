/*
 * Wraps a SQLite database handle: transaction control, plain and parameterized SQL, compiled
 * statements, queries returning Android Cursors, and updates with a conflict algorithm. Closing it
 * releases the handle through Closeable.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    /**
     * 关联的数据库
     * @return 列表
     */
    List getAttachedDbs();

    /**
     * 开始事务
     */
    void beginTransaction();

    /**
     * The default only delegates to endTransaction; an implementation can override it to handle an
     * end that fails.
     */
    default void endTransactionSafely() {
        endTransaction();
    }

    /**
     * 结束事务
     */
    void endTransaction();

    /**
     * 设置提交事务标识
     */
    void setTransactionSuccessful();

    /**
     * 事务中？
     */
    boolean inTransaction();

    /**
     * 数据库文件路径
     */
    String getPath();

    /**
     * 是否只读
     */
    boolean isReadOnly();

    /**
     * 是否打开
     */
    boolean isOpen();

    /**
     * 执行SQL语句，不支持参数
     */
    void execSql(String sql);

    /**
     * 执行SQL语句，支持参数
     */
    void execSqlWithArgs(String sql, Object[] args);

    /**
     * The interface offers no call to turn write-ahead logging off again.
     */
    void enableWriteAheadLogging();

    /**
     * 编译SQL语句
     */
    SqliteStatement compileStatement(String sql);

    /**
     * 执行SQL查询
     */
    Cursor queryWithQuery(SqliteQuery query);

    /**
     * 执行SQL查询
     */
    Cursor rawQuery(String sql);

    /**
     * 执行SQL查询
     */
    Cursor query(SqliteQuery query, CancellationSignal cancellationSignal);

    /**
     * 更新
     */
    int update(
            String table,
            int conflictAlgorithm,
            ContentValues values,
            String whereClause,
            Object[] whereArgs);
}
