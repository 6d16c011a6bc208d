/*
 * Loads the screen from the local database and SharedPreferences. onCreate titles it with the name
 * of the category type that AppConstants holds. It then fills the ListView through the inner
 * adapter with the maps from SqlDbHelper.getMessages, or shows the error text when there are none.
 * Last, it clears the pending alert and marks the selected language's messages read. The list is
 * read before the update runs, so the rows drawn on this visit are the ones read before marking.
 * The back arrow and the back key both finish with the same slide-right animation.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the messages of the selected language from the local database, newest first, titled
 * with the category type's name; opening it marks them read.
 */
public class MessagesActivity extends Activity {
	private ImageView backImg;
	private TextView headerText, error_message;
	private ListView messages_list;
	private AppConstants appConstants;
	private SqlDbHelper sqlDbHelper;
	/**
	 * Starts empty and is replaced by the list from getMessages; the adapter keeps a reference to
	 * that same list.
	 */
	ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_messages);
		messages_list = (ListView) findViewById(R.id.messages_list);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		error_message = (TextView) findViewById(R.id.error_message);

		sqlDbHelper = SqlDbHelper.getDBHelper(MessagesActivity.this);
		appConstants = AppConstants.getInstance();
		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.left_arrow);
		// The title depends on the category type id that the screen opening this one set in
		// AppConstants.
		headerText.setText(sqlDbHelper.getcatTypeName(appConstants.getCategoryTypeId()));

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});

		messages = sqlDbHelper.getMessages();
		// An empty result leaves the list without an adapter and shows error_message instead.
		if (messages.size() > 0) {
			messages_list.setAdapter(new MessagesListAdapter(MessagesActivity.this, messages));
		} else {
			error_message.setVisibility(View.VISIBLE);
		}
		// Opening the screen clears the pending push alert, as the other category screens do.
		SharedPreferences.Editor editor = getSharedPreferences("Politician", Context.MODE_PRIVATE).edit();
		// clear removes every key in the "Politician" file, not a single entry, and commit writes
		// the change before the next step.
		editor.clear();
		editor.commit();
		AppConstants.setNotificationPending(false);
		// Runs on the main thread after the list has been loaded, and matches rows by the selected
		// language id.
		sqlDbHelper.getWritableDatabase().execSQL(
				"update messages_items set read_item = 'true' where language_id = ?",
				new Object[] { AppConstants.getSelected_lng() });
	}

	/**
	 * Mirrors the back arrow, so both ways out animate alike.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	/**
	 * Each row shows a message's "subject", "message" and "created_datetime".
	 */
	private class MessagesListAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<HashMap<String, String>> mMessages;

		public MessagesListAdapter(Context context, ArrayList<HashMap<String, String>> messages) {
			mContext = context;
			mMessages = messages;
		}

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when the list has none to recycle; a recycled row has all three
			// texts overwritten.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.messages_list_row, parent, false);
			}
			HashMap<String, String> message = mMessages.get(position);
			((TextView) convertView.findViewById(R.id.message_subject)).setText(message.get("subject"));
			((TextView) convertView.findViewById(R.id.message_text)).setText(message.get("message"));
			((TextView) convertView.findViewById(R.id.message_date)).setText(message.get("created_datetime"));
			return convertView;
		}
	}
}
