/*
 * Stores the application context first, because AdManager.initialize reads it back to build its
 * services.
 */
package com.norreren.base;

import android.app.Application;

import app.support.AppContextHolder;

/**
 * The program's Application: hands itself to the SDK, which then builds its services.
 */
public class DSWApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setContext(this);
        core.AdManager.initialize();
    }
}
