/*
 * Drives the app's main screen under Robolectric against a stubbed service, using the Screens
 * helpers to start the app from its launcher, log in and tap tiles or rows. Most tests start the
 * app afresh in language "1". They then check the side drawer's rows, how many tiles the grid has,
 * which screen a tap leads to, and the alert or toast that a login or registration form shows. The
 * rule's stub records which services were called and the JSON they stored, and tests read both
 * back. After a click, tests settle or draw the main looper before asserting, so replies posted
 * later are handled first.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.privomex.statueofequality.register.RegisterActivity;

import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * JUnit builds a new rule for each test; the tests reach its stub through stub(), both for the
	 * names of services called and for stored data.
	 */
	@Rule
	public ServiceStubRule stub = new ServiceStubRule();

	/**
	 * Each row view comes straight from the adapter instead of from the ListView's laid-out
	 * children, so the rows can be read before layout. The texts are kept in adapter order, so
	 * index i is the position tapDrawer taps.
	 */
	private static List<String> drawerRows(Activity main) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < drawer.getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			rows.add(((TextView) row.findViewById(R.id.side_menu_text)).getText().toString());
		}
		return rows;
	}

	private static Activity tapDrawer(Activity main, int position) {
		return Screens.tapRow(main, R.id.left_drawer, position);
	}

	@Test
	public void loggedOutDrawerOpensLanguageAndMemberLogin() {
		// Logged out, position 0 is Change Language and position 1 is Login, which the two taps
		// below rely on.
		MainActivity main = Screens.start("1");
		assertEquals(Arrays.asList("Change Language", "Login"), drawerRows(main));
		assertTrue(tapDrawer(main, 1) instanceof MemberLoginActivity);
		// Starts the app again, so the second tap is made on a new main screen.
		assertTrue(tapDrawer(Screens.start("1"), 0) instanceof LanguageActivity);
	}

	@Test
	public void loggedOutGridShowsOnlyPublicTiles() {
		MainActivity main = Screens.start("1");
		// Logged out, the grid has 6 tiles against 7 after a role login, and the tab layout is
		// hidden.
		assertEquals(6, ((GridView) main.findViewById(R.id.grid)).getCount());
		assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());
	}

	@Test
	public void newsTileRefreshesLikesAndOpensItems() {
		Activity items = Screens.tapTile(Screens.start("1"), "News");
		// The News tap must call getLikesRating on the service before the items screen is reached.
		assertTrue(stub.stub().seen().contains("getLikesRating"));
		assertTrue(items instanceof ItemDetailsNewActivity);
	}

	@Test
	public void roleLoginShowsAllTilesAndWorksOpensTasks() {
		// The login follows the app back to MainActivity, so the cast holds for a valid role user.
		MainActivity main = (MainActivity) Screens.login("1", "fieldworker", "field123");
		assertEquals(7, ((GridView) main.findViewById(R.id.grid)).getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tabLayout).getVisibility());
		// The user's role id is kept in the LoginPreference store, here "2" for the field worker.
		assertEquals("2", main.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getString("roleid", null));
		main.findViewById(R.id.work_btn).performClick();
		// Settles so the click's fragment change is committed before the fragment is looked up by
		// its tag.
		AppHost.settle();
		assertTrue(main.getFragmentManager().findFragmentByTag("NewFragmentTag") instanceof TasksFragment);
	}

	@Test
	public void logoutEmptiesLoginAndGridStillDraws() {
		MainActivity main = (MainActivity) Screens.login("1", "fieldworker", "field123");
		assertEquals(Arrays.asList("Change Language", "Logout"), drawerRows(main));
		// Logged in, position 1 of the drawer is Logout and asks for confirmation.
		tapDrawer(main, 1);
		assertEquals("Do you want to logout?", Screens.alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main screen lay out and draw again after the logout.
		Screens.draw();
		// After logout, userid holds the text "no value" rather than being removed, so the default
		// null is not returned.
		assertEquals("no value", main.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getString("userid", null));
		GridView grid = (GridView) main.findViewById(R.id.grid);
		// The grid still counts the 7 logged-in tiles, while a fresh logged-out start shows 6; the
		// drawer, though, already shows Login.
		assertEquals(7, grid.getCount());
		assertEquals(Arrays.asList("Change Language", "Login"), drawerRows(main));
		assertTrue(Screens.tapTile(main, "Opinion Poll") instanceof OpinionPollActivity);
	}

	@Test
	public void loginScreensShowServerMessageAndTheirOwnPrompt() {
		// A wrong password keeps the user on LoginActivity and shows the server's message as an
		// alert.
		Activity login = Screens.login("1", "fieldworker", "wrong");
		assertTrue(login instanceof LoginActivity);
		assertEquals("Invalid password", Screens.alert());
		((TextView) login.findViewById(R.id.pwdval)).setText("");
		login.findViewById(R.id.submit).performClick();
		// An empty password is caught by the screen itself, with its own prompt.
		assertEquals("Please enter password", Screens.alert());

		Activity member = Screens.open(MemberLoginActivity.class);
		((EditText) member.findViewById(R.id.member_name)).setText("member1");
		((EditText) member.findViewById(R.id.password)).setText("nope");
		memberLogin(member);
		assertEquals("Invalid login id or password", Screens.alert());
		((EditText) member.findViewById(R.id.member_name)).setText(" ");
		memberLogin(member);
		assertEquals("Please enter user name", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Finds the button by its text "Login" among the touchable views of the window, clicking every
	 * match, and then settles so the service's reply is handled. If no button has that text,
	 * nothing is clicked.
	 */
	private static void memberLogin(Activity member) {
		View form = member.findViewById(R.id.password).getRootView();
		for (View button : form.getTouchables()) {
			if (button instanceof Button && "Login".equals(((Button) button).getText().toString())) {
				button.performClick();
			}
		}
		AppHost.settle();
	}

	@Test
	public void memberLoginSucceeds() {
		Screens.start("1");
		Activity member = Screens.open(MemberLoginActivity.class);
		((EditText) member.findViewById(R.id.member_name)).setText("member1");
		((EditText) member.findViewById(R.id.password)).setText("member123");
		memberLogin(member);
		assertEquals("Login Sccessfully!!!", Screens.alert());
	}

	/**
	 * The twelve registration fields, which all get the same text; the mobile number is then set
	 * on its own.
	 */
	private static final int[] FIELDS = { R.id.namevalue, R.id.occupationvalue, R.id.statevalue,
			R.id.districtvalue, R.id.mandalvalue, R.id.gram_Panchayatvalue, R.id.villagevalue,
			R.id.addressvalue, R.id.departmentvalue, R.id.work_locationvalue, R.id.mobile_Novalue,
			R.id.landline_numbervalue };

	@Test
	public void registrationChecksStopTheRequestAndFullFormReachesServer() throws Exception {
		Screens.start("1");
		Activity register = Screens.open(RegisterActivity.class);
		View button = register.findViewById(R.id.register);
		// With every field empty, the name check is the first to report.
		button.performClick();
		AppHost.settle();
		assertEquals("Please enter your name", Screens.alert());
		for (int id : FIELDS) {
			((EditText) register.findViewById(id)).setText("Ravi Kumar");
		}
		((EditText) register.findViewById(R.id.mobile_Novalue)).setText("900000001");
		button.performClick();
		AppHost.settle();
		// Nine digits fail the 10-digit rule, and the request at 160 must not have been sent.
		assertEquals("Please enter 10 digit valid mobile number", Screens.alert());
		assertFalse(stub.stub().seen().contains("memberregistration"));

		((EditText) register.findViewById(R.id.mobile_Novalue)).setText("9000000011");
		((EditText) register.findViewById(R.id.addressvalue)).setText("Door 4 & 5 #2");
		// The address holds & and #, and the record stored by the stub must keep them unchanged.
		button.performClick();
		AppHost.settle();
		// The first entry of the stub's member_registrations is the one this form sent.
		JSONObject stored = stub.stub().data.getJSONArray("member_registrations").getJSONObject(0);
		assertEquals("Ravi Kumar", stored.getString("membername"));
		assertEquals("Door 4 & 5 #2", stored.getString("address"));
		assertEquals("9000000011", stored.getString("mobile_no"));
		assertEquals("Registration received for Ravi Kumar", Screens.alert());
	}
}
