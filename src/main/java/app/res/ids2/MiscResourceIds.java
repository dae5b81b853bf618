/*
 * Holds one public, non-final static int resource id.
 */
package app.res.ids2;

public abstract class MiscResourceIds {

	public static int nativeBannerHeight = 2131427339;
}
