package com.norreren.pay;

import com.norreren.model.DSWModelBase;

import z7.c_2;

import pay.google.ProductDetailsData;

public class DSWPayData extends DSWModelBase {
    @z7.c_2(name = "mPayId")
    public int mPayId;

    @z7.c_2(name = "mPayType")
    public int mPayType;

    @z7.c_2(name = "mStatus")
    public int mStatus;

    @z7.c_2(name = "mType")
    public int mType;

    @z7.c_2(name = "mProductId")
    public String mProductId;
    // 订单价格
    @z7.c_2(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    @z7.c_2(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;

    @z7.c_2(name = "mPrice")
    public String mPrice;

    public String mDescription;

    //优惠价格
    @z7.c_2(name = "mOfferPrice")
    public String mOfferPrice;
    // 订单优惠价格
    @z7.c_2(name = "mOfferPriceAmountMicros")
    public long mOfferPriceAmountMicros;

    @z7.c_2(name = "mOfferPriceCurrencyCode")
    public String mOfferPriceCurrencyCode;

    @z7.c_2(name = "mQuantity")
    public int mQuantity;

    @z7.c_2(name = "mPayPlatform")
    public int mPayPlatform = 0;

    @z7.c_2(name = "mIsSandbox")
    public boolean mIsSandbox;
    @z7.c_2(name = "mOrderId")
    public String mOrderId;
    @z7.c_2(name = "mToken")
    public String mToken;

    @z7.c_2(name = "mPurchaseTime")
    public long mPurchaseTime = 0;

    @z7.c_2(name = "mPurchaseDateTo")
    public long mPurchaseDateTo = 0;

    @z7.c_2(name = "mProductData")
    public ProductDetailsData mProductData;

    public String planExternalId;

    public int planId;

    @z7.c_2(serialize = false)
    public boolean mConsume = false;

    /**
     * Prefers the value from mProductData whenever it is set, so mPriceAmountMicros is only a
     * fallback; the currency and product id getters follow the same rule. Amounts are in micros, a
     * millionth of the currency unit: 1990000 with USD is 1.99.
     */
    @c_2(serialize = false)
    public long getPriceAmountMicros() {
        if (mProductData != null) {
            return mProductData.priceAmountMicros;
        } else {
            return mPriceAmountMicros;
        }
    }

    @c_2(serialize = false)
    public String getPriceCurrencyCode() {
        if (mProductData != null) {
            return mProductData.priceCurrencyCode;
        } else {
            return mPriceCurrencyCode;
        }
    }

    @c_2(serialize = false)
    public String getProductId() {
        if (mProductData != null) {
            return mProductData.productId;
        } else {
            return mProductId;
        }
    }

    /**
     * Always returns a new object, even when other is null. Only the ids, type, product and price
     * fields are copied; status, quantity, platform, sandbox flag, order id, token, purchase times
     * and mProductData stay at their defaults.
     */
    @c_2(serialize = false)
    public static DSWPayData creato(DSWPayData other) {
        DSWPayData data = new DSWPayData();
        if (other != null) {
            data.mPayId = other.mPayId;
            data.mPayType = other.mPayType;
            data.mType = other.mType;
            data.mProductId = other.mProductId;
            data.mPriceAmountMicros = other.mPriceAmountMicros;
            data.mPriceCurrencyCode = other.mPriceCurrencyCode;
            data.mPrice = other.mPrice;
            data.mDescription = other.mDescription;
            data.mOfferPrice = other.mOfferPrice;
            data.mOfferPriceAmountMicros = other.mOfferPriceAmountMicros;
            data.mOfferPriceCurrencyCode = other.mOfferPriceCurrencyCode;
        }
        return data;
    }
}
