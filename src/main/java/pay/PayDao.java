/*
 * Declares order lookup and insert for the payment records; hasOrder reports whether getOrder
 * would find a record.
 */
package pay;

import app.order.OrderRecord;

/**
 * The orders kept in dsw_pay_data, one record per order id.
 */
public interface PayDao {
    boolean hasOrder(String orderId);

    /** Stores the order unless one with this id is already stored. */
    void addOrder(String orderId, String payId, String productId);

    /** The stored order, or null. */
    OrderRecord getOrder(String orderId);
}
