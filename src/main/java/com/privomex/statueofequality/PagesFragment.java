/*
 * Shows a multi-page form one page at a time, builds each page's fields from the element maps in
 * AppConstants.getSelectedFormToPageList(), and sends all entered values to the server.
 * onCreateView builds page 0. The next and previous buttons go through onClick, which validates
 * (next only) with isValidatePage, moves the count field, rebuilds the page with DynamicUI, saves
 * the page just left with submitFuntion, and then lets btnHandler set the button visibility.
 * DynamicUI records every widget it creates in the per-type *_listMap lists and refills the
 * widgets from finalMap, where submitFuntion keeps saved values keyed by page index. The last
 * page's Submit button validates and saves that page, then runs SubmitDynamicFormTask, which
 * flattens the saved values into one JSON object, sends it and returns to FormsFragment when the
 * reply has a non-empty status.
 */
package com.privomex.statueofequality;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PagesFragment extends Fragment implements OnClickListener {

	private ArrayList<HashMap<String, String>> pagesdynamicFormObject = new ArrayList<HashMap<String, String>>();

	private TextView headerText, textViewlabel, textViewarea, textViewSpinner, textViewcheck, textViewradio, textViewimage;
	private LinearLayout CustomViewLayout, linearLayout;
	private ImageView backbtn, imageView;
	private CheckBox optionCheckBox;
	private ScrollView scrollView;

	/**
	 * Scratch strings that submitFuntion and isValidatePage reassign for each element they read;
	 * after a pass they hold only the last element's values.
	 */
	private String check_lable, check_mandatory, check_element_val;
	private String editText_lable, editText_mandatory;
	private String textArea_lable, textArea_mandatory;
	private String spinner_lable, spinner_mandatory;
	private String radio_lable, radio_mandatory;

	/**
	 * Set again for each element DynamicUI builds, so after a build they describe the page's last
	 * element; the text_ ones are only read by submitFuntion's first println.
	 */
	private String element_type_id, is_mandatory, element_label, element_id;
	private String textArea_element_lable, textArea_is_mandatory, textArea_element_id;
	private String text_element_lable, text_is_mandatory, text_element_id;

	private EditText editTextarea;
	private EditText editTextname;
	private Button nextBtn;

	private Button previousBtn;
	/**
	 * Option strings of the element being built, taken from its "elements" key; the spinner, check
	 * box and radio branches build one choice per entry.
	 */
	private ArrayList<String> formelements = null;
	private HashMap<String, Object> hashMap = null;
	private HashMap<String, String> map;
	/**
	 * Element maps of the page shown. Because this is a field, it keeps the list of the last
	 * loaded page when DynamicUI is given an index with no page.
	 */
	private ArrayList<HashMap<String, Object>> elementList;
	/**
	 * One map per form page, read by the index count; its size decides where the next, previous
	 * and Submit buttons appear.
	 */
	private ArrayList<HashMap<String, Object>> pagestoElementObject;
	private ArrayList<Object> pagesToElementResultObject = new ArrayList<Object>();

	/**
	 * Zero-based index of the page shown; only onClick changes it, by one step per click.
	 */
	int count = 0;
	/**
	 * Each list gets one map per element DynamicUI builds, over every page visited and every
	 * rebuild, holding id, label, mandatory flag and the live widget. Entries are only ever added.
	 */
	protected ArrayList<HashMap<String, Object>> edit_text_listMap = new ArrayList<HashMap<String, Object>>();
	protected ArrayList<HashMap<String, Object>> text_area_listMap = new ArrayList<HashMap<String, Object>>();
	protected ArrayList<HashMap<String, Object>> spinner_listMap = new ArrayList<HashMap<String, Object>>();
	protected ArrayList<HashMap<String, Object>> check_listMap = new ArrayList<HashMap<String, Object>>();
	protected ArrayList<HashMap<String, Object>> radio_listMap = new ArrayList<HashMap<String, Object>>();
	protected ArrayList<HashMap<String, Object>> image_listMap = new ArrayList<HashMap<String, Object>>();

	/**
	 * Saved values as strings, one map per element per submitFuntion call, tagged with the page
	 * index under "count". These lists only grow, and DynamicUI restores from them by element id.
	 */
	protected ArrayList<HashMap<String, String>> geteditTextList = new ArrayList<HashMap<String, String>>();
	protected HashMap<String, String> geteditTextListCount = new HashMap<String, String>();

	protected ArrayList<HashMap<String, String>> gettextAreaList = new ArrayList<HashMap<String, String>>();
	protected ArrayList<HashMap<String, String>> getspinnerList = new ArrayList<HashMap<String, String>>();
	protected ArrayList<HashMap<String, String>> getcheckList = new ArrayList<HashMap<String, String>>();
	protected ArrayList<HashMap<String, String>> getradioList = new ArrayList<HashMap<String, String>>();
	protected ArrayList<HashMap<String, String>> getimageList = new ArrayList<HashMap<String, String>>();

	/**
	 * submitFuntion appends finalMap itself on each call, so this list holds repeated references
	 * to one map; doInBackground walks every entry.
	 */
	ArrayList<HashMap<Integer, Object>> finalMapList = new ArrayList<HashMap<Integer, Object>>();

	/**
	 * Page index (as Integer) to a map of the five saved lists plus "count". Each page's map
	 * refers to the same five shared lists.
	 */
	HashMap<Integer, Object> finalMap = new HashMap<Integer, Object>();

	/**
	 * submitFuntion appends a label + "  is required" string and the value for each mandatory
	 * element; the submit handler only prints it.
	 */
	ArrayList<String> mandatoryList = new ArrayList<String>();

	@SuppressWarnings("rawtypes")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dynamic_view_layout, container, false);
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		CustomViewLayout = (LinearLayout) view.findViewById(R.id.dynamicLayout);
		headerText = (TextView) view.findViewById(R.id.form_headerText);
		backbtn = (ImageView) view.findViewById(R.id.form_backArrow);
		nextBtn = (Button) view.findViewById(R.id.form_headerRightBtn);
		previousBtn = (Button) view.findViewById(R.id.form_headerleftBtn);

		// On page 0 only the next button shows; previous appears once onClick has moved away from
		// it.
		nextBtn.setVisibility(Button.VISIBLE);
		previousBtn.setVisibility(Button.GONE);

		// The page list must be filled in AppConstants before this fragment is shown, since its
		// size is read straight away and null would throw.
		pagestoElementObject = AppConstants.getSelectedFormToPageList();

		System.out.println("dynamicFormObject in fragment pages" + pagestoElementObject.size());

		// A one-page form has nowhere to go next, so only the Submit button DynamicUI adds at the
		// bottom is offered.
		if (pagestoElementObject.size() == 1) {
			nextBtn.setVisibility(Button.GONE);
		}

		// Builds page 0; the field is still 0 here.
		DynamicUI(count);

		backbtn.setVisibility(ImageView.VISIBLE);

		// Replaces this fragment with a new FormsFragment, so the values held in this fragment's
		// fields are dropped with it.
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// Replace the contents of the container with the new fragment
				ft.replace(R.id.fragment, new FormsFragment(), "NewFragmentTag");
				ft.commit();
			}
		});

		// Both header buttons share onClick, which tells them apart by view id.
		nextBtn.setOnClickListener(this);
		previousBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.form_headerRightBtn) {

			// With no pages the click does nothing apart from btnHandler.
			if (pagestoElementObject.size() > 0) {
				// The page is checked before leaving it; on failure isMandatoryMissing has already
				// shown alerts and count stays the same.
				boolean isPageValid = isValidatePage(count);
				if (isPageValid) {
					// increase the page count
					count++;
					System.out.println("count value" + count);
					// The back arrow is only offered on page 0; btnHandler shows it again when
					// count returns to 0.
					backbtn.setVisibility(ImageView.GONE);

					// The new page is built before the old one is saved, so its widgets restore
					// from values saved on earlier visits. submitFuntion then reads every listed
					// widget, the new page's included, and tags them with the old index: going
					// from page 0 to 1 builds page 1 and saves under 0.
					DynamicUI(count);
					submitFuntion(count - 1);
				}
			}
		}

		else if (pagestoElementObject.size() != 0) {
			// decrease the page count
			count--;
			System.out.println("count value in else" + count);
			backbtn.setVisibility(ImageView.GONE);
			// Any click that is not the next button is the previous button. It moves back without
			// validating, rebuilds the earlier page, then saves under the index just left (count +
			// 1).
			DynamicUI(count);
			submitFuntion(count + 1);
		}
		// Runs after every click, including a next click that failed validation, so visibility
		// always follows the current count.
		btnHandler();

	}

	/**
	 * Sets header button visibility from count. With 3 pages, count 2 shows only previous, count 1
	 * shows both, and count 0 shows next and the back arrow.
	 */
	public void btnHandler() {
		System.out.println("count value for visibility: " + count);
		if (pagestoElementObject.size() == count + 1) {
			nextBtn.setVisibility(Button.GONE);
			previousBtn.setVisibility(Button.VISIBLE);
		} else {
			nextBtn.setVisibility(Button.VISIBLE);
			previousBtn.setVisibility(Button.VISIBLE);
		}
		// This check runs last, so on page 0 it overrides the last-page case above.
		if (count == 0) {
			nextBtn.setVisibility(Button.VISIBLE);
			previousBtn.setVisibility(Button.GONE);
			backbtn.setVisibility(ImageView.VISIBLE);
		}
	}

	/**
	 * Clears the content layout and builds the widgets of page count; the parameter shadows the
	 * field and callers pass the field. Each element gets a labelled block chosen by
	 * element_type_id, refilled from finalMap and recorded in the matching *_listMap, and a Submit
	 * row closes the page.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void DynamicUI(int count) {
		// Once count reaches the page count there is no further page, so next is hidden.
		if (pagestoElementObject.size() == count) {
			nextBtn.setVisibility(Button.GONE);
		}

		// remove all views from parent layout
		if (CustomViewLayout != null) {
			// The old widgets leave the screen but stay referenced from the *_listMap lists.
			CustomViewLayout.removeAllViews();
		}

		// Only an index inside the page list loads a new element list and header; otherwise
		// elementList keeps the previous page's list.
		if (count < pagestoElementObject.size()) {
			HashMap<String, Object> hashMap = pagestoElementObject.get(count);
			System.out.println("pages hashMap : " + hashMap);
			// Each page map needs "elementArray", "page_name" and "page_no"; calling toString on a
			// missing key throws NullPointerException.
			elementList = (ArrayList<HashMap<String, Object>>) hashMap.get("elementArray");
			System.out.println("pages elementList : " + elementList.size());
			pagesToElementResultObject.add(elementList);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("page_name", hashMap.get("page_name").toString());
			map.put("page_no", hashMap.get("page_no").toString());
			headerText.setText(hashMap.get("page_name").toString());
			pagesdynamicFormObject.add(map);
		}

		if (elementList.size() > 0) {
			System.out.println("elementList size : " + elementList.size());
			for (int j = 0; j < elementList.size(); j++) {
				// Each element map must carry element_order, subtable_exist, element_type_id,
				// is_mandatory, element_lable and element_id, as each is read with toString.
				hashMap = elementList.get(j);
				formelements = ((ArrayList<String>) hashMap.get("elements"));
				System.out.println("pages formelements : " + formelements);
				hashMap.get("element_order").toString();
				hashMap.get("subtable_exist").toString();
				element_type_id = hashMap.get("element_type_id").toString();
				is_mandatory = hashMap.get("is_mandatory").toString();
				element_label = hashMap.get("element_lable").toString();
				element_id = hashMap.get("element_id").toString();
				// Each element gets its own vertical block holding its label and inputs, and the
				// block is appended to CustomViewLayout in element order.
				linearLayout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(params);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				// Type "1" builds a label and a single EditText.
				if (element_type_id.equals("1")) {
					text_element_id = hashMap.get("element_id").toString();
					text_element_lable = hashMap.get("element_lable").toString();
					text_is_mandatory = hashMap.get("is_mandatory").toString();
					// Creating Dynamic Edittext Layout
					HashMap<String, Object> textMap = new HashMap<String, Object>();
					textViewlabel = new TextView(getActivity());
					LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textparams.setMargins(5, 15, 5, 5);
					textViewlabel.setLayoutParams(textparams);
					// The flag counts as mandatory only when it reads "true" in any letter case;
					// the label then gets a red star through Html.fromHtml.
					if (text_is_mandatory.equalsIgnoreCase("true")) {
						String star = "<font color='#EE0000'>*</font>";
						textViewlabel.setText(Html.fromHtml(star + " "
								+ text_element_lable));
					} else {
						textViewlabel.setText(text_element_lable);
					}
					textViewlabel.setTextSize(20);
					linearLayout.addView(textViewlabel);

					editTextname = new EditText(getActivity());
					// The height of 60 is a raw pixel size, not a density-scaled one.
					LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(
							(LayoutParams.MATCH_PARENT), 60);
					editparams.setMargins(5, 0, 5, 10);
					editTextname.setLayoutParams(editparams);
					editTextname
							.setBackgroundResource(R.drawable.edit_text_border);
					
					System.out
							.println("Anika geteditTextList :: " + geteditTextList);

					// restore values saved for this page
					if(finalMap != null && finalMap.size()>0){
						// count is the int parameter and is boxed to an Integer key, matching the
						// keys submitFuntion stores.
						HashMap<String, Object> map = (HashMap<String, Object>) finalMap.get(count);
						if(map!= null){
							ArrayList<HashMap<String, String>> savedEntries = (ArrayList<HashMap<String, String>>) map.get("editText");
							if(savedEntries!=null){
								for(int i=0;i<savedEntries.size();i++){
									HashMap<String, String> savedEntry = savedEntries.get(i);
									System.out.println("return aar :: "+savedEntry);
									if(savedEntry != null && text_element_id.equalsIgnoreCase(savedEntry.get("editText_id"))){
										System.out.println("return value :: "+savedEntry.get("editText_element_val"));
										editTextname.setText(savedEntry.get("editText_element_val"));
									}
								}
							}
						}
					}

					editTextname.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					linearLayout.addView(editTextname);
					CustomViewLayout.addView(linearLayout);

					textMap.put("text_element_id", text_element_id);
					textMap.put("text_element_lable", text_element_lable);
					textMap.put("text_is_mandatory", text_is_mandatory);
					// The widget itself is stored, so later reads in isValidatePage and
					// submitFuntion see whatever the user has typed since.
					textMap.put("text_element_val", editTextname);
					System.out.println("textMap : : " + textMap);

					edit_text_listMap.add(textMap);

				}

				// Type "2" builds a label and a multi-line EditText showing 4 to 5 lines, with
				// text starting at the top.
				if (element_type_id.equals("2")) {
					// Creating Dynamic TextArea Layout
					HashMap<String, Object> textMap = new HashMap<String, Object>();
					textArea_element_id = hashMap.get("element_id").toString();
					textArea_element_lable = hashMap.get("element_lable").toString();
					textArea_is_mandatory = hashMap.get("is_mandatory").toString();
					System.out.println("textArea_element_id :: "+textArea_element_id);
					textViewarea = new TextView(getActivity());
					LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textparams.setMargins(5, 15, 5, 5);
					textViewarea.setLayoutParams(textparams);
					if (textArea_is_mandatory.equalsIgnoreCase("true")) {
						String star = "<font color='#EE0000'>*</font>";
						textViewarea.setText(Html.fromHtml(star + " "
								+ textArea_element_lable));
					} else {
						textViewarea.setText(textArea_element_lable);
					}
					textViewarea.setTextSize(20);
					textViewarea.setSingleLine(true);
					linearLayout.addView(textViewarea);
					editTextarea = new EditText(getActivity());
					LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(
							(LayoutParams.MATCH_PARENT), (LayoutParams.WRAP_CONTENT));
					editparams.setMargins(5, 0, 5, 10);
					editTextarea.setLayoutParams(editparams);
					editTextarea.setMaxLines(5);
					editTextarea.setMinLines(4);
					editTextarea.setGravity(Gravity.TOP);
					editTextarea.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					editTextarea.setBackgroundResource(R.drawable.edit_text_border);
					
					if(finalMap != null && finalMap.size()>0){
						HashMap<String, Object> map = (HashMap<String, Object>) finalMap.get(count);
						if(map!= null){
							ArrayList<HashMap<String, String>> savedEntries = (ArrayList<HashMap<String, String>>) map.get("editTextArea");
							if(savedEntries!=null){
								for(int i=0;i<savedEntries.size();i++){
									HashMap<String, String> savedEntry = savedEntries.get(i);
									if(savedEntry != null && textArea_element_id.equalsIgnoreCase(savedEntry.get("textArea_id"))){
										editTextarea.setText(savedEntry.get("textArea_element_val"));
									}
								}
							}
						}
					}
					
					linearLayout.addView(editTextarea);

					CustomViewLayout.addView(linearLayout);

					textMap.put("textArea_element_id", textArea_element_id);
					textMap.put("textArea_element_lable", textArea_element_lable);
					textMap.put("textArea_is_mandatory", textArea_is_mandatory);
					textMap.put("textArea_element_val", editTextarea);

					text_area_listMap.add(textMap);

				}
				// Type "3" builds a label and a Spinner listing the element's options.
				if (element_type_id.equals("3")) {
					// Creating Dynamic Spinner Layout
					String spinner_element_id = hashMap.get("element_id").toString();
					String spinner_element_lable = hashMap.get("element_lable").toString();
					String spinner_is_mandatory = hashMap.get("is_mandatory").toString();

					HashMap<String, Object> textMap = new HashMap<String, Object>();
					textViewSpinner = new TextView(getActivity());
					LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textparams.setMargins(5, 15, 5, 5);
					textViewSpinner.setLayoutParams(textparams);
					if (spinner_is_mandatory.equalsIgnoreCase("true")) {
						String star = "<font color='#EE0000'>*</font>";
						textViewSpinner.setText(Html.fromHtml(star + " "
								+ spinner_element_lable));
					} else {
						textViewSpinner.setText(spinner_element_lable);
					}
					textViewSpinner.setTextSize(20);
					linearLayout.addView(textViewSpinner);
					ArrayList<String> options = formelements;
					System.out.println("dropdown elementhash : " + options);

					String[] arr = options
							.toArray(new String[options.size()]);
					for (String s : arr) {
						System.out.println(s);
					}
					System.out.println("string array value" + arr.toString());

					Spinner spinner = new Spinner(getActivity());

					// The adapter is built on the array copy, so getPosition below searches that
					// array.
					final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(
							getActivity(), android.R.layout.simple_spinner_item, arr);
					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(spinnerArrayAdapter);
					
					
					if(finalMap != null && finalMap.size()>0){
						HashMap<String, Object> map = (HashMap<String, Object>) finalMap.get(count);
						if(map!= null){
							ArrayList<HashMap<String, String>> savedEntries = (ArrayList<HashMap<String, String>>) map.get("spinner");
							if(savedEntries!=null){
								for(int i=0;i<savedEntries.size();i++){
									HashMap<String, String> savedEntry = savedEntries.get(i);
									if(savedEntry != null && spinner_element_id.equalsIgnoreCase(savedEntry.get("spinner_id"))){
										System.out.println("elementhash : " + options+"    ##########    "+savedEntry.get("spinner_element_val"));
										// Only a saved value still offered is restored.
										// getPosition returns the first equal option: options [A,
										// B] with saved "B" select position 1.
										if (options.contains(savedEntry.get("spinner_element_val"))) {
											int position = spinnerArrayAdapter.getPosition(savedEntry.get("spinner_element_val"));
											System.out.println("position"+position);
											spinner.setSelection(position);
										}
									}
								}
							}
						}
					}

					linearLayout.addView(spinner);
					CustomViewLayout.addView(linearLayout);

					textMap.put("spinner_element_id", spinner_element_id);
					textMap.put("spinner_element_lable", spinner_element_lable);
					textMap.put("spinner_is_mandatory", spinner_is_mandatory);
					textMap.put("spinner_element_val", spinner);

					spinner_listMap.add(textMap);

				}
				// Type "4" builds a label and one CheckBox per option; the boxes are kept together
				// in checkObj.
				if (element_type_id.equals("4")) {
					// Creating Dynamic Check Box Layout
					String check_element_id = hashMap.get("element_id").toString();
					String check_element_lable = hashMap.get("element_lable").toString();
					String check_is_mandatory = hashMap.get("is_mandatory").toString();

					HashMap<String, Object> textMap = new HashMap<String, Object>();
					textViewcheck = new TextView(getActivity());
					LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textparams.setMargins(5, 15, 5, 5);
					textViewcheck.setLayoutParams(textparams);
					if (check_is_mandatory.equalsIgnoreCase("true")) {
						String star = "<font color='#EE0000'>*</font>";
						textViewcheck.setText(Html.fromHtml(star + " "
								+ check_element_lable));
					} else {
						textViewcheck.setText(check_element_lable);
					}
					textViewcheck.setTextSize(20);
					linearLayout.addView(textViewcheck);

					ArrayList<String> options = formelements;
					ArrayList<Object> checkObj = new ArrayList<Object>();
					for (String listString : options) {

						optionCheckBox = new CheckBox(getActivity());
						// The tab is shown after the option text and also serves as the separator
						// in the saved value, which joins the checked texts.
						listString = listString + "\t";
						System.out.println("checkbox : " + listString);
						optionCheckBox.setText(listString);
						optionCheckBox.setTextColor(Color.BLACK);
						checkObj.add(optionCheckBox);
						linearLayout.addView(optionCheckBox);
						
						if(finalMap != null && finalMap.size()>0){
							HashMap<String, Object> map = (HashMap<String, Object>) finalMap.get(count);
							if(map!= null){
								ArrayList<HashMap<String, String>> savedEntries = (ArrayList<HashMap<String, String>>) map.get("checkBox");
								System.out.println("localEdit :: "+savedEntries);
									if(savedEntries!=null){
										for(int i=0;i<savedEntries.size();i++){
											HashMap<String, String> savedEntry = savedEntries.get(i);
											System.out.println("return aar :: "+savedEntry);
											// When no box was checked the saved map has no value,
											// so the test string becomes "\tnull"; it has no tab
											// after the name, so every box stays unchecked.
											if(savedEntry != null && check_element_id.equalsIgnoreCase(savedEntry.get("check_id"))){
												System.out.println("check box selected: "+optionCheckBox.getText()+" %%%%%% "+savedEntry.get("check_element_val"));
												// The saved value joins the checked options' texts, each
												// ending in its tab. The latest save of the element
												// decides.
												optionCheckBox.setChecked(("\t" + savedEntry.get("check_element_val"))
														.contains("\t" + optionCheckBox.getText()));
													
											}
										}
								}
							}
						}

					}

					CustomViewLayout.addView(linearLayout);
					textMap.put("check_element_id", check_element_id);
					textMap.put("check_element_lable", check_element_lable);
					textMap.put("check_is_mandatory", check_is_mandatory);
					// The value is the list of CheckBox widgets; readers build the checked texts
					// from it.
					textMap.put("check_element_val", checkObj);
					check_listMap.add(textMap);

				}
				// Type "5" builds a label and a vertical RadioGroup with one button per option.
				if (element_type_id.equals("5")) {
					// Creating Dynamic Radio Button Layout
					String radio_element_id = hashMap.get("element_id").toString();
					String radio_element_lable = hashMap.get("element_lable")
							.toString();
					String radio_is_mandatory = hashMap.get("is_mandatory").toString();
					HashMap<String, Object> textMap = new HashMap<String, Object>();
					textViewradio = new TextView(getActivity());
					LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textparams.setMargins(5, 15, 5, 5);
					textViewradio.setLayoutParams(textparams);
					if (radio_is_mandatory.equalsIgnoreCase("true")) {
						String star = "<font color='#EE0000'>*</font>";
						textViewradio.setText(Html.fromHtml(star + " "
								+ radio_element_lable));
					} else {
						textViewradio.setText(radio_element_lable);
					}
					textViewradio.setTextSize(20);
					linearLayout.addView(textViewradio);

					// One slot per option. The slot after the last stays empty; it is the one
					// stored as "radio_element_val" below.
					RadioButton[] rb = new RadioButton[formelements.size() + 1];
					RadioGroup rg = new RadioGroup(getActivity()); // create the
																	// RadioGroup
					rg.setOrientation(LinearLayout.VERTICAL);
					rg.setFitsSystemWindows(isAdded());
					int i;
					for (i = 0; i < formelements.size(); i++) {
						rb[i] = new RadioButton(getActivity());
						// Ids 0 to n-1 repeat in every group; readers look them up with the
						// group's own findViewById, so each lookup stays inside its group.
						rb[i].setId(i);
						rb[i].setText(" " + formelements.get(i));
						rg.addView(rb[i]);

						if(finalMap != null && finalMap.size()>0){
							HashMap<String, Object> map = (HashMap<String, Object>) finalMap.get(count);
							if(map!= null){
								ArrayList<HashMap<String, String>> savedEntries = (ArrayList<HashMap<String, String>>) map.get("radioButton");
								System.out.println("localEdit :: "+savedEntries);
								if(savedEntries!=null){
									for(int k=0;k<savedEntries.size();k++){
										HashMap<String, String> savedEntry = savedEntries.get(k);
										System.out.println("return aar :: "+savedEntry);
										// A button is checked only when the id matches and its
										// text, leading space included, equals the saved value.
										if(savedEntry != null && radio_element_id.equalsIgnoreCase(savedEntry.get("radio_id")) 
												&& rb[i].getText().equals(savedEntry.get("radio_element_val"))){
											System.out.println("item radio loop"+savedEntry.get("radio_element_val"));
											rb[i].setChecked(true);
										}
									}
								}
							}
						}
					}
					linearLayout.addView(rg);
					CustomViewLayout.addView(linearLayout);

					textMap.put("radio_element_id", radio_element_id);
					textMap.put("radio_element_lable", radio_element_lable);
					textMap.put("radio_is_mandatory", radio_is_mandatory);
					// The group is stored so isValidatePage and submitFuntion can read the checked
					// button from it.
					textMap.put("radioBtnGroup", rg);
					textMap.put("radio_element_val", rb[i]);

					radio_listMap.add(textMap);

				}
				// Type "6" shows its label, without a mandatory star, above the fixed app_icon
				// image.
				if (element_type_id.equals("6")) {
					// Creating Dynamic Image Layout
					String image_element_id = hashMap.get("element_id").toString();
					String image_element_lable = hashMap.get("element_lable")
							.toString();
					String image_is_mandatory = hashMap.get("is_mandatory").toString();

					HashMap<String, Object> textMap = new HashMap<String, Object>();
					textViewimage = new TextView(getActivity());
					LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					textparams.setMargins(5, 15, 5, 5);
					textViewimage.setLayoutParams(textparams);
					textViewimage.setText(image_element_lable);
					textViewimage.setTextSize(20);
					linearLayout.addView(textViewimage);

					imageView = new ImageView(getActivity());
					imageView.setImageResource(R.drawable.app_icon);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					linearLayout.addView(imageView);

					CustomViewLayout.addView(linearLayout);

					textMap.put("image_element_id", image_element_id);
					textMap.put("image_element_lable", image_element_lable);
					textMap.put("image_is_mandatory", image_is_mandatory);
					textMap.put("image_element_val", imageView);

					image_listMap.add(textMap);

				}
			}

			// The Submit row is added after all elements of every page, but is only visible on the
			// last.
			LinearLayout btnlinearLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 25, 0, 0);
			btnlinearLayout.setLayoutParams(params1);
			btnlinearLayout.setGravity(Gravity.CENTER);
			btnlinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			Button submitBtn = new Button(getActivity());

			LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 60);
			submitBtn.setLayoutParams(btnparams);
			submitBtn.setText("Submit");
			// submit is only shown on the last page
			if(pagestoElementObject.size() == count+1){
				submitBtn.setVisibility(View.VISIBLE);
			}else{
				submitBtn.setVisibility(View.GONE);
			}
			btnlinearLayout.addView(submitBtn);
			CustomViewLayout.addView(btnlinearLayout);

			// submit button click
			submitBtn.setOnClickListener(new OnClickListener()
			{
			@Override
				public void onClick(View arg0)
				{
					
					System.out.println("edietext ::: "+mandatoryList);
					
					// count here is DynamicUI's parameter, captured when this page was built. On
					// failure nothing is sent; on success the page is saved first so the task
					// reads its values from finalMapList.
					if (isValidatePage(count)) {
						submitFuntion(count);
						
						SubmitDynamicFormTask task = new SubmitDynamicFormTask();
						task.execute();
					}
					
					System.out.println("submitsubmit");
					
				}
			});
		}
		
	}

	/**
	 * Returns true when the page may be left. Only the widgets of the page now shown are checked;
	 * the lists also hold the detached widgets of the pages built before. The argument is printed
	 * but not otherwise used.
	 */
	@SuppressWarnings("unchecked")
	private boolean isValidatePage(int validateCount) {
		System.out.println("validateCount::" + validateCount);
		// This local list of Booleans shadows the String field of the same name, which is left
		// untouched here.
		ArrayList<Boolean> mandatoryList = new ArrayList<Boolean>();
		// getting current page details
		HashMap<String, Object> hashMap = pagestoElementObject.get(count);
		System.out.println("pages hashMap : " + hashMap);

		// Edit Text
		for (int i = 0; i < edit_text_listMap.size(); i++) {
			HashMap<String, Object> valueMap = edit_text_listMap.get(i);
			editText_lable = (String) valueMap.get("text_element_lable");
			EditText editText_element = (EditText) valueMap.get("text_element_val");
			editText_mandatory = (String) valueMap.get("text_is_mandatory");
			if (!editText_element.isShown()) {
				continue;
			}

			String editText_element_val = editText_element.getText().toString()
					.trim();
			// Each shown element adds one Boolean, true when a mandatory value is empty.
			Boolean missing = isMandatoryMissing(editText_mandatory,
					editText_element, editText_element_val, editText_lable);
			mandatoryList.add(missing);
			System.out.println("valueMap ::: " + editText_element_val);

		}

		// Text Area
		for (int i = 0; i < text_area_listMap.size(); i++) {
			HashMap<String, Object> valueMap = text_area_listMap.get(i);
			EditText textArea_element = (EditText) valueMap.get("textArea_element_val");
			if (textArea_element.isShown()) {
				mandatoryList.add(isMandatoryMissing((String) valueMap.get("textArea_is_mandatory"), textArea_element,
						textArea_element.getText().toString().trim(), (String) valueMap.get("textArea_element_lable")));
			}
		}

		// Spinner
		for (int i = 0; i < spinner_listMap.size(); i++) {
			HashMap<String, Object> valueMap = spinner_listMap.get(i);
			Spinner spinner_element = (Spinner) valueMap.get("spinner_element_val");
			if (spinner_element.isShown()) {
				// An empty adapter gives a null selection, which counts as "" and so is missing
				// when mandatory.
				Object selected = spinner_element.getSelectedItem();
				mandatoryList.add(isMandatoryMissing((String) valueMap.get("spinner_is_mandatory"), spinner_element,
						selected == null ? "" : selected.toString().trim(), (String) valueMap.get("spinner_element_lable")));
			}
		}

		// Check Box: the value is the texts of the checked options, and the whole element is
		// highlighted
		for (int i = 0; i < check_listMap.size(); i++) {
			HashMap<String, Object> valueMap = check_listMap.get(i);
			ArrayList<Object> checkBoxes = (ArrayList<Object>) valueMap.get("check_element_val");
			// Only checked boxes add text: boxes "A\t", "B\t", "C\t" with A and C checked give
			// "A\tC\t", and none checked gives "".
			String checked = "";
			for (int j = 0; j < checkBoxes.size(); j++) {
				if (((CheckBox) checkBoxes.get(j)).isChecked()) {
					checked += ((CheckBox) checkBoxes.get(j)).getText();
				}
			}
			// The first box stands for the element's visibility, and its parent is the element's
			// block, so the label and boxes are highlighted together. An element with no options
			// is skipped.
			if (checkBoxes.size() > 0 && ((View) checkBoxes.get(0)).isShown()) {
				mandatoryList.add(isMandatoryMissing((String) valueMap.get("check_is_mandatory"),
						(View) ((View) checkBoxes.get(0)).getParent(), checked, (String) valueMap.get("check_element_lable")));
			}
		}

		// Radio Button
		for (int i = 0; i < radio_listMap.size(); i++) {
			HashMap<String, Object> valueMap = radio_listMap.get(i);
			RadioGroup rg = (RadioGroup) valueMap.get("radioBtnGroup");
			if (rg.isShown()) {
				// With nothing checked the id is View.NO_ID and findViewById returns null, so the
				// value is "".
				View selected = rg.findViewById(rg.getCheckedRadioButtonId());
				mandatoryList.add(isMandatoryMissing((String) valueMap.get("radio_is_mandatory"), rg,
						selected == null ? "" : ((RadioButton) selected).getText().toString(), (String) valueMap.get("radio_element_lable")));
			}
		}
		
		System.out.println("mandatoryList ::: "+mandatoryList);

		boolean isValidate;
		// isMandatoryMissing returns true for a missing value, so any true in the list blocks leaving
		// the page.
		if(mandatoryList.contains(true)){
			isValidate = false;
		}else{
			isValidate = true;
		}
		
		return isValidate;
	}

	/**
	 * Returns true when a mandatory field is empty after trimming. It then highlights the field,
	 * shows an alert with the label and, for a text field or area, scrolls to it. A non-mandatory
	 * field always returns false.
	 */
	public Boolean isMandatoryMissing(String mandatory, View field,
			String value, String label) {
		boolean missing = false;
		// Only a flag equal to "true" in any case makes the field mandatory; any other flag gives
		// false without touching the view.
		if (mandatory.equalsIgnoreCase("true")) {
			if (value == null || value.equalsIgnoreCase("")) {
				field.setBackgroundResource(R.drawable.edit_text_highlight_border);
				// An alert is raised for each missing field, so one check can show several.
				AppConstants.callAlert(label, getActivity());
				if (field instanceof EditText) {
					AppConstants.focusOnView((EditText) field, scrollView);
				}
				missing = true;
			} else {
				missing = false;
			}
		}
		return missing;

	}

	/**
	 * Copies the current value of every widget in the five *_listMap lists into string maps tagged
	 * with pageIndex, appends them to the get*List lists, and stores a map of those lists in
	 * finalMap under pageIndex. As the listMaps hold widgets of every page built, each call saves
	 * entries for old and new widgets alike under one index; restores match them by element id
	 * only.
	 */
	@SuppressWarnings("unchecked")
	public void submitFuntion(int pageIndex) {
		// editTextname is only set for type "1", so it is null until a text field is built.
		System.out.println("values of data in : "+(editTextname == null ? null : editTextname.getText())+" &&&& "+text_element_lable+" **** "+text_element_id);
		// finalMap is keyed by Integer, so the String key "ccc" never matches and this prints
		// null.
		System.out.println("value of data: "+finalMap.get("ccc"));

		// Edit Text
		for (int i = 0; i < edit_text_listMap.size(); i++) {
			HashMap<String, Object> valueMap = edit_text_listMap.get(i);
			System.out.println("valueMap ::: " + valueMap);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String editText_id = valueMap.get("text_element_id").toString();
			editText_lable = (String) valueMap.get("text_element_lable");
			EditText editText_element = (EditText) valueMap.get("text_element_val");
			editText_mandatory = (String) valueMap.get("text_is_mandatory");
			// Values are saved trimmed, so surrounding spaces are neither restored nor sent.
			String editText_element_val = editText_element.getText().toString()
					.trim();
			System.out.println("valueMap ::: " + editText_element_val);

			hashMap.put("editText_id", editText_id);
			hashMap.put("editText_lable", editText_lable);
			hashMap.put("editText_mandatory", editText_mandatory);
			hashMap.put("editText_element_val", editText_element_val);
			hashMap.put("count", String.valueOf(pageIndex));
			// The maps in edit_text_listMap have no "count" key, so this prints null.
			System.out.println(" ##### count ::: "+pageIndex+" &&&&&&&&"+edit_text_listMap.get(i).get("count"));

			// Earlier entries stay in the list, so the same element can appear many times;
			// DynamicUI and doInBackground let the last one decide.
			geteditTextList.add(hashMap); 

		}

		// Text Area
		for (int i = 0; i < text_area_listMap.size(); i++) {
			HashMap<String, Object> valueMap = text_area_listMap.get(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String textArea_id = valueMap.get("textArea_element_id").toString();
			textArea_lable = (String) valueMap.get("textArea_element_lable");
			EditText textArea_element = (EditText) valueMap
					.get("textArea_element_val");
			textArea_mandatory = (String) valueMap.get("textArea_is_mandatory");

			String textArea_element_val = textArea_element.getText().toString()
					.trim();
			// Mandatory elements add two strings, a message and the value, to the field list.
			if (textArea_mandatory.equalsIgnoreCase("true")) {
				mandatoryList.add(textArea_lable + "  is required");
				mandatoryList.add(textArea_element_val);
			}
			hashMap.put("textArea_id", textArea_id);
			hashMap.put("textArea_lable", textArea_lable);
			hashMap.put("textArea_mandatory", textArea_mandatory);
			hashMap.put("textArea_element_val", textArea_element_val);
			hashMap.put("count", String.valueOf(pageIndex));
			gettextAreaList.add(hashMap); 
		}

		// Spinner Button
		for (int i = 0; i < spinner_listMap.size(); i++) {
			HashMap<String, Object> valueMap = spinner_listMap.get(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String spinner_id = valueMap.get("spinner_element_id").toString();
			spinner_lable = (String) valueMap.get("spinner_element_lable");
			Spinner spinner_element = (Spinner) valueMap.get("spinner_element_val");
			spinner_mandatory = (String) valueMap.get("spinner_is_mandatory");

			// The saved value is the option text shown in the spinner.
			String spinner_element_val = spinner_element.getSelectedItem()
					.toString().trim();
			if (spinner_mandatory.equalsIgnoreCase("true")) {
				mandatoryList.add(spinner_lable + "  is required");
				mandatoryList.add(spinner_element_val);
			}
			hashMap.put("spinner_id", spinner_id);
			hashMap.put("spinner_lable", spinner_lable);
			hashMap.put("spinner_mandatory", spinner_mandatory);
			hashMap.put("spinner_element_val", spinner_element_val);
			hashMap.put("count", String.valueOf(pageIndex));
			getspinnerList.add(hashMap); 
		}

		// Check Box Button
		for (int i = 0; i < check_listMap.size(); i++) {
			HashMap<String, Object> valueMap = check_listMap.get(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String check_id = valueMap.get("check_element_id").toString();
			check_lable = (String) valueMap.get("check_element_lable");

			ArrayList<Object> check_element_listObj = (ArrayList<Object>) valueMap.get("check_element_val");
			System.out.println("check_element_listObj"+check_element_listObj.toString());
			// Reset for each element so checked texts do not carry over between elements.
			check_element_val = "";

			for (int j = 0; j < check_element_listObj.size(); j++) {
				CheckBox check_element = (CheckBox) check_element_listObj.get(j);
				System.out.println("check_element"+check_element.getText().toString());
				System.out.println("check_element"+check_element.isChecked());
				// Only checked boxes set a value. Each adds its text, trailing tab included, so
				// options A and C give "A\tC\t".
				if (check_element.isChecked()) {
				     check_element_val += check_element.getText().toString();
				     System.out.println("check_element_val checked"+check_element_val);
				     System.out.println("checkbox Map :: "+check_element.getText());
					 // The key is written only when a box is checked, and each checked box
					 // rewrites it with the longer string; an element with nothing checked has no
					 // "check_element_val".
					 hashMap.put("check_element_val", check_element_val);
				}
			}

			check_mandatory = (String) valueMap.get("check_is_mandatory");

			if (check_mandatory.equalsIgnoreCase("true")) {
				mandatoryList.add(check_lable + "  is required");
				mandatoryList.add(check_element_val);
			}

			hashMap.put("check_id", check_id);
			hashMap.put("check_lable", check_lable);
			hashMap.put("check_mandatory", check_mandatory);
			hashMap.put("count", String.valueOf(pageIndex));

			getcheckList.add(hashMap); 
			
		}

		// Radio Button
		for (int i = 0; i < radio_listMap.size(); i++) {
			HashMap<String, Object> valueMap = radio_listMap.get(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String radio_id = valueMap.get("radio_element_id").toString();
			radio_lable = (String) valueMap.get("radio_element_lable");
			RadioButton button = (RadioButton) valueMap.get("radio_element_val");
			radio_mandatory = (String) valueMap.get("radio_is_mandatory");
			
			String radio_element_val = null;

			// get selected rg id from radio group
			RadioGroup rg = (RadioGroup) valueMap.get("radioBtnGroup");
			// When nothing is checked the value stays null: the map gets no "radio_element_val"
			// and null is added to mandatoryList.
			if (rg.getCheckedRadioButtonId() != View.NO_ID) {
			    int id = rg.getCheckedRadioButtonId();
			    View radioButton = rg.findViewById(id);
			    // indexOfChild followed by getChildAt yields the checked button itself, whose text
			    // is taken.
			    int radioId = rg.indexOfChild(radioButton);
			    String selection = (String) ((RadioButton) rg.getChildAt(radioId)).getText();
			    // The text keeps its leading space, which the restore compares against.
			    radio_element_val = selection;
			    hashMap.put("radio_element_val", radio_element_val);
			}
			
			if (radio_mandatory.equalsIgnoreCase("true")) {
				mandatoryList.add(radio_lable + "  is required");
				mandatoryList.add(radio_element_val);
			}

			hashMap.put("radio_id", radio_id);
			hashMap.put("radio_lable", radio_lable);
			hashMap.put("radio_mandatory", radio_mandatory);
			hashMap.put("count", String.valueOf(pageIndex));
			getradioList.add(hashMap); 
		}

		System.out.println("geteditTextList::" + geteditTextList +" :::::::::::: "+gettextAreaList);
		
		// A new map per call, but its lists are the shared fields, so each page's map sees every
		// entry saved so far.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("editText", geteditTextList);
		hash.put("editTextArea", gettextAreaList);
		hash.put("spinner", getspinnerList);
		hash.put("checkBox", getcheckList);
		hash.put("radioButton", getradioList);
		hash.put("count", pageIndex);
		// Saving a page again replaces its earlier map under the same index.
		finalMap.put(pageIndex, hash);

		// The same finalMap object is appended on each call.
		finalMapList.add(finalMap);
		System.out.println("final List: " + finalMapList);
		System.out.println("finalMap value : " + finalMap);
		System.out.println("after finalMap value : " + finalMap.get(pageIndex));
		System.out.println("list value : " + getcheckList);
		
	}
	
	/**
	 * Sends the saved form values. onPreExecute checks connectivity and shows a progress dialog
	 * that cannot be cancelled, doInBackground builds the JSON and calls the server, and
	 * onPostExecute closes the dialog and shows the outcome. getActivity() is also called on the
	 * background thread, so the fragment has to stay attached while the task runs.
	 */
	public class SubmitDynamicFormTask extends AsyncTask<Void, Void, String> {
		private ServiceHandler serviceHandler;
		private boolean connectedToInternet;
		private InputStream inputStream;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Connectivity is checked once, before the request; the result is only used in
			// onPostExecute, and the request is still attempted when there is no connection.
			connectedToInternet = ServiceHandler
					.isConnectedToInternet(getActivity());
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
			progressDialog.setTitle(AppConstants.please_wait);
			progressDialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			SharedPreferences prefs = getActivity().getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
			// Null when no user id was stored; string concatenation then puts "null" into the URL.
			String userId = prefs.getString("userid", null);
			
			System.out.println("memberid "+" & " +"frmid "+" & " + "frmname // " + userId + " // "
					+ AppConstants.getFormId() + " // " + AppConstants.getFormName());
			System.out.println("List : : "+finalMapList);
			serviceHandler = new ServiceHandler();
			JSONObject object = new JSONObject();
			String jsonList = null;
			ArrayList<HashMap<String, String>> textlist = new ArrayList<HashMap<String, String>>();
			

			// The list holds one map repeatedly, so the pages are walked once per entry; the
			// repeated puts write the same keys again.
			if (finalMapList != null) {
				for (int i = 0; i < finalMapList.size(); i++) {

					HashMap<Integer, Object> map = finalMapList.get(i);

					// Keys are read as 0 to size - 1, the page indices submitFuntion stored.
					for (int k = 0; k < map.size(); k++) {

						HashMap<String, Object> map2 = (HashMap<String, Object>) map
								.get(k);
						System.out.println("map2 :  ********* : " + map2);
						textlist = (ArrayList<HashMap<String, String>>) map2
								.get("editText");
						System.out.println("textlist ::: " + textlist);

						if (textlist != null) {
							if (textlist.size() > 0) {
								for (int j = 0; j < textlist.size(); j++) {
									System.out
											.println("textlist loop ::: textlist loop :::");
									try {

										// Each key joins label and id, so label "Name" with id "7"
										// gives "Name_7". A later put with the same key replaces
										// the earlier value, so the last saved entry for an
										// element decides what is sent.
										object.put(textlist.get(j).get(
												"editText_lable")
												+ "_"
												+ textlist.get(j).get(
														"editText_id"),
												textlist.get(j).get(
														"editText_element_val"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}

						ArrayList<HashMap<String, String>> textArealist = (ArrayList<HashMap<String, String>>) map2
								.get("editTextArea");

						if (textArealist != null) {
							if (textArealist.size() > 0) {
								for (int j = 0; j < textArealist.size(); j++) {
									try {

										object.put(textArealist.get(j).get(
												"textArea_lable")
												+ "_"
												+ textArealist.get(j).get(
														"textArea_id"),
												textArealist.get(j).get(
														"textArea_element_val"));

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						ArrayList<HashMap<String, String>> spinnerlist = (ArrayList<HashMap<String, String>>) map2
								.get("spinner");
						if (spinnerlist != null) {
							if (spinnerlist.size() > 0) {
								for (int j = 0; j < spinnerlist.size(); j++) {
									try {

										object.put(spinnerlist.get(j).get(
												"spinner_lable")
												+ "_"
												+ spinnerlist.get(j).get(
														"spinner_id"),
												spinnerlist.get(j).get(
														"spinner_element_val"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						ArrayList<HashMap<String, String>> checkboxlist = (ArrayList<HashMap<String, String>>) map2
								.get("checkBox");
						if (checkboxlist != null) {
							if (checkboxlist.size() > 0) {
								for (int j = 0; j < checkboxlist.size(); j++) {
									try {

										// An element with nothing checked has no value; Android's
										// JSONObject.put removes the key for a null value, so that
										// element is left out of frmdata.
										object.put(checkboxlist.get(j).get(
												"check_lable")
												+ "_"
												+ checkboxlist.get(j).get(
														"check_id"),
												checkboxlist.get(j).get(
														"check_element_val"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						ArrayList<HashMap<String, String>> radiolist = (ArrayList<HashMap<String, String>>) map2
								.get("radioButton");
						if (radiolist != null) {
							if (radiolist.size() > 0) {
								for (int j = 0; j < radiolist.size(); j++) {
									try {

										// As with check boxes, a group with no selection puts
										// null, so its key is left out.
										object.put(radiolist.get(j).get(
												"radio_lable")
												+ "_"
												+ radiolist.get(j).get(
														"radio_id"),
												radiolist.get(j).get(
														"radio_element_val"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						System.out.println("jsonObject :  " + object);
					}

				}
			}
			jsonList = object.toString();
			System.out.println("jsonList :  " + jsonList);
			String formName = AppConstants.getFormName();
			// The one-argument URLEncoder.encode form-encodes spaces as "+", and the replace turns
			// them into "%20": "My Form" becomes "My+Form", then "My%20Form".
			formName = URLEncoder.encode(formName).replace("+", "%20");
			try {

				// All values travel in the URL's query string; frmdata is encoded without the
				// replace, so its spaces stay as "+".
				String url = AppConstants.DYNAMIC_FORM_SUBMIT
						+ "memberid="
						+ userId
						+ "&frmid="
						+ AppConstants.getFormId()
						+ "&frmname="
						+ formName
						+ "&frmdata="
						+ URLEncoder.encode(jsonList);

				System.out.println("dynamic URL :  " + url);
				response = serviceHandler.makeServiceCall(url, ServiceHandler.POST);
				System.out.println("makeServiceCall:" + response);

			} catch (Exception e) {
				System.out.println(e.getLocalizedMessage());
				// The exception message becomes the result. In onPostExecute a null message, or
				// one that is not the expected JSON, leads to the server error alert.
				response = e.getLocalizedMessage();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any outcome is shown, so every branch below starts
			// without it.
			progressDialog.dismiss();
			System.out.println("dynamiccccccc result: " + result);

			// Alerts follow a fixed order: no connection, then no response, then the server
			// message. A reply that is not the expected JSON shows the server error alert.
			if (connectedToInternet) {
				if (result != null) {
					System.out.println("result:: " + result);
					try {
						// The reply must be an object with "dynamictabledataResult" holding
						// "message" and "status"; a missing key throws JSONException and gives the
						// server error alert.
						JSONObject jObject = new JSONObject(result);
						JSONObject resultObj = jObject
								.getJSONObject("dynamictabledataResult");
						String message = resultObj.getString("message");
						String status = resultObj.getString("status");
						// Any non-empty status, whatever its value, shows the message as a toast
						// and returns to the form list.
						if (status != null && !status.equalsIgnoreCase("")) {
							Toast toast = Toast.makeText(getActivity(),
									message, Toast.LENGTH_SHORT);
							toast.show();
							FragmentTransaction ft = getFragmentManager().beginTransaction();
							ft.replace(R.id.fragment, new FormsFragment(),
									"NewFragmentTag");
							ft.commit();
						} else {
							// An empty status keeps the user on this page and shows the server's
							// message in an alert.
							AppConstants.callAlert(message, getActivity());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppConstants.callAlert(
								getResources().getString(R.string.server_error),
								getActivity());
					}
				} else {
					AppConstants.callAlert(
							getResources().getString(R.string.server_error),
							getActivity());
				}
			} else {
				AppConstants.callAlert(
						getResources().getString(R.string.internet_error),
						getActivity());
			}

		}
	}
	
	// strips a trailing 'x'; nothing calls it
	public String removeTrailingX(String str) { 
	    // Removes at most one character: "box" becomes "bo", "xx" becomes "x", and null or "" is
	    // returned unchanged.
	    if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == 'x') {
	        str = str.substring(0, str.length() - 1);
	    }
	    return str;
	}
}
