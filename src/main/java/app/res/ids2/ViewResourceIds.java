package app.res.ids2;

public abstract class ViewResourceIds {
	/**
	 * Every field is static but not final, so callers read the current value at runtime, and any
	 * field may be reassigned.
	 */
	public static int resId7f0a0048 = 2131361864;
	public static int resId7f0a004b = 2131361867;
	public static int resId7f0a004c = 2131361868;
	public static int resId7f0a004f = 2131361871;
	public static int resId7f0a0053 = 2131361875;
	public static int resId7f0a005f = 2131361887;
	public static int resId7f0a00e1 = 2131362017;
	public static int resId7f0a0121 = 2131362081;
	public static int resId7f0a01de = 2131362270;
	public static int resId7f0a03c3 = 2131362755;
	public static int resId7f0a042f = 2131362863;
	public static int resId7f0a04a2 = 2131362978;
	public static int resId7f0a04d9 = 2131363033;
}
