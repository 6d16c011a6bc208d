/*
 * Posts a like/feel JSON payload to the server off the main thread and passes the returned service
 * status to an AsyncCallback. The shared category type in AppConstants picks both the endpoint and
 * the name of the result object, so the two checks in doInBackground must stay in step.
 * onPreExecute records connectivity, doInBackground makes the call and parses the reply into
 * message and serviceStatus, and onPostExecute hands serviceStatus to the callback on the main
 * thread.
 */
package com.privomex.statueofequality.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.privomex.statueofequality.AppConstants;
import com.privomex.statueofequality.db.ServiceHandler;

import org.json.JSONObject;

/**
 * Async class which sends a like/feel to the server and reports the service status*/
public class SetLikesAsync extends AsyncTask<Void, Void, Void> {

	private ProgressDialog pDialog;
	private String catID;
	private JSONObject mSendingJsonObject;
	private String message, serviceStatus;
	private boolean isConnectedToInternet;
	private Context mContext;
	AsyncCallback mCallback;

	public SetLikesAsync(Context context, JSONObject jsonObject,
			String catid, AsyncCallback callback) {

		mContext = context;
		mSendingJsonObject = jsonObject;
		catID = catid;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isConnectedToInternet = ServiceHandler.isConnectedToInternet(mContext);
	}

	@Override
	protected Void doInBackground(Void... params) {

		String response = null, url;
		try {

			// Type "1" selects setFeel; any other value, including "2", selects setEventFeel.
			if (AppConstants.getInstance().getCategoryTypeId()
					.equalsIgnoreCase("1")) {
				url = AppConstants.URL + "setFeel";
			} else {
				url = AppConstants.URL + "setEventFeel";
			}
			

			ServiceHandler sh = new ServiceHandler();
			response = sh.makeServiceCallWithJson(url, ServiceHandler.POST,
					mSendingJsonObject);
			System.out.println("LIKES RES::" + response);
			JSONObject mainJsonObject = new JSONObject(response);
			JSONObject feelResult;
			if (AppConstants.getInstance().getCategoryTypeId()
					.equalsIgnoreCase("1")) {
				feelResult = mainJsonObject
						.getJSONObject("setFeelResult");
			} else {
				feelResult = mainJsonObject
						.getJSONObject("setEventFeelResult");
			}
			
			message = feelResult.getString("message");
			serviceStatus = feelResult.getString("serviceStatus");
		} catch (Exception e) {
			// Any failure in the call or parse lands here and leaves serviceStatus null, so the
			// callback then receives null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mCallback.serviceRes(serviceStatus);

	}
}
