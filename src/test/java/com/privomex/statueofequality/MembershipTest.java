/*
 * Exercises membership sign-up: open the Membership tile, press the button on a membership type's
 * row, fill in the registration form, and follow the app to its next screen. The static helpers
 * openTile, pressRow and submit make up register, which the first two tests use. A free type ends
 * on the status list with an approved row, and its member can log in. A paid type ends on the
 * payment screen with the member stored as not yet approved, and invalid input stops before
 * setmembership is called.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

	@Rule
	public ServiceStubRule rule = new ServiceStubRule();

	/** Starts the app in English and opens the main grid's tile of that name. */
	static Activity openTile(String name) {
		return Screens.tapTile(Screens.start("1"), name);
	}

	/** Presses the button of the list row that shows the text, and follows the app. */
	static Activity pressRow(Activity activity, int listId, String text, int buttonId) {
		// Builds each row from the adapter and clicks buttonId in every row whose texts contain
		// the given text, then follows the app to the screen it reaches.
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppHost.texts(row).contains(text)) {
				row.findViewById(buttonId).performClick();
			}
		}
		return AppHost.follow(activity);
	}

	/** Types the texts into the fields (id, text, id, text...), presses the button and follows the app. */
	static Activity submit(Activity activity, int buttonId, Object... fields) {
		// fields alternate an Integer view id and its String text; an odd count fails at fields[i
		// + 1], and with no fields the button alone is pressed.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		activity.findViewById(buttonId).performClick();
		return AppHost.follow(activity);
	}

	static Activity register(String type) {
		// On the type's row, the button with id donation opens the registration form.
		Activity reg = pressRow(openTile("Membership"), R.id.membership_list, type, R.id.donation);
		return submit(reg, R.id.submit, R.id.name_edit, "Asha Rao", R.id.mobile_no_edit, "9000000009",
				R.id.email_edit, "asha@example.org", R.id.password_edit, "secret7");
	}

	@Test
	public void freeMembershipIsApprovedListedAndItsMemberLogsIn() {
		Activity list = register("Volunteer");
		assertTrue(list instanceof MembershipStatusListActivity);
		ListView rows = (ListView) list.findViewById(R.id.membership_status_list);
		// The texts of the first status row, joined by List.toString.
		assertEquals("[Volunteer, Registration Id: REG303, Approved]",
				AppHost.texts(rows.getAdapter().getView(0, null, rows)).toString());

		MemberLoginActivity login = (MemberLoginActivity) Screens.open(MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.member_name)).setText("asha@example.org");
		((EditText) login.findViewById(R.id.password)).setText("secret7");
		// Calls the activity's login method directly, with a null argument, in place of clicking a
		// button.
		login.login(null);
		AppHost.settle();
		assertEquals("Login Sccessfully!!!", Screens.alert());
	}

	@Test
	public void paidMembershipGoesToPaymentPending() throws Exception {
		Activity payment = register("Annual Member");
		assertTrue(payment instanceof OnlinePaymentActivity);
		assertTrue(AppHost.texts(payment.getWindow().getDecorView()).contains("Amount: 500"));
		JSONArray members = ServiceStubRule.stub().data.getJSONArray("members");
		// The last member in the stub data is the one this test just registered.
		JSONObject member = members.getJSONObject(members.length() - 1);
		assertEquals("false", member.getString("is_approved"));
	}

	@Test
	public void registrationStopsOnEmptyOrInvalidFields() {
		// Opens the form directly, without the tile or a membership type.
		Activity reg = Screens.open(MembershipRegActivity.class);
		submit(reg, R.id.submit);
		assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
		submit(reg, R.id.submit, R.id.name_edit, "Asha Rao", R.id.mobile_no_edit, "9000000009",
				R.id.email_edit, "asha@", R.id.password_edit, "secret7");
		assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
		assertFalse(ServiceStubRule.stub().seen().contains("setmembership"));
	}
}
