/*
 * Collects donor details in a form, checks them, and posts them as JSON to the donor-details
 * service before moving on to online payment. A submit tap reads the fields and requires a
 * donation amount, plus a valid address when an email is typed. preparingJsonObject then nests the
 * fields under "jsondonerdata" and starts DonnerDetailsAsyncTask. The task posts on a background
 * thread behind a blocking progress dialog, and on success stores the returned donor id and the
 * typed amount in AppConstants for OnlinePaymentActivity. The amount travels only through
 * AppConstants and is not part of the posted JSON.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;

import org.json.JSONObject;

public class DonerDetailsActivity extends Activity {

	private ImageView backImg;
	private TextView headerText;
	private EditText name_edit, address_edit, email_edit, be_off_edit,
			donation_amount_edit, description_edit,mobile_no_edit;
	private CheckBox anonymou;
	private Button submit;

	/**
	 * Refilled from the form on each submit. The async task reads mDonationAmount from here when
	 * the post returns, not when it starts.
	 */
	private String mName = "", mEmail = "", mMobile = "", mAddress = "",
			mOnBehalfOf = "", mDonationAmount = "", mAnonymous = "",
			mDescription = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_doner_details);

		backImg = (ImageView)findViewById(R.id.backArrow);
		headerText = (TextView)findViewById(R.id.headerText);
		
		backImg.setImageResource(R.drawable.left_arrow);
		backImg.setVisibility(View.VISIBLE);
		headerText.setText("Details");
		
	
		name_edit = (EditText) findViewById(R.id.name_edit);
		mobile_no_edit = (EditText) findViewById(R.id.mobile_no_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		address_edit = (EditText) findViewById(R.id.address_edit);
		be_off_edit = (EditText) findViewById(R.id.be_off_edit);
		donation_amount_edit = (EditText) findViewById(R.id.donation_amount_edit);
		anonymou = (CheckBox) findViewById(R.id.anonymous);
		description_edit = (EditText) findViewById(R.id.description_edit);
		submit = (Button) findViewById(R.id.submit);
		
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonerDetailsActivity.this,
						DonationActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
				finish();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateData();
			}
		});
	}

	private void updateData() {

		mName = name_edit.getText().toString().trim();
		mMobile = mobile_no_edit.getText().toString().trim();
		mAddress = address_edit.getText().toString().trim();
		mEmail = email_edit.getText().toString().trim();
		mOnBehalfOf = be_off_edit.getText().toString().trim();
		mDonationAmount = donation_amount_edit.getText().toString().trim();
		mDescription = description_edit.getText().toString().trim();

		// Stored as the string "true" or "false".
		mAnonymous = "" + anonymou.isChecked();

		// Trimmed text is never null, so this check comes down to non-empty. For example, "  "
		// trims to "" and is rejected with the amount message.
		if (mDonationAmount != null
				&& !"".equalsIgnoreCase(mDonationAmount)) {
			
			// Email is optional: an empty field skips validation, and a non-empty one must match
			// Patterns.EMAIL_ADDRESS.
			if (mEmail.length() > 0) {
				if (isValidEmail(mEmail)) {
					preparingJsonObject();
				} else {
					Toast.makeText(this, "Please enter valid email address",
							Toast.LENGTH_SHORT).show();
				}
			}else {
				preparingJsonObject();
			}
		} else {
			Toast.makeText(this, "Please enter donation amount",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void preparingJsonObject() {
		JSONObject sendinJsonObject = new JSONObject();
		try {
			JSONObject innJsonObject = new JSONObject();

			innJsonObject.put("address", mAddress);
			innJsonObject.put("anonymous_donation", mAnonymous);
			innJsonObject.put("doner_name", mName);
			innJsonObject.put("mobile", mMobile);
			innJsonObject.put("email", mEmail);
			innJsonObject.put("on_behalf_of", mOnBehalfOf);
			innJsonObject.put("description", mDescription);

			// The fields sit one level down, giving
			// {"jsondonerdata":{"address":"...","anonymous_donation":"false",...}}.
			sendinJsonObject.put("jsondonerdata", innJsonObject);
			System.out.println("sendinJsonObject::" + sendinJsonObject);
			
			new DonnerDetailsAsyncTask(DonerDetailsActivity.this,
					sendinJsonObject).execute();
		} catch (Exception e) {
			// Any exception here is only printed, and no task is started.
			e.printStackTrace();
		}

	}

	public final static boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		else
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public class DonnerDetailsAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private Context mContext;
		/**
		 * These stay null when the call or the parsing fails, and onPostExecute treats a null
		 * serviceStatus as no answer.
		 */
		private String message, serviceStatus, doner_details_id;

		private JSONObject mSendingJsonObject;

		public DonnerDetailsAsyncTask(Context context,
				JSONObject sendinJsonObject) {
			mContext = context;
			mSendingJsonObject = sendinJsonObject;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			// Not cancelable, so the user cannot dismiss the dialog while the request runs;
			// onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait..");
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any failure, from the network call, a reply that is not JSON or a missing key, is
			// caught. Keys are read in order, so a reply without doner_details_id still leaves
			// message and serviceStatus set.
			try {
				String url = AppConstants.SET_DONNER_DETAILS;

				System.out.println("SETMEMBERSHIPurl::" + url);
				ServiceHandler serviceHandler = new ServiceHandler();
				String res = serviceHandler.makeServiceCallWithJson(url,
						ServiceHandler.POST, mSendingJsonObject);
				System.out.println("SETMEMBERSHIPRES::" + res);
				JSONObject resJsonObject = new JSONObject(res);
				resJsonObject = resJsonObject.getJSONObject("donerdetailsResult");
				message = resJsonObject.getString("message");
				serviceStatus = resJsonObject.getString("serviceStatus");
				doner_details_id = resJsonObject.getString("doner_details_id");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pDialog.dismiss();
			// An answer from the server is used even if the connection dropped since; without one,
			// the internet error replaces the server error when offline.
			if(serviceStatus != null || ServiceHandler.isConnectedToInternet(mContext))
	        {
			// Compared ignoring case, so "success" and "SUCCESS" both lead to payment; any other
			// status shows the server error.
			if (serviceStatus != null
					&& serviceStatus.equalsIgnoreCase("Success")) {
				// Going to online payment screen
				AppConstants.getInstance().setDoner_details_id(doner_details_id);
				// The amount comes from the form field read at submit, and OnlinePaymentActivity
				// takes it from AppConstants.
				AppConstants.getInstance().setPaymentAmount(mDonationAmount);

				Intent intent = new Intent(DonerDetailsActivity.this,
						OnlinePaymentActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				finish();
			} else {
				AppConstants.callAlert(
						getResources().getString(R.string.server_error),
						mContext);
			}
	
	        }else{
	        	AppConstants.callAlert(
						getResources().getString(R.string.internet_error),
						mContext);
				}
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen. DonationActivity is then opened explicitly,
		// matching the header arrow instead of relying on the back stack.
		super.onBackPressed();
		Intent intent = new Intent(DonerDetailsActivity.this,
				DonationActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
		finish();
	}
}
