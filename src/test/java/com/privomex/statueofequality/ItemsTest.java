/*
 * Checks the path from the language list and category grid into a category's items, and from there
 * to likes, ratings, each media screen, audio playback and stored like counts, all against
 * ServiceStubRule. openNews walks MainScreen through a language choice and the first grid tile,
 * and the tests then act on list rows. next() reads the next intent the app started, so each click
 * is checked by what it launched, and AppHost.start turns such an intent into a running screen
 * when its contents matter. Several tests change shared settings such as AppConstants.URL or a
 * system property and put them back in finally blocks.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privomex.statueofequality.db.SqlDbHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppHost;

/** Menu-category items and their media, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	/**
	 * The stub records which service methods were called, read back through seen().
	 */
	@Rule
	public ServiceStubRule stub = new ServiceStubRule();

	/** Runs the start chain, picks a language (0 English, 1 Telugu) and taps the News tile (type 1). */
	private Activity openNews(int language) {
		// AppHost.follow moves to the activity each step started: the language list leads to the
		// grid, and the grid to the item list.
		Activity screen = AppHost.launch(MainScreen.class);
		shadowOf((ListView) screen.findViewById(R.id.lng_list)).performItemClick(language);
		screen = AppHost.follow(screen);
		shadowOf((GridView) screen.findViewById(R.id.grid)).performItemClick(0);
		return AppHost.follow(screen);
	}

	/** The shown row of a list (items are listed newest first: row 1 is item 1, with every medium). */
	private static View row(Activity activity, int list, int position) {
		ListView listView = (ListView) activity.findViewById(list);
		// Fills the list's children first; without it getChildAt would return null for rows not
		// yet laid out.
		shadowOf(listView).populateItems();
		return listView.getChildAt(position);
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<String, String>> list(Intent intent) {
		// The media list passed to the gallery, one map per file.
		return (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("list");
	}

	@Test
	public void newsTileListsTheCategoryItemsInTheChosenLanguage() {
		Activity items = openNews(1);

		assertTrue(items instanceof ItemDetailsNewActivity);
		assertEquals("వార్తలు", ((TextView) items.findViewById(R.id.headerText)).getText().toString());
		// Two items in the category.
		assertEquals(2, ((ListView) items.findViewById(R.id.items_list)).getCount());
		List<String> first = AppHost.texts(row(items, R.id.items_list, 1));
		assertEquals("కమ్యూనిటీ హాల్ ప్రారంభం", first.get(0));
		// Row 1 shows all five media labels; row 0 below has photos but no videos.
		assertTrue(first.containsAll(List.of("Photos", "Videos", "Documents", "Links", "Audio")));
		List<String> second = AppHost.texts(row(items, R.id.items_list, 0));
		assertTrue(second.contains("Photos"));
		assertFalse(second.contains("Videos"));
		// An unknown first argument gives a total of zero.
		assertEquals(0, SqlDbHelper.getDBHelper(items).getTotalItems("no value", "1", "1"));
	}

	@Test
	public void likeAndRatingReachTheServiceAndTheCountsComeBack() {
		Activity items = openNews(0);

		row(items, R.id.items_list, 1).findViewById(R.id.like_img).performClick();
		AppHost.settle();
		// After the like, the row's text counts this user and the two earlier likes.
		assertTrue(AppHost.texts(row(items, R.id.items_list, 1)).contains("   you and 2 others likes"));

		// A touch down on the rating bar opens the rating dialog.
		row(items, R.id.items_list, 1).findViewById(R.id.ratingbar)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) dialog.findViewById(R.id.giverating)).setRating(3);
		dialog.findViewById(R.id.submit).performClick();
		AppHost.settle();
		// the stand-in's two earlier ratings (4 and 5) and this 3
		assertEquals(4f, ((RatingBar) row(items, R.id.items_list, 1).findViewById(R.id.ratingbar)).getRating(), 0.01f);
		// Both the like and the rating went to the service, under these method names.
		assertTrue(ServiceStubRule.stub().seen().containsAll(List.of("setFeel", "setRating")));
	}

	@Test
	public void secondLikeSaysAlreadyVotedWithoutAskingTheService() {
		Activity items = openNews(0);
		row(items, R.id.items_list, 1).findViewById(R.id.like_img).performClick();
		AppHost.settle();

		// The second like on the same item is answered on the device.
		row(items, R.id.items_list, 1).findViewById(R.id.like_img).performClick();
		AppHost.settle();

		assertEquals("You already voted..!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The service saw only the first like.
		assertEquals(1, Collections.frequency(ServiceStubRule.stub().seen(), "setFeel"));
	}

	@Test
	public void eachMediaIconOpensItsScreenWithTheItemsMedia() {
		Activity items = openNews(0);
		// Icons, intent texts and file names line up by index.
		int[] icons = { R.id.photo_img, R.id.attach_img, R.id.link_img, R.id.audio_img };
		String[] texts = { "Image", "Attach", "Link", "Audio" };
		String[] files = { "photo1.png", "document1.pdf", "link1.html", "audio1.wav" };
		for (int i = 0; i < icons.length; i++) {
			row(items, R.id.items_list, 1).findViewById(icons[i]).performClick();
			Intent gallery = next();
			assertEquals(GalleryGridViewActivity.class.getName(), gallery.getComponent().getClassName());
			assertEquals(texts[i], gallery.getStringExtra("text"));
			// Photos carry their address under ImageArray, the other media under url.
			assertTrue(list(gallery).get(0).get(i == 0 ? "ImageArray" : "url").endsWith("/media/" + files[i]));
		}
		// The item has two photos.
		assertEquals(2, list(gallery(items, R.id.photo_img)).size());

		row(items, R.id.items_list, 1).findViewById(R.id.video_img).performClick();
		// The video icon opens a list screen rather than the gallery grid.
		Activity videos = AppHost.start(next());
		assertTrue(videos instanceof VideoListActivity);
		assertEquals(1, ((ListView) videos.findViewById(R.id.video_list)).getCount());
		assertEquals("Opening video", ((TextView) row(videos, R.id.video_list, 0).findViewById(R.id.v_title)).getText());
	}

	private static Intent gallery(Activity items, int icon) {
		row(items, R.id.items_list, 1).findViewById(icon).performClick();
		return next();
	}

	@Test
	public void tappedPhotoOpensFullScreenAtThatPhoto() {
		Activity grid = AppHost.start(gallery(openNews(0), R.id.photo_img));
		// Taps the second photo of the grid.
		shadowOf((GridView) grid.findViewById(R.id.gallery_grid)).performItemClick(1);

		Activity photo = AppHost.start(next());

		assertTrue(photo instanceof ImageGalleryActivity);
		ViewPager pager = (ViewPager) photo.findViewById(R.id.gallery_pager);
		// The pager opens at the tapped photo, index 1, and the left arrow steps back to 0.
		assertEquals(1, pager.getCurrentItem());
		photo.findViewById(R.id.leftImage).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void audioRowOpensThePlayerAndLinkAndVideoOpenTheSystemViewer() {
		Activity items = openNews(0);
		Activity audios = AppHost.start(gallery(items, R.id.audio_img));
		// The audio row hands its address to AudioActivity.
		clickRow(audios);
		Intent player = next();
		assertEquals(AudioActivity.class.getName(), player.getComponent().getClassName());
		assertTrue(player.getStringExtra("audio_url").endsWith("/media/audio1.wav"));

		Activity links = AppHost.start(gallery(items, R.id.link_img));
		clickRow(links);
		// A link row goes through ActionActivity to the system viewer.
		assertViewerOpens("/media/link1.html");

		row(items, R.id.items_list, 1).findViewById(R.id.video_img).performClick();
		Activity videos = AppHost.start(next());
		// The video row's full-screen button takes the same route.
		row(videos, R.id.video_list, 0).findViewById(R.id.full_screen).performClick();
		assertViewerOpens("/media/video1.mp4");
	}

	@Test
	public void audioPlayerBuffersAwayFromTheScreenShowsItsProgressAndLetsGoWhenLeft() {
		// Leaves the AudioActivity intent as the next started one, which the screen below is built
		// from.
		clickRow(AppHost.start(gallery(openNews(0), R.id.audio_img)));
		// a 10 s stream that takes 1 s to buffer, on a player that, as on a device, breaks on a
		// call made in the wrong state
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 1000));
		// Makes the shadow player react to a call in the wrong state as a device would, instead of
		// ignoring it.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
		try {
			long opened = SystemClock.uptimeMillis();
			ActivityController<AudioActivity> screen = Robolectric.buildActivity(AudioActivity.class, next()).setup();
			assertTrue(SystemClock.uptimeMillis() - opened < 1000); // the screen did not wait for the buffering
			// One second of clock time lets the buffering finish.
			idle(1000);
			screen.pause().resume(); // left and back before play is tapped
			AudioActivity player = screen.get();
			player.findViewById(R.id.button2).performClick();
			// 2.5 s after play, the time label shows whole seconds, 2.
			idle(2500);

			assertEquals("0 min, 2 sec", ((TextView) player.findViewById(R.id.textView2)).getText().toString());
			SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar);
			assertEquals(10000, bar.getMax());
			// The bar's maximum is the 10000 ms length and its progress lies within 100 ms of
			// 2450.
			assertEquals(2450, bar.getProgress(), 100);
			// Reads the activity's private player so its state can be checked after the screen is
			// gone.
			MediaPlayer media = ReflectionHelpers.getField(player, "mediaPlayer");
			screen.pause().stop().destroy();
			idle(200); // a refresh still running would read the released player and throw
			// END means the player was released when the screen was destroyed.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
		} finally {
			// Put back so other tests get the default player behaviour.
			System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		}
	}

	private static void idle(long millis) {
		// Advances the main looper's clock, running every task due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void viewMoreLinkFitsATextShorterThanItself() {
		Activity items = openNews(0);
		TextView text = new TextView(items);
		text.setText("Hall");
		items.addContentView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The text is shorter than its line, and the link must still be appended.
		AppConstants.makeTextViewResizable(text, 0, "View More", true);
		idle(100);

		assertTrue(text.getText().toString().endsWith("View More"));
	}

	private static void clickRow(Activity gallery) {
		// Populates the list so the row exists before it is clicked.
		row(gallery, R.id.gallery_listview, 0);
		shadowOf((ListView) gallery.findViewById(R.id.gallery_listview)).performItemClick(0);
	}

	/** The next screen is ActionActivity, which hands the address to the system viewer and closes. */
	private static void assertViewerOpens(String address) {
		Activity action = AppHost.start(next());
		assertEquals(ActionActivity.class, action.getClass());
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith(address));
		assertTrue(action.isFinishing());
	}

	@Test
	public void itemDetailsShowsOneItemWithItsMediaButtons() {
		AppHost.launch(MainScreen.class);
		// Category 1 and event 1 select the item shown by ItemDetailsActivity.
		AppConstants.getInstance().setCategoryId("1");
		AppConstants.getInstance().setEventId("1");

		Activity details = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ItemDetailsActivity.class));

		assertEquals("ఆరోగ్య శిబిరం నివేదిక", ((TextView) details.findViewById(R.id.nameValue)).getText().toString());
		// Only the first media button is shown, and it opens that item's photos.
		assertEquals(View.VISIBLE, details.findViewById(R.id.image1).getVisibility());
		assertFalse(details.findViewById(R.id.image2).getVisibility() == View.VISIBLE);
		details.findViewById(R.id.image1).performClick();
		Intent photos = next();
		assertEquals("Image", photos.getStringExtra("text"));
		assertTrue(list(photos).get(0).get("ImageArray").endsWith("/media/photo3.png"));
	}

	@Test
	public void categoryWithoutPublicItemsShowsTheErrorText() {
		AppHost.launch(MainScreen.class);
		AppConstants.setSelected_lng("1");
		AppConstants.getInstance().setCategoryTypeId("1");
		// Category 2 in language 1 has no public items, so the list is empty and the error text
		// shows.
		AppConstants.getInstance().setCategoryId("2");

		Activity items = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ItemDetailsNewActivity.class));

		assertEquals(0, ((ListView) items.findViewById(R.id.items_list)).getCount());
		assertEquals(View.VISIBLE, items.findViewById(R.id.error_message).getVisibility());
	}

	@Test
	public void failedLikesFetchKeepsTheCategorysStoredCounts() {
		MainActivity main = Screens.start("1");
		SqlDbHelper helper = SqlDbHelper.getDBHelper(main);
		// A first fetch with the normal address stores the category's counts.
		new UpdateLikesRatingAsync(main, "1", "1", helper).execute();
		AppHost.settle();
		long stored = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "likes_rating", "menu_category_id=1");
		assertTrue(stored > 0);
		String url = AppConstants.URL;
		// An address under "down/" makes the fetch fail; it is put back in finally.
		AppConstants.URL = stub.stub().rootUrl() + "down/";
		try {
			new UpdateLikesRatingAsync(main, "1", "1", helper).execute();
			AppHost.settle();
		} finally {
			AppConstants.URL = url;
		}
		// The failed fetch leaves the stored count of rows unchanged.
		assertEquals(stored, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "likes_rating", "menu_category_id=1"));
	}
}
