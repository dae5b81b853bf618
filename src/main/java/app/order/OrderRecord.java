/*
 * Plain mutable holder of three string ids, all null until set.
 */
package app.order;

/**
 * One stored order of dsw_pay_data.
 */
public class OrderRecord {
    public String orderId;
    public String payId;
    public String productId;
}
