/*
 * Lists the membership types stored in the local database for the signed-in user and lets the user
 * pick one to register for. onCreate reads the user id from the LoginPreference shared
 * preferences, loads the type list and the user's held memberships, and marks this language's
 * membership items as read. MembershipListAdapter builds one row per type, turns off the button
 * for types found in membershipDetails, and on a tap stores the chosen type, fee and payment flag
 * in AppConstants before opening MembershipRegActivity. The back arrow and back key return to
 * MainActivity or MembershipStatusListActivity, chosen by AppConstants.ismembershipFromMainy.
 */
package com.privomex.statueofequality;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MembershipActivity extends Activity{
	
	private ImageView backImg;
	private TextView headerText;
	private AppConstants appConstants;
	private SqlDbHelper sqlDbHelper;
	private ListView membership_list;
	private MembershipListAdapter membership_list_adapter;
	private String userId;
	private String user_name;
	private ArrayList<HashMap<String, String>> members = new ArrayList<HashMap<String, String>>();
	/**
	 * Memberships the user already holds; getView compares each row's membership_type_id against
	 * this list.
	 */
	ArrayList<HashMap<String, String>> membershipDetails = new ArrayList<HashMap<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getActionBar().hide();
		setContentView(R.layout.activity_membership);
		
		membership_list = (ListView)findViewById(R.id.membership_list);
		backImg = (ImageView)findViewById(R.id.backArrow);
		headerText = (TextView)findViewById(R.id.headerText);
		
		sqlDbHelper = SqlDbHelper.getDBHelper(MembershipActivity.this);
		appConstants = AppConstants.getInstance();
		
		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.left_arrow);
		
		// The header shows the name of the category type currently selected in AppConstants, not a
		// fixed title.
		String categoryName = sqlDbHelper.getcatTypeName(appConstants.getCategoryTypeId());
		headerText.setText(categoryName);
		
		SharedPreferences sharedPref = getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);

    	// When no user id has been saved, the lookup below runs with the literal default "no
    	// value".
    	userId = sharedPref.getString("userid", "no value");
    	user_name = sharedPref.getString("user_name", "no value");
		
		
		// The adapter starts on the empty list, and the loaded list is handed to it further down
		// with refreshAdapter.
		membership_list_adapter = new MembershipListAdapter(MembershipActivity.this, members);
		membership_list.setAdapter(membership_list_adapter);
		
		members = sqlDbHelper.getMembershipList(userId);
		
	backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The flag set by the opening screen decides where back leads: true returns to
				// MainActivity, false to MembershipStatusListActivity.
				if(appConstants.ismembershipFromMainy)
				{
					Intent intent = new Intent(MembershipActivity.this,MainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
					finish();
				}
				else
				{
					Intent intent = new Intent(MembershipActivity.this,MembershipStatusListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
					finish();
				}
				
				
				
			}
		});
	
	// refreshAdapter only swaps the list reference and nothing calls notifyDataSetChanged, so the
	// rows show only because this runs inside onCreate, before the list is first drawn.
	membership_list_adapter.refreshAdapter(members);
	
	// Loaded after the adapter is attached but before any row is built, so getView already sees
	// the held memberships.
	membershipDetails = sqlDbHelper.getMembershpiDetails();
	// Sets read_item to 'true' on every membership_item row of the selected language each time
	// this screen is created.
	String updateQuery = "update "
			+ "membership_item "
			+ "set read_item = 'true'" + " where "
			+ "language_id = "
			+ "'" +AppConstants.getSelected_lng()+ "'";
	sqlDbHelper.executeQuery(updateQuery);
	
	}
	
	private class MembershipListAdapter extends BaseAdapter{
		
		private Context mContext;
		private ArrayList<HashMap<String,String>> mMemberships;
		private Drawable error_image;
		
		public MembershipListAdapter(Context context,ArrayList<HashMap<String,String>> memberships){
			
			mContext = context;
			mMemberships = memberships;
			
		}
		
		@Override
		public int getCount() {
			return mMemberships.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for every position, using the donation row layout with
			// its button relabelled.
			View view =((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.donation_list_adapter, null);
			
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView desc = (TextView) view.findViewById(R.id.details);
			ImageView show_image = (ImageView)view.findViewById(R.id.show_image);
			TextView fee_detail = (TextView)view.findViewById(R.id.fee_detail);
			Button getmembershi_btn = (Button)view.findViewById(R.id.donation);
			getmembershi_btn.setText("Get Membership");
			
			final String membershipyTypeName = mMemberships.get(position).get("membership_type");
			title.setText(membershipyTypeName);
			desc.setText(mMemberships.get(position).get("membership_content"));
			
			final String is_payment_required = mMemberships.get(position).get("is_payment_required");
			
			final String amount = mMemberships.get(position).get("membership_fee_amount");
			
			// Only "true", in any letter case, counts as paid; for example is_payment_required
			// "TRUE" and amount "500" give "Get Membership with 500", while any other value shows
			// the volunteer label.
			if(is_payment_required.equalsIgnoreCase("true"))
			{
				fee_detail.setText("Get Membership with "+amount);
			}
			else
			{
				fee_detail.setText("Volunter");
			}	
				
			final String membership_type_id = mMemberships.get(position).get("membership_type_id");
			
			// disable the button for membership types the user already holds
			for(int i=0;i<membershipDetails.size();i++)
			{
				// The type ids are compared ignoring case, and a match disables the button, so the
				// user cannot request a type a second time.
				if(membershipDetails.get(i).get("membership_type_id").equalsIgnoreCase(membership_type_id))
				{
					getmembershi_btn.setEnabled(false);
					getmembershi_btn.setClickable(false);
				}
			}
			
			getmembershi_btn.setBackground(getResources().getDrawable(R.drawable.membership_btn));
			
			getmembershi_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Boolean.parseBoolean also accepts only "true" in any letter case, so the
					// stored payment flag matches the fee text shown on this row.
					appConstants.setMembershipPaymentRequired(Boolean.parseBoolean(is_payment_required));
					appConstants.setMembership_type_name(membershipyTypeName);
					AppConstants.getInstance().setMembership_type_id(membership_type_id);
					appConstants.setPaymentAmount(amount);
					Intent intent = new Intent(MembershipActivity.this,MembershipRegActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_left,R.anim.anim_slide_out_left);
					// This screen is finished, so backing out of registration does not return
					// here.
					finish();
					
				}
			});
			
			
			
			// Chosen again for each row when it is built: the no-internet image when offline, else
			// the generic no-image picture, and Glide shows it only if the image load fails.
			if (ServiceHandler.isConnectedToInternet(MembershipActivity.this) == false) {
				
				System.out.println("condition INTERNET");
				
				error_image = getResources().getDrawable(R.drawable.no_internet);

			} else {
				
				error_image = getResources().getDrawable(R.drawable.no_image);
			}
			
			// Disk caching of all image data lets images loaded before still show when the device
			// is later offline.
			Glide
			.with(mContext)
			.load(mMemberships.get(position).get("membership_image_url"))
			.error(error_image)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
	    	.crossFade()
			.into(show_image);
			
			
			
			return view;
		}
		
		public void refreshAdapter(ArrayList<HashMap<String, String>> updatedList){
			
			// Replaces the reference without copying the list or refreshing the view.
			mMemberships = updatedList;
		}

		
	}
	
	@Override
	public void onBackPressed() {
		if(appConstants.ismembershipFromMainy)
		{
			Intent intent = new Intent(MembershipActivity.this,MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
			finish();
		}
		else
		{
			Intent intent = new Intent(MembershipActivity.this,MembershipStatusListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
			finish();
		}
	}

}
