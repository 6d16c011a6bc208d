/*
 * Looks up a member id for a user name with a POST on a background thread, showing a
 * non-cancelable progress dialog meanwhile. On a successful login it stores the returned id and
 * keys in the "LoginPreference" preferences. It then gets a GCM registration id, either from
 * preferences when the stored app version matches or by starting GetRegIdAsync, and runs
 * SendRegIdAsyncTask, which posts the user, device and registration ids and then starts
 * GetSyncData. On the non-success branches and on a JSON parse error, the dialog kept in
 * AppConstants is dismissed and an alert is shown.
 */
package com.privomex.statueofequality;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.privomex.statueofequality.async.GetRegIdAsync;
import com.privomex.statueofequality.db.ServiceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserid extends AsyncTask<Void, Void, String> {

	Context mContext;
	AppConstants appConstants;
	ProgressDialog dialog;
	String nameTxt;
	private boolean isConnectedToInternet;

	public GetUserid(Context mContext, String userName) {
		this.mContext = mContext;
		appConstants = AppConstants.getInstance();
		nameTxt = userName;
		// Connectivity is sampled once, when the task is built; onPostExecute uses this snapshot,
		// not the state when the response arrives.
		isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);

		System.out.println("url:::GET USERID");
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(mContext,
				android.R.style.Theme_Translucent);
		dialog.setMessage("Loading ...");
		dialog.show();
		dialog.setContentView(R.layout.custom_pd);
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);

		super.onPreExecute();
		// The dialog is published through AppConstants so the failure branches of onPostExecute,
		// and other code, can dismiss it via AppConstants.getpDialog().
		AppConstants.setpDialog(dialog);
	}

	private GoogleCloudMessaging gcm;
	private String regId;

	private String userId;
	public static final String REG_ID = "regId";
	private static final String APP_VERSION = "appVersion";
	static final String TAG = "Register Activity";

	@Override
	protected String doInBackground(Void... params) {
		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		// The user name goes in the query string, not the body; Uri.encode escapes reserved
		// characters, so "a b" is sent as "a%20b".
		HttpPost httpPost = new HttpPost(AppConstants.GETMEMBER_ID
				+ "username=" + Uri.encode(nameTxt));
		httpPost.addHeader("Content-Type", "application/json");
		System.out.println("url:::" + httpPost.getURI().toString());

		String text = null;
		try {
			HttpResponse response = client.execute(httpPost, localContext);

			HttpEntity entity = response.getEntity();

			text = EntityUtils.toString(entity);

		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
			text = e.getLocalizedMessage();
		}
		return text;
	}

	protected String getASCIIContentFromEntity(HttpEntity entity)
			throws IllegalStateException, IOException {
		InputStream in = entity.getContent();
		StringBuffer out = new StringBuffer();
		// Starting n at 1 makes the loop read at least once; it stops when read returns 0 or -1 at
		// end of stream.
		int n = 1;
		while (n > 0) {
			byte[] b = new byte[4096];
			n = in.read(b);
			if (n > 0)
				out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		ArrayList<HashMap<String, String>> userIdWithPageAndStoresArray = new ArrayList<HashMap<String, String>>();
		// The response carries merchant and salt keys, so its content is not logged
		System.out.println("userValidationResult received");

		try {
			if (isConnectedToInternet && result != null) {

				JSONObject jsonObj = new JSONObject(result);
				// get throws JSONException for a missing key, which is caught below; the casts
				// need these values to be of exactly these JSON types.
				JSONObject validationResult = (JSONObject) jsonObj.get("userValidationResult");
				if (((String) validationResult.get("status")).equalsIgnoreCase("success")) {
					// Both status "success" and message "Login Success" are required, compared
					// case-insensitively; a success with any other message shows that message as
					// the alert.
					if(((String) validationResult.get("message")).equalsIgnoreCase("Login Success")){
					// userid must be a JSON integer, since it is cast to Integer and then stored
					// as its decimal string, e.g. 42 becomes "42".
					int useridInt = (Integer) validationResult.get("userid");
					String senderId = (String) validationResult.get("server_key");
					String mMerchantKey = (String) validationResult.get("merchant_key");
					String mSalt = (String) validationResult.get("salt_key");
					appConstants.setUserId("" + useridInt);
					userId = String.valueOf(useridInt);
					SharedPreferences sharedPreferences = mContext
							.getSharedPreferences(
									"LoginPreference", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("userId", userId);
					editor.putString("senderId", senderId);
					editor.putString("mMerchantKey", mMerchantKey);
					editor.putString("mSalt", mSalt);
					// commit writes synchronously on the UI thread, before the registration steps
					// run.
					editor.commit();
					getRegId();
					// SendRegIdAsyncTask reads the registration id back from the MainActivity
					// preferences rather than using regId, so it posts only when an id is already
					// stored there.
					new SendRegIdAsyncTask().execute();
				}else{
					String message = validationResult.getString("message");
					AppConstants.getpDialog().dismiss();
					 AppConstants.callAlert((String) validationResult.get("message"), mContext);
				}
				} else {
					String message = (mContext.getString(R.string.server_error));
					AppConstants.getpDialog().dismiss();
					 AppConstants.callAlert(message, mContext);

				}

			} else {
				AppConstants.getpDialog().dismiss();
				AppConstants.callAlert("Unable to connect server." +
						"Please try again or check internet connection..", mContext);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppConstants.getpDialog().dismiss();
			AppConstants.callAlert("Unable to connect server." +
					"Please try again or check internet connection..", mContext);
		}

	}

	/**
	 * regId is empty on a new task, so registerGCM runs; the toast appears only if this instance
	 * already holds an id.
	 */
	private void getRegId() {

		if (TextUtils.isEmpty(regId)) {

			regId = registerGCM();

			Log.e("RegisterActivity", "GCM RegId: " + regId);

		} else {
			Toast.makeText(mContext, "Already Registered with GCM Server!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the stored id when it is still valid; otherwise it returns an empty string and
	 * starts GetRegIdAsync, whose result is not returned here.
	 */
	public String registerGCM() {

		gcm = GoogleCloudMessaging.getInstance(mContext);
		regId = getRegistrationId(mContext);

		if (TextUtils.isEmpty(regId)) {

			new GetRegIdAsync(mContext).execute();

		}
		return regId;
	}

	/**
	 * Reads from the preferences file named after MainActivity's simple name; the context
	 * parameter is used only for the version lookup.
	 */
	private String getRegistrationId(Context context) {

		final SharedPreferences prefs = mContext.getSharedPreferences(
				MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

		String registrationId = prefs.getString(REG_ID, "");

		if (registrationId.isEmpty()) {

			Log.i(TAG, "Registration not found.");

			return "";
		}

		// Check if app was updated; if so, the stored registration id is discarded

		int registeredVersion = prefs.getInt(APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);

		// A missing stored version defaults to Integer.MIN_VALUE and so differs from the current
		// versionCode; likewise stored 3 against current 4 discards the id and returns an empty
		// string.
		if (registeredVersion != currentVersion) {

			Log.i(TAG, "App version changed.");

			return "";
		}

		return registrationId;
	}

	/**
	 * Returns this package's own versionCode; a lookup failure is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {

		try {

			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);

			return packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			// Should never happen

			Log.d("RegisterActivity",
					"I never expected this! Going down, going down!" + e);

			throw new RuntimeException(e);
		}
	}

	/**
	 * Uses the outer task's mContext and userId, which onPostExecute sets before starting this
	 * task.
	 */
	public class SendRegIdAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences(MainActivity.class.getSimpleName(),
							Context.MODE_PRIVATE);
			String regId = sharedPreferences.getString(REG_ID, null);
			TelephonyManager tManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the READ_PHONE_STATE permission.
			String deviceID = tManager.getDeviceId();

			if (regId != null) {

				// The query is built by plain concatenation, e.g.
				// userid=42&deviceid=...&devicetype=Android&registrationkey=....
				String regRequestURL = AppConstants.GETREGISTER_DEVICE
						+ "userid=" + userId + "&deviceid=" + deviceID
						+ "&devicetype=" + "Android" + "&registrationkey="
						+ regId;
				System.out.println("DeviceREGURL::" + regRequestURL);

				String res = new ServiceHandler().makeServiceCall(
						regRequestURL, ServiceHandler.POST);

				System.out.println("DeviceREres::" + res);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// GetSyncData starts after the post attempt, whether or not a registration id was
			// found.
			new GetSyncData(mContext).execute();

		}

	}

	/**
	 * Returns true for any non-null value, including an empty string.
	 */
	public boolean checkIsDataValid(String data) {
		boolean isDataValid = false;
		if (data != null)
			isDataValid = true;
		return isDataValid;
	}
}
