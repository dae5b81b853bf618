/*
 * Every method has an empty body, so the class acts as a no-op default that subclasses can
 * override for only the events they handle, such as ad status, impression, revenue and reward.
 */
package com.norreren.ad;

import com.norreren.ad.data.DSWAdInfo;

public class DSWAdListener {

    public void chinaSDKCall(final String className, final String method, final String param)
    {

    }
    public void onAdStatusListen(DSWAdInfo info)
    {

    }

    public void onCheckedChanged()
    {

    }

    public void initSdkFinish()
    {

    }
    public void initStartSdk()
    {

    }

    public void onAdImpressionListen(DSWAdInfo adInfo)
    {

    }
    public void onAdRevenueListen(DSWAdInfo adInfo)
    {

    }

    public void onVideoAdReward(DSWAdInfo info)
    {

    }
}
