/*
 * Implements the order store over the Transaction handle: every call runs inside
 * DatabaseHelper.executeInTransaction, and the shared find reads one row by order id and maps its
 * columns into an OrderRecord. hasOrder is getOrder plus a null check, so both run the same query.
 */
package pay;

import androidx.sqlite.SQLiteConnection;

import app.database.SqlCursor;
import app.db.CursorIndexes;
import app.db.DatabaseHelper;
import app.db.transaction.Transaction;
import app.order.OrderRecord;

import java.util.Collections;
import java.util.List;

public final class PayDao_Impl implements PayDao {
    private final Transaction __db;

    public PayDao_Impl(Transaction __db) {
        this.__db = __db;
    }

    /**
     * No type converters are needed, because every column is bound and read as a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public boolean hasOrder(String orderId) {
        return getOrder(orderId) != null;
    }

    @Override
    public void addOrder(String orderId, String payId, String productId) {
        DatabaseHelper.executeInTransaction(__db, false, true, connection -> {
            // The lookup and the insert share one transaction, so an order id that is already
            // stored is skipped rather than inserted again.
            if (find(connection, orderId) == null) {
                try (SqlCursor stmt = connection.prepare("INSERT INTO `dsw_pay_data` (`order_id`,`pay_id`,`product_id`) VALUES (?,?,?)")) {
                    stmt.bindString(1, orderId);
                    stmt.bindString(2, payId);
                    stmt.bindString(3, productId);
                    // Stepping the prepared statement once runs the insert, and the
                    // try-with-resources releases it.
                    stmt.moveToNext();
                }
            }
            return null;
        });
    }

    @Override
    public OrderRecord getOrder(String orderId) {
        return (OrderRecord) DatabaseHelper.executeInTransaction(__db, true, false, connection -> find(connection, orderId));
    }

    private static OrderRecord find(SQLiteConnection connection, String orderId) {
        try (SqlCursor stmt = connection.prepare("SELECT * FROM `dsw_pay_data` WHERE `order_id` = ? LIMIT 1")) {
            stmt.bindString(1, orderId);
            if (!stmt.moveToNext()) {
                return null;
            }
            OrderRecord record = new OrderRecord();
            // Columns are looked up by name, so their order in the table doesn't matter; a missing
            // column throws.
            record.orderId = stmt.getString(CursorIndexes.getIndexOrThrow(stmt, "order_id"));
            record.payId = stmt.getString(CursorIndexes.getIndexOrThrow(stmt, "pay_id"));
            record.productId = stmt.getString(CursorIndexes.getIndexOrThrow(stmt, "product_id"));
            return record;
        }
    }
}
