/*
 * Shows a multi-page form, one page at a time, from page definitions stored as JSON arrays in a
 * local SQLite table, and saves each page's answers into a table named after the form.
 * onCreateView loads the pages through getAllPages, reserves a serial id for this entry and builds
 * the first page with dynamicForm. dynamicForm draws one widget per JSON element and registers
 * each input widget in a per-type save list tagged with its page index; it also creates or widens
 * the form's table. The next button calls savePageValues, which checks the current page's widgets
 * and records their values in the total_* lists so a rebuilt page shows them again. It then
 * inserts or updates a row tied to serial_id, and only on success is the next page built. The back
 * arrow rebuilds the previous page, or returns to TasksFragment from the first page.
 */
package com.privomex.statueofequality.dynamicforms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.AppConstants;
import com.privomex.statueofequality.R;
import com.privomex.statueofequality.TasksFragment;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

public class DynamicPagesFragment extends Fragment implements View.OnClickListener {

	private TextView no_pages_text;
	private LinearLayout contentLayout; 

	private LinearLayout mainContent;
	private TextView show_page_no;
	private LinearLayout content_layout;
	private Button next_btn;
	private DatePickerDialog datePickerDialog;
	/**
	 * Index into allPages of the page on screen; onClick raises it after a successful save and
	 * lowers it on back.
	 */
	int numberNoPage=0;
	private RelativeLayout subContent;
	/**
	 * The helper's current serial value; serial_id below is this plus one, and is shared by every
	 * row this fragment writes.
	 */
	private int serailID;
	/**
	 * Written into each form row and record_entry row of this session; the update path in
	 * savePageValues finds earlier rows by it.
	 */
	private int serial_id;
	/**
	 * Read once in onCreateView, so every page saved in this session stores the same position.
	 */
	private double currentLat;
	private double currentLng;
	
	// the text view that shows the selected image file
	private TextView selected_file_tv;
	
	/**
	 * Page count, set on each build; onClick compares numberNoPage with it and dynamicForm uses it
	 * to decide when the button reads SUBMIT.
	 */
	private int nofPages;
	private ScrollView scrollView;
	private Button home_btn;
	private ImageView backbtn;
	private TextView heade_text;
	private int view_page = 0;
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	private Button back_btn;

	/**
	 * Starts at today and keeps the last date picked in any date field; each date dialog opens on
	 * it.
	 */
	private Calendar dateSelected;
	private Button uploadButton;
	private TextView file_tv;
	/**
	 * Read from LoginPreference with "no value" as the default, then stored in the user_id column
	 * of each row.
	 */
	private String login_userId; 
	private String login_roleid;

	HashMap<String,Object> saveView = new HashMap<String, Object>();
    /**
     * Each save list holds one map per input widget built since the last save: "page" is the page
     * index as a string, "label" the field name, "label_name" the shown label and "required" is
     * "true" or "false". savePageValues reads only the maps whose page matches and clears every
     * list after writing a row.
     */
    ArrayList<HashMap<String,Object>> saveEditTexts = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> saveSelectingTexts = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> savedateTexts = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> saveRadioTexts = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> saveCheckBoxTexts = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> saveSingleCheckBoxTexts = new ArrayList<HashMap<String,Object>>();
    ArrayList<HashMap<String,Object>> saveimageTexts = new ArrayList<HashMap<String,Object>>();
    
    /**
     * Values saved so far, each map holding "label" and "value" (edit text maps also hold
     * "formName"). A save appends new maps without removing old ones, so when dynamicForm scans a
     * list to refill a rebuilt page, the last matching map wins.
     */
    ArrayList<HashMap<String,String>> total_edittext_recordsArr = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> total_selected_recordsArr = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> total_date_recordsArr = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> total_radiobutton_recordsArr = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> total_checkbox_recordsArr = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> total_single_checkbox_recordsArr = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> total_upload_images_recordsArr = new ArrayList<HashMap<String,String>>();
	/**
	 * Buttons of the radio group being built; it is cleared per group so restoring a saved choice
	 * only looks at that group.
	 */
	ArrayList<RadioButton> radioArr = new ArrayList<RadioButton>();
	/**
	 * One map per page row: "page_id", "name" holding the page JSON, and "formName".
	 */
	private ArrayList<HashMap<String,String>> allPages = new ArrayList<HashMap<String,String>>();

	ArrayList<String> alreadyInsertedValues = new ArrayList<String>();

	/**
	 * Writable database from the helper, used for page queries, table creation and the existence
	 * check in savePageValues.
	 */
	private SQLiteDatabase database;

