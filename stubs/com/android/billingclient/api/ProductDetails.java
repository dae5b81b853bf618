// Stand-in for Google Play Billing (a billing service, not available here): a store listing. A one-time
// product has one offer at its price; a subscription's base plan costs the first price and each
// further price is an offer of its own.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private OneTimePurchaseOfferDetails oneTime;
    private List<SubscriptionOfferDetails> offers;

    public ProductDetails(String productId, String productType, String currency, long... priceMicros) {
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            oneTime = new OneTimePurchaseOfferDetails(priceMicros[0], currency);
        } else {
            offers = new ArrayList<>();
            for (int i = 0; i < priceMicros.length; i++) {
                // Each offer holds exactly one pricing phase at a fixed price, while a Play
                // subscription offer can list several phases, such as a trial before the base
                // price.
                offers.add(new SubscriptionOfferDetails(i == 0 ? null : "offer" + i, productId + ":" + i, new PricingPhase(priceMicros[i], currency)));
            }
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "'}";
    }

    public static class PricingPhase {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        PricingPhase(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            // The string is built here from the currency code and two decimals, so 990000 micros
            // in USD gives "USD 0.99"; Play supplies its own localized string.
            return String.format(Locale.US, "%s %.2f", priceCurrencyCode, priceAmountMicros / 1e6);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static class OneTimePurchaseOfferDetails extends PricingPhase {
        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            super(priceAmountMicros, priceCurrencyCode);
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list = new ArrayList<>();

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases phases = new PricingPhases();

        SubscriptionOfferDetails(String offerId, String offerToken, PricingPhase phase) {
            this.offerId = offerId;
            this.offerToken = offerToken;
            phases.list.add(phase);
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return phases;
        }
    }
}
