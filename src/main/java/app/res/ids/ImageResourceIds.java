/*
 * Holds one public, non-final static int resource id.
 */
package app.res.ids;

public abstract class ImageResourceIds {

	public static int iconResId = 2131231581;
}
