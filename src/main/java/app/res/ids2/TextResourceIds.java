package app.res.ids2;

public abstract class TextResourceIds {

	public static int nativeBannerLayout = 2131558768;

	/**
	 * Adjacent to nativeBannerLayout: 2131558768 plus one.
	 */
	public static int nativeLayout = 2131558769;
}
