/*
 * Drives the app's task forms end to end under Robolectric, from login through page validation,
 * saving, reloading, sync and hand-built form submission. openWorks logs a field worker in with a
 * fixed GPS fix and opens the Works list, and every other opener (openTask, openTaskWithPages,
 * openForm) builds on it and sets the shared main field that fragment() and row() need. Pages come
 * from JSON rows of the pages table, and openTaskWithPages swaps the second task's rows for given
 * definitions so single field kinds can be tried alone. Results are checked in three places:
 * toasts and dialogs on screen, columns read back from the app's SQLite database, and the payloads
 * that ServiceStubRule.stub() recorded. Widgets are found by walking the view tree in order, so
 * indices such as fields.get(2) follow the field order of the page definition.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privomex.statueofequality.db.SqlDbHelper;
import com.privomex.statueofequality.dynamicforms.DynamicView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	/**
	 * The rule's stub collects what sync and submit send, read back as data arrays such as
	 * page_records and form_submissions.
	 */
	@Rule
	public ServiceStubRule service = new ServiceStubRule();

	/**
	 * Null until openWorks follows the login to MainActivity, so fragment(), row() and
	 * shadowOf(main) fail if called before any opener.
	 */
	private MainActivity main;

	@Test
	public void worksListsTheRoleTasks() {
		// The role sees exactly these two tasks, in this order; openTask(0) is the site survey
		// used by most tests.
		assertEquals(Arrays.asList("Site survey", "Volunteer feedback"), rows(openWorks()));
	}

	@Test
	public void taskPagesBuildFromTheirJson() {
		View page = openTask(0);
		List<String> texts = AppHost.texts(page);
		// "1 of 2" is the page counter and the asterisk marks required fields; containsAll ignores
		// order and extra texts.
		assertTrue(texts.containsAll(Arrays.asList("Site Details", "1 of 2", "Site details", "*Site name",
				"Address", "*Households", "*Visit date", "NEXT")));
		// Four text fields in layout order: site name, address, households, visit date, which is
		// the order the index-based helpers rely on.
		assertEquals(4, views(page, EditText.class).size());
		assertEquals("Select district", views(page, Spinner.class).get(0).getSelectedItem());
	}

	@Test
	public void invalidFieldsStopNext() {
		View page = openTask(0);
		List<EditText> fields = views(page, EditText.class);
		// Checks run in field order, so the empty name is reported before anything else.
		assertNextStops(page, "Please Enter Site name");
		fields.get(0).setText("A site name that is longer than forty chars");
		fields.get(2).setText("42");
		// A 43-character name with a valid household count fails only the length rule.
		assertNextStops(page, "Site name length should be less than 40");
		fields.get(0).setText("Lake View");
		fields.get(2).setText("501");
		// 501 is one above the 1 to 500 range; the counter staying at "1 of 2" shows the page did
		// not advance.
		assertNextStops(page, "Households between 1 to 500");
	}

	@Test
	public void requiredCheckboxOfTheSecondPageDoesNotStopNextOnTheFirst() {
		View page = openTask(0);
		// The second page holds a required checkbox; coming back to page 1 and pressing next again
		// must not be blocked by it.
		fillFirstPageAndNext(page);
		page.findViewById(R.id.form_backArrow).performClick();
		assertEquals("1 of 2", ((TextView) page.findViewById(R.id.form_headerRightBtn)).getText().toString());
		fillFirstPageAndNext(page);
		assertEquals("2 of 2", ((TextView) page.findViewById(R.id.form_headerRightBtn)).getText().toString());
	}

	@Test
	public void filledPagesSaveWithSerialPositionAndUser() {
		// Fills both pages of the site survey; the second page gets every checkbox but School and
		// the second radio choice.
		fillAndSubmit();
		assertEquals("Data inserted successfully..", shownAlert());
		// Latitude and longitude are the last known location set in openWorks; serial 1 is the
		// first submission, 201 the logged-in worker, page 1 the first page.
		assertEquals(Arrays.asList("Lake View", "42", "North", "17.5", "78.25", "1", "201", "1"),
				row("select site_name, households, district, latitude, longitude, serial_id, user_id, page_id from sitedetails"));
		// Checked options are stored each followed by '#', so Water and Power give "Water#Power#";
		// the radio value keeps the leading space of its button text.
		assertEquals(Arrays.asList("Residents agreed to the survey", "Water#Power#", " Poor", "1", "201"),
				row("select consent, facilities, road_access, serial_id, user_id from sitechecks"));
		// One record_entry row per page, both under serial 1, both unsynced and both for task 1.
		assertEquals(Arrays.asList("2", "1", "false", "1"),
				row("select count(*), max(serial_id), min(is_sync_success), min(task_id) from record_entry"));
	}

	@Test
	public void syncSendsPendingPagesToTheService() throws Exception {
		fillAndSubmit();
		// Dismissing the success alert leaves the task list in the tagged fragment.
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		View tasks = fragment();
		TextView sync = (TextView) tasks.findViewById(R.id.form_headerRightBtn);
		// Two page rows are pending but both belong to one submission, and the counter shows 1.
		assertEquals(" Sync 1", sync.getText().toString());
		sync.performClick();
		// Confirms the sync prompt; AppHost.settle inside clickAlert lets the requests finish.
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		JSONArray records = ServiceStubRule.stub().data.getJSONArray("page_records");
		// One sent record per pending page row, in page order.
		assertEquals(2, records.length());
		JSONObject first = records.getJSONObject(0);
		assertEquals(201, first.getInt("user_id"));
		assertEquals("Lake View", first.getJSONObject("values").getString("site_name"));
		assertEquals(" Sync 0", sync.getText().toString());
		// No unsynced rows remain once the service accepted both.
		assertEquals(Arrays.asList("0"), row("select count(*) from record_entry where is_sync_success = 'false'"));
	}

	@Test
	public void pickedPhotoIsSavedInTheFieldThatAskedForIt() {
		// Two file fields on one page; only the first one's button is pressed, so only front may
		// receive the picked address.
		View page = openTaskWithPages("[{'type':'file','label':'Front','name':'front'},{'type':'file','label':'Back','name':'back'}]");
		for (Button button : views(page, Button.class)) {
			if (button.getText().toString().equals("select image to upload")) {
				button.performClick();
				break;
			}
		}
		// Item 1 of the chooser dialog starts a picker for a result.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// Answers that pick with a content address as if the gallery returned it.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		page.findViewById(R.id.next).performClick();
		// The address lands in front and back stays empty.
		assertEquals(Arrays.asList("content://media/external/images/media/7", ""), row("select front, back from trialone"));
	}

	@Test
	public void typedValuesComeBackAndSaveAgainWithCommasAndSlashes() {
		// Address index 1 gets a comma and a slash, which must survive saving, reloading into the
		// fields and saving again.
		View page = openTask(0);
		views(page, EditText.class).get(1).setText("12/4, Lake Road");
		fillFirstPageAndNext(page);
		assertEquals(Arrays.asList("12/4, Lake Road", "42"), row("select address, households from sitedetails"));
		page.findViewById(R.id.form_backArrow).performClick();
		List<String> shown = new ArrayList<String>();
		for (EditText field : views(page, EditText.class)) {
			shown.add(field.getText().toString());
		}
		// After going back, the fields show the stored values, not blank or split text.
		assertEquals(Arrays.asList("Lake View", "12/4, Lake Road", "42", "2026-12-01"), shown);
		page.findViewById(R.id.next).performClick();
		// The second save on the same page keeps every value, including the district chosen
		// earlier.
		assertEquals(Arrays.asList("Lake View", "12/4, Lake Road", "42", "2026-12-01", "North"),
				row("select site_name, address, households, visit_date, district from sitedetails"));
	}

	@Test
	public void dropdownKeepsItsChoicesWhenItsPageIsSavedAgain() {
		View page = openTask(0);
		// The page is saved twice with back steps between, so any change the save makes to the
		// dropdown would show twice.
		fillFirstPageAndNext(page);
		page.findViewById(R.id.form_backArrow).performClick();
		fillFirstPageAndNext(page);
		page.findViewById(R.id.form_backArrow).performClick();
		Spinner district = views(page, Spinner.class).get(0);
		List<Object> choices = new ArrayList<Object>();
		for (int i = 0; i < district.getAdapter().getCount(); i++) {
			choices.add(district.getAdapter().getItem(i));
		}
		// The adapter still holds the same three districts in the same order; setSelection(1) is
		// North, as the saved district shows.
		assertEquals(Arrays.asList("South", "North", "East"), choices);
	}

	@Test
	public void numberAboveTheIntRangeStopsNextWithItsRange() {
		View page = openTask(0);
		views(page, EditText.class).get(0).setText("Lake View");
		// 9999999999 is above the int maximum of 2147483647, and still gives the range message
		// rather than another outcome.
		views(page, EditText.class).get(2).setText("9999999999");
		assertNextStops(page, "Households between 1 to 500");
	}

	@Test
	public void pageWithAnOpenNumberAndElevenRadioChoicesBuildsWhole() {
		String choices = "";
		// Each choice is prefixed with a comma, so substring(1) below drops only the first one.
		for (int i = 1; i <= 11; i++) {
			choices += ",{'label':'Choice " + i + "','value':'c" + i + "'}";
		}
		// A number field without any range, a radio group of eleven choices and a text field, all
		// on one page.
		View page = openTaskWithPages("[{'type':'number','label':'Count','name':'count'},"
				+ "{'type':'radio-group','label':'Pick','name':'pick','values':[" + choices.substring(1) + "]},"
				+ "{'type':'text','label':'Note','name':'note'}]");
		// All eleven radio buttons are built and the text field after the group is not left out.
		assertEquals(11, views(page, RadioButton.class).size());
		assertEquals(2, views(page, EditText.class).size());
		views(page, EditText.class).get(0).setText("7");
		views(page, EditText.class).get(1).setText("fine");
		page.findViewById(R.id.next).performClick();
		// Both typed values reach the table of the replaced page.
		assertEquals(Arrays.asList("7", "fine"), row("select count, note from trialone"));
	}

	@Test
	public void radioChoicesComeBackInTheirOwnGroups() {
		// One template, used twice, with %s filled by label and name.
		String group = "{'type':'radio-group','label':'%s','name':'%s','values':[{'label':'Good','value':'g'},"
				+ "{'label':'Fair','value':'f'},{'label':'Poor','value':'p'}]}";
		View page = openTaskWithPages("[" + String.format(group, "Roads", "roads") + ","
				+ String.format(group, "Water", "water") + "]", "[{'type':'text','label':'Note','name':'note'}]");
		// Buttons 0 to 2 belong to Roads and 3 to 5 to Water, so 0 is Good in Roads and 5 is Poor
		// in Water.
		views(page, RadioButton.class).get(0).performClick();
		views(page, RadioButton.class).get(5).performClick();
		page.findViewById(R.id.next).performClick();
		page.findViewById(R.id.form_backArrow).performClick();
		List<String> checked = new ArrayList<String>();
		for (RadioButton button : views(page, RadioButton.class)) {
			if (button.isChecked()) {
				checked.add(button.getText().toString());
			}
		}
		// Each group comes back with its own choice, with the leading space the button texts
		// carry.
		assertEquals(Arrays.asList(" Good", " Poor"), checked);
	}

	@Test
	public void radioGroupsOfDynamicViewRestoreTheirOwnChecks() {
		List<String> options = Arrays.asList("Yes", "No");
		LinearLayout form = new LinearLayout(Screens.app());
		DynamicView view = new DynamicView(Screens.app());
		// Two groups built the same way with the same two options, outside any form page.
		form.addView(view.getRadioGrop(2, new ArrayList<String>(options)));
		form.addView(view.getRadioGrop(2, new ArrayList<String>(options)));
		((RadioGroup) form.getChildAt(1)).getChildAt(0).performClick();
		SparseArray<Parcelable> state = new SparseArray<Parcelable>();
		// Saves the view hierarchy state, then clears the check so the restore alone has to bring
		// it back.
		form.saveHierarchyState(state);
		((RadioGroup) form.getChildAt(1)).clearCheck();
		form.restoreHierarchyState(state);
		// The first group stays unchecked: the restored check goes only to the group it was saved
		// from.
		assertFalse(((RadioButton) ((RadioGroup) form.getChildAt(0)).getChildAt(0)).isChecked());
		assertTrue(((RadioButton) ((RadioGroup) form.getChildAt(1)).getChildAt(0)).isChecked());
	}

	@Test
	public void failedRequiredCheckboxesKeepTheChecksOfTheEarlierPage() {
		// Page 1 holds an optional checkbox and an optional group; page 2 a required checkbox and
		// a required group.
		View page = openTaskWithPages("[{'type':'checkbox','label':'Agree','name':'agree','value':'Yes'},"
				+ "{'type':'checkbox-group','label':'Tools','name':'tools','values':[{'label':'Saw','value':'s'},{'label':'Axe','value':'a'}]}]",
				"[{'type':'checkbox','label':'Sure','name':'sure','value':'Sure','required':true},{'type':'checkbox-group',"
				+ "'label':'Kinds','name':'kinds','required':true,'values':[{'label':'Oak','value':'o'},{'label':'Elm','value':'e'}]}]");
		// Checks every box but Axe, so page 1 holds Yes and Saw.
		for (CheckBox box : views(page, CheckBox.class)) {
			box.setChecked(!box.getText().toString().equals("Axe"));
		}
		page.findViewById(R.id.next).performClick();
		// The first next saves page 1; the second, with nothing checked on page 2, is refused.
		page.findViewById(R.id.next).performClick();
		// Checks the first box now found, leaving only the required group empty.
		views(page, CheckBox.class).get(0).setChecked(true);
		page.findViewById(R.id.next).performClick();
		// The refusal now names the still-empty group.
		assertEquals("Please Select Kinds", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.form_backArrow).performClick();
		List<String> checked = new ArrayList<String>();
		for (CheckBox box : views(page, CheckBox.class)) {
			if (box.isChecked()) {
				checked.add(box.getText().toString());
			}
		}
		// Going back shows exactly the page 1 checks that were saved, untouched by the failed
		// pages after it.
		assertEquals(Arrays.asList("Yes", "Saw"), checked);
	}

	@Test
	public void formsAndPagesShowListsAndSubmitAForm() throws Exception {
		openWorks();
		// Builds a two-page form by hand in the map shape the form screens read, one text element
		// per page.
		ArrayList<HashMap<String, Object>> pages = new ArrayList<HashMap<String, Object>>();
		pages.add(page("Booth", "1", element("11", "1", "Booth number", "true")));
		pages.add(page("Voters", "2", element("12", "1", "Voters seen", "false")));
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("id", "7");
		form.put("name", "Booth report");
		form.put("pageArray", pages);
		// Publishes the form list through AppConstants before FormsFragment is created.
		AppConstants.setSelectedTaskToFormList(new ArrayList<HashMap<String, Object>>(Arrays.asList(form)));
		// The tag must be "NewFragmentTag", since fragment() looks the view up by it.
		main.getFragmentManager().beginTransaction().replace(R.id.fragment, new FormsFragment(), "NewFragmentTag").commit();
		AppHost.settle();
		assertEquals(Arrays.asList("Booth report"), rows(fragment()));
		click(fragment(), 0);
		views(fragment(), EditText.class).get(0).setText("17");
		// The right header button moves to the next page, whose name becomes the header.
		fragment().findViewById(R.id.form_headerRightBtn).performClick();
		assertEquals("Voters", ((TextView) fragment().findViewById(R.id.form_headerText)).getText().toString());
		views(fragment(), EditText.class).get(0).setText("230");
		// More than one TextView may read Submit, so only the visible one is clicked.
		for (TextView button : views(fragment(), TextView.class)) {
			if (button.getText().toString().equals("Submit") && button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		AppHost.settle();
		JSONObject sent = ServiceStubRule.stub().data.getJSONArray("form_submissions").getJSONObject(0);
		assertEquals("201", sent.getString("member_id"));
		assertEquals("Booth report", sent.getString("form_name"));
		// Submitted values are keyed by element label, an underscore and element id, so "Booth
		// number" with id 11 gives "Booth number_11".
		assertEquals("17", sent.getJSONObject("data").getString("Booth number_11"));
		assertEquals("230", sent.getJSONObject("data").getString("Voters seen_12"));
		// Submitting does not replace the tagged fragment.
		assertTrue(main.getFragmentManager().findFragmentByTag("NewFragmentTag") instanceof FormsFragment);
	}

	/**
	 * Starts the app on a device where English was chosen before, at a known position, logs in as
	 * the field worker through LoginActivity and opens the Works tab of MainActivity.
	 */
	private View openWorks() {
		Context app = RuntimeEnvironment.getApplication();
		// The language choice is stored before launch under the key the app reads.
		app.getSharedPreferences(AppConstants.APPNAME, 0).edit().putString(AppConstants.language, "1").commit();
		// The permission and the last known GPS fix give the 17.5 and 78.25 saved with each page.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(17.5);
		location.setLongitude(78.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// Runs the start chain first; the login screen is then started directly rather than
		// reached through it.
		AppHost.launch(MainScreen.class);
		Activity login = AppHost.start(new Intent(app, LoginActivity.class));
		((TextView) login.findViewById(R.id.nameval)).setText("fieldworker");
		((TextView) login.findViewById(R.id.pwdval)).setText("field123");
		login.findViewById(R.id.submit).performClick();
		// AppHost.follow returns the activity the login started, expected to be MainActivity.
		main = (MainActivity) AppHost.follow(login);
		main.findViewById(R.id.work_btn).performClick();
		// Lets the Works fragment replace and any pending main-thread work run before its view is
		// read.
		AppHost.settle();
		return fragment();
	}

	private View openTask(int position) {
		// Position 0 of the Works list opens the site survey; position 1 is the second task.
		click(openWorks(), position);
		return fragment();
	}

	private void fillAndSubmit() {
		View page = openTask(0);
		fillFirstPageAndNext(page);
		for (CheckBox box : views(page, CheckBox.class)) {
			box.setChecked(!box.getText().toString().equals("School"));
		}
		views(page, RadioButton.class).get(1).performClick();
		page.findViewById(R.id.next).performClick();
	}

	private static void fillFirstPageAndNext(View page) {
		// Index 1, the address, is left as it is, so callers may set it first.
		List<EditText> fields = views(page, EditText.class);
		fields.get(0).setText("Lake View");
		fields.get(2).setText("42");
		fields.get(3).setText("2026-12-01");
		// Selects North; the spinner's default entry would not pass.
		views(page, Spinner.class).get(0).setSelection(1);
		page.findViewById(R.id.next).performClick();
	}

	private void assertNextStops(View page, String message) {
		page.findViewById(R.id.next).performClick();
		// The toast must carry the message and the counter must still read "1 of 2", showing next
		// did not advance.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals("1 of 2", ((TextView) page.findViewById(R.id.form_headerRightBtn)).getText().toString());
	}

	private View fragment() {
		// Reads the view of whatever fragment currently holds the tag, so it follows replacements.
		return main.getFragmentManager().findFragmentByTag("NewFragmentTag").getView();
	}

	/** The row names of the fragment's list, as its adapter shows them. */
	private static List<String> rows(View fragment) {
		// Builds each row from the adapter rather than reading laid-out children, so rows out of
		// sight are still read.
		ListView list = (ListView) fragment.findViewById(R.id.worksListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.form_list_nameText)).getText().toString());
		}
		return names;
	}

	private static void click(View fragment, int position) {
		ListView list = (ListView) fragment.findViewById(R.id.worksListView);
		// Passes a fresh row view and uses the position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Settles so a fragment replace started by the click has run before the caller reads
		// fragment().
		AppHost.settle();
	}

	private static String shownAlert() {
		// Reads the message of the most recent dialog, whatever kind showed it.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static void clickAlert(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		AppHost.settle();
	}

	private List<String> row(String query) {
		// Queries the app's own database; needs main to be set.
		Cursor cursor = SqlDbHelper.getDBHelper(main).getWritableDatabase().rawQuery(query, null);
		List<String> values = new ArrayList<String>();
		// Only the first result row is read, each column as a string; no rows gives an empty list.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				values.add(cursor.getString(i));
			}
		}
		cursor.close();
		return values;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add((T) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	private static HashMap<String, Object> page(String name, String number, HashMap<String, Object> element) {
		HashMap<String, Object> page = new HashMap<String, Object>();
		// Keys match those the form screens read: page name, page number and the element list.
		page.put("page_name", name);
		page.put("page_no", number);
		page.put("elementArray", new ArrayList<HashMap<String, Object>>(Arrays.asList(element)));
		return page;
	}

	private static HashMap<String, Object> element(String id, String type, String label, String mandatory) {
		HashMap<String, Object> element = new HashMap<String, Object>();
		element.put("element_id", id);
		// The order reuses the id, so elements sort as their ids do.
		element.put("element_order", id);
		element.put("subtable_exist", "false");
		element.put("element_type_id", type);
		element.put("element_lable", label);
		element.put("is_mandatory", mandatory);
		// Starts empty; options() appends the choice labels for checkbox and radio elements.
		element.put("elements", new ArrayList<String>());
		return element;
	}

	@Test
	public void singlePageFormSubmitsEveryCheckedOptionAndTheRadioAsShown() throws Exception {
		// Element type "4" is a checkbox group of three options; type "5" below a radio group of
		// ten.
		HashMap<String, Object> booth = page("Booth", "1", options(element("13", "4", "Facilities", "false"), "Water", "Power", "School"));
		elements(booth).add(options(element("14", "5", "Material", "false"),
				"Brick", "Stone", "Wood", "Mud", "Tin", "Glass", "Steel", "Bamboo", "Tent", "Box"));
		View form = openForm(booth);
		views(form, CheckBox.class).get(0).setChecked(true);
		views(form, CheckBox.class).get(2).setChecked(true);
		// Checks Water and School, and picks the tenth radio choice, Box.
		views(form, RadioButton.class).get(9).performClick();
		submit(form);
		JSONObject data = ServiceStubRule.stub().data.getJSONArray("form_submissions").getJSONObject(0).getJSONObject("data");
		// Each checked label is followed by a tab, and Power, unchecked, is left out.
		assertEquals("Water\tSchool\t", data.getString("Facilities_13"));
		// The radio value is sent as its button text, leading space included.
		assertEquals(" Box", data.getString("Material_14"));
	}

	@Test
	public void requiredFieldsOfTheShownPageAloneStopNextAndSubmit() throws Exception {
		View form = openForm(page("Choices", "1", options(element("13", "4", "Colours", "true"), "Red", "Blue")),
				page("Voters", "2", element("12", "1", "Voters seen", "true")));
		// Next with the required Colours group empty shows its label in an alert and stays on
		// Choices.
		form.findViewById(R.id.form_headerRightBtn).performClick();
		assertEquals("Colours", shownAlert());
		assertEquals("Choices", header(form));
		views(form, CheckBox.class).get(0).setChecked(true);
		form.findViewById(R.id.form_headerRightBtn).performClick();
		assertEquals("Voters", header(form));
		// The left header button goes back a page, and the checks made there still let next pass
		// again.
		form.findViewById(R.id.form_headerleftBtn).performClick();
		assertEquals("Choices", header(form));
		form.findViewById(R.id.form_headerRightBtn).performClick();
		assertEquals("Voters", header(form));
		// Submit with the required field empty shows its label and sends nothing.
		submit(form);
		assertEquals("Voters seen", shownAlert());
		assertEquals(0, ServiceStubRule.stub().data.getJSONArray("form_submissions").length());
		views(form, EditText.class).get(0).setText("230");
		submit(form);
		JSONObject data = ServiceStubRule.stub().data.getJSONArray("form_submissions").getJSONObject(0).getJSONObject("data");
		// The earlier page's check is still sent, one tab after Red.
		assertEquals("Red\t", data.getString("Colours_13"));
		assertEquals("230", data.getString("Voters seen_12"));
	}

	@Test
	public void syncEndsWithItsLastReplyAndTellsOfAPageTheServiceRefused() throws Exception {
		fillAndSubmit();
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		// the service no longer knows the task's second page
		ServiceStubRule.stub().data.getJSONArray("pages").remove(1);
		// Holds the two requests, one per page row, so each reply can be released on its own.
		List<Runnable> requests = startSync();
		Dialog progress = ShadowDialog.getLatestDialog();
		requests.get(0).run();
		AppHost.settle();
		// The progress dialog stays up after the first reply, as the second is still pending.
		assertTrue(progress.isShowing());
		requests.get(1).run();
		AppHost.settle();
		// It closes after the last reply, even though that reply was a refusal.
		assertFalse(progress.isShowing());
		assertEquals("Unknown user or page", ShadowToast.getTextOfLatestToast());
		// Only the refused page row stays unsynced.
		assertEquals(Arrays.asList("1"), row("select count(*) from record_entry where is_sync_success = 'false'"));
	}

	@Test
	public void syncThatReachesNoServiceEndsAndCanBeRepeated() throws Exception {
		fillAndSubmit();
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		TextView sync = (TextView) fragment().findViewById(R.id.form_headerRightBtn);
		String url = AppConstants.URL;
		// Port 1 on the loopback address has no service, so the request fails to connect.
		AppConstants.URL = "http://127.0.0.1:1/";
		try {
			sync.performClick();
			clickAlert(AlertDialog.BUTTON_POSITIVE);
		} finally {
			// The address is put back even if the click throws, so later steps and tests reach the
			// service.
			AppConstants.URL = url;
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the failure the dialog is gone and the sync button can be pressed again.
		assertTrue(sync.isClickable());
		assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		// A second sync with the right address sends both rows and clears the counter.
		sync.performClick();
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, ServiceStubRule.stub().data.getJSONArray("page_records").length());
		assertEquals(" Sync 0", sync.getText().toString());
	}

	@Test
	public void recordSavedWhileTheSyncRunsStaysForTheNextSync() throws Exception {
		fillAndSubmit();
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		// The first submission's requests are held while a second submission is saved.
		List<Runnable> requests = startSync();
		click(fragment(), 0);
		View page = fragment();
		fillFirstPageAndNext(page);
		for (CheckBox box : views(page, CheckBox.class)) {
			box.setChecked(!box.getText().toString().equals("School"));
		}
		views(page, RadioButton.class).get(1).performClick();
		page.findViewById(R.id.next).performClick();
		// Runs the held requests only now, after the new rows exist.
		for (Runnable request : requests) {
			request.run();
			AppHost.settle();
		}
		assertEquals(2, ServiceStubRule.stub().data.getJSONArray("page_records").length());
		// Only the two rows of serial 2 stay unsynced, so the replies marked just the rows they
		// sent.
		assertEquals(Arrays.asList("2", "2"), row("select count(*), min(serial_id) from record_entry where is_sync_success = 'false'"));
		// The site row read back belongs to the newer submission, serial 2.
		assertEquals(Arrays.asList("Lake View", "2"), row("select site_name, serial_id from sitedetails"));
	}

	/** Opens the Works tab's sync and holds its requests, which the caller then runs. */
	private List<Runnable> startSync() {
		List<Runnable> requests = new ArrayList<Runnable>();
		// Robolectric's AsyncTask executor now hands each task's runnable to the list instead of
		// running it.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		fragment().findViewById(R.id.form_headerRightBtn).performClick();
		clickAlert(AlertDialog.BUTTON_POSITIVE);
		// Exactly two requests are expected, one per pending page row of the first submission.
		assertEquals(2, requests.size());
		return requests;
	}

	/** Opens the given pages as a form of FormsFragment's list in PagesFragment. */
	@SafeVarargs
	private final View openForm(HashMap<String, Object>... pages) {
		// Logs in first; the form is then published and shown exactly as in
		// formsAndPagesShowListsAndSubmitAForm.
		openWorks();
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("id", "7");
		form.put("name", "Booth report");
		form.put("pageArray", new ArrayList<HashMap<String, Object>>(Arrays.asList(pages)));
		AppConstants.setSelectedTaskToFormList(new ArrayList<HashMap<String, Object>>(Arrays.asList(form)));
		main.getFragmentManager().beginTransaction().replace(R.id.fragment, new FormsFragment(), "NewFragmentTag").commit();
		AppHost.settle();
		// Opens the first and only form of the list.
		click(fragment(), 0);
		return fragment();
	}

	private static void submit(View form) {
		// Clicks each visible TextView reading Submit, then settles so the request completes.
		for (TextView button : views(form, TextView.class)) {
			if (button.getText().toString().equals("Submit") && button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		AppHost.settle();
	}

	private static String header(View form) {
		return ((TextView) form.findViewById(R.id.form_headerText)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<String, Object>> elements(HashMap<String, Object> page) {
		// Returns the live list, so additions change the page map itself.
		return (ArrayList<HashMap<String, Object>>) page.get("elementArray");
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> options(HashMap<String, Object> element, String... options) {
		((ArrayList<String>) element.get("elements")).addAll(Arrays.asList(options));
		return element;
	}

	/** Opens the second task with its pages replaced by the given definitions, in order. */
	private View openTaskWithPages(String... pageJsons) {
		openWorks();
		// The pages table name is read from the app's preferences under the key "pages".
		SQLiteDatabase db = SqlDbHelper.getDBHelper(main).getWritableDatabase();
		String table = main.getSharedPreferences(main.getString(R.string.app_name), 0).getString("pages", null);
		// Removes every page of task 2 before inserting the new ones.
		db.delete(table, "task_id = 2", null);
		// Only two names, so at most two page definitions can be given.
		String[] names = { "Trial One", "Trial Two" };
		for (int i = 0; i < pageJsons.length; i++) {
			ContentValues row = new ContentValues();
			// The new pages take ids 10, 11 in the order given.
			row.put("page_id", String.valueOf(10 + i));
			row.put("page_name", names[i]);
			// Single quotes let the JSON be written inside Java strings; they become double quotes
			// here.
			row.put("page_json", pageJsons[i].replace('\'', '"'));
			row.put("task_id", "2");
			db.insert(table, null, row);
		}
		// Position 1 is the second task, whose pages were just replaced.
		click(fragment(), 1);
		return fragment();
	}
}
