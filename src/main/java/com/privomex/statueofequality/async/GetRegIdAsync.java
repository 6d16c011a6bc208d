package com.privomex.statueofequality.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.privomex.statueofequality.GetUserid;
import com.privomex.statueofequality.MainActivity;

/**
 * Registers the device with GCM for the sender id that GetUserid stored, and keeps the id with
 * the app's version where GetUserid and its SendRegIdAsyncTask read it. The work is done in
 * doInBackground, so SendRegIdAsyncTask, queued after it on the serial executor, finds the id.
 */
public class GetRegIdAsync extends AsyncTask<Void, Void, String> {

	private Context mContext;

	public GetRegIdAsync(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		String regId = null;
		try {
			String senderId = mContext.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE)
					.getString("senderId", null);
			regId = GoogleCloudMessaging.getInstance(mContext).register(senderId);
			int appVersion = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionCode;

			SharedPreferences.Editor editor = mContext.getSharedPreferences(
					MainActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit();
			editor.putString(GetUserid.REG_ID, regId);
			editor.putInt("appVersion", appVersion);
			editor.commit();
		} catch (Exception e) {
			Log.e("GetRegIdAsync", "GCM registration failed: " + e);
		}
		return regId;
	}
}
