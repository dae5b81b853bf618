// Stand-in for Google Play Billing (a billing service, not available here): the product type of a purchase query.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Builds without a type, while Play Billing's build then throws.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
