package app.res.ids2;

public abstract class TextResourceIds {

	public static int resIdPrimary = 2131558768;

	/**
	 * Adjacent to the primary id: 2131558768 plus one.
	 */
	public static int resIdSecondary = 2131558769;
}
