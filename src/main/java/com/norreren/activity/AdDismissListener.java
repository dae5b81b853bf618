/*
 * Dialog callback that clears the splash activity's dialog field on dismissal, so the next privacy
 * popup builds a fresh dialog.
 */
package com.norreren.activity;

import app.callback.ActionCallback;

class AdDismissListener implements ActionCallback
{

    final AdSplashActivity splash;

    AdDismissListener(AdSplashActivity splash)
    {
        this.splash = splash;
    }
    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss()
    {
        this.splash.dialog = null;
    }
}
