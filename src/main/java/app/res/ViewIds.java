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
}
