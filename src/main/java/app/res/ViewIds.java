/*
 * View resource ids copied from R when the class is first loaded. They are plain static fields
 * rather than compile-time constants, so they cannot serve as switch case labels, and code that
 * reads one gets whatever value the field holds at that moment.
 */
package app.res;

import com.norreren.app.R;

public abstract class ViewIds {
	public static int splashImage = R.id.splashImage;
	public static int debugButton = R.id.debugButton;
	public static int debugView = R.id.debugView;
	public static int logView = R.id.logView;
	public static int title = R.id.title;
	public static int webView = R.id.webView;
	public static int closeButton = R.id.closeButton;
	public static int termsLink = R.id.termsLink;
	public static int privacyLink = R.id.privacyLink;
	public static int agreeButton = R.id.agreeButton;
	public static int dialogTitle = R.id.dialogTitle;
	public static int dialogContent = R.id.dialogContent;
	public static int confirmButton = R.id.confirmButton;
	public static int cancelButton = R.id.cancelButton;
	/**
	 * The banner ids come in portrait and landscape pairs, each with a container id and a layout
	 * id.
	 */
	public static int bannerContainer = R.id.bannerContainer;
	public static int bannerPortraitContainer = R.id.bannerPortraitContainer;
	public static int bannerPortraitLayout = R.id.bannerPortraitLayout;
	public static int bannerLandscapeContainer = R.id.bannerLandscapeContainer;
	public static int bannerLandscapeLayout = R.id.bannerLandscapeLayout;
	public static int nativeContainer = R.id.nativeContainer;
	public static int nativeBannerFrame = R.id.nativeBannerFrame;
	public static int nativeBannerContent = R.id.nativeBannerContent;
	public static int nativeBannerContainer = R.id.nativeBannerContainer;
}
