/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed registration token is logged and saved
 * through PrefManager. Each incoming message that carries a notification payload is posted as a
 * system notification, which opens NotificationActivity when tapped.
 */
package com.renlano.goodtogotakeaway.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renlano.goodtogotakeaway.R;
import com.renlano.goodtogotakeaway.activities.NotificationActivity;
import com.renlano.goodtogotakeaway.utils.PrefManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyGcmListenerService";

	@Override
	public void onMessageReceived(RemoteMessage message) {
		// The notification payload's title becomes the notification title and its body the text.
		// A data-only message has no notification payload and shows nothing.
		if (message.getNotification() != null)
			sendNotification(message.getNotification().getTitle(),message.getNotification().getBody());
	}

	@Override
	public void onNewToken(String s) {

		Log.d(TAG, "Refreshed token: " + s);
		// Firebase can issue a new token more than once over the app's life, so saving it here
		// keeps the stored device key current.
		PrefManager.setDevKey(s);
	}

	/**
	 * Create and show a simple notification containing the received
	 * message.
	 */
	private void sendNotification(String title,String body) {
		// Tapping the notification starts NotificationActivity. If an instance is already in the
		// task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it instead of stacking
		// another copy on top.
		Intent intent = new Intent(this, NotificationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_ONE_SHOT, this PendingIntent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

		// The same channel id feeds both the builder and, on Android 8.0 and later, the channel
		// created below, so the two must stay in step for the notification to appear.
		String channelId = getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder=null;
		try {

			notificationBuilder =
					new NotificationCompat.Builder(this, channelId)
							.setSmallIcon(R.mipmap.ic_launcher)
							.setContentTitle(title)
							.setContentText(body)
							.setAutoCancel(true)
							.setSound(defaultSoundUri)
							.setContentIntent(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Since android Oreo notification channel is needed.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId,
					"Channel human readable title",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}
		// The notification id is fixed at 0, so each new message replaces the notification already
		// showing instead of adding another.
		notificationManager.notify(0, notificationBuilder.build());

	}

}
