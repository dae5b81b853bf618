/*
 * Sends one analytics event whose bundle holds the detail text and an integer value, and logs it
 * under the module's tag first.
 */
package common;

import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;

import core.AdManager;

/**
 * Reports a module's outcome as a named analytics event.
 */
public abstract class AnalyticsHelper {
	public static void report(String module, String eventName, String detail, int value) {
		DSWDebug.LogD(module, "report ", eventName, " ", detail);
		DSWBundle bundle = DSWBundle.ofString("detail", detail);
		bundle.putInt("value", value);
		AdManager.getAnalytics().logEvent(eventName, bundle);
		bundle.recycle();
	}
}
