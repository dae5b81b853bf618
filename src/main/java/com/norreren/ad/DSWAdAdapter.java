/*
 * Adapter whose init and load methods have empty bodies, so no ad is loaded and no AdLoadCallback
 * is ever invoked.
 */
package com.norreren.ad;

import androidx.annotation.NonNull;

import com.norreren.adapter.AdapterBase;

import callback.AdLoadCallback;

public class DSWAdAdapter extends AdapterBase {

    public void init(final String value) {

    }

    public void loadBanner(String placeId, @NonNull AdLoadCallback callback) {

    }

    public void loadInterstitial(String placeId, @NonNull AdLoadCallback callback) {

    }

    public void loadRewardVideo(String placeId, @NonNull AdLoadCallback callback) {

    }
}
