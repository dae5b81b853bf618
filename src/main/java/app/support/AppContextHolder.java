/*
 * Holds one process-wide Context in a static field; getContext returns null until setContext has
 * been called.
 */
package app.support;

import android.content.Context;

public abstract class AppContextHolder {

    public static void setContext(Context context){
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    private static Context appContext;
}
