/*
 * Shows a text snapshot of the SDK state, read from AdManager each time showState is called; it
 * does not refresh by itself.
 */
package com.norreren.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.support.AppInfo;

import core.AdManager;

/**
 * The debug panel: shows the SDK's state (app version, config, registered adapters).
 */
public class DSWDebugView extends TextView {
    public DSWDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showState() {
        // Reads the config service and adapter manager, so it must be called after
        // AdManager.initialize.
        setText("version: " + AppInfo.getVersionName() + " (" + AppInfo.getVersionCode() + ")"
                + "\nconfig loaded: " + AdManager.getConfig().loaded
                + "\nadapters: " + AdManager.getAdapterManager().getAdapters().keySet()
                + "\nad sdk started: " + AdManager.getStateManager().isStarted());
    }
}
