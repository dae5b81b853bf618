/*
 * Holds one payment product or purchase record, which fastjson2 maps to and from JSON under the
 * m-prefixed keys given in the annotations. The product id, price and currency getters read from
 * the attached ProductDetailsData when one is set and fall back to the record's own fields
 * otherwise. creato builds a new record that carries only the product, price and offer fields of
 * another.
 */
package com.norreren.pay;

import com.norreren.model.DSWModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pay.google.ProductDetailsData;

public class DSWPayData extends DSWModelBase {
    @JSONField(name = "mPayId")
    public int mPayId;

    @JSONField(name = "mPayType")
    public int mPayType;

    @JSONField(name = "mStatus")
    public int mStatus;

    @JSONField(name = "mType")
    public int mType;

    @JSONField(name = "mProductId")
    public String mProductId;
    // 订单价格
    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;

    @JSONField(name = "mPrice")
    public String mPrice;

    public String mDescription;

    //优惠价格
    @JSONField(name = "mOfferPrice")
    public String mOfferPrice;
    // 订单优惠价格
    @JSONField(name = "mOfferPriceAmountMicros")
    public long mOfferPriceAmountMicros;

    @JSONField(name = "mOfferPriceCurrencyCode")
    public String mOfferPriceCurrencyCode;

    @JSONField(name = "mQuantity")
    public int mQuantity;

    @JSONField(name = "mPayPlatform")
    public int mPayPlatform = 0;

    @JSONField(name = "mIsSandbox")
    public boolean mIsSandbox;
    @JSONField(name = "mOrderId")
    public String mOrderId;
    @JSONField(name = "mToken")
    public String mToken;

    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0;

    @JSONField(name = "mPurchaseDateTo")
    public long mPurchaseDateTo = 0;

    @JSONField(name = "mProductData")
    public ProductDetailsData mProductData;

    public String planExternalId;

    public int planId;

    /**
     * Left out of JSON output, so a consume flag set on this object is not written when it is
     * serialized; it starts false.
     */
    @JSONField(serialize = false)
    public boolean mConsume = false;

    /**
     * Marked not to serialize, so the getter does not add a second price property to the JSON.
     * Example: with mProductData holding priceAmountMicros 1990000 and mPriceAmountMicros at 0,
     * this returns 1990000; with mProductData null it returns 0.
     */
    @JSONField(serialize = false)
    public long getPriceAmountMicros() {
        if (mProductData != null) {
            return mProductData.priceAmountMicros;
        } else {
            return mPriceAmountMicros;
        }
    }

    @JSONField(serialize = false)
    public String getPriceCurrencyCode() {
        if (mProductData != null) {
            return mProductData.priceCurrencyCode;
        } else {
            return mPriceCurrencyCode;
        }
    }

    @JSONField(serialize = false)
    public String getProductId() {
        if (mProductData != null) {
            return mProductData.productId;
        } else {
            return mProductId;
        }
    }

    /**
     * A null argument yields a record with every field at its default. Status, quantity, platform,
     * sandbox flag, order id, token, purchase times, mProductData, the plan fields and mConsume
     * are not copied, so the copy keeps defaults such as mPayPlatform 0 and mPurchaseTime 0.
     */
    @JSONField(serialize = false)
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
