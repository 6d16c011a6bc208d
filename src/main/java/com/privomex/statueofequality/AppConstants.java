/*
 * Holds process-wide app state in static fields, plus per-session membership, donation and
 * selection values in instance fields reached through the single instance that getInstance creates
 * on first use. Web-service endpoint strings are built by joining a base URL with a path once,
 * when the class loads. Dynamic form data is kept in static lists that screens read and replace
 * through static getters and setters. Small UI helpers check connectivity, show an alert,
 * highlight a field inside a ScrollView, read the device id, and collapse or expand a TextView
 * behind a clickable View More or View Less label.
 */
package com.privomex.statueofequality;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Static members are shared by the whole process, while instance fields are shared between screens
 * only when every caller goes through getInstance rather than creating its own object.
 */
public class AppConstants {

	public static final int NUM_OF_COLUMNS = 3;
	public static final int GRID_PADDING = 8;
	public static final String PHOTO_ALBUM = "DCIM";
	public static final String fileName = "Politician";
	public static String TypeName;
	public static String actionType;
	/**
	 * Arrays.asList returns a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException; the entries are lowercase.
	 */
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg",
			"png");
	/**
	 * Instance lists start empty and non-null; their setters replace the reference, so a list a
	 * caller got earlier does not see later replacements.
	 */
	ArrayList<HashMap<String, String>> masterList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> itemGalleryDetailsList = new ArrayList<HashMap<String, String>>();
	public static String formId, workId, taskId;
	static String memberId, formName;
	public static ProgressDialog pDialog;
	/**
	 * These fields have no initializer, so their getters return null until set, unlike the payment
	 * fields below, which start as empty strings.
	 */
	String EventId, userId, categoryId, catName, pollQuestionID,
			categoryTypeId;
	public String membership_type_id = "";
	public String membership_type_name = "";
	public String membership_user_id = "";
	public String paymentAmount = "";
	public String txnId = "";
	public String paymentResult = "";
	public String donation_created_date_time = "";
	public String donation_type_id = "";
	public String doner_details_id = "";
	public boolean isFromMainActivity = false;
	public boolean isFromSplashActivity = false;
	/**
	 * Unlike the other flags here, this one starts true.
	 */
	public boolean ismembershipFromMainy = true;
	public boolean membershipPaymentRequired = false;
	public int mainContentListviewPosition = 0;

	public String getMembership_type_name() {
		return membership_type_name;
	}

	public void setMembership_type_name(String membership_type_name) {
		this.membership_type_name = membership_type_name;
	}

	public String getMembership_user_id() {
		return membership_user_id;
	}

	public void setMembership_user_id(String membership_user_id) {
		this.membership_user_id = membership_user_id;
	}

	public boolean isMembershipPaymentRequired() {
		return membershipPaymentRequired;
	}

	public void setMembershipPaymentRequired(boolean membershipPaymentRequired) {
		this.membershipPaymentRequired = membershipPaymentRequired;
	}

	public boolean isIsmembershipFromMainy() {
		return ismembershipFromMainy;
	}

	public void setIsmembershipFromMainy(boolean ismembershipFromMainy) {
		this.ismembershipFromMainy = ismembershipFromMainy;
	}

	public boolean isFromSplashActivity() {
		return isFromSplashActivity;
	}

	public void setFromSplashActivity(boolean isFromSplashActivity) {
		this.isFromSplashActivity = isFromSplashActivity;
	}

	public boolean isFromMainActivity() {
		return isFromMainActivity;
	}

	public void setFromMainActivity(boolean isFromMainActivity) {
		this.isFromMainActivity = isFromMainActivity;
	}

	public int getMainContentListviewPosition() {
		return mainContentListviewPosition;
	}

	public void setMainContentListviewPosition(int mainContentListviewPosition) {
		this.mainContentListviewPosition = mainContentListviewPosition;
	}

	public String getDoner_details_id() {
		return doner_details_id;
	}

	public void setDoner_details_id(String doner_details_id) {
		this.doner_details_id = doner_details_id;
	}

	public String getDonation_created_date_time() {
		return donation_created_date_time;
	}

	public void setDonation_created_date_time(
			String donation_created_date_time) {
		this.donation_created_date_time = donation_created_date_time;
	}

	public String getDonation_type_id() {
		return donation_type_id;
	}

	public void setDonation_type_id(String donation_type_id) {
		this.donation_type_id = donation_type_id;
	}

	public String getPaymentResult() {
		return paymentResult;
	}

	public void setPaymentResult(String paymentResult) {
		this.paymentResult = paymentResult;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getTxnId() {
		return txnId;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public String getMembership_type_id() {
		return membership_type_id;
	}

	public void setMembership_type_id(String membership_type_id) {
		this.membership_type_id = membership_type_id;
	}

	public String getCategoryTypeId() {
		return categoryTypeId;
	}

	public void setCategoryTypeId(String categoryTypeId) {
		this.categoryTypeId = categoryTypeId;
	}

	public static String APPNAME = "Statue Of Equality";
	/**
	 * All endpoint constants are built from this base when the class loads, so changing URL at
	 * runtime does not update them. The system property "service.url" overrides the base.
	 */
	public static String URL = System.getProperty("service.url", "https://www.service-host.example/religionservices/PolitianAdmin.svc/");
	/**
	 * Each endpoint is the base URL followed by a path. For example, a base ending in ".svc/"
	 * gives ".svc/getMasterData/".
	 */
	public static String GETMASTER_DATA = URL + "getMasterData/";
	/**
	 * Endpoints ending in "?" expect the caller to append query parameters; those without it are
	 * used as they stand.
	 */
	public static String GETSYNC_DATA = URL + "getUpdatedMasterData/?";
	public static String GETMEMBER_ID = URL + "userValidation/?";
	public static String GETREGISTER_DEVICE = URL + "registerDevice/?";
	public static String SEND_REGID = URL + "DeviceRegister/?";
	public static String OPINION_POLL_STATUS = URL + "setpollresult/?";
	public static String DYNAMIC_FORMS = URL + "dynamicform/?";
	/**
	 * MEMBERSHIPAYMENT and MEMEBERSIPPAYMENT hold the same string, so either name reaches the same
	 * endpoint.
	 */
	public static String MEMBERSHIPAYMENT = URL + "membershippayment";
	public static String DONATIONPAYMENT = URL + "donation";
	public static String MEMEBERSIPPAYMENT = URL + "membershippayment";
	public static String DYNAMIC_FORM_SUBMIT = URL + "dynamictabledata/?";
	public static String SET_MEMBERSHIP = URL + "setmembership";
	public static String SET_DONNER_DETAILS = URL + "donerdetails";
	public static String MEMBERSHIP_LOGIN = URL + "membershipLogin";
	/**
	 * The dynamic form lists are static and start empty, and their getters return the live list
	 * rather than a copy. A change made through one reference is therefore seen everywhere until a
	 * setter swaps in a new list.
	 */
	public static ArrayList<HashMap<String, Object>> dynamicFormObject = new ArrayList<HashMap<String, Object>>();

	public static ArrayList<HashMap<String, Object>> dynamicTaskToFormObject = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> dynamicFormToPageObject = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> dynamicPageToElementObject = new ArrayList<HashMap<String, Object>>();

	/**
	 * Holds Bitmap objects for as long as the class is loaded, unless a caller clears the list or
	 * replaces it.
	 */
	public static ArrayList<Bitmap> imageBitmapArr = new ArrayList<Bitmap>();
	public static ArrayList<HashMap<String, Object>> selectedWorkToTaskList = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> selectedTaskToFormList = new ArrayList<HashMap<String, Object>>();
	public static ArrayList<HashMap<String, Object>> selectedFormToPageList = new ArrayList<HashMap<String, Object>>();

	/**
	 * This grid list is per instance, unlike the static form lists above, so it is shared only
	 * through getInstance.
	 */
	public ArrayList<HashMap<String, Object>> dynamicGridObject = new ArrayList<HashMap<String, Object>>();

	public static String notifiaction_alert = "isNotification";
	/**
	 * Backing field for getInstance; it is null until the first call.
	 */
	static AppConstants appConstants = null;
	public static String language = "lng";
	public static String OPINION_POLL_ID = "1";
	public static String please_wait = "Please Wait..";
	public static String preDate = "";
	/**
	 * Until their setters run, these private statics hold defaults: null for the strings and the
	 * list, 0 for the positions.
	 */
	private static String selected_lng;
	private static String opinion_poll_header;
	private static int itemDetailsPosition;
	private static int videosListPosition;
	private static ArrayList<HashMap<String, String>> videosList;
	private static int listviewPoisition;
	private static int like_rating_position;

	public static String getOpinion_poll_header() {
		return opinion_poll_header;
	}

	public static void setOpinion_poll_header(String opinion_poll_header) {
		AppConstants.opinion_poll_header = opinion_poll_header;
	}

	public static String getSelected_lng() {
		return selected_lng;
	}

	public static void setSelected_lng(String selected_lng) {
		AppConstants.selected_lng = selected_lng;
	}

	public static int getLike_rating_position() {
		return like_rating_position;
	}

	public static void setLike_rating_position(int like_rating_position) {
		AppConstants.like_rating_position = like_rating_position;
	}

	public static int getItemDetailsPosition() {
		return itemDetailsPosition;
	}

	public static void setItemDetailsPosition(int itemDetailsPosition) {
		AppConstants.itemDetailsPosition = itemDetailsPosition;
	}

	public static int getVideosListPosition() {
		return videosListPosition;
	}

	public static void setVideosListPosition(int videosListPosition) {
		AppConstants.videosListPosition = videosListPosition;
	}

	public static ArrayList<HashMap<String, String>> getVideosList() {
		return videosList;
	}

	public static void setVideosList(
			ArrayList<HashMap<String, String>> videosList) {
		AppConstants.videosList = videosList;
	}

	public static int getListviewPoisition() {
		return listviewPoisition;
	}

	public static void setListviewPoisition(int listviewPoisition) {
		AppConstants.listviewPoisition = listviewPoisition;
	}

	public ArrayList<HashMap<String, Object>> getDynamicGridObject() {
		return dynamicGridObject;
	}

	public void setDynamicGridObject(
			ArrayList<HashMap<String, Object>> dynamicGridObject) {
		this.dynamicGridObject = dynamicGridObject;
	}

	/**
	 * These hold a Runnable and a Handler so that code elsewhere can reach the same pair later,
	 * for example to post or remove the task. Both are null until set.
	 */
	private static Runnable runnable;
	private static Handler handler;
	/**
	 * Defaults to false until setNotificationPending is called.
	 */
	private static boolean notificationPending;

	public static Runnable getRunnable() {
		return runnable;
	}

	public static void setRunnable(Runnable runnable) {
		AppConstants.runnable = runnable;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler handler) {
		AppConstants.handler = handler;
	}

	public static boolean isNotificationPending() {
		return notificationPending;
	}

	public static void setNotificationPending(boolean notificationPending) {
		AppConstants.notificationPending = notificationPending;
	}

	public static String getFormName() {
		return formName;
	}

	public static void setFormName(String formName) {
		AppConstants.formName = formName;
	}

	public static String getMemberId() {
		return memberId;
	}

	public static void setMemberId(String memberId) {
		AppConstants.memberId = memberId;
	}

	public static String getWorkId() {
		return workId;
	}

	public static void setWorkId(String workId) {
		AppConstants.workId = workId;
	}

	public static String getTaskId() {
		return taskId;
	}

	public static void setTaskId(String taskId) {
		AppConstants.taskId = taskId;
	}

	public static String getFormId() {
		return formId;
	}

	public static void setFormId(String formId) {
		AppConstants.formId = formId;
	}

	public static ProgressDialog getpDialog() {
		return pDialog;
	}

	public static void setpDialog(ProgressDialog pDialog) {
		AppConstants.pDialog = pDialog;
	}

	public static String getTypeName() {
		return TypeName;
	}

	public static void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public static ArrayList<Bitmap> getImageBitmapArr() {
		return imageBitmapArr;
	}

	public static void setImageBitmapArr(ArrayList<Bitmap> imageBitmapArr) {
		AppConstants.imageBitmapArr = imageBitmapArr;
	}

	public static String getActionType() {
		return actionType;
	}

	public static void setActionType(String actionType) {
		AppConstants.actionType = actionType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the live list, so callers that edit it change the data every holder of this instance
	 * sees.
	 */
	public ArrayList<HashMap<String, String>> getMasterList() {
		return masterList;
	}

	public void setMasterList(ArrayList<HashMap<String, String>> masterList) {
		this.masterList = masterList;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getEventId() {
		return EventId;
	}

	public void setEventId(String eventId) {
		EventId = eventId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public ArrayList<HashMap<String, String>> getItemGalleryDetailsList() {
		return itemGalleryDetailsList;
	}

	public void setItemGalleryDetailsList(
			ArrayList<HashMap<String, String>> itemGalleryDetailsList) {
		this.itemGalleryDetailsList = itemGalleryDetailsList;
	}

	/**
	 * Returns the shared static list itself; any mutation here affects every screen that reads
	 * dynamicFormObject.
	 */
	public static ArrayList<HashMap<String, Object>> getDynamicFormObject() {
		return dynamicFormObject;
	}

	public static void setDynamicFormObject(
			ArrayList<HashMap<String, Object>> dynamicFormObject) {
		AppConstants.dynamicFormObject = dynamicFormObject;
	}

	public String getPollQuestionID() {
		return pollQuestionID;
	}

	public void setPollQuestionID(String pollQuestionID) {
		this.pollQuestionID = pollQuestionID;
	}

	public static ArrayList<HashMap<String, Object>> getSelectedFormToPageList() {
		return selectedFormToPageList;
	}

	public static void setSelectedFormToPageList(
			ArrayList<HashMap<String, Object>> selectedFormToPageList) {
		AppConstants.selectedFormToPageList = selectedFormToPageList;
	}

	public static ArrayList<HashMap<String, Object>> getDynamicPageToElementObject() {
		return dynamicPageToElementObject;
	}

	public static void setDynamicPageToElementObject(
			ArrayList<HashMap<String, Object>> dynamicPageToElementObject) {
		AppConstants.dynamicPageToElementObject = dynamicPageToElementObject;
	}

	public static ArrayList<HashMap<String, Object>> getSelectedWorkToTaskList() {
		return selectedWorkToTaskList;
	}

	public static void setSelectedWorkToTaskList(
			ArrayList<HashMap<String, Object>> selectedWorkToTaskList) {
		AppConstants.selectedWorkToTaskList = selectedWorkToTaskList;
	}

	public static ArrayList<HashMap<String, Object>> getDynamicTaskToFormObject() {
		return dynamicTaskToFormObject;
	}

	public static void setDynamicTaskToFormObject(
			ArrayList<HashMap<String, Object>> dynamicTaskToFormObject) {
		AppConstants.dynamicTaskToFormObject = dynamicTaskToFormObject;
	}

	public static ArrayList<HashMap<String, Object>> getDynamicFormToPageObject() {
		return dynamicFormToPageObject;
	}

	public static void setDynamicFormToPageObject(
			ArrayList<HashMap<String, Object>> dynamicFormToPageObject) {
		AppConstants.dynamicFormToPageObject = dynamicFormToPageObject;
	}

	public static ArrayList<HashMap<String, Object>> getSelectedTaskToFormList() {
		return selectedTaskToFormList;
	}

	public static void setSelectedTaskToFormList(
			ArrayList<HashMap<String, Object>> selectedTaskToFormList) {
		AppConstants.selectedTaskToFormList = selectedTaskToFormList;
	}

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call, so instance fields persist across screens for as long as the class stays loaded.
	 */
	public static AppConstants getInstance() {
		if (appConstants == null) {
			appConstants = new AppConstants();

			return appConstants;
		} else {
			return appConstants;
		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the
	 * connectivity service is missing, when the network array is null or empty, or when no network
	 * is connected.
	 */
	public static boolean isConnectedToInternet(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Checks every network the system reports rather than only the active one, so any
			// connected interface counts.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}

	/**
	 * The dialog is titled with the app_name string resource. Its single Ok button has a null
	 * listener, so tapping it only dismisses the dialog. The context must be one that can show a
	 * dialog window.
	 */
	public static void callAlert(String value, final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.app_name))
				.setMessage(value).setPositiveButton("Ok", null).show();
	}

	/**
	 * The work is posted to the ScrollView's message queue, so it runs after pending layout and
	 * the field's measurements are in place.
	 */
	public static void focusOnView(final EditText text, final ScrollView scrollView) {
		 scrollView.post(new Runnable() {
	        public void run() {
	            // Scrolls vertically to the value of text.getBaseline(), which is the offset of
	            // the field's first text baseline within the EditText.
	            scrollView.scrollTo(0, text.getBaseline());
	            text.requestFocus();
	            text.setSelectAllOnFocus(true);
	            // The highlight border marks the field that needs attention; the touch listener
	            // below swaps it back.
	            text.setBackgroundResource(R.drawable.edit_text_highlight_border);
	            // restore the normal border once the user touches the field
	            text.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(text.getText().toString() !=null){
							text.setBackgroundResource(R.drawable.edit_text_border);
						}
						// Returning false leaves the touch unconsumed, so normal EditText handling
						// such as cursor placement and the keyboard still happens.
						return false;
					}
				});
	        }
	    });
	}

	/**
	 * Returns whatever TelephonyManager.getDeviceId reports; the result depends on the device and
	 * on the phone-state permission the app holds.
	 */
	public static String getIMEI(Context activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * The maxLine argument selects the mode. 0 cuts the text within the first line, a positive
	 * value cuts it at the end of that many lines once the text reaches that count, and -1 keeps
	 * the full text. In every mode the label is appended and made clickable.
	 */
	public static void makeTextViewResizable(final TextView tv,
			final int maxLine, final String expandText,
			final boolean viewMore) {

		// The full text is saved in the view's tag only on the first call, so each toggle restores
		// the original text. A caller that sets new content must clear the tag first, or a toggle
		// brings back the old text.
		if (tv.getTag() == null) {
			tv.setTag(tv.getText());
		}

		// The work waits for a global layout pass because getLayout and the line counts are only
		// valid after the view has been laid out.
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				ViewTreeObserver obs = tv.getViewTreeObserver();
				// The listener removes itself first, so it runs only once per
				// makeTextViewResizable call and its own setText calls do not retrigger it.
				obs.removeGlobalOnLayoutListener(this);
				if (maxLine == 0) {
					// The cut leaves room for the label. If line 0 ends at index 40 and expandText
					// is "View More" (9 chars), characters 0 to 31 are kept, then " View More" is
					// appended; a line shorter than the label keeps none of its characters.
					int lineEndIndex = tv.getLayout().getLineEnd(0);
					String text = tv.getText().subSequence(0,
							Math.max(0, lineEndIndex - expandText.length() + 1))
							+ " " + expandText;
					tv.setText(text);
					// LinkMovementMethod is needed for the ClickableSpan added next to receive
					// taps.
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					// The truncated text is parsed again as HTML, so any markup or entities in it
					// are rendered rather than shown literally.
					tv.setText(
							addClickablePartTextViewResizable(
									Html.fromHtml(tv.getText().toString()), tv,
									maxLine, expandText, viewMore),
							TextView.BufferType.SPANNABLE);
				} else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
					// Example: with maxLine 3 and a text of five lines whose third line ends at
					// index 120, a 9-character "View More" keeps characters 0 to 111 and then
					// appends " View More".
					int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
					String text = tv.getText().subSequence(0,
							Math.max(0, lineEndIndex - expandText.length() + 1))
							+ " " + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
							addClickablePartTextViewResizable(
									Html.fromHtml(tv.getText().toString()), tv,
									maxLine, expandText, viewMore),
							TextView.BufferType.SPANNABLE);
				} else {
					// This branch covers -1 and texts with fewer lines than maxLine. It keeps
					// everything up to the end of the last laid-out line and then appends the
					// label.
					int lineEndIndex = tv.getLayout().getLineEnd(
							tv.getLayout().getLineCount() - 1);
					String text = tv.getText().subSequence(0, lineEndIndex)
							+ " " + expandText;
					tv.setText(text);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setText(
							addClickablePartTextViewResizable(
									Html.fromHtml(tv.getText().toString()), tv,
									lineEndIndex, expandText, viewMore),
							TextView.BufferType.SPANNABLE);
				}
			}
		});

	}

	/**
	 * Builds a spannable copy of the text and attaches a click handler to the first occurrence of
	 * the label. If the label is not found, the copy is returned with no span.
	 */
	private static SpannableStringBuilder addClickablePartTextViewResizable(
			final Spanned strSpanned, final TextView tv, final int maxLine,
			final String spanableText, final boolean viewMore) {
		String str = strSpanned.toString();
		SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

		// Only the first occurrence is spanned, so a body text that already contains the label
		// earlier would receive the click span at that earlier spot.
		if (str.contains(spanableText)) {
			ssb.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {

					// From the collapsed state, a tap restores the full text and re-runs with -1
					// and "View Less". From the expanded state, it collapses again to 3 lines with
					// "View More". The two states alternate on each tap.
					if (viewMore) {
						// Re-applying the same layout params requests a new layout pass, which
						// lets the global layout listener registered by the recursive call fire.
						tv.setLayoutParams(tv.getLayoutParams());
						tv.setText(tv.getTag().toString(),
								TextView.BufferType.SPANNABLE);
						tv.invalidate();
						makeTextViewResizable(tv, -1, "View Less", false);
					} else {
						// The collapse path always goes back to 3 lines, whatever maxLine the
						// first call used.
						tv.setLayoutParams(tv.getLayoutParams());
						tv.setText(tv.getTag().toString(),
								TextView.BufferType.SPANNABLE);
						tv.invalidate();
						makeTextViewResizable(tv, 3, "View More", true);
					}

				}
			}, str.indexOf(spanableText),
					str.indexOf(spanableText) + spanableText.length(), 0);

		}
		return ssb;

	}
}
