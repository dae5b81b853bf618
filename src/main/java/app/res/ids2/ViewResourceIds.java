/*
 * Public, non-final static int ids for the banner and native views. Because they are not final,
 * each read gets the value current at that moment.
 */
package app.res.ids2;

public abstract class ViewResourceIds {
	public static int bannerBody = 2131361864;
	public static int bannerCallToAction = 2131361867;
	public static int bannerIcon = 2131361868;
	public static int bannerOptions = 2131361871;
	public static int bannerTitle = 2131361875;
	public static int nativeAdvertiser = 2131361887;
	public static int nativeBody = 2131362017;
	public static int nativeCallToAction = 2131362081;
	public static int nativeIcon = 2131362270;
	public static int nativeMedia = 2131362755;
	public static int nativeOptions = 2131362863;
	public static int nativeStarRating = 2131362978;
	public static int nativeTitle = 2131363033;
}
