package com.privomex.statueofequality;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AppHost;

/** Test steps as a user takes them: start the app through its start chain, log in, tap a tile. */
final class Screens {

	private Screens() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app from its launcher with the language already chosen; ends on MainActivity. */
	static MainActivity start(String languageId) {
		// a new process: the sandbox keeps the app's statics between tests
		AppConstants.appConstants = null;
		AppConstants.preDate = "";
		app().getSharedPreferences(AppConstants.APPNAME, Context.MODE_PRIVATE).edit()
				.putString(AppConstants.language, languageId).commit();
		return (MainActivity) AppHost.launch(MainScreen.class);
	}

	static Activity open(Class<? extends Activity> type) {
		return AppHost.start(new Intent(app(), type));
	}

	/** Starts the app, then logs in on LoginActivity; returns the screen the login leads to. */
	static Activity login(String languageId, String user, String password) {
		start(languageId);
		Activity login = open(LoginActivity.class);
		((TextView) login.findViewById(R.id.nameval)).setText(user);
		((TextView) login.findViewById(R.id.pwdval)).setText(password);
		login.findViewById(R.id.submit).performClick();
		return AppHost.follow(login);
	}

	/** Taps the main grid's tile of that name and returns the screen it leads to. */
	static Activity tapTile(MainActivity main, String name) {
		GridView grid = (GridView) main.findViewById(R.id.grid);
		for (int i = 0; i < grid.getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) tile.findViewById(R.id.grid_text)).getText().toString())) {
				grid.performItemClick(tile, i, i);
				return AppHost.follow(main);
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** Taps the row of a list and returns the screen it leads to. */
	static Activity tapRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return AppHost.follow(activity);
	}

	/** Lets the views lay out and draw. */
	static void draw() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The message of the alert on screen. */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null
				: shadowOf(dialog).getMessage().toString();
	}
}
