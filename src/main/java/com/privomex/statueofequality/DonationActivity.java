/*
 * Lists the signed-in user's donation items for the selected category, read through the local
 * database helper, and leads from each item to a web screen for that donation. The category id and
 * the selected language come from the AppConstants singleton, and the user id comes from the
 * "LoginPreference" preferences. Tapping an item's button stores its created time and type id in
 * AppConstants before DonationWebviewActivity opens, so that screen gets them from there and gets
 * only the header text from the intent. After the list is loaded, every donation row for the
 * current language is marked as read.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DonationActivity extends Activity {
	private ImageView backImg;
    private TextView headerText,error_message;
    private ListView donation_list;
    private DonationListAdapter donationListAdapter;
    private String userId,user_name;
    private String categoryName;
    private AppConstants appConstants;
	/**
	 * Replaced by the query result in onCreate; the adapter keeps its own reference, which is set
	 * through refreshAdapter.
	 */
	ArrayList<HashMap<String, String>> donations = new ArrayList<HashMap<String,String>>();
    private SqlDbHelper sqlDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_donation);
		donation_list = (ListView)findViewById(R.id.donation_list);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		error_message = (TextView)findViewById(R.id.error_message);
		
		sqlDbHelper = SqlDbHelper.getDBHelper(DonationActivity.this);

        appConstants  = AppConstants.getInstance();
        backImg.setVisibility(View.VISIBLE);
        backImg.setImageResource(R.drawable.left_arrow);
		categoryName = sqlDbHelper.getcatTypeName(appConstants.getCategoryTypeId());
		headerText.setText(categoryName);
		
		SharedPreferences sharedPref = getSharedPreferences(
				"LoginPreference", MODE_PRIVATE);
		// With no stored login, userId is the literal "no value", and that string is what the
		// donation query receives.
		userId = sharedPref.getString("userid", "no value");
		user_name = sharedPref.getString("user_name", "no value");
		
		// The adapter is built on the still-empty list; the rows read on the next line reach it
		// only through refreshAdapter.
		donationListAdapter = new DonationListAdapter(DonationActivity.this, donations);
		donation_list.setAdapter(donationListAdapter);
		
		donations = sqlDbHelper.getDonationsList(userId);
		
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
			}
		});
		
		// On an empty result the adapter keeps its empty list and the error message view is shown
		// instead.
		if (donations.size() > 0) {
			donationListAdapter.refreshAdapter(donations);
		} else {
			error_message.setVisibility(View.VISIBLE);
		}
		// Runs after the list was read, so the rows on screen still carry their earlier read_item
		// values. Only rows whose language_id equals the selected language are changed.
		String updateQuery = "update donation_item set read_item = '"
				+ "true" + "'" + " where " + "language_id"
				+ " = '" + AppConstants.getSelected_lng() + "'";

		sqlDbHelper.executeQuery(updateQuery);
	}

	private class DonationListAdapter extends BaseAdapter{
		private Context mContext;
		private ArrayList<HashMap<String,String>> mDonationArr;
		  private Drawable error_image;

		public DonationListAdapter(Context context,
				ArrayList<HashMap<String,String>> donations) {
			mContext = context;
			mDonationArr = donations;
		}

		@Override
		public int getCount() {
			// The row count follows whichever list refreshAdapter set last.
			return mDonationArr.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read directly from mDonationArr by position, so no item object or id is
			// handed out here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and the convertView passed in is replaced.
			convertView = inflater.inflate(R.layout.donation_list_adapter, null);
			TextView title = (TextView)convertView.findViewById(R.id.title);
			TextView desc = (TextView)convertView.findViewById(R.id.details);
			ImageView show_image = (ImageView)convertView.findViewById(R.id.show_image);
			
			Button donation = (Button)convertView.findViewById(R.id.donation);
			
			title.setText(mDonationArr.get(position).get("donation_type"));
			desc.setText(mDonationArr.get(position).get("donation_content"));
			
			donation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the item at the position this row was bound to when its view was
					// built.
					String created_datetime = mDonationArr.get(position).get("created_datetime");
					String donation_type_id = mDonationArr.get(position).get("donation_type_id");
					
					AppConstants.getInstance().setDonation_created_date_time(created_datetime);
					AppConstants.getInstance().setDonation_type_id(donation_type_id);
					

					Intent i = new Intent(DonationActivity.this,
							DonationWebviewActivity.class);
					i.putExtra("donation_header", categoryName);
					startActivity(i);
					overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				}
			});
			
			// The fallback picture depends on connectivity at bind time: no_internet when offline,
			// no_image otherwise. Glide shows it only when the URL load fails.
			if(!ServiceHandler.isConnectedToInternet(DonationActivity.this))
	        {
				System.out.println("condition INTERNET");
				error_image =  getResources().getDrawable(R.drawable.no_internet);
	        } else{
				error_image =  getResources().getDrawable(R.drawable.no_image);
	        }
			 // DiskCacheStrategy.ALL keeps both the fetched image and its resized form on disk, so
			 // a row scrolled back into view can load without the network.
			 Glide.with(mContext).load(mDonationArr.get(position).get("donation_image_url")).error(error_image).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(show_image);

			return convertView;
		}

		public void refreshAdapter(
				ArrayList<HashMap<String, String>> updatedList) {
			// Only swaps the reference; getCount and getView read the new list the next time the
			// ListView calls them.
			mDonationArr = updatedList;
		}
		
	}
	
	/**
	 * Shows an amount dialog. On pay, the trimmed amount is stored in AppConstants with the item's
	 * created time and type id, OnlinePaymentActivity opens and this screen finishes. An empty
	 * field is passed on as an empty amount.
	 */
	public void getDonationAmount(final String created_datetime, final String donation_type_id){

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.enter_amount, null);
		dialogBuilder.setView(dialogView);

		final EditText amount_edit = (EditText) dialogView
				.findViewById(R.id.amount_edit);

		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();

		Button payButton = (Button) dialogView.findViewById(R.id.pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
				// Going to online payment screen
				String paymentAmount = amount_edit.getText().toString().trim();
				
				AppConstants.getInstance().setDonation_created_date_time(created_datetime);
				AppConstants.getInstance().setDonation_type_id(donation_type_id);
				AppConstants.getInstance().setPaymentAmount(paymentAmount);

				Intent intent = new Intent(DonationActivity.this,
						OnlinePaymentActivity.class);
				startActivity(intent);
				finish();
			}
		});
	
	}

	/**
	 * finish() stands in for super.onBackPressed() so the same slide-out-to-right animation as the
	 * header arrow is used.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
	}
	

}
