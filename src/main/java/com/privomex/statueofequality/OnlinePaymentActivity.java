/*
 * Takes a payer's name, email and phone, signs the payment fields with SHA-512 and loads a
 * self-submitting HTML form into the WebView, which posts it to PAYMENT_URL. When the gateway
 * sends the browser to SUCCESS_URL or FAILURE_URL, the WebViewClient starts
 * PaymentStatusAsyncTask, which posts the outcome as JSON to the membership or donation endpoint
 * and opens PaymentResultActivity. State is shared through the AppConstants singleton: the amount,
 * the ids set by earlier screens, and the transaction id that makePayment stores and the task
 * later reads, so a payment must be started before a return address is caught.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Pays the amount held in AppConstants (a membership fee when started with "is_membership",
 * else a donation) through the payment gateway's form in a WebView, records the outcome with the
 * service and shows PaymentResultActivity.
 */
public class OnlinePaymentActivity extends Activity {

	/** The gateway's address; the system property "payment.url" overrides it, as "service.url" does the service's. */
	public static String PAYMENT_URL = System.getProperty("payment.url", "https://payment-gateway.example/_payment");
	/** Return addresses the gateway sends the browser to; the WebViewClient catches them. */
	public static String SUCCESS_URL = AppConstants.URL + "paymentsuccess";
	public static String FAILURE_URL = AppConstants.URL + "paymentfailure";

