/*
 * Decides whether debug output is on and writes log lines. IsDebug uses the flag from SetDebug or,
 * until that runs, reads the app's debuggable flag through AdManager on each call. Every write
 * builds one line from its parts, prints it with android.util.Log and, while debug is on, echoes
 * it to the panel log view on that view's thread. LogToast also shows the line as a toast on the
 * UI thread.
 */
package com.norreren.util.debug;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;


/**
 * The SDK's log: each call joins its parts into one line under the module's tag and writes it to
 * android.util.Log. Debug output (LogD, LogI, LogInfo, LogToast) is written only while debug is on;
 * warnings and errors always are. Debug starts from the running app's debuggable flag until
 * SetDebug decides it.
 */
public abstract class DSWDebug {
	private static final String DEFAULT_TAG = "dsw_common";

	/**
	 * Null until SetDebug runs; until then IsDebug follows the app's debuggable flag.
	 */
	public static Boolean debugMode;

	public static boolean IsDebug() {
		return debugMode != null ? debugMode : IsAppDebuggable();
	}

	/**
	 * Makes the same choice for a mode the caller passes in instead of the stored one.
	 */
	public static boolean IsDebug(Boolean mode) {
		return mode != null ? mode : IsAppDebuggable();
	}

	public static void SetDebug(boolean debug) {
		debugMode = debug;
	}

	/**
	 * True when the running app is debuggable.
	 */
	public static boolean IsAppDebuggable() {
		Application app = core.AdManager.getInstance().getApplication();
		// Before the application is known, the app counts as not debuggable.
		return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean IsLogcatData() {
		return IsDebug();
	}

	public static boolean IsAdLog() {
		return IsDebug();
	}

	public static void LogD(String tag, Object... parts) {
		if (IsDebug()) {
			write(Log.DEBUG, tag, parts);
		}
	}

	public static void LogI(String tag, Object... parts) {
		if (IsDebug()) {
			write(Log.INFO, tag, parts);
		}
	}

	public static void LogInfo(String msg) {
		LogI(DEFAULT_TAG, msg);
	}

	public static void LogW(String tag, Object... parts) {
		write(Log.WARN, tag, parts);
	}

	public static void LogE(String tag, Object... parts) {
		write(Log.ERROR, tag, parts);
	}

	/**
	 * Logs as LogD and, while debug is on, shows the line as a toast.
	 */
	public static void LogToast(String tag, Object... parts) {
		if (IsDebug()) {
			String line = write(Log.DEBUG, tag, parts);
			core.AdManager.getInstance().runOnUiThread(() -> {
				Application app = core.AdManager.getInstance().getApplication();
				if (app != null) {
					Toast.makeText(app, line, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static String LogStr(Object value) {
		return String.valueOf(value);
	}

	/**
	 * A remote-config value's source: 0 static, 1 default, 2 remote.
	 */
	public static String LogSource(int source) {
		// Any source other than 1 or 2, including negative ones, reads as static.
		return source == 2 ? "remote" : source == 1 ? "default" : "static";
	}

	public static String LogAdType(int type) {
		return com.norreren.ad.DSWAdManager.getAdTypeName(type);
	}

	public static String LogAdStatus(com.norreren.ad.DSWAdsStatus status) {
		return String.valueOf(status);
	}

	/**
	 * While debug is on, the line also shows in the debug panel's log view.
	 */
	private static void showInLogView(String line) {
		com.norreren.view.debug.DSWDraggableLogView view = core.AdManager.getLogView();
		// With no view registered, nothing is echoed; post runs appendLog on the view's own
		// thread.
		if (view != null && IsDebug()) {
			view.post(() -> view.appendLog(line));
		}
	}

	/**
	 * A call with only one argument logs it under the default tag. A Throwable among the parts is
	 * logged with its stack trace.
	 */
	private static String write(int priority, String tag, Object[] parts) {
		if (parts.length == 0) {
			// Example: LogD("hello") arrives with tag "hello" and no parts, and logs "hello" under
			// dsw_common.
			parts = new Object[]{tag};
			tag = DEFAULT_TAG;
		}
		StringBuilder sb = new StringBuilder();
		Throwable error = null;
		for (Object part : parts) {
			if (part instanceof Throwable) {
				// Only the last Throwable gets its stack trace added; earlier ones appear only as
				// their toString.
				error = (Throwable) part;
				sb.append(error);
			} else {
				sb.append(part);
			}
		}
		String line = sb.toString();
		if (error != null) {
			line = line + '\n' + Log.getStackTraceString(error);
		}
		Log.println(priority, tag, line);
		// The panel line has the tag in front; the returned line, which LogToast shows, does not.
		showInLogView(tag + ": " + line);
		return line;
	}
}
