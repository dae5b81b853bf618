/*
 * Plain fields, filled by PaymentService or from JSON with these names.
 */
package pay.google;

/**
 * One payment request: the pay id of the product, the player's level and account.
 */
public class PayParam {
    public int payId;
    public int level;
    public String accountId;
}