	private ImageView backImg;
	private TextView headerText, amount_text;
	private EditText name_edit, email_edit, phone_edit;
	private Button pay;
	private WebView payment_webview;
	private AppConstants appConstants;
	private boolean isMembership;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_online_payment);

		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		amount_text = (TextView) findViewById(R.id.amount_text);
		name_edit = (EditText) findViewById(R.id.name_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		pay = (Button) findViewById(R.id.pay);
		payment_webview = (WebView) findViewById(R.id.payment_webview);

		appConstants = AppConstants.getInstance();
		// An absent extra means false, so the screen pays a donation unless its starter asks for a
		// membership.
		isMembership = getIntent().getBooleanExtra("is_membership", false);

		backImg.setImageResource(R.drawable.left_arrow);
		backImg.setVisibility(View.VISIBLE);
		headerText.setText("Payment");
		amount_text.setText("Amount: " + appConstants.getPaymentAmount());

		// The form submits itself from an onload script, which needs JavaScript.
		payment_webview.getSettings().setJavaScriptEnabled(true);
		payment_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// startsWith lets the gateway append a query string to either return address and
				// still be caught.
				if (url.startsWith(SUCCESS_URL) || url.startsWith(FAILURE_URL)) {
					new PaymentStatusAsyncTask(url.startsWith(SUCCESS_URL) ? "success" : "fail").execute();
					// Returning true keeps the WebView from loading the return address itself; the
					// task decides what comes next.
					return true;
				}
				return false;
			}
		});

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				makePayment();
			}
		});
	}

	private void makePayment() {
		String mName = name_edit.getText().toString().trim();
		String mEmail = email_edit.getText().toString().trim();
		String mPhone = phone_edit.getText().toString().trim();

		// Fields are checked in the order name, email, phone; only the first failure is shown, and
		// no form is loaded until all three pass.
		if ("".equals(mName)) {
			Toast.makeText(this, "Please enter name", Toast.LENGTH_SHORT).show();
		} else if (!DonerDetailsActivity.isValidEmail(mEmail)) {
			Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
		} else if ("".equals(mPhone)) {
			Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences sharedPref = getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
			// Key and salt come from the "LoginPreference" file; when a value is absent, its empty
			// default still goes into the form and the hash.
			String key = sharedPref.getString("mMerchantKey", "");
			// The current time in milliseconds as a decimal string; it is kept in AppConstants so
			// the status task reports the same id.
			String txnid = "" + System.currentTimeMillis();
			appConstants.setTxnId(txnid);
			String amount = appConstants.getPaymentAmount();
			String productinfo = isMembership ? appConstants.getMembership_type_name() : "Donation";
			// The hash covers key, txnid, amount, productinfo, name and email, then a run of empty
			// "|"-separated slots and the salt; the phone is sent but not hashed, and changing any
			// hashed value or their order changes the result.
			String hash = sha512(key + "|" + txnid + "|" + amount + "|" + productinfo + "|" + mName
					+ "|" + mEmail + "|||||||||||" + sharedPref.getString("mSalt", ""));

			String[][] fields = { { "key", key }, { "txnid", txnid }, { "amount", amount },
					{ "productinfo", productinfo }, { "firstname", mName }, { "email", mEmail },
					{ "phone", mPhone }, { "surl", SUCCESS_URL }, { "furl", FAILURE_URL },
					{ "hash", hash } };
			// The form submits itself, so the WebView posts it to the gateway.
			StringBuilder form = new StringBuilder("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
					+ PAYMENT_URL + "\">");
			// Every value is HTML-encoded, so a quote or ampersand in a name cannot end the
			// attribute early.
			for (String[] field : fields) {
				form.append("<input type=\"hidden\" name=\"" + field[0] + "\" value=\""
						+ TextUtils.htmlEncode(field[1]) + "\"/>");
			}
			form.append("</form></body></html>");
			payment_webview.setVisibility(View.VISIBLE);
			payment_webview.loadDataWithBaseURL(PAYMENT_URL, form.toString(), "text/html", "utf-8", null);
		}
	}

	/**
	 * Returns the digest as lowercase hex with two digits per byte, so 64 bytes give 128
	 * characters; a byte of 10 prints "0a" and -1 prints "ff". Any exception is rethrown
	 * unchecked.
	 */
	private static String sha512(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Records the gateway's outcome with the service, then shows PaymentResultActivity whatever
	 * the service answered.
	 */
	private class PaymentStatusAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Either "success" or "fail", chosen by the return address the gateway used.
		 */
		private String mStatus;

		public PaymentStatusAsyncTask(String status) {
			mStatus = status;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// txnid, amount and status go out for both kinds; a membership adds user and type
				// ids under "jsonmembershippaymentdata", a donation adds donor and type ids under
				// "jsondonationdata".
				JSONObject innJsonObject = new JSONObject();
				innJsonObject.put("txnid", appConstants.getTxnId());
				innJsonObject.put("amount", appConstants.getPaymentAmount());
				innJsonObject.put("status", mStatus);
				JSONObject sendingJsonObject = new JSONObject();
				String url;
				if (isMembership) {
					innJsonObject.put("membership_user_id", appConstants.getMembership_user_id());
					innJsonObject.put("membership_type_id", appConstants.getMembership_type_id());
					sendingJsonObject.put("jsonmembershippaymentdata", innJsonObject);
					url = AppConstants.MEMBERSHIPAYMENT;
				} else {
					innJsonObject.put("doner_details_id", appConstants.getDoner_details_id());
					innJsonObject.put("donation_type_id", appConstants.getDonation_type_id());
					sendingJsonObject.put("jsondonationdata", innJsonObject);
					url = AppConstants.DONATIONPAYMENT;
				}
				String res = new ServiceHandler().makeServiceCallWithJson(url, ServiceHandler.POST, sendingJsonObject);
				System.out.println("PAYMENTSTATUSRES::" + res);
			} catch (Exception e) {
				// Errors are only logged, so onPostExecute still runs and the result screen
				// follows.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Set before the result screen starts, so the outcome is in AppConstants by the time
			// that screen is created.
			appConstants.setPaymentResult(mStatus);
			Intent intent = new Intent(OnlinePaymentActivity.this, PaymentResultActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
			// Finishing removes the payment screen, so going back from the result does not return
			// to the form.
			finish();
		}
	}
}
