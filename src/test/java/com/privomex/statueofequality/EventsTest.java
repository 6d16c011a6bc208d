/*
 * Checks the Events and Messages screens under Robolectric against stubbed service data. It covers
 * the listing, likes and ratings sent through the service, the rating dialog, descriptions
 * reaching WebViews unchanged, calendar inserts, map directions and marking messages read.
 * openEvents taps the Events tile of the started app. row and its helpers build each row afresh
 * from the adapter, so after an action they read what the list would now draw.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.privomex.statueofequality.db.SqlDbHelper;

import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@Rule
	public ServiceStubRule stub = new ServiceStubRule();

	/** Rows are newest first: 0 is "Volunteer meet" (one day), 1 is "Equality walk" (three days). */
	private static EventsActivity openEvents() {
		// the device's media framework, which plays the like and rating sounds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		return (EventsActivity) Screens.tapTile(Screens.start("1"), "Events");
	}

	/** A fresh row of the list, as the list draws it now. */
	private static View row(Activity events, int position) {
		ListView list = (ListView) events.findViewById(R.id.events_list);
		// A null convertView makes the adapter inflate a new row rather than reuse one.
		return list.getAdapter().getView(position, null, list);
	}

	private static String likes(Activity events, int position) {
		return ((TextView) row(events, position).findViewById(R.id.no_of_like)).getText().toString().trim();
	}

	private static void touchRating(Activity events, int position) {
		// Only a down event at (5, 5) is sent; the tests rely on it alone to open the rating
		// dialog, or on a repeat of it to show the already-rated alert.
		row(events, position).findViewById(R.id.ratingbar)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	@Test
	public void eventsTileListsTheCategorysEvents() {
		EventsActivity events = openEvents();
		// Opening the list asks the service for likes and ratings.
		assertTrue(stub.stub().seen().contains("getEventLikesRating"));
		ListView list = (ListView) events.findViewById(R.id.events_list);
		assertEquals(2, list.getCount());
		View walk = row(events, 1);
		assertEquals("Equality walk", ((TextView) walk.findViewById(R.id.title)).getText().toString());
		assertEquals("Clock Tower, Old Town", ((TextView) walk.findViewById(R.id.venue_details)).getText().toString());
		walk.findViewById(R.id.view_more).performClick();
		// View more starts DescContentActivity, which is checked from the recorded intent without
		// being run.
		Intent more = shadowOf((Application) Screens.app()).getNextStartedActivity();
		assertEquals(DescContentActivity.class.getName(), more.getComponent().getClassName());
	}

	@Test
	public void likeAndRatingReachTheServiceAndCountsComeBack() {
		EventsActivity events = openEvents();
		assertEquals("1   likes", likes(events, 1)); // one like stored by another device
		row(events, 1).findViewById(R.id.like_img).performClick();
		// Lets the like request and its reply finish before the count is read again.
		AppHost.settle();
		assertTrue(stub.stub().seen().contains("setEventFeel"));
		// After this device's like, the text counts it as "you" plus the one stored like.
		assertEquals("you and 1 others likes", likes(events, 1));

		touchRating(events, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.giverating)).setRating(4);
		dialog.findViewById(R.id.submit).performClick();
		AppHost.settle();
		assertTrue(stub.stub().seen().contains("setEventRating"));
		// the average of the stored 3 and this 4
		assertEquals(3.5f, ((RatingBar) row(events, 1).findViewById(R.id.ratingbar)).getRating(), 0.01);

		touchRating(events, 1);
		// A second touch after rating shows an alert instead of a second dialog.
		assertEquals("You already provided rating..!", Screens.alert());
	}

	@Test
	public void oneTapOnTheRatingBarOpensOneDialog() {
		EventsActivity events = openEvents();
		// Counts the dialogs before the gesture, so only those the gesture adds are compared.
		int shown = ShadowDialog.getShownDialogs().size();
		View bar = row(events, 1).findViewById(R.id.ratingbar);
		// A whole tap is a down, a move and an up; it may add one dialog, not one per event.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
		}
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void descriptionReachesTheViewsWithItsMarkup() throws Exception {
		JSONArray rows = stub.stub().data.getJSONObject("tables").getJSONArray("event_item");
		// Wraps "equality day" in bold tags and appends text with "%" and "#", so the asserts show
		// the markup and these characters arrive unchanged.
		String walk = rows.getJSONObject(0).getString("event_description")
				.replace("equality day", "<b>equality day</b>") + " 100% of the #equality walk is on foot.";
		rows.getJSONObject(0).put("event_description", walk); // "Equality walk", row 1
		EventsActivity events = openEvents();
		assertEquals(walk, shadowOf((WebView) row(events, 1).findViewById(R.id.desc)).getLastLoadDataWithBaseURL().data);

		row(events, 1).findViewById(R.id.view_more).performClick();
		// Starting the recorded intent shows the same text reaching the full description screen.
		Activity more = AppHost.start(shadowOf((Application) Screens.app()).getNextStartedActivity());
		assertEquals(walk, shadowOf((WebView) more.findViewById(R.id.desc)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void calendarAddsOneReminderPerDay() {
		EventsActivity events = openEvents();
		// Taps the calendar icon of the three-day "Equality walk".
		row(events, 1).findViewById(R.id.calender).performClick();
		ShadowContentResolver resolver = shadowOf(events.getContentResolver());
		List<String> titles = new ArrayList<String>();
		for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
			if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
				titles.add(insert.getContentValues().getAsString(CalendarContract.Events.TITLE));
			}
		}
		// Three event inserts, one per day of the walk, the first titled "Equality walk".
		assertEquals(3, titles.size());
		assertEquals("Equality walk", titles.get(0));
		// The inserts to other URIs also number three.
		assertEquals(3, resolver.getInsertStatements().size() - titles.size());
		assertEquals("Set Reminder Successfully..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void directionsOpenMapsFromHereToTheVenue() {
		Application app = (Application) Screens.app();
		// Location access is granted and a GPS fix is set, so GPSTracker reads this point instead
		// of returning 0.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(17.385);
		here.setLongitude(78.4867);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		EventsActivity events = openEvents();
		row(events, 1).findViewById(R.id.google_dir).performClick();
		Intent maps = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// saddr is the device's fix and daddr the venue's stored coordinates, each written as
		// latitude,longitude.
		assertEquals("http://maps.google.com/maps?saddr=17.385,78.4867&daddr=17.3616,78.4747",
				maps.getData().toString());
	}

	@Test
	public void eventWithoutCoordinatesSaysLocationNotFound() throws Exception {
		JSONArray rows = stub.stub().data.getJSONObject("tables").getJSONArray("event_item");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("event_id") == 2) { // "Volunteer meet", row 0
				rows.getJSONObject(i).put("latitude", "").put("longitude", "");
			}
		}
		EventsActivity events = openEvents();
		// Row 0 is the event just blanked, so no directions can be built and a toast shows
		// instead.
		row(events, 0).findViewById(R.id.google_dir).performClick();
		assertEquals("Location not find..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesTileListsTheSyncedMessages() {
		Activity messages = Screens.tapTile(Screens.start("1"), "Messages");
		ListView list = (ListView) messages.findViewById(R.id.messages_list);
		// Two messages are synced for this language.
		assertEquals(2, list.getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("Equality walk", ((TextView) newest.findViewById(R.id.message_subject)).getText().toString());
		// The date text is shown exactly as stored.
		assertEquals("2026-11-15 12:00:00", ((TextView) newest.findViewById(R.id.message_date)).getText().toString());
		assertEquals("Messages", ((TextView) messages.findViewById(R.id.headerText)).getText().toString());
		// No unread rows remain for language 1 once the screen has opened, which the update in
		// onCreate brings about.
		Cursor unread = SqlDbHelper.getDBHelper(messages)
				.selectQuery("select * from messages_items where language_id = 1 and read_item != 'true'");
		assertEquals(0, unread.getCount());
	}
}
