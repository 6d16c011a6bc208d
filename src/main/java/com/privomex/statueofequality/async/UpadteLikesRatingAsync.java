/*
 * Fetches the current likes and rating for one category from the server in the background and
 * passes the raw response text to an AsyncCallback without parsing it. The request URL carries the
 * member id saved in LoginPreference, the category id given to the constructor and the device id.
 * Its endpoint depends on the shared category type.
 */
package com.privomex.statueofequality.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.privomex.statueofequality.AppConstants;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

public class UpadteLikesRatingAsync extends AsyncTask<Void, Void, Void> {

	private String  mCatId;
	private boolean isConnectedToInternet;
	private Context mContext;
	private SqlDbHelper sqlDbHelper;
	private String res;
	AsyncCallback mCallback;
	

	public UpadteLikesRatingAsync(Context context,
			String userId, String catId, SqlDbHelper sqlDbHelper, AsyncCallback callback) {

		mContext = context;
		mCatId = catId;
		this.sqlDbHelper = sqlDbHelper;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		
	}

	@Override
	protected Void doInBackground(Void... params) {

		String url = "";

		String deviceId = AppConstants.getIMEI(mContext);
		SharedPreferences loginPreferences = mContext
				.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
		// "no value" is sent as the member id when no user id has been saved.
		String UID = loginPreferences.getString("userId", "no value");

		// Type "1" queries getLikesRating with menu_catagory_id, type "2" queries
		// getEventLikesRating with event_type_id, and any other type leaves url empty.
		if (AppConstants.getInstance().getCategoryTypeId()
				.equalsIgnoreCase("1")) {
			url = AppConstants.URL + "getLikesRating/" + "?member_id="
					+ UID + "&" + "menu_catagory_id=" + mCatId
					+ "&device_id=" + deviceId;
		} else if (AppConstants.getInstance().getCategoryTypeId()
				.equalsIgnoreCase("2")) { // for event category
			url = AppConstants.URL + "getEventLikesRating/" + "?member_id="
					+ UID + "&" + "event_type_id=" + mCatId
					+ "&device_id=" + deviceId;
		}

		

		System.out.println("INMAINRATING URL::"+url);
		ServiceHandler sh = new ServiceHandler();
		res = sh.makeServiceCall(url, ServiceHandler.POST);
		System.out.println("LIKESRES::" + res);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		

		mCallback.serviceRes(res);

	}
}
