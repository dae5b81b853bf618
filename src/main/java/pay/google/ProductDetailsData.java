/*
 * Micros are millionths of the currency unit: 990000 micros is 0.99.
 */
package pay.google;

/**
 * The store's details of one product, kept with a payment: its id and its price in micros with the
 * currency.
 */
public class ProductDetailsData {
    public String productId;
    public long priceAmountMicros;
    public String priceCurrencyCode;
}
