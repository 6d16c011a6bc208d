/*
 * Stands in for GCM by broadcasting a RECEIVE intent to the app, then checks the notification it
 * posts and where that notification leads. receive fills in the message text, category type, menu
 * category "4" and poll question "1", sends the intent, settles, and returns a posted
 * notification. The second test replays the notification's saved content intent and follows the
 * app's start chain to the poll screen. It then checks the services that chain called and the
 * device record stored, and does the same with a type 6 message that leads to the messages screen.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Rule
	public ServiceStubRule service = new ServiceStubRule();

	/**
	 * Sent under Config.MESSAGE_KEY and expected back as the notification's text.
	 */
	private static final String TEXT = "A new poll on public libraries is open";

	@Test
	public void messagePostsANotificationWithItsText() {
		Notification notification = receive("3");
		assertEquals(TEXT, notification.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void openingTheNotificationStartsTheAppOnTheMessageScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stores the language the same way Screens.start does, but without launching the app.
		app.getSharedPreferences(AppConstants.APPNAME, 0).edit().putString(AppConstants.language, "1").commit();
		// the app is still running: its main screen has resumed since the start
		AppConstants.getInstance().setFromMainActivity(true);
		// The intent saved in the notification's PendingIntent, which a tap would start.
		Intent tap = shadowOf(receive("3").contentIntent).getSavedIntent();
		Activity screen = AppHost.follow(AppHost.start(tap));
		assertTrue(screen instanceof PollDetailsActivity);
		assertTrue(AppHost.texts(screen.getWindow().getDecorView())
				.contains("Should the town add more public libraries?"));
		assertTrue(ServiceStubRule.stub().seen().containsAll(
				Arrays.asList("userValidation", "registerDevice", "getUpdatedMasterData", "getMasterData")));
		JSONObject device = ServiceStubRule.stub().data.getJSONArray("devices").getJSONObject(0);
		// The stored device's registration key must include this number.
		assertTrue(device.getString("registrationkey").contains("412345678901"));

		// a message of type 6 opens the messages screen once; a later launcher start rests on the main screen
		Activity messages = AppHost.follow(AppHost.start(shadowOf(receive("6").contentIntent).getSavedIntent()));
		assertTrue(messages instanceof MessagesActivity);
		// A later start from the launcher ends on MainActivity.
		assertTrue(AppHost.launch(MainScreen.class) instanceof MainActivity);
	}

	/** Plays GCM: broadcasts a message of the category type to the app and returns the notification it posts. */
	private static Notification receive(String categoryType) {
		Context app = RuntimeEnvironment.getApplication();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// The category is the app's package, so the app's own receiver matches the broadcast.
		message.addCategory(app.getPackageName());
		message.putExtra(Config.MESSAGE_KEY, TEXT);
		message.putExtra("category_type_id", categoryType);
		message.putExtra("menu_category_id", "4");
		message.putExtra("poll_question_id", "1");
		app.sendBroadcast(message);
		// Settles so the receiver and any work it starts have posted the notification before it is
		// read.
		AppHost.settle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns the first entry of the list of notifications posted; an empty list throws
		// IndexOutOfBoundsException.
		return shadowOf(manager).getAllNotifications().get(0);
	}
}
