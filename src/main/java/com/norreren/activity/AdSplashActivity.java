/*
 * Runs a splash screen over the host activity: it adds a splash image and a loading placeholder,
 * decides whether to show a splash ad at once or request one after a delay, shows privacy and
 * share dialogs, opens URLs, and adds debug views. Most public "Later" and "Safe" methods post
 * their work to AdManager.handler(), and image hiding and delayed ad requests travel as messages
 * 1003 and 1004 to MessageRouterActivity.myHandleMessage. The dialog field is shared with
 * AdDismissListener, and pendingRelaunch links openUrlSafe to showAd. initImageView must run
 * first, because every image method does nothing while imageView is null.
 */
package com.norreren.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson2.JSONObject;
import com.norreren.ad.DSWAdsType;
import com.norreren.ad.data.DSWAdParam;
import com.norreren.adapter.AdapterBase;
import com.norreren.util.debug.DSWDebug;
import com.norreren.view.debug.DSWDebugView;
import com.norreren.view.debug.DSWDraggableLogView;

import config.ConfigReader;

import app.callback.ActionCallback;

import app.res.LayoutIds;
import app.res.ViewIds;

import dialog.DialogUtil;

import app.params.ParamKeys;

import app.ui.dialog.PrivacyWebDialog;

import core.AdManager;

public abstract class AdSplashActivity extends MessageRouterActivity
{


    /**
     * Stays null until initImageView finds the splash image view, and every show or hide path
     * checks it first.
     */
    protected ImageView imageView = null;

    /**
     * Created by the first showPlaceholder call; after that it is only switched between VISIBLE
     * and GONE.
     */
    View loadingView;

