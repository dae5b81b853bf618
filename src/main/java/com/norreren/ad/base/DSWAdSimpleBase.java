/*
 * Gives an ad provider two call forms: type with place id, and config param. Each config form here
 * unpacks the param's type and place id and calls the simple form, whose defaults report no ad and
 * do nothing. A provider that overrides only the simple forms therefore serves both.
 */
package com.norreren.ad.base;

import com.norreren.ad.data.DSWAdParam;
import com.norreren.adapter.AdapterBase;

/**
 * An ad provider as the game reaches it: by type and place id (JniService), or by a config param
 * (DSWAdManager). Each config call defaults to its type-and-place-id form; providers override
 * the forms they serve.
 */
public class DSWAdSimpleBase extends AdapterBase {

    public boolean checkAD(int type, String placeId) {
        return false;
    }

    public void showAd(int type, String placeId) {
    }

    public void closeAd(int type) {
    }

    public void onLoadAD(int type, String placeId) {
    }

    public boolean checkConfigAd(DSWAdParam para) {
        return checkAD(para.mType, para.mCpPlaceId);
    }

    public void showConfigAd(DSWAdParam para) {
        showAd(para.mType, para.mCpPlaceId);
    }

    public void showAd(DSWAdParam para) {
        // Goes through showConfigAd, so overriding showConfigAd covers this entry as well.
        showConfigAd(para);
    }

    public void closeConfigAd(DSWAdParam para) {
        closeAd(para.mType);
    }

    public void onLoadConfigAd(DSWAdParam para) {
        onLoadAD(para.mType, para.mCpPlaceId);
    }
}
