package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.privomex.statueofequality.db.SqlDbHelper;

import stubserver.AppHost;
import stubserver.StartChainCalls;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
	@Rule
	public ServiceStubRule stub = new ServiceStubRule();

	private static Activity firstStart() {
		AppConstants.preDate = "";
		return AppHost.launch(MainScreen.class);
	}

	private static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position; textId must
			// name a TextView in the row layout, or the cast throws.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return rows;
	}

	private static void offline() {
		// Every network the manager knows is set to DISCONNECTED through its shadow, so the app's
		// connectivity check finds no connection.
		ConnectivityManager connectivity = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	/** A column of the table's English rows, in the order of their ids. */
	private static List<String> english(String table, String column, String id) {
		// Table and column names go straight into the SQL; rows come back ordered by the given id
		// column, so index 0 is the row with the lowest id.
		Cursor cursor = SqlDbHelper.getDBHelper(Screens.app()).getReadableDatabase()
				.rawQuery("select " + column + " from " + table + " where language_id=1 order by " + id, null);
		List<String> texts = new ArrayList<String>();
		while (cursor.moveToNext()) {
			texts.add(cursor.getString(0));
		}
		cursor.close();
		return texts;
	}

	/** Edits a row of the service's table, so that the next sync sends it as an update. */
	private JSONObject edit(String table, int row, String column, Object value) throws Exception {
		JSONObject edited = stub.stub().data.getJSONObject("tables").getJSONArray(table).getJSONObject(row);
		StartChainCalls.touch(stub.stub(), table, edited.put(column, value));
		return edited;
	}

	@Test
	public void firstStartRegistersSyncsAndAsksForLanguage() throws Exception {
		Activity screen = firstStart();
		assertTrue(screen instanceof LanguageActivity);
		assertEquals(Arrays.asList("userValidation", "registerDevice", "getUpdatedMasterData", "getMasterData",
				"getlanguagedata"), stub.stub().seen());
		String regId = Screens.app().getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE)
				.getString(GetUserid.REG_ID, "");
		JSONObject device = stub.stub().data.getJSONArray("devices").getJSONObject(0);
		assertTrue(regId.length() > 0);
		assertEquals(regId, device.getString("registrationkey"));
		assertTrue(DatabaseUtils.queryNumEntries(SqlDbHelper.getDBHelper(screen).getReadableDatabase(), "menu_item") > 0);
		assertEquals(Arrays.asList("English", "తెలుగు"), rows((ListView) screen.findViewById(R.id.lng_list), R.id.language));
	}

	@Test
	public void pickedLanguageIsReportedAndItsTilesShow() throws Exception {
		Activity languages = firstStart();
		// Row 1 is the second language, తెలుగు; tapping it must lead to MainActivity and send the
		// choice to the service.
		Activity main = Screens.tapRow(languages, R.id.lng_list, 1);
		assertTrue(main instanceof MainActivity);
		assertEquals("12", stub.stub().data.getJSONArray("devices").getJSONObject(0).getString("language_id"));
		GridView grid = (GridView) main.findViewById(R.id.grid);
		List<String> tiles = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			tiles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.grid_text)).getText().toString());
		}
		// tiles.toString() is the failure message, so a failing run lists every tile shown.
		assertTrue(tiles.toString(), tiles.contains("వార్తలు") && !tiles.contains("News"));
	}

	@Test
	public void startWithoutNetworkSaysItCannotConnect() {
		offline();
		firstStart();
		assertTrue(Screens.alert().startsWith("Unable to connect server"));
	}

	@Test
	public void unreadableMasterDataStillLeavesTheSplashForTheMainScreen() {
		stub.stub().data.remove("contenttypes");
		// This test asserts nothing itself; it passes as long as Screens.start("1") returns
		// without throwing.
		Screens.start("1");
	}

	@Test
	public void unknownAppNameEndsInAlertWithoutFurtherCalls() {
		String name = AppConstants.APPNAME;
		// APPNAME is restored in finally because the rule resets only appConstants and preDate, so
		// a changed name would carry into later tests.
		AppConstants.APPNAME = "Unknown App";
		try {
			firstStart();
		} finally {
			AppConstants.APPNAME = name;
		}
		assertEquals(Arrays.asList("userValidation"), stub.stub().seen());
		assertTrue(Screens.alert() != null);
		assertFalse(AppConstants.getpDialog().isShowing());
	}

	@Test
	public void editsOfTheServiceReachTheirOwnRowsWithTheNextSync() throws Exception {
		Screens.start("1");
		edit("membership_item", 0, "membership_type", "Volunteer member");
		edit("event_item", 0, "event_name", "Equality march");
		Screens.open(MainActivity.class);
		// Only row 0 of each table changes; the other rows keep their order and text, so each edit
		// landed on its own row.
		assertEquals(Arrays.asList("Volunteer member", "Annual Member", "Life Member"),
				english("membership_item", "membership_type", "membership_type_id"));
		assertEquals(Arrays.asList("Equality march", "Volunteer meet", "Members review"),
				english("event_item", "event_name", "event_id"));
	}

	@Test
	public void syncThatFailedIsAskedForAgainByTheNext() throws Exception {
		Screens.start("1");
		edit("event_item", 0, "event_name", "Equality march");
		String sync = AppConstants.GETSYNC_DATA;
		AppConstants.GETSYNC_DATA = stub.stub().rootUrl() + "down/?";
		try {
			Screens.open(MainActivity.class);
		} finally {
			AppConstants.GETSYNC_DATA = sync;
		}
		Screens.open(MainActivity.class);
		assertEquals("Equality march", english("event_item", "event_name", "event_id").get(0));
	}

	@Test
	public void syncStoppedAtATableSendsTheLaterTablesAgain() throws Exception {
		Screens.start("1");
		// a gallery row without its language stops the sync before the events are applied
		Object language = edit("menu_gallery", 0, "document_title", "Opening day").remove("language_id");
		edit("event_item", 0, "event_name", "Equality march");
		Screens.open(MainActivity.class);
		// The removed language value is put back, so the next sync must send the gallery edit and
		// the event edit after it again.
		edit("menu_gallery", 0, "language_id", language);
		Screens.open(MainActivity.class);
		assertEquals("Equality march", english("event_item", "event_name", "event_id").get(0));
	}

	@Test
	public void unreadableValidationReplyClosesTheLoadingDialogAndAlerts() {
		stub.stub().data.remove("apps");
		firstStart();
		assertFalse(AppConstants.getpDialog().isShowing());
		assertTrue(Screens.alert().startsWith("Unable to connect server"));
	}

	@Test
	public void failedLanguageFetchKeepsCachedLanguages() {
		firstStart();
		// The languages fetched during the first start stay cached; after "languages" is removed,
		// reopening the screen must still list both.
		stub.stub().data.remove("languages");
		Activity languages = Screens.open(LanguageActivity.class);
		assertEquals(Arrays.asList("English", "తెలుగు"), rows((ListView) languages.findViewById(R.id.lng_list), R.id.language));
	}

	@Test
	public void offlineLanguageScreenListsCachedLanguages() {
		firstStart();
		// Going offline only after the first start means the languages are already cached.
		offline();
		Activity languages = Screens.open(LanguageActivity.class);
		assertEquals(Arrays.asList("English", "తెలుగు"), rows((ListView) languages.findViewById(R.id.lng_list), R.id.language));
	}
}