	private SqlDbHelper dbHelper;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_dynamic_form,
				container, false);

		// get the fragment views
		heade_text =(TextView)view.findViewById(R.id.form_headerText);
		home_btn = (Button)view.findViewById(R.id.home);
		next_btn = (Button)view.findViewById(R.id.next);
		backbtn=(ImageView)view.findViewById(R.id.form_backArrow);
		show_page_no =(TextView)view.findViewById(R.id.form_headerRightBtn);
		content_layout =(LinearLayout)view. findViewById(R.id.content_layout);
		no_pages_text = (TextView)view.findViewById(R.id.no_pages_text);
		// The database has to be opened here, before getAllPages, which queries it.
		dbHelper = SqlDbHelper.getDBHelper(getActivity());
		database = dbHelper.getWritableDatabase();

		SharedPreferences sharedPref = getActivity().getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
		login_userId =sharedPref.getString("userid","no value");
		login_roleid = sharedPref.getString("roleid","no value");

		//click listeners to next and back buttons
		next_btn.setOnClickListener(this);
		backbtn.setOnClickListener(this);

		// Position is taken once, when the fragment view is created, not when each page is saved.
		GPSTracker gpsTracker=new GPSTracker(getActivity()); 
		currentLat = gpsTracker.getLatitude();
		currentLng = gpsTracker.getLongitude();

		// getting all pages with their form names and page ids
		allPages = getAllPages();
		numberNoPage=0;
		if(allPages.size()>0){

			no_pages_text.setVisibility(View.GONE);
			// For example, if the helper returns 7, every row of this entry carries serial_id 8.
			serailID = dbHelper.getSerialIdForRecord();
			serial_id=serailID+1;
			Log.e("serial_id::", ""+serial_id);
			dynamicForm(numberNoPage);

		}else{

			// With no pages the message is shown and next is hidden; the back arrow still works.
			no_pages_text.setVisibility(View.VISIBLE);
			next_btn.setVisibility(View.GONE);
		}
		//To Get Current Date
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);	
		// The date dialog opens on this Calendar, so the first pick defaults to today.
		dateSelected = Calendar.getInstance();
		return view;
	}

	/**
	 * Rebuilds content_layout for allPages[pageNo]: it sets the header and page counter, switches
	 * the button between NEXT and SUBMIT, and adds widgets for each JSON element. Restored values
	 * come from the total_* lists, and each input widget is added to its save list under pageNo.
	 * It finishes by creating or extending the form's table. Any exception, such as a missing key,
	 * bad JSON, an out-of-range pageNo or an SQL error, stops the build at that point and is only
	 * printed, leaving the page partly drawn.
	 */
	@SuppressWarnings("deprecation")
	private void dynamicForm(int pageNo) {

		view_page = view_page+1;

		String columnName ="";
		String columnValues="";
		// Old widgets leave the screen, but their maps stay in the save lists until the next
		// successful save clears them.
		if (content_layout != null) {
			content_layout.removeAllViews();
		}

		DynamicView dynamicView = new DynamicView(getActivity());
		JSONArray labelArry = null;
		String required = null;

		try {
			System.out.println("DYNAMICFORMJSONOBJ::"+allPages);


			// Get page_name From List based on position
			String formName = allPages.get(pageNo).get("formName");
			heade_text.setText(formName);

			// Get page_json From List based on position
			String page_json = allPages.get(pageNo).get("name");
			System.out.println("page_json"+page_json);	
			// Each element must be an object with "type", "label" and "name"; getString throws on
			// a missing key, which skips the rest of the page and the table step.
			labelArry = new JSONArray(page_json);
			Log.e("formJsonArray", ""+labelArry);
			nofPages=allPages.size();

			//Get No of Pages
			show_page_no.setText((pageNo+1)+" of "+ nofPages);

			// The table name is the form name in lower case with spaces removed; for example,
			// "Site Visit" gives "sitevisit". savePageValues derives the same name from
			// formName.
			String table_name = formName.toLowerCase().replace(" ", "");
			System.out.println("nofPages::"+nofPages+" pageNo::"+pageNo);
			// if the pageNo reached the no of pages then changing the Next to Submit
			if(nofPages == pageNo+1)
			{
				next_btn.setText("SUBMIT");
				// Passing nulls removes the arrow drawable used on earlier pages.
				next_btn.setCompoundDrawables(null, null, null, null);
			}else{
				Drawable btn_right_arrow_img = getActivity().getResources().getDrawable(R.drawable.right_sign);
				next_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, btn_right_arrow_img, null);
				next_btn.setText("NEXT");
			}

			// iterating the JSONArray
			for (int i = 0; i < labelArry.length(); i++) {

				// getting the ElementType of each JSONObject
				String type = labelArry.getJSONObject(i).getString("type");
				System.out.println("type::"+type);	

				// getting the Element Label of each JSONObject
				String label = labelArry.getJSONObject(i).getString("label");

				String field_name = labelArry.getJSONObject(i).getString("name");

				DynamicFormProperties properties = new DynamicFormProperties();
				properties.setId(i);
				properties.setColor(getActivity().getResources().getColor(R.color.black)); 
				properties.setBackeground(getActivity().getResources().getDrawable(R.drawable.edittext_line_border));

				// if the element is required it will set the * in front of the
				// label text
				  if(labelArry.getJSONObject(i).has("required")){
					required = "true";
					// Joining the Spanned result with "" makes it plain text, so the label reads
					// as an asterisk followed by the label.
					properties.setText(""+ Html.fromHtml("<sup>*</sup>" + label));
				}else{
					required = "false";
					properties.setText(label);
				}

				// This label view is added only by the input branches; paragraph and header
				// branches build their own text views.
				TextView textView = dynamicView.getTextView(properties);
				properties.setMargins(textView, 0, 50, 0, 50);

				// if the element is Paragraph then inflate Textview
				if (type.equalsIgnoreCase("paragraph")) {

					TextView paragraph_text = dynamicView.getTextView(properties);
					paragraph_text.setText(label);
					content_layout.addView(paragraph_text);

					// if the element is Header then inflate Textview
				} else if (type.equalsIgnoreCase("header")) {

					TextView header_text = dynamicView.getTextView(properties);
					// getting Subtype of an Element
					String subtype = labelArry.getJSONObject(i).getString(
							"subtype");
					String header_label = labelArry.getJSONObject(i).getString(
							"label");
					header_text.setText(header_label);

					// h1 gives bold 20, h2 gives bold 18, and any other subtype gives italic 16.
					if (subtype.equalsIgnoreCase("h1")) {
						header_text.setTypeface(null, Typeface.BOLD);
						header_text.setTextSize(20);

					} else if (subtype.equalsIgnoreCase("h2")) {
						header_text.setTextSize(18);
						header_text.setTypeface(null, Typeface.BOLD);
					} else {
						header_text.setTextSize(16);
						header_text.setTypeface(null, Typeface.ITALIC);

					}

					content_layout.addView(header_text);

					// if the element is EditText then inflate Edittext
				} else if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("textarea") || type.equalsIgnoreCase("number")) {

					labelArry.getJSONObject(i).getString("name");
					String placeholder = null;
					if(labelArry.getJSONObject(i).has("placeholder"))
					{
						placeholder = labelArry.getJSONObject(i).getString("placeholder");
					}
					
					HashMap<String, Object> editTextHashMap = new HashMap<String,Object>();
					EditText editText;
					// Textarea uses the helper's address-style EditText; the other two types use
					// the plain one.
					if(type.equalsIgnoreCase("textarea")){
					editText = dynamicView.getEditTextForAddress(properties);
					}else{
						editText = dynamicView.getEditText(properties);	
					}
					
					if(type.equalsIgnoreCase("number"))
					{
						// A number field without "min" or "max" takes the widest bound in its place.
						String min =labelArry.getJSONObject(i).optString("min", String.valueOf(Long.MIN_VALUE));
						String max =labelArry.getJSONObject(i).optString("max", String.valueOf(Long.MAX_VALUE));
						// The length limit of 10 digits keeps typed numbers inside what
						// Long.parseLong accepts.
						editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
						
						// Bounds are kept as strings and only parsed when the page is saved.
						editTextHashMap.put("min", min);
						editTextHashMap.put("max", max);
					}else{
						
						// maxlength is not applied to the widget; savePageValues compares the
						// typed length with it and refuses a longer entry.
						if(labelArry.getJSONObject(i).has("maxlength"))
						{
							String max =labelArry.getJSONObject(i).getString("maxlength");
							editTextHashMap.put("maxlength", max);
						}
					
					}
					if(placeholder!=null)
					{
						editText.setHint(placeholder);
					}
					
					editText.setBackgroundResource(R.drawable.edit_text_border);
					
					// Sets the numeric keypad and applies the 10-character limit a second time
					// through the properties helper.
					if(type.equalsIgnoreCase("number")){
						// the numeric keypad
						editText.setInputType(InputType.TYPE_CLASS_NUMBER);
						properties.setEditTextMaxLength(editText, 10);
					}
					// Display the stored values to the EditText
					// Checking the entered form name equals with values in
					// Saved values
					if (total_edittext_recordsArr != null
							&& total_edittext_recordsArr.size() > 0) {
						for (int j = 0; j < total_edittext_recordsArr.size(); j++) {
							String savedLabel = total_edittext_recordsArr.get(j)
									.get("label");
							String savedformName = total_edittext_recordsArr
									.get(j).get("formName");
							if (savedLabel.equalsIgnoreCase(field_name)
									&& savedformName.equalsIgnoreCase(formName)) {

								editText.setText(total_edittext_recordsArr
										.get(j).get("value"));
							}
						}
					}

					content_layout.addView(textView);
					content_layout.addView(editText);
					// Stored as a string so savePageValues can compare it with its own currentPage
					// string.
					editTextHashMap.put("page", String.valueOf(pageNo));
					editTextHashMap.put("label_name", label);
					editTextHashMap.put("type", type);
					editTextHashMap.put("label", field_name);
					editTextHashMap.put("edit_text", editText);
					editTextHashMap.put("formName", formName);
					editTextHashMap.put("required", required);
					saveEditTexts.add(editTextHashMap);

					// if the element is Drop Down ( Select ) then inflate
					// Spinner
				} else if (type.equalsIgnoreCase("select")) {

					JSONArray valuesJsonArray = labelArry.getJSONObject(i)
							.getJSONArray("values");
					content_layout.addView(textView);
					ArrayList<String> spinnerLabels = new ArrayList<String>();
					// Option labels in definition order; the spinner value saved later is the
					// label text itself.
					for (int k = 0; k < valuesJsonArray.length(); k++) {

						String spinner_label = valuesJsonArray.getJSONObject(k)
								.getString("label");
						spinnerLabels.add(spinner_label);
					}

					// Display the stored values to the Spinner
					// Checking the entered form name equals with values in
					// Saved values
					if (total_selected_recordsArr != null
							&& total_selected_recordsArr.size() > 0) {
						for (int j = 0; j < total_selected_recordsArr.size(); j++) {

							if (total_selected_recordsArr.get(j).get("label")
									.equalsIgnoreCase(field_name)) {

								// The saved choice is moved to the front so the spinner shows it
								// first, and the definition's first entry is dropped unless it is
								// the choice. For example, [Select, A, B] with saved "B" becomes
								// [B, Select, A], and then [B, A]; a later record finds it gone.
								String first = valuesJsonArray.getJSONObject(0).getString("label");
								spinnerLabels.remove(total_selected_recordsArr
										.get(j).get("value"));
								spinnerLabels.add(0,
										total_selected_recordsArr.get(j).get(
												"value"));
								if (!first.equals(spinnerLabels.get(0))) {
									spinnerLabels.remove(first);
								}
							}
						}
					}

					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
							getActivity(),
							android.R.layout.simple_spinner_dropdown_item,
							spinnerLabels);

					Spinner spinner = dynamicView.getSpinner();
					spinner.setBackgroundResource(R.drawable.gradient_spinner);

					// The map holds the Spinner itself, and savePageValues reads its selected item
					// when the page is saved.
					HashMap<String, Object> fieldshasHashMap = new HashMap<String, Object>();
					fieldshasHashMap.put("page", String.valueOf(pageNo));
					fieldshasHashMap.put("label", field_name);
					fieldshasHashMap.put("spinner", spinner);
					fieldshasHashMap.put("label_name", label);
					fieldshasHashMap.put("required", required);
					saveSelectingTexts.add(fieldshasHashMap);

					spinner.setAdapter(spinnerArrayAdapter);
					content_layout.addView(spinner);
				
					
					// if the element is Single Check Box( Checkbox ) then inflate
					// Checkbox
				} else if (type.equalsIgnoreCase("checkbox")) {

					// A single checkbox shows its "value" text, and that text is what gets saved
					// when it is ticked.
					String chbk_val = labelArry.getJSONObject(i).getString(
							"value");
					HashMap<String, Object> mainHashmap = new HashMap<String, Object>();
					content_layout.addView(textView);
					CheckBox checkBox = new CheckBox(getActivity());
					// The checkbox takes the element's index as its view id.
					checkBox.setId(i);
					checkBox.setText(chbk_val);
					content_layout.addView(checkBox);
					mainHashmap.put("page", String.valueOf(pageNo));	
					mainHashmap.put("label", field_name);
					mainHashmap.put("required", required);
					mainHashmap.put("label_name", label);
					mainHashmap.put("checkbox", checkBox);
					saveSingleCheckBoxTexts.add(mainHashmap);
					// Display the stored values to the Single Checkbox
					// Checking the entered form name equals with values in
					// Saved values
					if (total_single_checkbox_recordsArr != null
							&& total_single_checkbox_recordsArr.size() > 0) {
						for (int m = 0; m < total_single_checkbox_recordsArr
								.size(); m++) {

							String chklabel = total_single_checkbox_recordsArr
									.get(m).get("label");
							String chkVal = total_single_checkbox_recordsArr
									.get(m).get("value");

							// checking for stored label and value in saved Array
							if (chklabel.equalsIgnoreCase(field_name)
									&& chbk_val.equalsIgnoreCase(chkVal)) {

								checkBox.setChecked(true);
							}
						}
					}
					// if the element is Check Box Group then inflate
					// a Checkbox for each value
				} else if (type.equalsIgnoreCase("checkbox-group")) {
					System.out.println("type::"+type);
					JSONArray valuesJsonArray = labelArry.getJSONObject(i)
							.getJSONArray("values");

					HashMap<String, Object> mainHashmap = new HashMap<String, Object>();
					content_layout.addView(textView);

					ArrayList<CheckBox> checkboxArr = new ArrayList<CheckBox>();
					// Each option gets its own TableRow and CheckBox; every row and box in the
					// group takes the element index i as id.
					for (int k = 0; k < valuesJsonArray.length(); k++) {

						TableRow row = new TableRow(getActivity());
						row.setId(i);
						row.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

						CheckBox checkBox = new CheckBox(getActivity());
						checkBox.setId(i);
						checkBox.setText(valuesJsonArray.getJSONObject(k)
								.getString("label"));
						row.addView(checkBox);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("checkbox", checkBox);
						checkboxArr.add(checkBox);
						content_layout.addView(row);
						// Display the stored values to the Checkbox Group
						// Checking the entered form name equals with values in
						// Saved values
						if (total_checkbox_recordsArr != null
								&& total_checkbox_recordsArr.size() > 0) {
							for (int m = 0; m < total_checkbox_recordsArr
									.size(); m++) {

								String chklabel = total_checkbox_recordsArr
										.get(m).get("label");
								String chkVal = total_checkbox_recordsArr
										.get(m).get("value").toString();
								String[] chkVal_arr = null;

								// checking for stored label and value in saved
								// Array
								if (chklabel.equalsIgnoreCase(field_name)) {

									// splitting label by using "#"
									chkVal_arr = chkVal.split("#");
									for (int l = 0; l < chkVal_arr.length; l++) {

										if (valuesJsonArray.getJSONObject(k)
												.getString("label")
												.equalsIgnoreCase(
														chkVal_arr[l])) {

											checkBox.setChecked(true);
										}
									}
								}
							}
						}
					}

					mainHashmap.put("page", String.valueOf(pageNo));
					mainHashmap.put("label", field_name);
					mainHashmap.put("required", required);
					mainHashmap.put("label_name", label);
					// The whole list of boxes is saved so savePageValues can join the ticked
					// labels.
					mainHashmap.put("checkbox_arr", checkboxArr);
					saveCheckBoxTexts.add(mainHashmap);
					// if the element is Radio Group then inflate RadioGroup
				} else if (type.equalsIgnoreCase("radio-group")) {

					JSONArray valuesJsonArray = labelArry.getJSONObject(i)
							.getJSONArray("values");

					content_layout.addView(textView);

					HashMap<String, Object> radioHashMap = new HashMap<String, Object>();
					RadioButton rb[] = new RadioButton[valuesJsonArray.length()];
					final RadioGroup rg = new RadioGroup(getActivity());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(10, 0, 10, 0);

					rg.setLayoutParams(layoutParams);
					// Two options sit side by side; one option, or three and more, are stacked.
					if (valuesJsonArray.length() == 2) {
						rg.setOrientation(LinearLayout.HORIZONTAL);
					} else {
						rg.setOrientation(LinearLayout.VERTICAL);
					}

					radioArr.clear();
					for (int j = 0; j < valuesJsonArray.length(); j++) {
						rb[j] = new RadioButton(getActivity());

						radioArr.add(rb[j]);
						// Ids restart at 0 in each group; savePageValues looks the checked id up
						// inside its own group, so the same ids in other groups do not mix.
						rb[j].setId(j);
						rb[j].setTextColor(getActivity().getResources().getColor(R.color.black));
						rb[j].setPadding(5, 5, 20, 5);
						
						rb[j].setButtonDrawable(getResources().getDrawable(R.drawable.custom_radio_button));// To change radio button icon
							

						rb[j].setText(" " + valuesJsonArray.getJSONObject(j).getString("label"));
						rg.addView(rb[j]);
						radioHashMap.put("page", String.valueOf(pageNo));
						radioHashMap.put("label", field_name);
						radioHashMap.put("radioGrop", rg);
						radioHashMap.put("required", required);
						radioHashMap.put("label_name", label);

					}

					// Display the stored values to the Radio Button((select id
					// checked))
					// Checking the entered form name equals with values in
					// Saved values
					if (total_radiobutton_recordsArr != null
							&& total_radiobutton_recordsArr.size() > 0) {
						for (int k = 0; k < total_radiobutton_recordsArr.size(); k++) {

							String radioLabel = total_radiobutton_recordsArr
									.get(k).get("label");
							String radiovalue = total_radiobutton_recordsArr
									.get(k).get("value");

							if (radioLabel.equalsIgnoreCase(field_name)) {

								// radioArr holds the buttons of this group only, matched by button
								// text. Saved values are compared with text that includes the
								// leading space added above.
								for (int m = 0; m < radioArr.size(); m++) {

									if (radioArr.get(m).getText().toString()
											.equalsIgnoreCase(radiovalue)) {

										radioArr.get(m).setChecked(true);
									}

								}
							}

						}
					}

					// The group is registered even when its values array is empty, and saves "" in
					// that case.
					saveRadioTexts.add(radioHashMap);

					content_layout.addView(rg);

					// if the element is Date then inflate Textview and Edittext
				} else if (type.equalsIgnoreCase("Date")) {

					LinearLayout dateinnerLayout = new LinearLayout(
							getActivity());
					LinearLayout.LayoutParams innerlayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dateinnerLayout.setLayoutParams(innerlayoutParams);
					dateinnerLayout.setOrientation(LinearLayout.HORIZONTAL);

					TextView selected_date_Text = new TextView(getActivity());
					LinearLayout.LayoutParams selecteddateTextParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					selecteddateTextParams.setMargins(10, 10, 10, 5);
					selected_date_Text.setLayoutParams(selecteddateTextParams);
					selected_date_Text.setGravity(Gravity.CENTER_VERTICAL);

					if (total_date_recordsArr != null
							&& total_date_recordsArr.size() > 0) {

						for (int j = 0; j < total_date_recordsArr.size(); j++) {

							if (total_date_recordsArr.get(j).get("label")
									.equalsIgnoreCase(field_name)) {

								selected_date_Text.setText(total_date_recordsArr
										.get(j).get("value"));
							}
						}
					}

					// The date field is an EditText that only the date dialog fills.
					final EditText cal_editText = dynamicView
							.getEditText(properties);
					cal_editText
							.setBackgroundResource(R.drawable.edit_text_border);

					Drawable date_image = getActivity().getResources()
							.getDrawable(R.drawable.calendar_img);
					cal_editText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, date_image, null);

					cal_editText.setHint("select date here");

					// Focus is switched off so no keyboard opens; setOnClickListener below makes
					// the view clickable again, so a tap still opens the dialog.
					cal_editText.setFocusable(false);
					cal_editText.setFocusableInTouchMode(false);
					cal_editText.setClickable(false);

					cal_editText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setDateTimeField(cal_editText, label);
						}
					});

					content_layout.addView(textView);
					content_layout.addView(cal_editText);

					// Display the stored values to the datepicker
					// Checking the entered form name equals with values in
					// Saved values
					if (total_date_recordsArr != null
							&& total_date_recordsArr.size() > 0) {

						for (int j = 0; j < total_date_recordsArr.size(); j++) {

							if (total_date_recordsArr.get(j).get("label")
									.equalsIgnoreCase(field_name)) {

								cal_editText.setText(total_date_recordsArr.get(
										j).get("value"));
							}
						}
					}

					HashMap<String, Object> dateHashMap = new HashMap<String, Object>();
					dateHashMap.put("page", String.valueOf(pageNo));
					dateHashMap.put("label", field_name);
					dateHashMap.put("date", cal_editText);
					dateHashMap.put("required", required);
					dateHashMap.put("label_name", label);
					savedateTexts.add(dateHashMap);

				} else if (type.equalsIgnoreCase("file")) {

					Log.e("file for", "image");

					textView.setGravity(Gravity.CENTER_VERTICAL);
					// file_tv and uploadButton are fields, so when a page has several file inputs
					// only the last ones stay in these fields. Each click listener keeps its own
					// field's text view.
					file_tv = new TextView(getActivity());
					final TextView field_file_tv = file_tv;

					uploadButton = new Button(getActivity());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 50);
					layoutParams.setMargins(10, 0, 10, 0);

					uploadButton.setLayoutParams(layoutParams);
					uploadButton.setPadding(10, 0, 5, 0);
					uploadButton.setBackgroundResource(R.color.upload_image);

					String name = "Select image to upload";
					uploadButton.setText("Select image to upload");
					uploadButton.setGravity(Gravity.CENTER);

					uploadButton.setTextColor(Color.BLACK);
					// The button text ends up in lower case.
					uploadButton.setText(name.toLowerCase());

					// Display the stored file name to the file text view
					// Checking the entered form name equals with values in
					// Saved values
					if (total_upload_images_recordsArr != null
							&& total_upload_images_recordsArr.size() > 0) {
						for (int j = 0; j < total_upload_images_recordsArr
								.size(); j++) {

							if (total_upload_images_recordsArr.get(j)
									.get("label").equalsIgnoreCase(field_name)) {

								file_tv.setText(total_upload_images_recordsArr
										.get(j).get("value"));
							}

						}
					}

					Drawable upload_image = getActivity().getResources()
							.getDrawable(R.drawable.upload);
					uploadButton.setCompoundDrawablesWithIntrinsicBounds(null,
							null, upload_image, null);

					content_layout.addView(textView);
					content_layout.addView(uploadButton);
					content_layout.addView(file_tv);

					// "image_file" holds the text view; savePageValues saves its trimmed text as
					// the field value.
					HashMap<String, Object> imageHashMap = new HashMap<String, Object>();
					imageHashMap.put("page", String.valueOf(pageNo));
					imageHashMap.put("label", field_name);
					imageHashMap.put("image_file", file_tv);
					imageHashMap.put("required", required);
					imageHashMap.put("label_name", label);
					saveimageTexts.add(imageHashMap);

					uploadButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							selectImage(field_file_tv);
						}
					});

				}
				
				// Every element except header and paragraph adds a column, including types with no
				// widget. Spaces become underscores, so the name "first name" gives "first_name"
				// TEXT.
				if(!type.equalsIgnoreCase("header") && !type.equalsIgnoreCase("paragraph")){
					
					String column_label = field_name.replace(" ", "_");
					columnName = columnName+quoteIdentifier(column_label)+" TEXT,";
					columnValues = columnValues+columnName;
				}

			}

			columnName = columnName.replaceAll("/*", "");
			// The loop leaves a comma after each column, so the last character is dropped before
			// the fixed columns are joined on.
			columnName = dbHelper.removeLastChar(columnName);
			
			// These bookkeeping columns are added to every form table. savePageValues fills them
			// with position, save time, serial_id, user_id and page_id.
			columnName = columnName+", latitude TEXT, longitude TEXT, record_date TEXT,serial_id TEXT,user_id TEXT,page_id TEXT";
			// For example: create table "sitevisit"("first_name" TEXT, latitude TEXT, ... page_id
			// TEXT).
			String query = "create table "+quoteIdentifier(table_name)+"("+columnName+")";
			System.out.println("create table::"+query);
			// The table is created only once per form name. When it exists, a field added to the
			// page later gets its column added.
			if(!dbHelper.isTableExists(table_name)){
			database.execSQL(query);
			}else{
				// A limit 0 query returns no rows but still reports column names. Each definition
				// such as "first_name" TEXT is cut to its first word, its quotes are dropped, and
				// it is added with alter table if missing.
				Cursor columns = database.rawQuery("select * from "+quoteIdentifier(table_name)+" limit 0", null);
				for (String column : columnName.split(",")) {
					if (columns.getColumnIndex(column.trim().split(" ")[0].replace("\"", "")) < 0) {
						database.execSQL("alter table "+quoteIdentifier(table_name)+" add column "+column);
					}
				}
				columns.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the text view of the field whose button was pressed, so onActivityResult writes there.
	 * Take Photo asks the camera to write temp.jpg in external storage (request 1), and Choose
	 * from Gallery starts a pick (request 2). Every camera field uses that same file path.
	 */
	private void selectImage(TextView selected_file) {

		final CharSequence[] options = { "Take Photo", "Choose from Gallery",
				"Cancel" };
		selected_file_tv = selected_file;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(Environment
							.getExternalStorageDirectory(), "temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
					startActivityForResult(intent, 1);
				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);

				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	// Shows the taken or picked image's address in the file field that opened the picker
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one arriving before any field has been chosen, leaves the text
		// untouched.
		if (resultCode == Activity.RESULT_OK && selected_file_tv != null) {
			if (requestCode == 1) {
				// The camera returns its picture in the file named in the request, so the address
				// is rebuilt from that same path rather than read from data.
				selected_file_tv.setText(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg")).toString());
			} else if (requestCode == 2 && data != null && data.getData() != null) {
				// A gallery pick stores the content address the picker returned.
				selected_file_tv.setText(data.getData().toString());
			}
		}
	}

	// getting all Pages
	private ArrayList<HashMap<String, String>> getAllPages() {

		// Getting Table names and it's pages in the table
		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				getResources().getString(R.string.app_name),
				Context.MODE_PRIVATE);
		// The name of the page table is kept in the app-named preferences under "pages"; "no
		// value" means none is stored, and an empty list is returned.
		String table_name = mPrefs.getString("pages", "no value");

		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

		if (!table_name.equalsIgnoreCase("no value")) {

			// Only pages of the current task are loaded; the query has no order by, so pages come
			// in the order SQLite returns them.
			String query = "select * from " + quoteIdentifier(table_name)+" where  task_id = '"+AppConstants.getTaskId()+"'";
			System.out.println("forPagesQuery::"+query);

			Cursor cursor = database.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					// Storing all Pages to a list
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// The column names page_id, page_json and page_name must exist in the page
					// table, or getColumnIndex gives -1 and the read fails.
					hashMap.put("page_id", cursor.getString(cursor.getColumnIndex("page_id")));
					hashMap.put("name", cursor.getString(cursor.getColumnIndex("page_json")));
					hashMap.put("formName", cursor.getString(cursor.getColumnIndex("page_name")));
					arrayList.add(hashMap);
				} while (cursor.moveToNext());

			}

			cursor.close();
		}
		return arrayList;
	}

	/**
	 * Opens a DatePickerDialog on dateSelected; picking a date updates dateSelected and writes
	 * year-month-day into the given field, with no zero padding.
	 */
	private void setDateTimeField(final EditText dateEditText, final String label) {

		// Selecting the current date to the calendar
		Calendar newCalendar = dateSelected;
		// Creating the datepickerdialog
		datePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Setting Selected date to the textfiled
						dateSelected.set(year, monthOfYear, dayOfMonth, 0, 0);
						// Calendar months start at 0, so month index 2 with day 5 gives text
						// ending "-3-5".
						monthOfYear = monthOfYear+1;

						String selected_date = year+"-"+monthOfYear+"-"+dayOfMonth;
						dateEditText.setText(selected_date);
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));

		// Displaying DatepickerDialog
		datePickerDialog.show();
	}

	@Override
	public void onClick(View v) {

		// Handles the next button and the back arrow, the two views given this listener in
		// onCreateView.
		switch (v.getId()) {

		case R.id.next:

			// numberNoPage stays below nofPages after a build, so this branch runs only if the
			// index has reached the page count. A normal submit goes through the else branch:
			// savePageValues shows the success alert when the button reads SUBMIT, and the index
			// then moves one past the last page.
			if (numberNoPage == nofPages) {
				Log.e("NO MORE", "PAGES");

				// calling the save method to save the current page values
				savePageValues(String.valueOf(numberNoPage), "submit");

			} else {
				Log.e("WE HAVE", "PAGES");

				// calling the save method to save the current page values
				boolean validationStatus = savePageValues(String.valueOf(numberNoPage), "next");
				Log.e("validationStatus", ""+validationStatus);
				// On a false result the page stays as it is and its widgets keep what was typed.
				if(validationStatus){
				numberNoPage++;
				dynamicForm(numberNoPage);
				}
			}
			break;

		case R.id.form_backArrow:
		{

			// From the first page, back leaves for TasksFragment without saving.
			if (numberNoPage == 0) {
				Log.e("START ", "PAGES");
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment, new TasksFragment(),"NewFragmentTag");
				ft.commit();

			} else {
				Log.e("WE HAVE", "PAGES");
				// Back does not save; the earlier page is rebuilt from saved records, and what was
				// typed on the current page is not restored when it is shown again.
				numberNoPage--;
				dynamicForm(numberNoPage);
			}
		}

		}

	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private String escapeSqlValue(String value) {
		// For example, it's becomes it''s. Null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// Wraps a table or column name in double quotes so it is read as a single SQL identifier
	private String quoteIdentifier(String name) {
		// For example, my"col becomes "my""col", and a plain name such as age becomes "age".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Checks and stores only the widgets whose page tag equals currentPage, in a fixed order: edit
	 * texts, spinners, dates, radio groups, files, single checkboxes, then checkbox groups. The
	 * first failing field shows a toast and returns false before any SQL runs, and the save lists
	 * stay as they are. Values already passed in that run stay in the total_* lists. Otherwise it
	 * inserts a new row, or updates the row of an earlier save of this page, clears the save lists
	 * and returns true.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean savePageValues(String currentPage, String current) {

		JSONArray jsonArray;
		String columnName ="";
		String columnValue ="";
		boolean isValidation = true;

		// to get current date and time
		String current_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		.format(Calendar.getInstance().getTime());

		// Getting the current page ID from the array
		String page_name = allPages.get(Integer.parseInt(currentPage)).get(
				"formName");
		String page_id = allPages.get(Integer.parseInt(currentPage)).get("page_id");
		// Same name rule as dynamicForm, so "Site Visit" writes into sitevisit.
		page_name = page_name.toLowerCase().replace(" ","");
		
		String insertQuery="insert into "+quoteIdentifier(page_name)+"(";
		ArrayList<String> checkboxLbelsArr = new ArrayList<String>();
		
		// To get the EditText values from the array list
		for (int i = 0; i < saveEditTexts.size(); i++) {
	
			EditText editText = (EditText) saveEditTexts.get(i)
					.get("edit_text");
			String label = (String) saveEditTexts.get(i).get("label");
			String page = (String) saveEditTexts.get(i).get("page");
			String formName = (String) saveEditTexts.get(i).get("formName");
			String required = (String) saveEditTexts.get(i).get("required");
			String label_name = (String) saveEditTexts.get(i).get("label_name");
			String type = (String) saveEditTexts.get(i).get("type");
			
			HashMap<String, String> hashMap = new HashMap<String, String>();

			String value = editText.getText().toString();
			int text_length = editText.getText().length();
			// Maps from other pages are skipped here; the clear at the end drops them.
			if (page.equalsIgnoreCase(currentPage)) {

				// validation for Requried EdditText
				if (required.equalsIgnoreCase("true")) {

					if (value == null || value.equalsIgnoreCase("")) {
						isValidation = false;
						Toast.makeText(getActivity(),
								"Please Enter " + label_name,
								Toast.LENGTH_LONG).show();
						return isValidation;

					} else {
						
						if(type.equalsIgnoreCase("number"))
						{
							String min =(String) saveEditTexts.get(i).get("min");
							String max =(String) saveEditTexts.get(i).get("max");
							
		        			// A non-numeric entry, or a min or max that is not a whole number, makes
		        			// Long.parseLong throw NumberFormatException out of this method.
		        			long numberVal =Long.parseLong(value);
		        			long minVal = Long.parseLong(min);
		        			long maxVal =Long.parseLong(max);
								// Bounds are inclusive: with min 1 and max 10, 10 passes and 11
								// fails.
								if (numberVal < minVal || numberVal> maxVal) {
									isValidation = false;
									Toast.makeText(getActivity(),
											label_name + " between "+ min+" to "+max, Toast.LENGTH_LONG).show();
									return isValidation;
								}
							
						}else if(type.equalsIgnoreCase("text") || type.equalsIgnoreCase("textarea")){
							
							String max =(String) saveEditTexts.get(i).get("maxlength");
							
							if(max!=null && !max.equalsIgnoreCase("")){
							int maxVal =Integer.parseInt(max);
							
								// Only a longer entry fails; with maxlength 5, five characters
								// pass.
								if (text_length > maxVal) {
									isValidation = false;
									Toast.makeText(getActivity(),
											label_name + " length should be less than "+ max, Toast.LENGTH_LONG).show();
									return isValidation;
								}
							
							}
						}
						// The record is added only after the checks pass, so a refused value is
						// not redisplayed.
						hashMap.put("label", label);
						hashMap.put("value", value);
						hashMap.put("formName", formName);
						total_edittext_recordsArr.add(hashMap);

						
					}

				} else {

					if(type.equalsIgnoreCase("number"))
					{
						// An empty optional number skips the range check and is saved as "".
						if(value.length()>0){
							String min =(String) saveEditTexts.get(i).get("min");
							String max =(String) saveEditTexts.get(i).get("max");
							
		        			long numberVal =Long.parseLong(value);
		        			long minVal = Long.parseLong(min);
		        			long maxVal =Long.parseLong(max);
		        			
							
							
							if (numberVal < minVal || numberVal> maxVal) {
								isValidation = false;
								Toast.makeText(getActivity(),
										label_name + " between "+ min+" to "+max, Toast.LENGTH_LONG).show();
								return isValidation;
							}
								
						}
						
					}
					else if(type.equalsIgnoreCase("text") || type.equalsIgnoreCase("textarea")){
						
						String max =(String) saveEditTexts.get(i).get("maxlength");
						System.out.println("maxlength::"+max);
						if(max!=null && !max.equalsIgnoreCase("")){
						int maxVal =Integer.parseInt(max);
						
							if (text_length > maxVal) {
								isValidation = false;
								Toast.makeText(getActivity(),
										label_name + " length should be less than "+ max, Toast.LENGTH_LONG).show();
								return isValidation;
							}
						
						}
					}
					hashMap.put("label", label);
					hashMap.put("value", value);
					hashMap.put("formName", formName);
					total_edittext_recordsArr.add(hashMap);
					
				}

				
				// Names and values are added in the same order, one pair per field; the update
				// path below relies on that to pair them by index.
				columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
				System.out.println("label::"+label);
				columnValue=columnValue+"'"+escapeSqlValue(value)+"',";
			}

		}

		// To get the Spinner values from the array list
		for (int i = 0; i < saveSelectingTexts.size(); i++) {

			HashMap<String, String> hashMap = new HashMap<String, String>();

			Spinner spinner = (Spinner) saveSelectingTexts.get(i).get(
					"spinner");
			String label = (String) saveSelectingTexts.get(i).get("label");
			String page = (String) saveSelectingTexts.get(i).get("page");
			String label_name = (String) saveSelectingTexts.get(i).get(
					"label_name");
			String required = (String) saveSelectingTexts.get(i).get(
					"required");

			String value = spinner.getSelectedItem().toString();
			Log.e("value", value);
			if (page.equalsIgnoreCase(currentPage)) {

				// validation for Requried Spinner
				if (required.equalsIgnoreCase("true")) {

					// contains is case sensitive: a choice with "Select" in it counts as no
					// choice, but lower-case "select" passes.
					if (value == null || value.equalsIgnoreCase("")
							|| value.contains("Select")) {
						isValidation = false;
						Log.e("label", label);
						Toast.makeText(getActivity(),
								"Please Select " + label_name,
								Toast.LENGTH_LONG).show();
						return isValidation;

					} else {
						hashMap.put("label", label);
						hashMap.put("value", value);
						total_selected_recordsArr.add(hashMap);
					}

				} else {

					// The record keeps the shown text, so a placeholder reappears on return, while
					// the column receives "".
					hashMap.put("label", label);
					hashMap.put("value", value);
					total_selected_recordsArr.add(hashMap);
					
					if(value.contains("Select")){
						value ="";
					}
					
				}

				columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
				columnValue=columnValue+"'"+escapeSqlValue(value)+"',";
			
			}
		}

		// To get the Date values from the array list
		for (int i = 0; i < savedateTexts.size(); i++) {

			HashMap<String, String> hashMap = new HashMap<String, String>();

			EditText dateTextview = (EditText) savedateTexts.get(i)
					.get("date");

			String label = (String) savedateTexts.get(i).get("label");
			String page = (String) savedateTexts.get(i).get("page");
			String label_name = (String) savedateTexts.get(i).get(
					"label_name");
			String required = (String) savedateTexts.get(i).get("required");

			String date_value = dateTextview.getText().toString();

			// Dates are stored exactly as the field shows them, year-month-day with no padding.
			if (page.equalsIgnoreCase(currentPage)) {

				// validation for Requried Date
				if (required.equalsIgnoreCase("true")) {

					if (date_value == null
							|| date_value.equalsIgnoreCase("")) {
						isValidation = false;
						Log.e("label", label);
						Toast.makeText(getActivity(),
								"Please Select " + label_name,
								Toast.LENGTH_LONG).show();
						return isValidation;

					} else {
						hashMap.put("label", label);
						hashMap.put("value", date_value);
						total_date_recordsArr.add(hashMap);
					}

				} else {

					hashMap.put("label", label);
					hashMap.put("value", date_value);
					total_date_recordsArr.add(hashMap);
				}

				columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
				columnValue=columnValue+"'"+escapeSqlValue(date_value)+"',";
			
			}
		}

		// Getting Radiobutton value
		for (int i = 0; i < saveRadioTexts.size(); i++) {

			String radio_value = "";

			HashMap<String, String> hashMap = new HashMap<String, String>();

			RadioGroup rg1 = (RadioGroup) saveRadioTexts.get(i).get(
					"radioGrop");

			String label = (String) saveRadioTexts.get(i).get("label");
			String label_name = (String) saveRadioTexts.get(i).get(
					"label_name");
			String required = (String) saveRadioTexts.get(i).get(
					"required");
			Log.e("validationradio", ""+rg1.getCheckedRadioButtonId());

			// The checked id is looked up inside this group, and the button's text, including its
			// leading space, becomes the value.
			if(rg1.getCheckedRadioButtonId() != View.NO_ID){
				int id= rg1.getCheckedRadioButtonId();
			    View radioButton = rg1.findViewById(id);
			    int radioId = rg1.indexOfChild(radioButton);
			    RadioButton btn = (RadioButton) rg1.getChildAt(radioId);
			    radio_value = (String) btn.getText();
			}

			
			String page = (String) saveRadioTexts.get(i).get("page");
			if (page.equalsIgnoreCase(currentPage)) {

				// validation for Requried Radiobutton
				if (required.equalsIgnoreCase("true")) {

					if (radio_value == null
							|| radio_value.equalsIgnoreCase("")) {
						isValidation = false;
						Log.e("label", label);
						Toast.makeText(getActivity(),
								"Please Select " + label_name,
								Toast.LENGTH_LONG).show();
						return isValidation;

					} else {
						hashMap.put("label", label);
						hashMap.put("value", radio_value);
						total_radiobutton_recordsArr.add(hashMap);
					}

				} else {

					hashMap.put("label", label);
					hashMap.put("value", radio_value);
					total_radiobutton_recordsArr.add(hashMap);
				}

				columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
				columnValue=columnValue+"'"+escapeSqlValue(radio_value)+"',";
			}

		}

		// Getting the uploaded file values
		for (int i = 0; i < saveimageTexts.size(); i++) {

			HashMap<String, String> hashMap = new HashMap<String, String>();

			TextView fileTextview = (TextView) saveimageTexts.get(i)
					.get("image_file");

			String label = (String) saveimageTexts.get(i).get("label");
			String page = (String) saveimageTexts.get(i).get("page");
			String label_name = (String) saveimageTexts.get(i).get(
					"label_name");
			String required = (String) saveimageTexts.get(i).get("required");

			// Trimming means a field showing only spaces counts as empty.
			String file_value = fileTextview.getText().toString().trim();

			if (page.equalsIgnoreCase(currentPage)) {
				// validation for Requried File
				if (required.equalsIgnoreCase("true")) {

					if (file_value == null
							|| file_value.equalsIgnoreCase("")) {
						isValidation = false;
						Log.e("label", label);
						Toast.makeText(getActivity(),
								"Please Select " + label_name,
								Toast.LENGTH_LONG).show();
						return isValidation;

					} else {
						hashMap.put("label", label);
						hashMap.put("value", file_value);
						total_upload_images_recordsArr.add(hashMap);
					}

				} else {

					hashMap.put("label", label);
					hashMap.put("value", file_value);
					total_upload_images_recordsArr.add(hashMap);
				}

				columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
				columnValue=columnValue+"'"+escapeSqlValue(file_value)+"',";
			
			}

		}

		// Getting the single Checkbox values
		for (int i = 0; i < saveSingleCheckBoxTexts.size(); i++) {

			HashMap<String, String> hashMap = new HashMap<String, String>();

			String label = (String) saveSingleCheckBoxTexts.get(i).get(
					"label");
			String page = (String) saveSingleCheckBoxTexts.get(i).get(
					"page");
			String label_name = (String) saveSingleCheckBoxTexts.get(i).get(
					"label_name");
			String required = (String) saveSingleCheckBoxTexts.get(i).get(
					"required");
			CheckBox checkbox = (CheckBox) saveSingleCheckBoxTexts.get(i)
					.get("checkbox");
			if (!page.equalsIgnoreCase(currentPage)) {
				continue;
			}

			// The saved value is the box text when ticked, otherwise "".
			String chckedVal = "";
			String chkVal = checkbox.getText().toString();
			if (checkbox.isChecked()) {
				chckedVal = chckedVal + chkVal;
			}

			// The record is added before the required check, so the removal below is needed when
			// that check fails.
			hashMap.put("isChecked", "true");
			hashMap.put("label", label);
			hashMap.put("page", page);
			hashMap.put("value", chckedVal);
			total_single_checkbox_recordsArr.add(hashMap);

			System.out.println("CKECKBOX VAL::" + chckedVal);

			// valiadtion for checkbox Required field
			if (required.equalsIgnoreCase("true")) {

				if (chckedVal.length() <= 0) {

					// On a missing required checkbox, its record just added is dropped; the
					// records of other fields stay for redisplay.
					total_single_checkbox_recordsArr.remove(hashMap);
					isValidation = false;
					Log.e("label", label);
					Toast.makeText(getActivity(),
							"Please Select " + label_name,
							Toast.LENGTH_LONG).show();
					return isValidation;

				} else {
					
					System.out.println("BEFORECHBKVALUES::" + chckedVal);
					
					columnValue = columnValue+"'"+escapeSqlValue(chckedVal)+"',";
					System.out.println("BEFORECHBKVALUES::" + columnValue);
					columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
				}

			} else {
				
				columnValue = columnValue+"'"+escapeSqlValue(chckedVal)+"',";
				columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";

			}

		}

		// Getting the multiple Checkbox values
		for (int i = 0; i < saveCheckBoxTexts.size(); i++) {

			HashMap<String, String> hashMap = new HashMap<String, String>();

			ArrayList<CheckBox> checkBoxArr = (ArrayList<CheckBox>) saveCheckBoxTexts
			.get(i).get("checkbox_arr");
			String label = (String) saveCheckBoxTexts.get(i).get("label");
			String page = (String) saveCheckBoxTexts.get(i).get("page");
			String label_name = (String) saveCheckBoxTexts.get(i).get(
					"label_name");
			String required = (String) saveCheckBoxTexts.get(i).get(
					"required");

			String chckedVal = "";

			if (page.equalsIgnoreCase(currentPage)) {

				// The same map is updated and appended once per box, so a group of three boxes
				// adds it three times, each time with the final value. For example, ticking A and
				// C gives "A#C#".
				for (int j = 0; j < checkBoxArr.size(); j++) {

					String chkVal = checkBoxArr.get(j).getText().toString().trim();
					checkboxLbelsArr.add(label);

					if (checkBoxArr.get(j).isChecked()) {
						chckedVal = chckedVal + chkVal + "#";
						Log.e("CKECKBOX VAL::", checkBoxArr.get(j).getText()
								.toString());

					}

					hashMap.put("isChecked", "true");
					hashMap.put("label", label);
					hashMap.put("page", page);
					hashMap.put("value", chckedVal);
					total_checkbox_recordsArr.add(hashMap);

				}

				System.out.println("CKECKBOX VAL::" + chckedVal);

				// valiadtion for checkbox Required field
				if (required.equalsIgnoreCase("true")) {

					if (chckedVal.length() <= 0) {

						// On a missing required group, the records just added for it are dropped.
						total_checkbox_recordsArr.removeAll(Collections.singleton(hashMap));
						isValidation = false;
						Log.e("label", label);
						Toast.makeText(getActivity(),
								"Please Select " + label_name,
								Toast.LENGTH_LONG).show();

						return isValidation;

					} else {

						// A required group drops the trailing "#", so "A#C#" is saved as "A#C";
						// the optional path below keeps it.
						chckedVal = dbHelper.removeLastChar(chckedVal);
						columnValue = columnValue+"'"+escapeSqlValue(chckedVal)+"',";
						columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";
						
					}
				} else {
					
					columnValue = columnValue+"'"+escapeSqlValue(chckedVal)+"',";
					columnName = columnName+quoteIdentifier(label.replace(" ","_"))+",";

				}
			}
		}

		// A page with no input fields writes nothing, leaves the save lists untouched and still
		// returns true.
		if(columnName.length()>0){
			
			// The same slash removal as in table creation, so these names match the created
			// columns.
			columnName = columnName.replaceAll("/*", "");
			columnName = dbHelper.removeLastChar(columnName);
			
			columnValue = columnValue.replace("/*", "");
			columnValue = dbHelper.removeLastChar(columnValue);
			
			// The bookkeeping names and values are added in the same order, so the pairing by
			// index in the update path still holds.
			columnName = columnName+", latitude, longitude, record_date,serial_id ,user_id,page_id";
			columnValue = columnValue+",'"+currentLat+"','"+currentLng+"',"+"'"+current_date+"','"+serial_id+"','"+login_userId+"','"+page_id+"'";
			
			insertQuery=insertQuery+columnName+") values("+columnValue+")";
			
			
			// The record_entry row stores is_sync_success as the text 'false' and links the entry
			// to the page and task.
			String recordEntryInsertQuery="insert into record_entry(page_id,page_name,record_date,is_sync_success,serial_id,task_id) values('"+escapeSqlValue(page_id)+"','"+escapeSqlValue(page_name)+"','"+current_date+"','"+false+"','"+serial_id+"','"+AppConstants.getTaskId()+"')";
			
			System.out.println("dummyinsertQuery::"+recordEntryInsertQuery);
			
			// A record_entry row with this serial_id and page_id means this page was saved before
			// in this session, for example after going back, so the form row is updated rather
			// than inserted again.
			String selectQuery = "Select page_name from record_entry where serial_id='"+serial_id+"' and page_id ="+"'"+escapeSqlValue(page_id)+"'";
			
			Cursor cursor = database.rawQuery(selectQuery, null);
			if(cursor.getCount()>0)
			{
				System.out.println("column::"+columnValue);
				System.out.println("column::"+columnName);
				
				// Both strings are split on the commas between their items (for values, the commas
				// outside quotes) so that the column names and values can be paired by index. The
				// pairing relies on the two lists having been built in the same order.
				String[] columnValueArr = columnValue.split(",(?=(?:[^']*'[^']*')*[^']*$)");
				String[] columnNaamesArr = columnName.split(",");
				
				String updateQuery = "update "+quoteIdentifier(page_name)+" set ";
				
				for (int i = 0; i < columnNaamesArr.length; i++) {
					
					
					// Each pair becomes, for example, "age"='42', followed by a comma.
					updateQuery = updateQuery+columnNaamesArr[i]+"="+columnValueArr[i]+",";
					
				}
				
				updateQuery = dbHelper.removeLastChar(updateQuery);
				// The where clause follows the closing quote directly, as in ...'42'where
				// serial_id='8', which SQLite reads as two tokens.
				updateQuery = updateQuery+"where serial_id="+"'"+serial_id+"'";
				
				System.out.println("updateQuery::"+updateQuery);
				dbHelper.executeQuery(updateQuery);
				
				
				
				
			}else{
				System.out.println("inserQuery::"+insertQuery);
				// The form row is written first, then its record_entry row, whose presence
				// triggers the update path on a later save of this page.
				dbHelper.executeQuery(insertQuery);
				dbHelper.executeQuery(recordEntryInsertQuery);
				alreadyInsertedValues.add(currentPage);
			}
			cursor.close();
			
			// Clearing here keeps widgets of the page just saved out of the next page's save.
			saveEditTexts.clear();
			saveCheckBoxTexts.clear();
			saveimageTexts.clear();
			saveRadioTexts.clear();
			savedateTexts.clear();
			saveSelectingTexts.clear();
			saveSingleCheckBoxTexts.clear();
			
		}

		// convert the checkbox records to a JSONArray
		if (current.equalsIgnoreCase("submit")) {
			jsonArray = new JSONArray(total_checkbox_recordsArr);

			System.out.println("jsonArray::" + jsonArray);

		}

		// The alert depends on the button text, so it shows after saving the last page, even when
		// that page had no fields.
		if (next_btn.getText().toString().equalsIgnoreCase("submit")) {

			dataInsertedAlert();

		}

		return isValidation;
	}

	// Showing alert when the data inserted successfully
	private void dataInsertedAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle(getActivity().getResources().getString(
				R.string.app_name));

		// set dialog message
		alertDialogBuilder.setMessage("Data inserted successfully..");
		// Not cancelable, so the only way out is Ok, which also leaves the form.
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						// navigating back to the tasks screen
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						// Replaces this fragment in the R.id.fragment container with a new
						// TasksFragment.
						ft.replace(R.id.fragment, new TasksFragment(),
								"NewFragmentTag");
						ft.commit();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
