/*
 * Adds the game's entry points to the SDK activity. Creating the activity registers it with
 * JniService, and hideLogo, initSdk and copyTextToClipboard are the game's calls to close the
 * splash, lay out views and copy text.
 */
package com.norreren.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.norreren.activity.DSWActivityBase;
import com.norreren.service.JniService;
import com.norreren.util.debug.DSWDebug;

/**
 * The game's activity, the one the launcher starts; the SDK's activity layer does its work.
 */
public class BaseAppActivity extends DSWActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is fully created before JniService is handed this activity.
        super.onCreate(savedInstanceState);
        // The game's JniService calls reach this activity from here on.
        JniService.init(this);
    }

    public void hideLogo() {
        closeSplash();
    }

    /**
     * The game's SDK start: lays out the splash and debug views.
     */
    public void initSdk() {
        renderView();
    }

    public void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip is current; the label is always "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        DSWDebug.LogD("dsw_common", "copyTextToClipboard");
    }
}
