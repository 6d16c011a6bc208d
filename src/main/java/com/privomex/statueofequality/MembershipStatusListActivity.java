/*
 * Reads every saved membership row from the local database once, in onCreate, and lists each one
 * as type name, registration id and an Approved or Pending label. The header shows the name of the
 * current category type from AppConstants. Both exits start a new screen and finish this one: back
 * opens MainActivity, and the another-membership button opens MembershipActivity after clearing
 * the flag that screen reads.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the memberships saved in membership_details with their registration id and whether
 * they are approved, and offers another membership through MembershipActivity.
 */
public class MembershipStatusListActivity extends Activity {

	private ImageView backImg;
	private TextView headerText;
	private ListView membership_status_list;
	private Button another_membership;
	private AppConstants appConstants;
	private SqlDbHelper sqlDbHelper;
	/**
	 * The adapter reads this field directly. It is loaded once, so rows saved while this screen is
	 * open do not appear until it is opened again.
	 */
	private ArrayList<HashMap<String, String>> membershipDetails = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_membership_status_list);

		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		membership_status_list = (ListView) findViewById(R.id.membership_status_list);
		another_membership = (Button) findViewById(R.id.another_membership);

		sqlDbHelper = SqlDbHelper.getDBHelper(MembershipStatusListActivity.this);
		appConstants = AppConstants.getInstance();

		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.left_arrow);
		headerText.setText(sqlDbHelper.getcatTypeName(appConstants.getCategoryTypeId()));

		membershipDetails = sqlDbHelper.getMembershpiDetails();
		membership_status_list.setAdapter(new MembershipStatusAdapter());

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		another_membership.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MembershipActivity's back returns here when this flag is false.
				appConstants.setIsmembershipFromMainy(false);
				Intent intent = new Intent(MembershipStatusListActivity.this, MembershipActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				finish();
			}
		});
	}

	private class MembershipStatusAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty table gives an empty list with no message.
			return membershipDetails.size();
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
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.membership_status_list_item, null);
			TextView type_name = (TextView) view.findViewById(R.id.type_name);
			TextView registration_id = (TextView) view.findViewById(R.id.registration_id);
			TextView approval_status = (TextView) view.findViewById(R.id.approval_status);

			HashMap<String, String> details = membershipDetails.get(position);
			type_name.setText(details.get("membership_type_name"));
			registration_id.setText("Registration Id: " + details.get("registration_id"));
			// Only "true" in any case reads as Approved; "false", any other text or a missing
			// value reads as Pending.
			approval_status.setText("true".equalsIgnoreCase(details.get("is_approved")) ? "Approved" : "Pending");
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		// Back always goes to MainActivity rather than to the previous screen.
		Intent intent = new Intent(MembershipStatusListActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
		finish();
	}
}
