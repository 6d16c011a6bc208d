/*
 * Collects name, mobile, email and password for the membership type held in AppConstants, checks
 * them, and posts them as "jsonmembershipdata" on a background task. On a "Success" status the
 * returned ids are saved through SqlDbHelper.saveMembershipDetails. The user then goes to
 * OnlinePaymentActivity when the type needs payment, or to MembershipStatusListActivity otherwise,
 * and this screen finishes. Back always returns to MembershipActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Registers the member for the membership type chosen in MembershipActivity, saves the
 * membership locally and goes to payment when the type has a fee.
 */
public class MembershipRegActivity extends Activity {

	private ImageView backImg;
	private TextView headerText, membership_type_text, fee_text;
	private EditText name_edit, mobile_no_edit, email_edit, password_edit;
	private Button submit;
	private AppConstants appConstants;
	private SqlDbHelper sqlDbHelper;

	/**
	 * Refilled from the input fields on each submit, and the request is built from them.
	 */
	private String mName = "", mMobile = "", mEmail = "", mPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_membership_reg);

		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		membership_type_text = (TextView) findViewById(R.id.membership_type_text);
		fee_text = (TextView) findViewById(R.id.fee_text);
		name_edit = (EditText) findViewById(R.id.name_edit);
		mobile_no_edit = (EditText) findViewById(R.id.mobile_no_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		submit = (Button) findViewById(R.id.submit);

		appConstants = AppConstants.getInstance();
		sqlDbHelper = SqlDbHelper.getDBHelper(MembershipRegActivity.this);

		backImg.setImageResource(R.drawable.left_arrow);
		backImg.setVisibility(View.VISIBLE);
		headerText.setText("Registration");
		membership_type_text.setText(appConstants.getMembership_type_name());
		// The amount is shown only when payment is required; a free type shows the fixed text
		// instead.
		fee_text.setText(appConstants.isMembershipPaymentRequired() ? "Fee: "
				+ appConstants.getPaymentAmount() : "Volunter");

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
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
		// Values are trimmed, so a field holding only spaces counts as empty.
		mName = name_edit.getText().toString().trim();
		mMobile = mobile_no_edit.getText().toString().trim();
		mEmail = email_edit.getText().toString().trim();
		mPassword = password_edit.getText().toString().trim();

		// Checks run in field order and stop at the first failure with a single toast. The request
		// is built only when all of them pass. The email check is left to
		// DonerDetailsActivity.isValidEmail.
		if ("".equals(mName)) {
			Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
		} else if ("".equals(mMobile)) {
			Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
		} else if (!DonerDetailsActivity.isValidEmail(mEmail)) {
			Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
		} else if ("".equals(mPassword)) {
			Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
		} else {
			preparingJsonObject();
		}
	}

	private void preparingJsonObject() {
		try {
			SharedPreferences sharedPref = getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
			JSONObject innJsonObject = new JSONObject();
			innJsonObject.put("member_name", mName);
			innJsonObject.put("mobile", mMobile);
			// The email is the login id that MemberLoginActivity takes with this password.
			innJsonObject.put("email", mEmail);
			innJsonObject.put("password", mPassword);
			innJsonObject.put("membership_type_id", appConstants.getMembership_type_id());
			// user_id comes from the "userId" login preference; an empty string is sent when none
			// is saved.
			innJsonObject.put("user_id", sharedPref.getString("userId", ""));
			innJsonObject.put("language_id", AppConstants.getSelected_lng());

			JSONObject sendinJsonObject = new JSONObject();
			sendinJsonObject.put("jsonmembershipdata", innJsonObject);
			new SetMembershipAsyncTask(MembershipRegActivity.this, sendinJsonObject).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the registration and reads setmembershipResult; a null serviceStatus shows the server
	 * error.
	 */
	public class SetMembershipAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private Context mContext;
		private JSONObject mSendingJsonObject;
		/**
		 * These stay null until the reply is parsed. serviceStatus stays null whenever the call or
		 * the parsing fails.
		 */
		private String message, serviceStatus, membership_user_id, registration_id, is_approved;

		public SetMembershipAsyncTask(Context context, JSONObject sendinJsonObject) {
			mContext = context;
			mSendingJsonObject = sendinJsonObject;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext);
			// Not cancelable, so the user waits for the reply.
			pDialog.setCancelable(false);
			pDialog.setMessage("Please wait..");
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String res = new ServiceHandler().makeServiceCallWithJson(
						AppConstants.SET_MEMBERSHIP, ServiceHandler.POST, mSendingJsonObject);
				System.out.println("SETMEMBERSHIPRES::" + res);
				// The keys are read in order and getString throws on the first missing one. So
				// serviceStatus, read last, is set only when every earlier key is present too.
				JSONObject resJsonObject = new JSONObject(res).getJSONObject("setmembershipResult");
				message = resJsonObject.getString("message");
				membership_user_id = resJsonObject.getString("membership_user_id");
				registration_id = resJsonObject.getString("registration_id");
				is_approved = resJsonObject.getString("is_approved");
				serviceStatus = resJsonObject.getString("serviceStatus");
			} catch (Exception e) {
				// Every failure, including a null or malformed reply, ends here. onPostExecute
				// then decides from serviceStatus alone.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Connectivity is checked first, so the internet alert shows when offline even if a
			// reply did arrive.
			if (!ServiceHandler.isConnectedToInternet(mContext)) {
				AppConstants.callAlert(getResources().getString(R.string.internet_error), mContext);
			} else if (serviceStatus != null && serviceStatus.equalsIgnoreCase("Success")) {
				HashMap<String, String> details = new HashMap<String, String>();
				details.put("is_approved", is_approved);
				details.put("membership_type_id", appConstants.getMembership_type_id());
				details.put("registration_id", registration_id);
				details.put("language_id", AppConstants.getSelected_lng());
				details.put("membership_user_id", membership_user_id);
				details.put("membership_type_name", appConstants.getMembership_type_name());
				// The row is saved before navigating, so the status list opened next already
				// includes it.
				sqlDbHelper.saveMembershipDetails(details);

				Intent intent;
				if (appConstants.isMembershipPaymentRequired()) {
					// The new membership user id reaches the payment screen through AppConstants,
					// and the intent carries is_membership set to true.
					appConstants.setMembership_user_id(membership_user_id);
					intent = new Intent(MembershipRegActivity.this, OnlinePaymentActivity.class);
					intent.putExtra("is_membership", true);
				} else {
					// The server's message is shown only on the free path.
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					intent = new Intent(MembershipRegActivity.this, MembershipStatusListActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				finish();
			} else {
				AppConstants.callAlert(getResources().getString(R.string.server_error), mContext);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back starts MembershipActivity anew instead of returning through the back stack, then
		// finishes this screen.
		Intent intent = new Intent(MembershipRegActivity.this, MembershipActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
		finish();
	}
}
