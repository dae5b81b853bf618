/*
 * Receives ad events as a type, an action, a place id and three text fields.
 */
package com.norreren.ad;

public interface DSWAdCallback {

    void onCallBack(int type,int action, String placeId, String cpName, String message, String error);

    void onAdStatusListen(int type, int action, String placeId, String cpName, String message, String error);
}
