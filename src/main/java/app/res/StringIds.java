/*
 * String resource ids for the privacy and subscribe titles.
 */
package app.res;

import com.norreren.app.R;

public abstract class StringIds {
	public static int privacyTitle = R.string.dsw_privacy_title;
	public static int subscribeTitle = R.string.dsw_subscribe_title;
}
