/*
 * Singleton remote-config module that also keeps an on/off tracking switch. The constructor
 * installs a data callback that sends each list to the game side. pushConfigData depends on
 * initActivity having run first.
 */
package app.remoteconfig;

import com.norreren.app.R;
import com.norreren.service.DSWPushMessageToUnity;
import com.norreren.util.debug.DSWDebug;

import java.util.Arrays;
import java.util.HashSet;

import core.AdManager;

/**
 * The remote-config module, registered as "dsw_firebase": each activity init loads the defaults
 * and fetches, and every applied config list goes to Unity.
 */
public class FirebaseRemoteConfigManager extends FirebaseRemoteConfigHelper {
	private static FirebaseRemoteConfigManager instance = null;

	/**
	 * The first call also registers the instance with AdManager as "dsw_firebase".
	 */
	public static FirebaseRemoteConfigManager getInstance() {
		// Only the first call creates and registers the instance; an instance built directly
		// through the public constructor is not registered here.
		if (null == instance) {
			instance = new FirebaseRemoteConfigManager();
			AdManager.getInstance().addAdapters("dsw_firebase", instance);
		}
		return instance;
	}

	/**
	 * Off until a tracker or the game turns it on; off means tracking is filtered.
	 */
	private boolean trackingEnabled = false;

	public FirebaseRemoteConfigManager() {
		dataCallback = DSWPushMessageToUnity::sendList;
	}

	@Override
	protected void initActivity() {
		init(R.xml.dsw_remote_config_defaults);
		// Set only after init returns, so pushConfigData does nothing until then.
		isInit = true;
	}

	/**
	 * The game asks for the values of the keys it names (comma-separated) again; they are reported
	 * as a realtime update reports them.
	 */
	public void pushConfigData(String keys) {
		if (isInit) {
			// Keys are split on commas without trimming, so "a, b" asks for "a" and " b"; repeated
			// keys collapse in the set.
			applyConfigUpdates(new HashSet<>(Arrays.asList(keys.split(","))));
		}
	}

	public boolean isTrackingEnabled() {
		return trackingEnabled;
	}

	public void applyFlag(boolean enabled) {
		DSWDebug.LogD("app_firebase", "tracking enabled: ", DSWDebug.LogStr(enabled));
		trackingEnabled = enabled;
	}
}
