/*
 * Lets the user choose a display language from a list. Online, GetLanguges fetches the list from
 * the server, rewrites the local languages table and then fills totalLanguagesAyy from that table
 * for the adapter; offline, the table is read directly. A tap records the row's lang_id. Online,
 * UpdateRegIdFroNotification first sends the choice with the member id and device id; in both
 * cases the id is saved under AppConstants.language and MainActivity starts.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.statueofequality.adapter.LangListAdapter;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageActivity extends Activity {
	private SQLiteDatabase database;
	private SqlDbHelper sqlDbHelper;
	private ListView lng_list;
	private TextView headerText;
	/**
	 * Written by the click listener on the UI thread and read by UpdateRegIdFroNotification when
	 * it builds its URL.
	 */
	protected String selected_languageId;
	/**
	 * Shared with the LangListAdapter built from it, so adapter positions equal indexes in this
	 * list.
	 */
	ArrayList<HashMap<String, String>> totalLanguagesAyy = new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_language);
		
		lng_list = (ListView)findViewById(R.id.lng_list);
		headerText = (TextView)findViewById(R.id.headerText);
		headerText.setText("Languages");
		sqlDbHelper = SqlDbHelper.getDBHelper(this);
		// The writable database handle is kept for the raw selects in getLanguages.
		database = sqlDbHelper.getWritableDatabase();
		
		lng_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position matches the index in totalLanguagesAyy because the adapter is built from
				// that same list.
				selected_languageId = totalLanguagesAyy.get(position).get("lang_id");
				if(ServiceHandler.isConnectedToInternet(LanguageActivity.this)){
					new UpdateRegIdFroNotification().execute();
				}else{
					SharedPreferences preferences = getSharedPreferences(AppConstants.APPNAME,Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// The offline path saves the choice locally without telling the server.
					editor.putString(AppConstants.language, totalLanguagesAyy.get(position).get("lang_id"));
					editor.commit();
					Intent intent = new Intent(LanguageActivity.this,MainActivity.class);
					startActivity(intent);
					overridePendingTransition( R.anim.anim_slide_in_right, R.anim.anim_slide_out_right );
					finish();
				}
			}
		});
		// Connectivity is checked once when the screen opens to choose between the fetch and the
		// cached table.
		if(ServiceHandler.isConnectedToInternet(LanguageActivity.this)){
			new GetLanguges().execute();
		}else{
			getLanguages();
			lng_list.setAdapter(new LangListAdapter(LanguageActivity.this, totalLanguagesAyy));
		}
		
		

	}

	// Doubles single quotes so values can be placed inside SQL string literals
	private static String sqlEscape(String value) {
		// For example, it's becomes it''s, which SQLite reads back as a single quote inside the
		// literal.
		return value.replace("'", "''");
	}

	/**
	 * Replaces the whole languages table with the server list. The table is emptied only once the
	 * reply holds the list, so a failed or malformed reply keeps the cached languages; a row that
	 * fails later leaves the table partly filled, since the delete and inserts are not wrapped in
	 * a transaction.
	 */
	private void getLanguagesParse(String resp) {

		try {
			JSONObject allJSONlanguages = new JSONObject(resp);
			JSONObject jsonobject = allJSONlanguages.getJSONObject("getlanguagedataResult");
			JSONArray languageArray = jsonobject.getJSONArray("get_all_language");
			sqlDbHelper.executeQuery("delete from languages");
			for (int i = 0 ; i < languageArray.length(); i++) {
				// Each field goes through sqlEscape, so a quote inside a language name does not
				// end the SQL literal early.
				String query = "insert into languages (lang_id,language_code,language_name) values(" + "'" + sqlEscape(languageArray.getJSONObject(i).getString("lang_id")) + "','" + 
						sqlEscape(languageArray.getJSONObject(i).getString("language_code")) + "','" + 
						sqlEscape(languageArray.getJSONObject(i).getString("language_name")) + "'" + ")";
				sqlDbHelper.executeQuery(query);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Appends to totalLanguagesAyy without clearing it first, so calling it twice would duplicate
	 * the rows.
	 */
	private void getLanguages() {

		String selectquery = "select * from languages";
		Cursor allData = database.rawQuery(selectquery, null);
		// An empty table makes moveToFirst return false, leaving the list, and so the adapter,
		// empty.
		if (allData.moveToFirst()) {
			do {

				HashMap<String, String> language = new HashMap<String, String>();
				// Columns are looked up by name, so the table's column order does not matter.
				language.put("lang_id",allData.getString(allData.getColumnIndex("lang_id")));
				language.put("language_code",allData.getString(allData.getColumnIndex("language_code")));
				language.put("language_name",allData.getString(allData.getColumnIndex("language_name")));
				totalLanguagesAyy.add(language);

			} while (allData.moveToNext());
		}
		allData.close();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and a new MainActivity is started so back
		// always lands there.
		super.onBackPressed();
		Intent intent = new Intent(LanguageActivity.this,MainActivity.class);
		startActivity(intent);
		overridePendingTransition( R.anim.anim_slide_in_right, R.anim.anim_slide_out_right );
		finish();
	}

	/**
	 * The network call and the table rewrite run on a background thread; onPostExecute then
	 * rebuilds the list and adapter on the UI thread.
	 */
	private class GetLanguges extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LanguageActivity.this);
			pDialog.setMessage(AppConstants.please_wait);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				SharedPreferences loginPreferences = getSharedPreferences("LoginPreference",MODE_PRIVATE);
				String userId = loginPreferences.getString("userId", null);
				// userId is the app's member id that GetUserid stores at start, the member_id the
				// other calls send too; "userid" is the role login's.
				String url = AppConstants.URL+"getlanguagedata/?member_id="+userId;
				ServiceHandler sh = new ServiceHandler();
				// The request is a POST, but its only parameter travels in the query string.
				String resp = sh.makeServiceCall(url, ServiceHandler.POST);
				getLanguagesParse(resp);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			System.out.println("totalLanguagesAyy::"+totalLanguagesAyy);
			// Reloads from the table even if the fetch failed, so the cached list from an earlier
			// run is shown.
			getLanguages();
			lng_list.setAdapter(new LangListAdapter(LanguageActivity.this, totalLanguagesAyy));
		}
	}

	private class UpdateRegIdFroNotification extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// setContentView runs after show because the dialog builds its default view when first
			// shown; the later call swaps in custom_pd. setCancelable(false) keeps the user from
			// dismissing it mid-request.
			pDialog = new ProgressDialog(LanguageActivity.this,android.R.style.Theme_Translucent);
			pDialog.setMessage("Loading ...");
			pDialog.show();
			pDialog.setContentView(R.layout.custom_pd);
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			SharedPreferences loginPreferences = getSharedPreferences("LoginPreference",MODE_PRIVATE);
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the READ_PHONE_STATE permission.
			String deviceId = tManager.getDeviceId();
			String userId = loginPreferences.getString("userId", null);
			// Builds a URL of the form updatelangregisterDevice/?userid=…&deviceid=…&language_id=…
			// from the stored member id, the device id and the tapped row's id.
			String url = AppConstants.URL+"updatelangregisterDevice/"+"?userid="+userId+"&deviceid="+deviceId+"&language_id="+selected_languageId;
			System.out.println("UPDATE REGIDRESURL::"+url);
			ServiceHandler sh = new ServiceHandler();
			String resp = sh.makeServiceCall(url, ServiceHandler.POST);
			System.out.println("UPDATE REGIDRES::"+resp);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			SharedPreferences preferences = getSharedPreferences(AppConstants.APPNAME,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(AppConstants.language, selected_languageId);
			editor.commit();
			Intent intent = new Intent(LanguageActivity.this,MainActivity.class);
			startActivity(intent);
			overridePendingTransition( R.anim.anim_slide_in_right, R.anim.anim_slide_out_right );
			finish();
		}
	}
}
