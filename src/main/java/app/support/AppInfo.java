/*
 * Caches application and device details in static fields, each filled on first read from the
 * package manager, resources or preferences. Package name, channel and meta-data come from one
 * ApplicationInfo load, and version code and name from one PackageInfo load. The advertising ID is
 * served from preferences when stored; otherwise it is fetched on a background thread that writes
 * it back for later calls. Every loader takes its context from AdManager's app provider.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.norreren.util.debug.DSWDebug;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.callback.StringCallback;

import core.AdManager;

public abstract class AppInfo {
	private static String deviceId;
	private static ApplicationInfo applicationInfo;
	private static PackageInfo packageInfo;
	public static String packageName;
	private static String channel = "";
	private static int versionCode;
	private static String versionName = "1";
	private static String advertisingId = null;
	/**
	 * 0 means not started, 1 fetching, 2 fetched and 3 failed; only state 0 starts a fetch, so a
	 * failure is not retried while the process lives.
	 */
	private static int gaidState = 0;
	private static int flags;

	public static String getAdvertisingId() {
		return fetchAdvertisingId(null);
	}

	/**
	 * A stored ID is returned at once and passed to callback. Otherwise the method returns the
	 * value just read from preferences, and callback is never invoked for the background fetch.
	 */
	public static String fetchAdvertisingId(StringCallback callback) {
		advertisingId = PrefsUtil.getStringOr("AdvertisingId", "");
		if (!StringUtil.isNullOrEmpty(advertisingId)) {
			DSWDebug.LogD("dsw_common", "gaid 2>>>>>> =", advertisingId);
			if (callback != null) {
				callback.onResult(advertisingId);
			}
			return advertisingId;
		}
		if (gaidState == 0) {
			gaidState = 1;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Both library methods are looked up by reflection and run off the calling
						// thread; any exception, including a missing method, ends in state 3.
						Object adInfo = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, AdManager.getAppProvider().getApplication());
						String fetchedId = (String) AdvertisingIdClient.Info.class.getMethod("getId").invoke(adInfo);
						advertisingId = fetchedId;
						gaidState = 2;
						// Persisting the ID lets later calls return it from preferences without
						// starting a thread.
						PrefsUtil.putString("AdvertisingId", fetchedId);
						DSWDebug.LogD("dsw_common", "gaid 1>>>>>> =", getAdvertisingIdCached());
					} catch (Exception e) {
						DSWDebug.LogE("dsw_common", e);
						gaidState = 3;
						advertisingId = null;
					}
				}
			}).start();
		}
		return advertisingId;
	}

	static String getAdvertisingIdCached() {
		return advertisingId;
	}

	/**
	 * A null applicationInfo means not loaded, so a failed load is retried on each call.
	 */
	public static String getChannel() {
		if (applicationInfo == null) {
			loadApplicationInfo();
		}
		return channel;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	/**
	 * A failed lookup leaves packageInfo null, so the next call tries again.
	 */
	private static PackageInfo loadPackageInfo(Context context) {
		if (packageInfo != null) {
			return packageInfo;
		}
		try {
			PackageManager pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			DSWDebug.LogE("dsw_common", e);
		}
		return packageInfo;
	}

	public static String getPackageName() {
		if (applicationInfo == null) {
			loadApplicationInfo();
		}
		return packageName;
	}

	public static int getVersionCode() {
		// 0 marks the version code as not yet loaded.
		if (versionCode == 0) {
			loadVersionInfo();
		}
		return versionCode;
	}

	public static String getVersionName() {
		// "1" is the initial value and marks not loaded; an app whose real version name is "1"
		// re-reads the cached PackageInfo on every call.
		if (versionName != null && versionName.equals("1")) {
			loadVersionInfo();
		}
		return versionName;
	}

	/**
	 * A missing applicationInfo or meta-data bundle yields an empty string, while an absent key
	 * yields the null that Bundle.getString gives.
	 */
	public static String getMetaData(String key) {
		try {
			loadApplicationInfo();
			if (applicationInfo != null) {
				return applicationInfo.metaData.getString(key);
			} else {
				DSWDebug.LogE("getMetaData app null");
			}
		} catch (Exception e) {
			DSWDebug.LogE("dsw_common", e);
		}
		return "";
	}

	/**
	 * Any lookup failure, such as an unknown id, is logged and yields false.
	 */
	public static boolean getBooleanResource(int id) {
		boolean value = false;

		try {
			value = AdManager.getAppProvider().getApplication().getApplicationContext().getResources()
					.getBoolean(id);
		} catch (Exception e) {
			DSWDebug.LogE("dsw_common", e);
		}
		return value;
	}

	public static boolean isEnabled(int flag) {
		return getBooleanResource(flag);
	}

	public static int getIntegerResource(int id) {
		int value = 0;
		try {
			value = AdManager.getAppProvider().getApplication().getApplicationContext().getResources()
					.getInteger(id);
		} catch (Exception e) {
			DSWDebug.LogE("dsw_common", e);
		}
		return value;
	}

	public static boolean isTablet(Context context) {
		if (context == null) {
			return false;
		}
		// Either a large-or-bigger screen layout class or a diagonal of 7 inches or more counts as
		// a tablet; without a window manager or display only the layout test applies.
		boolean result_by_screenLayout = ((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return result_by_screenLayout;
		}
		Display display = wm.getDefaultDisplay();
		if (display == null) {
			return result_by_screenLayout;
		}
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Each axis is pixels over dpi: 1080 by 1920 pixels at 420 dpi gives about 2.57 and 4.57
		// inches, a diagonal near 5.2, which is below 7.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y); // 屏幕尺寸
		boolean result_by_screenInches = (screenInches >= 7.0);

		return (result_by_screenInches || result_by_screenLayout);
	}

	private static void loadApplicationInfo() {
		Context context = AdManager.getAppProvider().getApplication();
		if (context == null) {
			DSWDebug
					.LogE("dsw_common", new Exception("App Info DSWUtil context is null"));
		}
		if (applicationInfo == null && context != null) {
			try {
				applicationInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
				DSWDebug.LogE("dsw_common", e);
			}
			// applicationInfo is assigned before getMetaData runs, so that call's own
			// loadApplicationInfo does nothing instead of recursing.
			if (applicationInfo != null) {
				flags = applicationInfo.flags;
				channel = getMetaData("UMENG_CHANNEL");
				packageName = applicationInfo.packageName;
			}
		}
	}

	/**
	 * After the first success, loadPackageInfo returns the cached PackageInfo, so calling this
	 * again copies the same values.
	 */
	public static void loadVersionInfo() {
		try {
			PackageInfo packageInfo = loadPackageInfo(AdManager.getAppProvider().getApplication());
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			}
		} catch (Exception e) {
			DSWDebug.LogE("dsw_common", e);
		}
	}

	public static void setDeviceId(String deviceId) {
		AppInfo.deviceId = deviceId;
	}

}
