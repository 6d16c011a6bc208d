/*
 * Shows a login screen that checks that both fields are filled, sends the credentials to the
 * server and, on success, stores the user's role and identity and opens MainActivity. The submit
 * click stores the raw field text in the shared fields, then starts LoginTask. LoginTask samples
 * connectivity and shows a blocking dialog on the UI thread, URL-encodes the fields and calls
 * ServiceHandler on a background thread, then parses the JSON reply back on the UI thread. Every
 * failure path ends in an alert from AppConstants.callAlert.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.statueofequality.db.ServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	/**
	 * Shared between the submit click and LoginTask; doInBackground overwrites them with their
	 * encoded form, and each click reloads them from the text fields.
	 */
	private String nameText, pwdText;
	private TextView nameval, pwdval;
	private Button submitBtn;
	private TextView headerText;
	private ImageView backImg;
	private Button headerBtn;
	private AppConstants appConstants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_login);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		nameval = (TextView) findViewById(R.id.nameval);
		pwdval = (TextView) findViewById(R.id.pwdval);
		submitBtn = (Button) findViewById(R.id.submit);
		headerBtn = (Button) findViewById(R.id.headerRightBtn);
		
		backImg.setVisibility(View.VISIBLE);
		headerText.setText(AppConstants.APPNAME);
		backImg.setBackgroundResource(R.drawable.left_arrow);
		headerBtn.setVisibility(View.GONE);
		
		appConstants = AppConstants.getInstance();
		
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Goes back to MainActivity with a slide animation and finishes, so this screen
				// does not stay on the back stack.
				Intent intent=new Intent(LoginActivity.this,MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
				finish();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				nameText=nameval.getText().toString();
				pwdText=pwdval.getText().toString();
				
				if(nameText!=null && !nameText.equals("")){
					
					if(pwdText!=null && !pwdText.equals("")){
						// Runs only when both fields are non-empty; the username is checked first,
						// so an empty username is reported even if the password is empty too.
						new LoginTask().execute();
					}else {
						AppConstants.callAlert("Please enter password",LoginActivity.this);
					}
				} else {
					AppConstants.callAlert("Please enter username",LoginActivity.this);
				}
			}
			});

	}
	
	/*
	 * AsyncTask class to Get Login Results from server
	 */
	
	public class LoginTask extends AsyncTask<Void, Void, String> {
		ProgressDialog progressDialog;
		private ServiceHandler serviceHandler;
		private boolean connectedToInternet;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Connectivity is read once before the request and only checked in onPostExecute.
			connectedToInternet = ServiceHandler
					.isConnectedToInternet(LoginActivity.this);

			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setMessage(AppConstants.please_wait);
			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// URLEncoder turns spaces into "+", so they are rewritten as "%20", e.g. "john
				// doe" becomes "john+doe", then "john%20doe". A literal "+" is encoded as "%2B"
				// and is left alone by the replace.
				nameText = URLEncoder.encode(nameText, "UTF-8").replace("+", "%20");
				pwdText = URLEncoder.encode(pwdText, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				nameText = nameText.replace(" ", "%20");
				pwdText = pwdText.replace(" ", "%20");
			}
			// Credentials travel as query parameters, e.g. URL +
			// "userroleLogin/?username=john%20doe&pwd=...".
			String url = AppConstants.URL + "userroleLogin/?"+"username="+nameText+"&"+"pwd="+pwdText;

			serviceHandler = new ServiceHandler();
			return serviceHandler.makeServiceCall(url,ServiceHandler.POST);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			System.out.println("login result: " + result);
			JSONObject object = null;
			try {
				if (connectedToInternet) {
					if (result != null) {
						JSONObject mainObj = new JSONObject(result);
						 // getJSONObject and the getString calls below throw JSONException when a
						 // key is missing, which ends in the generic alert at the catch.
						 object = mainObj.getJSONObject("userroleLoginResult");
						 
		
						if (object != null) {
							String message = object.getString("message");
							// Compared ignoring case; any other message is shown to the user
							// as-is.
							if (message.equalsIgnoreCase("Login Success")) {
								
								// Clears the collection held by the shared AppConstants instance
								// before the new user's values are stored.
								appConstants.getDynamicGridObject().clear();
								 
								String role_name = object.getString("role_name");
								String roleid = object.getString("roleid");
								String status = object.getString("status");
								String user_name = object.getString("user_name");
								String userid = object.getString("userid");
								
								SharedPreferences sharedPref =	getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPref.edit();
								editor.putString("role_name", role_name);
								editor.putString("user_name", user_name);
								editor.putString("userid", userid);
								editor.putString("roleid", roleid);
								// commit writes synchronously, so the read right after it already
								// sees the new roleid.
								editor.commit();
								String savedRoleId=sharedPref.getString("roleid", "no value");
								
								System.out.println("roleidInLogin::"+savedRoleId);
								
								Intent intent = new Intent(LoginActivity.this,MainActivity.class);
								startActivity(intent);
								finish();
							} else {
								AppConstants.callAlert(message,LoginActivity.this);
							}
						}
					} else {
						AppConstants.callAlert("Unable to connect server.Please try again...",LoginActivity.this);
					}
				} else {
					AppConstants.callAlert("Unable to connect server.Please try again...",LoginActivity.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppConstants.callAlert("Unable to connect server.Please try again...",LoginActivity.this);
			}
		}
	}

}
