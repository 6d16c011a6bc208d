/*
 * Fetches master data from a web service and opens the next screen based on the reply. The POST
 * runs on a background thread; on the UI thread the JSON reply is parsed, each gallery item type
 * and content type is inserted into local tables, and the combined rows are stored in the
 * AppConstants singleton. Every branch that opens a screen casts the context to Activity and
 * finishes it, so the task must be built with an Activity. Connectivity is checked once, in the
 * constructor.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMasterData extends AsyncTask<Void, Void, String> {

	ProgressDialog dialog;

	Context mContext;

	private boolean isConnectedToInternet;

	AppConstants appConstants;

	private ServiceHandler handler;

	public GetMasterData(Context context) {
		this.mContext = context;
		appConstants = AppConstants.getInstance();
		handler = new ServiceHandler();
		// Sampled here and never rechecked, so a task created while offline always ends in
		// MainActivity, whatever the reply.
		isConnectedToInternet = ServiceHandler.isConnectedToInternet(context);
	}

	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {

		// Building WebService parameters
		ArrayList<NameValuePair> requestParameters = new ArrayList<NameValuePair>();

		// The parameter list is empty, so the request carries no fields. Whatever string comes
		// back, null included, is passed to onPostExecute.
		return handler.makeServiceCall(AppConstants.GETMASTER_DATA,
				ServiceHandler.POST, requestParameters);
	}

	/**
	 * Reads the entity stream in 4096-byte chunks until read returns 0 or -1, decoding each chunk
	 * on its own with the platform default charset and appending it to the buffer.
	 */
	@SuppressWarnings("deprecation")
	protected String getASCIIContentFromEntity(HttpEntity entity)
			throws IllegalStateException, IOException {
		InputStream in = entity.getContent();
		StringBuffer out = new StringBuffer();
		// Starting at 1 makes the loop run at least once; a stream that is already at its end
		// yields an empty string.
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

		// The shared progress dialog is closed before parsing, so it disappears on every outcome,
		// including the JSONException fallback.
		if (AppConstants.getpDialog() != null
				&& AppConstants.getpDialog().isShowing()) {
			AppConstants.getpDialog().dismiss();
		}

		// Gallery type maps are added first and content type maps after them, with different keys,
		// so readers of the master list must check which keys an entry holds.
		ArrayList<HashMap<String, String>> arryList = new ArrayList<HashMap<String, String>>();
		System.out.println("data got from master data::" + result);

		try {
			if (isConnectedToInternet) {

				if (result != null) {

					JSONObject json = new JSONObject(result);

					// A missing "getMasterDataResult" key throws JSONException, which leads to the
					// MainActivity fallback at the end.
					JSONObject resultObj = (JSONObject) json
							.get("getMasterDataResult");
					String status = resultObj.getString("status");
					System.out.println("resultObj data::" + resultObj);

					if (status.equalsIgnoreCase("success")) {

						JSONArray array = (JSONArray) resultObj
								.get("galleryitemtypes");

						for (int i = 0; i < array.length(); i++) {

							JSONObject jsonObject = (JSONObject) array.get(i);
							HashMap<String, String> hash = new HashMap<String, String>();
							String galleryTypeName = (String) jsonObject
									.get("gallery_type_name");
							// The id is cast to Integer and turned into text, so an id of 7 is
							// stored as "7" and inserted as the literal '7'.
							int galleryTypeIdNumber = (Integer) jsonObject
									.get("gallery_type_id");
							String gallery_type_id = galleryTypeIdNumber + "";

							hash.put("gallery_type_id", gallery_type_id);
							hash.put("gallery_type_name", galleryTypeName);

							// Escape quotes so the server text stays a literal
							String sql = "insert into gallery_item_types(gallery_type_id,gallery_type_name) values('"
									+ gallery_type_id
									+ "','"
									+ galleryTypeName.replace("'", "''")
									+ "')";

							// The helper is fetched once per row; each row runs as its own insert
							// statement.
							SqlDbHelper mSqlHelper = SqlDbHelper.getDBHelper(mContext);
							mSqlHelper.executeQuery(sql);

							arryList.add(hash);

						}

						JSONArray contentarray = (JSONArray) resultObj
								.get("contenttypes");

						for (int i = 0; i < contentarray.length(); i++) {

							JSONObject jsonObject = (JSONObject) contentarray
									.get(i);
							HashMap<String, String> hash = new HashMap<String, String>();
							String contentTypeName = (String) jsonObject
									.get("content_type_name");
							int contentTypeIdNumber = (Integer) jsonObject
									.get("content_type_id");
							String content_type_id = contentTypeIdNumber + "";

							hash.put("content_type_id", content_type_id);
							hash.put("content_type_name", contentTypeName);

							// Escape quotes so the server text stays a literal
							String sql = "insert into contenttypes(content_type_id,content_type_name) values('"
									+ content_type_id
									+ "','"
									+ contentTypeName.replace("'", "''")
									+ "')";

							SqlDbHelper mSqlHelper = SqlDbHelper.getDBHelper(mContext);
							mSqlHelper.executeQuery(sql);

							arryList.add(hash);

						}

						// The master list is replaced only when the status is "success"; the
						// failure branches leave the previous list in place.
						AppConstants.getInstance().setMasterList(arryList);

						// If the "Politician" preferences have no push alert entry, the read
						// returns "no value", which selects the normal start-up route below.
						SharedPreferences mMainPref = mContext.getSharedPreferences("Politician",
								mContext.MODE_PRIVATE);
						String pushMessage = mMainPref.getString(
								AppConstants.notifiaction_alert, "no value");
						System.out.println("notictionAlert::" + pushMessage);

						System.out.println("notictionAlert::" + AppConstants.getInstance().isFromMainActivity());

						// When the task was started from MainActivity, it only refreshes the
						// tables and the list, and the calling screen stays open.
						if (AppConstants.getInstance().isFromMainActivity() == false) {

							if (pushMessage.equalsIgnoreCase("no value")) {
								SharedPreferences langPref = mContext
										.getSharedPreferences(
												AppConstants.APPNAME,
												mContext.MODE_PRIVATE);
								String language = langPref.getString(
										AppConstants.language, "no value");
								// A language that was never saved sends the user to
								// LanguageActivity first; otherwise MainActivity opens.
								if (language.equalsIgnoreCase("no value")) {
									Intent in = new Intent(mContext,
											LanguageActivity.class);
									mContext.startActivity(in);
									((Activity) mContext).finish();

								} else {
									Intent in = new Intent(mContext,
											MainActivity.class);
									mContext.startActivity(in);
									((Activity) mContext).finish();
								}

							} else {

								SharedPreferences langPref = mContext
										.getSharedPreferences(
												AppConstants.APPNAME,
												mContext.MODE_PRIVATE);
								// Unlike the branch above, a missing language is read as
								// "default_value", and that text is then stored as the selected
								// language.
								String language = langPref.getString(AppConstants.language,
										"default_value");
								AppConstants.setSelected_lng(language);
								String categoryTypeId = AppConstants.getInstance().getCategoryTypeId();

								// A pending push alert routes by category type id: "1" item details,
								// "2" events, "3" polls, "4" and "5" membership, "6" messages. Any
								// other non-empty id starts nothing and leaves the caller open.
								if(categoryTypeId != null && !"".equalsIgnoreCase(categoryTypeId) ){

									if(categoryTypeId.equalsIgnoreCase("1")){
										Intent i = new Intent(mContext, ItemDetailsNewActivity.class);
										mContext.startActivity(i);
										((Activity) mContext).finish();
									}

									else if(categoryTypeId.equalsIgnoreCase("2")){
										Intent i = new Intent(mContext, EventsActivity.class);
										mContext.startActivity(i);
										((Activity) mContext).finish();
									}

									else if(categoryTypeId.equalsIgnoreCase("3")){
										Intent i = new Intent(mContext, PollDetailsActivity.class);
										mContext.startActivity(i);
										((Activity) mContext).finish();
									}

									else if(categoryTypeId.equalsIgnoreCase("4")){
										Intent i = new Intent(mContext, MembershipActivity.class);
										mContext.startActivity(i);
										((Activity) mContext).finish();
									}

									else if(categoryTypeId.equalsIgnoreCase("5")){
										Intent i = new Intent(mContext, MembershipActivity.class);
										mContext.startActivity(i);
										((Activity) mContext).finish();
									}
									else if(categoryTypeId.equalsIgnoreCase("6")){
										Intent i = new Intent(mContext, MessagesActivity.class);
										mContext.startActivity(i);
										((Activity) mContext).finish();
									}

								}else{
									Intent in = new Intent(mContext,
											MainActivity.class);
									mContext.startActivity(in);
									((Activity) mContext).finish();
								}
							}
						}

					} else {

						// A reply whose status is not "success" writes nothing to the tables and
						// opens MainActivity.
						Intent i = new Intent(mContext, MainActivity.class);
						mContext.startActivity(i);
						((Activity) mContext).finish();
					}

				} else {

					// A null reply while online is treated the same way as a failed status.
					Intent i = new Intent(mContext, MainActivity.class);
					mContext.startActivity(i);
					((Activity) mContext).finish();
				}
			} else {

				// Offline, the reply is ignored without being parsed.
				Intent i = new Intent(mContext, MainActivity.class);
				mContext.startActivity(i);
				((Activity) mContext).finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// an unreadable answer falls back to MainActivity like the other failures
			Intent i = new Intent(mContext, MainActivity.class);
			mContext.startActivity(i);
			((Activity) mContext).finish();
		}
	}

	/**
	 * @param result
	 *            - The result of the WebService response
	 * @return true if a response was received, false otherwise
	 */
	public boolean checkIsDataValid(String result) {
		// Only null counts as invalid, so an empty string or malformed JSON passes this check.
		return result != null;
	}

}
