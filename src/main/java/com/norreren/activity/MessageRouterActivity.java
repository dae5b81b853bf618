/*
 * Routes handler messages by their what code. Some codes go to AdManager adapters, 1002 and 1003
 * switch the splash image, and 1004 carries a delayed ad request. The push codes and the 6602 and
 * 6603 message codes go to their adapters. Any other code first reaches messageHandler, and codes
 * from 190000 to 199999 or 8003 are then passed to an ad base chosen from the bundle's "Type".
 */
package com.norreren.activity;

import android.os.BaseBundle;
import android.os.Message;

import com.norreren.ad.DSWAdsType;
import com.norreren.ad.base.DSWAdBase;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.adapter.AdapterBase;

import app.event.AnalyticsProvider;

import core.AdManager;

public abstract class MessageRouterActivity extends ActivityServiceBase
{
    public void myHandleMessage(Message msg)
    {

        switch(msg.what){

            case 1000:
                AdManager.adapters().handleStart();
                break;

            case 1002:
            {
                this.setImageVisible(true);
            }
            break;

            case 1003:
            {
                this.setImageVisible(false);
            }
            break;

            case 1004:
            {
                // The message owns param. After use it clears msg.obj and recycles param, so no
                // later reader of the message sees a recycled object.
                DSWAdParam param = (DSWAdParam)msg.obj;
                if(param.mType == DSWAdsType.StarFavorSplash)
                {
                    String requestId = "cdff859eda34b133f7dc3f37f8916fe2";
                    AdManager.getNotificationCenter().requestWith(AnalyticsProvider.StarFavorSplash, requestId,null);
                }
                else
                {
                    if(!AdManager.ads().showConfigAd(param)){
                        this.hideImageAfter(500);
                    }
                }
                msg.obj = null;
                param.Recycle();
            }
            break;

            case 6100:
            {
                AdManager.adapters().handleRefresh();
            }
            break;

            // Consumed here so that it does not reach the default handling.
            case 6000:
                break;

            case 1008:
            {
                AdManager.config().findConfigErrorLog();
            }
            break;

            case 6401:
            {
                AdapterBase adapter = AdManager.adapters().getAdapter("dsw_fcm");
                if(adapter!=null)
                {
                    adapter.handlePushData(true);
                }
            }
            break;

            case 6602:
            case 6603:
            {
                AdapterBase adapter = AdManager.adapters().getMessageAdapter();
                if(adapter!=null)
                {
                    adapter.myHandleMessage(msg);
                }
            }
            break;

            default:
            {
                // messageHandler receives every unmatched code, including those also forwarded to
                // an ad base below.
                if(messageHandler!=null)
                {
                    messageHandler.handleMessage(msg);
                }
                if(msg.what >=190000 && msg.what < 200000
                        || msg.what == 8003)
                {
                    BaseBundle bundle = msg.getData();
                    if(bundle!=null)
                    {
                        int adType = bundle.getInt("Type");
                        DSWAdBase dswAdBase = null;
                        // For example, what 190005 with a Type between FolderIcon and RewardedIcon
                        // inclusive goes to the "dsw_odeeo" base; any other Type goes to "dsw_ad".
                        // Without a bundle, nothing is forwarded.
                        if(adType >=DSWAdsType.FolderIcon && adType <= DSWAdsType.RewardedIcon)
                        {
                            dswAdBase = AdManager.adapters().getAdBase("dsw_odeeo");
                        }
                        else
                        {
                            dswAdBase = AdManager.adapters().getAdBase("dsw_ad");
                        }
                        if(dswAdBase!=null)
                        {
                            dswAdBase.myHandleMessage(msg);
                        }
                    }
                }
            }
            break;
        }


    }
}
