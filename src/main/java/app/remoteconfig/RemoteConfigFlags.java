/*
 * These are resource ids, not values: each must be resolved through the app's Resources, for
 * example with getBoolean.
 */
package app.remoteconfig;

import com.norreren.app.R;

/**
 * The remote-config module's switches, as bool resources (res/values/bools.xml).
 */
public abstract class RemoteConfigFlags {
	public static int reportConfigData = R.bool.dsw_report_config_data;
	public static int showInstallationToken = R.bool.dsw_show_installation_token;
}
