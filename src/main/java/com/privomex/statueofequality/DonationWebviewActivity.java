/*
 * Looks up the donation type picked earlier in AppConstants among the donations stored locally for
 * the logged-in user, and renders that row's HTML in a WebView under the header passed in the
 * intent. The donate button replaces this screen with DonerDetailsActivity. Back just finishes
 * with a right-slide animation.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the content of the donation chosen in DonationActivity and leads on to the donor's
 * details.
 */
public class DonationWebviewActivity extends Activity {

	private ImageView backImg;
	private TextView headerText;
	private WebView donation_webview;
	private Button donate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_donation_webview);

		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		donation_webview = (WebView) findViewById(R.id.donation_webview);
		donate = (Button) findViewById(R.id.donate);

		backImg.setImageResource(R.drawable.left_arrow);
		backImg.setVisibility(View.VISIBLE);
		headerText.setText(getIntent().getStringExtra("donation_header"));

		// The id saved under "userid" selects which donation rows the helper returns; when none is
		// saved, the literal "no value" is passed in its place.
		SharedPreferences sharedPref = getSharedPreferences("LoginPreference", MODE_PRIVATE);
		ArrayList<HashMap<String, String>> donations = SqlDbHelper.getDBHelper(this)
				.getDonationsList(sharedPref.getString("userid", "no value"));
		String donation_type_id = AppConstants.getInstance().getDonation_type_id();
		// Each row whose donation_type_id matches is loaded in turn, so with several matches the
		// last one stays shown. With no match the WebView stays empty.
		for (HashMap<String, String> donation : donations) {
			if (donation.get("donation_type_id").equals(donation_type_id)) {
				donation_webview.loadDataWithBaseURL(null, donation.get("donation_content"),
						"text/html", "utf-8", null);
			}
		}

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		donate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonationWebviewActivity.this, DonerDetailsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				// Calling finish() after starting the details screen drops this page from the back
				// stack, so back from the details screen does not return here.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
}
