/*
 * Signs a member in against the membership login service and then returns to the main screen.
 * login validates the two trimmed fields, updateLogin wraps them as
 * {"jsonlogindata":{"login_id","password"}}, and MemberLoginAsync posts that body off the UI
 * thread and keeps only the reply's message text. onPostExecute turns that message into either a
 * success dialog, whose Ok button opens MainActivity, or an error alert. The back arrow and the
 * system back key both open MainActivity with a right-slide animation and finish this screen.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import org.json.JSONObject;

public class MemberLoginActivity extends Activity{
	
	private ImageView backImg;
	private TextView headerText;
	
	private EditText userName;
	private EditText password;
	
	private SqlDbHelper sqlDbHelper;
	private AppConstants appConstants;
	
	/**
	 * Filled by login just before the request is built and read by updateLogin, so the request
	 * always carries the values from the latest tap.
	 */
	private String mUserName;
	private String mPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().hide();
		setContentView(R.layout.activity_member_login);
		
		backImg = (ImageView)findViewById(R.id.backArrow);
		headerText = (TextView)findViewById(R.id.headerText);
		
		sqlDbHelper = SqlDbHelper.getDBHelper(MemberLoginActivity.this);
		appConstants = AppConstants.getInstance();
		
		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.left_arrow);
		headerText.setText("Membership Login");
		
		userName = (EditText)findViewById(R.id.member_name);
		password = (EditText)findViewById(R.id.password);
		
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberLoginActivity.this,MainActivity.class);
				startActivity(intent);
		        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
		        finish();
				
			}
		});
	}

	/**
	 * Both fields are trimmed first, so input made only of spaces counts as empty. The user-name
	 * check runs before the password check, so with both empty only the user-name toast appears.
	 */
	public void login(View v){
		
		mUserName = userName.getText().toString().trim();
		mPassword = password.getText().toString().trim();
		if(mUserName != null && !"".equalsIgnoreCase(mUserName)){
			if(mPassword != null && !"".equalsIgnoreCase(mPassword)){
				updateLogin();
			}else{
				Toast.makeText(MemberLoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(MemberLoginActivity.this, "Please enter user name", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Any JSON error while building the body is printed and swallowed, and in that case no request
	 * is started.
	 */
	private void updateLogin() {
		
		try {
			
			JSONObject sendingJsonObject = new JSONObject();
			JSONObject innJsonObject = new JSONObject();
			innJsonObject.put("login_id", mUserName);
			innJsonObject.put("password",mPassword); 
			
			
			sendingJsonObject.put("jsonlogindata", innJsonObject);
			
			new MemberLoginAsync(sendingJsonObject).execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class MemberLoginAsync extends AsyncTask<Void, Void, Void>{

		private ProgressDialog pDialog;
		JSONObject mSendingJsonObject;
		/**
		 * Stays null unless the whole reply parses; onPostExecute reads null as a server error.
		 */
		private String message = null;
		
		public MemberLoginAsync(JSONObject sendingJsonObject){
			
			this.mSendingJsonObject = sendingJsonObject;
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			pDialog = new ProgressDialog(MemberLoginActivity.this);
			// Not cancelable, so the user cannot leave the wait dialog while the request runs.
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait..");
			pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				
				String url = AppConstants.MEMBERSHIP_LOGIN;
				
				System.out.println("MEMBERSHIP_LOGIN url::" + url);

				ServiceHandler serviceHandler = new ServiceHandler();

				String res = serviceHandler.makeServiceCallWithJson(url, ServiceHandler.POST, mSendingJsonObject);

				System.out.println("MEMBERSHIP_LOGIN res::" + res);
				
				// The keys are read in order and getString throws on a missing key, so if
				// member_user_id or membership_type_id is absent, message is never set and the
				// catch below leaves it null.
				if (res != null) {

					JSONObject profileJson = new JSONObject(res);
					
					JSONObject detailsJsonObject = profileJson.getJSONObject("membershipLoginResult");
					
					// The user id, type id and serviceStatus are read but not kept; only message
					// leaves this method.
					String memberUserId = detailsJsonObject.getString("member_user_id");
					String membershipTypeId = detailsJsonObject.getString("membership_type_id");
					message = detailsJsonObject.getString("message");
					
					String serviceStatus = detailsJsonObject.getString("serviceStatus");
					
					System.out.println("message::" + message);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			pDialog.dismiss();
			// Connectivity is checked only after the request returns, so when offline the
			// internet-error alert is shown whatever message holds.
			if (ServiceHandler.isConnectedToInternet(MemberLoginActivity.this)) {

				if (message != null ) {
					// Success is recognised only by an exact match with this text, ignoring case;
					// any other message, including another success wording, is shown as an error
					// alert.
					if(message.equalsIgnoreCase("Login Sccessfully!!!")){
						successAlert(message);
					}
					else
					{
						AppConstants.callAlert(message, MemberLoginActivity.this);
					}
					
				}else {
					AppConstants.callAlert(getResources().getString(
							R.string.server_error), MemberLoginActivity.this);
				}
			} else {
				AppConstants.callAlert(getResources().getString(
						R.string.internet_error), MemberLoginActivity.this);
			}
		}
	}
	
	private void successAlert(String value) {
			
		AlertDialog.Builder builder = new AlertDialog.Builder(MemberLoginActivity.this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(value);
		// Not cancelable, so Ok is the only way out, and it always leads to MainActivity.
		builder.setCancelable(false);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();

						Intent intent = new Intent(MemberLoginActivity.this,MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
						finish();
					}
				});
		builder.show();

	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(MemberLoginActivity.this,MainActivity.class);
		startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
        finish();
	}
}
