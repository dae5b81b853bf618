package com.norreren.firebase.core.fcm;

import com.norreren.util.DSWBundle;
import com.norreren.util.debug.DSWDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.params.ParamKeys;

import core.AdManager;

import app.event.AnalyticsProvider;

/**
 * Receives FCM messages and token refreshes.
 */
public class DSWMyFirebaseMessagingService extends FirebaseMessagingService {
	/**
	 * Called when the FCM registration token is refreshed.
	 */
	@Override
	public void onNewToken(String token) {
		DSWDebug.LogD("dsw_fcm", "Refreshed token: " + token);

		sendRegistrationToServer(token);
	}

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from FCM.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		// The sender and data payload are only logged here and do not change the event sent below.
		DSWDebug.LogD("dsw_fcm", "Service From: " + remoteMessage.getFrom());

		DSWDebug.LogD("dsw_fcm", "Message data payload: " + remoteMessage.getData());

		// Every received message raises one FirebaseEvent through the notification center, whether
		// or not it carries a notification payload.
		DSWBundle bundle = DSWBundle.ofString(ParamKeys.fcmEventKey, ParamKeys.fcmEventValue);
		AdManager.getNotificationCenter().notifyWithBundle(AnalyticsProvider.FirebaseEvent, "dsw_fcm", bundle);

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			DSWDebug.LogD("dsw_fcm", "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}

	/**
	 * Hook for the refreshed token; currently does nothing.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
	}
}
