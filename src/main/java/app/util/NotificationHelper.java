/*
 * Registers one notification channel with the fixed ID "CHANNEL_ID" and posts notifications to it
 * that open a given activity intent when tapped. On Android 8.0 and later,
 * createNotificationChannel needs to run before showNotification, because both rely on that same
 * ID.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import jp.co.bralavel.app.pinnar.R;


public final class NotificationHelper {
	public static void createNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// API 26未満の場合は通知チャンネルの作成は不要
			return;
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}

		// Looks up the existing channel so it is recreated only when it is missing or its name
		// differs from the current string resource; creating a channel again with the same ID
		// updates its name.
		NotificationChannel notificationChannel = notificationManager.getNotificationChannel("CHANNEL_ID");

		String channelName = context.getString(R.string.notification_channel_name);

		if (notificationChannel == null || (!channelName.equals(notificationChannel.getName().toString()))) {
			notificationChannel = new NotificationChannel("CHANNEL_ID", channelName, NotificationManager.IMPORTANCE_DEFAULT); // 通知優先度を標準に
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	public static void showNotification(Context context, String title, String text, Intent intent) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		int flags;
		// Android 12 and later require a mutability flag on PendingIntents, so FLAG_MUTABLE is
		// added above API 30. FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the
		// new intent's extras.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}
		else {
			flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "CHANNEL_ID");
		mBuilder.setSmallIcon(R.mipmap.ic_notification);
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)); // 通知サウンド
		// Tapping starts the intent's activity, and setAutoCancel removes the notification after
		// the tap.
		mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
		mBuilder.setAutoCancel(true);
		// Title and text are shortened before display (the builder limits their length).
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(text);

		Notification notification = mBuilder.build();

		if (notificationManager != null) {
			Random rand = new Random();
			// A random ID per call means notifications do not replace each other unless two random
			// IDs collide; nothing is posted if the notification service is unavailable.
			notificationManager.notify(rand.nextInt(), notification);
		}
	}

}
