/*
 * Opens the store page named by the payload on the current activity, through the GooglePlayCore
 * manager singleton.
 */
package handlers;

import com.norreren.google.DSWGooglePlayCoreMgr;

import core.AdManager;

import payload.EventPayload;

public abstract class PayloadHandler {
	public static void handle(EventPayload payload) {
		DSWGooglePlayCoreMgr.getInstance().openMarketApp(AdManager.getInstance().getActivity(), payload.appId, payload.playPackage);
	}
}
