/*
 * Layout resource ids copied from R when the class is first loaded. They are plain static fields,
 * not constants, so they cannot serve as switch case labels.
 */
package app.res;

import com.norreren.app.R;

public abstract class LayoutIds {
	public static int splashLayout = R.layout.dsw_splash;
	public static int loadingLayout = R.layout.dsw_loading;
	public static int debugLayout = R.layout.dsw_debug;
	public static int privacyWebDialog = R.layout.dsw_privacy_web_dialog;
	public static int termsPrivacyDialog = R.layout.dsw_terms_privacy_dialog;
	public static int shareDialog = R.layout.dsw_share_dialog;
}
