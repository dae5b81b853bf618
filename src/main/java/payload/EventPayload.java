/*
 * Two plain strings that PayloadHandler passes to the store opener.
 */
package payload;

/**
 * The store page a GooglePlayCore event asks to open: the app and the store package to try first.
 */
public class EventPayload {
	public String appId;
	public String playPackage;
}