    private void openUrl(String url)
    {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri), -1);
    }

    private void showPopup(String url,String content)
    {

        // The dialog is reused between calls. AdDismissListener sets it back to null on dismissal,
        // so the next popup after a dismissal comes from a new AdManager.privacyDialog().
        if(this.dialog ==null)
        {
            this.dialog = AdManager.privacyDialog();
        }

        this.dialog.show(getActivity(),url,content,new AdDismissListener(this));
    }

    private void showSharePopup()
    {
        String json = ConfigReader.getString(ParamKeys.shareDialogConfig);
        // Any exception from parsing or reading the config, such as a malformed string, is logged
        // by the catch below and no dialog appears.
        try
        {
            JSONObject jsonObject = JSONObject.parseObject(json);
            final String url = jsonObject.getString("url");
            DialogUtil.show(new DialogUtil.Builder()
                    .title(jsonObject.getString("title"))
                    .content(jsonObject.getString("content"))
                    .activity(getActivity())
                    .confirmText(jsonObject.getString(ParamKeys.shareConfirmText))
                    .cancelText(jsonObject.getString(ParamKeys.shareCancelText))
                    .type(jsonObject.getIntValue(ParamKeys.shareDialogType))
                    .setCancelable(Boolean.FALSE)
                    .touchOutside(Boolean.TRUE)
                    .callback(new ActionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss()
                        {
                            // url was read before the dialog was built. If it is empty or absent,
                            // dismissal only closes the dialog; otherwise the URL is opened
                            // through openUrlSafe.
                            if(!TextUtils.isEmpty(url))
                            {
                                AdManager.activity().openUrlSafe(url);
                            }

                        }
                    }));
        }
        catch (Exception err)
        {
            DSWDebug.LogE("dsw_common",err);
        }
    }
    private void showImage()
    {
        // initImageView may already have applied the drawable, and the flag stops it from being
        // set twice.
        if(!splashImageSet)
        {
            splashImageSet = true;
            imageView.setImageResource(splashImageRes);
        }
        setImageVisible(true);
    }

    private void hideImage()
    {
        setImageVisible(false);
    }

    private void hidePlaceholder()
    {

        if(loadingView!=null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }


    private void showPlaceholder() {
        // If inflation returns null, loadingView stays null and the next call tries again.
        if(loadingView==null)
        {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            loadingView = inflater.inflate(LayoutIds.loadingLayout,null);
            if(loadingView!=null)
            {
                getActivity().addContentView(loadingView,layoutParam);
            }
        }
        else
        {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    public void showAd(long time)
    {

        // Check the ad removal status.
        if(AdManager.getStateManager().isAdRemoved())
        {
            DSWDebug.LogD("dsw_common","Check the ad removal status.");
            return;
        }

        // Nothing below runs, not even resumeCallback, unless the "dsw_ad" ad base exists.
        if(AdManager.adapters().getAdBase("dsw_ad")!=null)
        {
            // openUrlSafe sets pendingRelaunch and clears it only when no activity can open the
            // URL; while it is true, the splash ad is skipped.
            if(splashAdEnabled && !pendingRelaunch)
            {
                // With this config flag on, the splash ad is shown here once the timeout is
                // reached. With it off, requestAd takes over, and outside star-favor mode it then
                // uses the second place id and the AT_IntGraphic type.
                if(AdManager.config().getOtherBool("e8ba060bc3e022776678d1e3db781542"))
                {
                    if(isTimeoutReached(time))
                    {

                        DSWAdParam param = DSWAdParam.Create();
                        param.mCpPlaceId = AdManager.config().getOtherString("1d99efe7562a31488ac56b70cc1af6ac");
                        param.mType = DSWAdsType.AT_Splash;
                        param.mValue = 0;
                        // If the ad cannot be shown, the image is hidden after 500 ms through
                        // message 1003. param is recycled here at once because no message holds
                        // it.
                        if(!AdManager.ads().showConfigAd(param))
                        {
                            this.hideImageAfter(500);
                        }

                        param.Recycle();
                    }
                }
                else
                {
                    requestAd(2,time);
                }

            }

            // Fires whenever the ad base exists, whether or not an ad was shown or requested.
            if (this.resumeCallback != null)
            {

                this.resumeCallback.onCallback(null);
            }
        }

    }
    public boolean isTimeoutReached(long time)
    {
        // The config value is multiplied by 1000 to get the threshold. For example, 2.5 gives
        // 2500, so a time of 3000 passes and 2000 does not. A value of 0 falls back to 1000.
        double configSplashCountDown = ConfigReader.getDouble(ParamKeys.splashCountDown);
        long threshold;
        if(configSplashCountDown!=0)
        {
            threshold = (long)(configSplashCountDown*1000);
        }
        else
        {
            threshold = 1000;
        }
        return time >= threshold;
    }
    /**
     * The flag gates both the ad branch of showAd and the whole of requestAd.
     */
    public void setSplashAdEnabled(boolean enabled)
    {
        splashAdEnabled = enabled;
    }


    /**
     * The image always ends up hidden, even after an exception. A nonzero splashImageRes is used as
     * the drawable and sets splashImageSet, so showImage does not set it again.
     */
    public void initImageView() {

        try
        {
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View layout = inflater.inflate(LayoutIds.splashLayout,null);
            if(layout!=null)
            {
                getActivity().addContentView(layout,layoutParam);
                // The view is searched for in the whole activity after the layout is added. If it
                // is not found, imageView stays null and later image calls do nothing.
                imageView = (ImageView)getActivity().findViewById(ViewIds.splashImage);
                if(imageView!=null)
                {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if(splashImageRes !=0 && imageView!=null)
                {
                    splashImageSet = true;
                    imageView.setImageResource(splashImageRes);
                }
                //Show the debug button.
                setDebugButton(true);
            }
            // Debug views are added in debug builds even when the splash layout did not inflate.
            if(DSWDebug.IsDebug())
            {
                addDebugViews();
            }
        }
        catch (Exception err)
        {
            DSWDebug.LogE("dsw_common",err);
        }

        if(this.imageView!=null )
        {
            imageView.setVisibility(View.GONE);
        }

    }

    public void setDebugVisible(boolean show)
    {
        try
        {
            // Debug views are created on first use. If the debug layout cannot be inflated,
            // debugView stays null and the call changes nothing.
            if(debugView == null)
            {
                addDebugViews();
            }

            if (this.debugView != null) {
                if (show) {

                    this.debugContainer.setVisibility(View.VISIBLE);
                    this.debugView.setVisibility(View.VISIBLE);
                    this.debugView.showState();
                } else {
                    this.debugContainer.setVisibility(View.GONE);
                    this.debugView.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception err)
        {
            DSWDebug.LogE("dsw_common",err);
        }
    }

    DSWDebugView debugView;

    /**
     * Handed to AdManager.setLogView when the debug views are added.
     */
    DSWDraggableLogView logView;

    View debugContainer;

    /**
     * showPopup creates it when it is null, and AdDismissListener sets it back to null on
     * dismissal.
     */
    PrivacyWebDialog dialog;

    private void addDebugViews()
    {

        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;

        this.debugContainer = LayoutInflater.from(getActivity()).inflate(LayoutIds.debugLayout, null);
        if (this.debugContainer != null) {
            getActivity().addContentView(this.debugContainer, layoutParam);

            this.debugView = (DSWDebugView) getActivity().findViewById(ViewIds.debugView);
            this.logView = (DSWDraggableLogView) getActivity().findViewById(ViewIds.logView);
            AdManager.setLogView(this.logView);

            // Both views start hidden; setDebugVisible(true) makes them visible.
            this.debugContainer.setVisibility(View.GONE);
            this.debugView.setVisibility(View.GONE);
        }

    }
    /**
     * Message 1003 hides the image after delayMillis. It is sent only while the image is visible.
     */
    @Override
    public void hideImageAfter(long delayMillis)
    {
        super.hideImageAfter(delayMillis);
        if(this.imageView!=null &&
                this.imageView.getVisibility() == View.VISIBLE)
        {
            AdManager.handler().sendEmptyMessageDelayed(1003,delayMillis);
        }
    }

    public void setDebugButton(boolean show)
    {


        // Outside debug builds the button is left as it is. In debug builds, a click opens the
        // debug panel through AdManager.activity().setDebugVisible(true).
        if(DSWDebug.IsDebug())
        {
            Button debugButton = (Button) getActivity().findViewById(ViewIds.debugButton);
            if(debugButton!=null)
            {
                debugButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.activity().setDebugVisible(true);
                    }
                });

                if (show)
                {
                    debugButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    debugButton.setVisibility(View.GONE);
                }
            }
        }



    }

    public void hideImageLater()
    {

        if(this.imageView !=null)
        {
            // Nothing is posted without an image view or an activity; otherwise the change runs
            // later on AdManager.handler().
            if(getActivity() ==null)
            {
                return;
            }
            AdManager.handler().post(this::hideImage);
        }
    }
    public void hidePlaceholderLater()
    {
        if(getActivity() ==null)
        {
            return;
        }

        AdManager.handler().post(this::hidePlaceholder);
    }
    public void logDebugState(boolean mode)
    {

        DSWDebug.IsDebug();
    }
    public void loadShareInfo()
    {


        // The share dialog is built on the handler, not on the caller's stack.
        AdManager.handler().post(this::showSharePopup);


    }

    public void showPlaceholderLater()
    {
        if(getActivity() ==null)
        {
            return;
        }
        AdManager.handler().post(this::showPlaceholder);
    }
    public void showImageLater()
    {
        if(this.imageView !=null)
        {
            if(getActivity() ==null)
            {
                return;
            }
            AdManager.handler().post(this::showImage);
        }
    }
    /**
     * Runs only when splashAdEnabled, hasAlternatePlaceId is set and the timeout is reached. The
     * image is shown now, and the ad request is posted as 1004 after 800 ms. The handler recycles
     * param.
     */
    public void requestAd(int mode, long time)
    {
        if(!splashAdEnabled)
        {
            return;
        }

        if(hasAlternatePlaceId)
        {
            if(isTimeoutReached(time))
            {
                String placeId = AdManager.config().getOtherString("1d99efe7562a31488ac56b70cc1af6ac");
                // Star-favor mode keeps the first place id and switches to the StarFavorSplash
                // type only if that adapter exists; without it the request stays a plain splash.
                boolean starFavorMode = AdManager.getStateManager().useStarFavorSplash();
                int adType = DSWAdsType.AT_Splash;
                if(starFavorMode)
                {
                    AdapterBase adapter = AdManager.adapters().getAdapter("dsw_star_favor_splash");
                    if(adapter!=null)
                    {
                        adType = DSWAdsType.StarFavorSplash;
                    }
                }
                else if(!AdManager.config().getOtherBool("e8ba060bc3e022776678d1e3db781542"))
                {
                    placeId = AdManager.config().getOtherString("fdfb2f65a9af507beeb13fd9b42d7e29");
                    adType = DSWAdsType.AT_IntGraphic;
                }

                // The image becomes visible before the ad request, which waits 800 ms as message
                // 1004.
                showImageLater();

                DSWAdParam param = DSWAdParam.Create();
                param.mCpPlaceId = placeId;
                param.mType = adType;
                param.mValue = 0;
                AdManager.handler().sendMessageDelayed(1004,param,800);
            }
        }
    }


    @Override
    public void setImageVisible(boolean visible)
    {
        // super runs first, and the view change below happens only when imageView exists.
        super.setImageVisible(visible);
        if(this.imageView !=null)
        {

            if(visible)
            {
                DSWDebug.LogD("dsw_common","Show ImageView");
                this.imageView.setVisibility(View.VISIBLE);


            }
            else
            {
                DSWDebug.LogD("dsw_common","Close ImageView");
                this.imageView.setVisibility(View.GONE);

            }

        }
    }


    public void openUrlSafe(String url)
    {
        // The flag is set before the post, so showAd skips the splash ad at once. It is cleared
        // only when no activity can handle the URL.
        pendingRelaunch = true;
        AdManager.handler().post(()->{
            try
            {
                openUrl(url);
            }
            catch (ActivityNotFoundException error)
            {
                pendingRelaunch = false;
                DSWDebug.LogE("dsw_common",error);
            }
        });
    }
    public void showPopupSafe(String url, String content)
    {
        try
        {

            AdManager.handler().post(()->{
                showPopup(url,content);
            });

        }
        catch (ActivityNotFoundException error)
        {
            DSWDebug.LogE("dsw_common",error);
            // The fallback opens the same url through openUrlSafe, which also sets
            // pendingRelaunch.
            openUrlSafe(url);
        }
    }
}
