package com.privomex.statueofequality;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Receives the organisation's push messages (GCM's RECEIVE broadcast). It keeps the message as
 * the pending alert in the "Politician" preferences and its category type and ids in
 * AppConstants, where GetMasterData and the screens read them, and posts a notification whose tap
 * starts the app at MainScreen.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "messages";
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(Config.MESSAGE_KEY);

		AppConstants appConstants = AppConstants.getInstance();
		appConstants.setCategoryTypeId(intent.getStringExtra("category_type_id"));
		appConstants.setCategoryId(intent.getStringExtra("menu_category_id"));
		appConstants.setPollQuestionID(intent.getStringExtra("poll_question_id"));
		AppConstants.setNotificationPending(true);

		SharedPreferences.Editor editor = context.getSharedPreferences("Politician",
				Context.MODE_PRIVATE).edit();
		editor.putString(AppConstants.notifiaction_alert, message);
		editor.commit();

		Intent start = new Intent(context, MainScreen.class);
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, start, flags);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(contentIntent);
		// One id, so a newer message replaces the older one, as the single pending alert does.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
