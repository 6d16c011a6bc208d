/*
 * Shows the items of the current menu category from the local database, each row with picture,
 * text, like count, average rating and media icons. Three lists stay in step by index: itemList
 * from the database, plus likesRateArr and isVotedArr, which loadLikesRating builds from it and
 * the adapter reads by row position. A like or rating is posted on an async task. On a "Success"
 * reply voted plays a sound and updateLikesRating replaces the category's stored counts, rebuilds
 * the two lists and redraws the rows.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privomex.statueofequality.async.AsyncCallback;
import com.privomex.statueofequality.async.SetLikesAsync;
import com.privomex.statueofequality.async.SetRatingAsync;
import com.privomex.statueofequality.async.UpadteLikesRatingAsync;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The items of a menu category (category type 1), the counterpart of EventsActivity: name, date,
 * picture and text of each item, a like and a rating sent to the service, and an icon per kind of
 * media the item has, which opens that media.
 */
public class ItemDetailsNewActivity extends Activity {
	private ListView items_list;
	private ImageView backImg;
	private TextView headerText;
	private TextView error_message;
	private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
	private ItemsListAdapter itemsListAdapter;
	private SqlDbHelper sqlDbHelper;
	private AppConstants appConstants;
	/**
	 * Read from the "userid" preference; it keys the local item query.
	 */
	private String userId;
	/**
	 * Read from the separate "userId" preference; it is sent as member_id and passed to the counts
	 * refresh.
	 */
	private String UID;
	/**
	 * Sent as user_id in like and rating requests.
	 */
	private String deviceId;
	/**
	 * Created once in onCreate and started again on each successful like or rating.
	 */
	private MediaPlayer like_mediaPlayer, rating_mediaPlayer;

	/**
	 * Entry i holds the stored counts for item i of itemList and may be null, in which case the
	 * row's counts are left unset. The matching entry of isVotedArr says whether this device liked
	 * that item.
	 */
	ArrayList<HashMap<String, String>> likesRateArr = new ArrayList<HashMap<String, String>>();
	ArrayList<Boolean> isVotedArr = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_item_details_new);
		items_list = (ListView) findViewById(R.id.items_list);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		error_message = (TextView) findViewById(R.id.error_message);
		sqlDbHelper = SqlDbHelper.getDBHelper(ItemDetailsNewActivity.this);
		appConstants = AppConstants.getInstance();
		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.left_arrow);
		headerText.setText(sqlDbHelper.getCategoryName(appConstants.getCategoryId()));
		SharedPreferences sharedPref = getSharedPreferences("LoginPreference", MODE_PRIVATE);
		userId = sharedPref.getString("userid", "no value");
		UID = sharedPref.getString("userId", "no value");
		deviceId = AppConstants.getIMEI(ItemDetailsNewActivity.this);
		like_mediaPlayer = MediaPlayer.create(ItemDetailsNewActivity.this, R.raw.you_liked);
		rating_mediaPlayer = MediaPlayer.create(ItemDetailsNewActivity.this, R.raw.thank_you_for_rating);

		// loadLikesRating has to run after itemList is set, because it walks itemList to build the
		// parallel lists.
		itemList = sqlDbHelper.getGeneralItemsList(userId);
		loadLikesRating();
		itemsListAdapter = new ItemsListAdapter();
		items_list.setAdapter(itemsListAdapter);
		// An empty category still gets an adapter, but the error message is shown with it.
		if (itemList.size() == 0) {
			error_message.setVisibility(View.VISIBLE);
		} else {
			error_message.setVisibility(View.GONE);
		}
		// Opening the screen clears the pending push alert, as the other category screens do.
		SharedPreferences.Editor editor = getSharedPreferences("Politician", Context.MODE_PRIVATE).edit();
		// clear() removes every key in the "Politician" preferences, not only the alert.
		editor.clear();
		editor.commit();
		AppConstants.setNotificationPending(false);

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Opening the screen marks every item of this category and language as read.
		sqlDbHelper.getWritableDatabase().execSQL(
				"update menu_item set read_item = 'true' where menu_category_id = ? and language_id = ?",
				new Object[] { appConstants.getCategoryId(), AppConstants.getSelected_lng() });
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	/* Fills likesRateArr and isVotedArr in itemList order from the likes_rating table */
	private void loadLikesRating() {
		// Both lists are cleared first, so a second call after a refresh does not append another
		// set and shift every row's position.
		likesRateArr.clear();
		isVotedArr.clear();
		for (int i = 0; i < itemList.size(); i++) {
			String itemId = itemList.get(i).get("menu_item_id");
			// Counts are looked up by the current category type and the item id.
			likesRateArr.add(sqlDbHelper.getLikeRatingData(appConstants.getCategoryTypeId(), itemId));
			isVotedArr.add(sqlDbHelper.isVoted(itemId));
		}
	}

	/**
	 * Opens one kind of the item's media from its gallery rows in the selected language: photos (1)
	 * go to the grid under "ImageArray", videos (2) to VideoListActivity, documents (3), links (4)
	 * and audio (5) to the list of GalleryGridViewActivity, as
	 * ItemDetailsActivity.splitGalleryByType splits them.
	 */
	private void openGallery(String detailsId, String galleryTypeId, String actionType) {
		// Only rows whose gallery_type_id matches the requested kind, ignoring case, are copied;
		// each copied entry also gets the kind under "Type".
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> row : sqlDbHelper.getMenuItemGallery(detailsId, AppConstants.getSelected_lng())) {
			if (galleryTypeId.equalsIgnoreCase(row.get("gallery_type_id"))) {
				HashMap<String, String> galleryEntry = new HashMap<String, String>();
				if (galleryTypeId.equals("1")) {
					galleryEntry.put("ImageArray", row.get("url"));
				} else {
					galleryEntry.put("url", row.get("url"));
					galleryEntry.put("doc_title", row.get("doc_title"));
				}
				galleryEntry.put("Type", galleryTypeId);
				list.add(galleryEntry);
			}
		}
		// For videos the list travels only through AppConstants; for the other kinds the list and
		// the label also go to the next screen as extras.
		AppConstants.setActionType(actionType);
		Intent intent;
		if (galleryTypeId.equals("2")) {
			AppConstants.setVideosList(list);
			intent = new Intent(ItemDetailsNewActivity.this, VideoListActivity.class);
		} else {
			intent = new Intent(ItemDetailsNewActivity.this, GalleryGridViewActivity.class);
			intent.putExtra("list", list);
			intent.putExtra("text", actionType);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	private class ItemsListAdapter extends BaseAdapter {

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.item_details_new_adapter, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView date = (TextView) view.findViewById(R.id.date_text);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			ImageView show_image = (ImageView) view.findViewById(R.id.show_image);
			ImageView like_img = (ImageView) view.findViewById(R.id.like_img);
			RatingBar ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			TextView no_of_like = (TextView) view.findViewById(R.id.no_of_like);
			final HashMap<String, String> item = itemList.get(position);
			final String itemId = item.get("menu_item_id");

			title.setText(item.get("menu_item_name"));
			date.setText(item.get("created_time"));
			desc.setText(item.get("content_text"));
			AppConstants.makeTextViewResizable(desc, 3, "View More", true);

			// A failed image load shows the no-internet picture when offline and the no-image
			// picture when online.
			Drawable error_image;
			if (!ServiceHandler.isConnectedToInternet(ItemDetailsNewActivity.this)) {
				error_image = getResources().getDrawable(R.drawable.no_internet);
			} else {
				error_image = getResources().getDrawable(R.drawable.no_image);
			}
			Glide.with(ItemDetailsNewActivity.this).load(item.get("item_picture")).error(error_image)
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(show_image);

			// One icon per kind of media the item has; each opens that kind from the gallery.
			String[][] media = { { "has_photo", "1", "Image" }, { "has_video", "2", "Video" },
					{ "has_attachment", "3", "Attach" }, { "has_link", "4", "Link" },
					{ "has_audio", "5", "Audio" } };
			int[] icons = { R.id.photo_img, R.id.video_img, R.id.attach_img, R.id.link_img, R.id.audio_img };
			for (int i = 0; i < media.length; i++) {
				final String[] kind = media[i];
				View icon = view.findViewById(icons[i]);
				// An icon is shown and given a click handler only when its flag is "true" in any
				// case; otherwise the layout's default visibility stays and the icon has no
				// handler.
				if ("true".equalsIgnoreCase(item.get(kind[0]))) {
					icon.setVisibility(View.VISIBLE);
					icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// kind is a new final variable on each loop pass, so each icon opens
							// its own gallery type.
							openGallery(item.get("menu_item_details_id"), kind[1], kind[2]);
						}
					});
				}
			}

			// When the device has liked the item, the count includes that like, so one is taken
			// off for "you and N others".
			HashMap<String, String> like_rate_val = likesRateArr.get(position);
			if (like_rate_val != null) {
				ratingbar.setRating(Float.parseFloat(like_rate_val.get("avg_rating")));
				if (isVotedArr.get(position)) {
					int likes = Integer.parseInt(like_rate_val.get("likes"));
					like_img.setImageResource(R.drawable.liked);
					// For example, likes "3" becomes 2 and shows "you and 2 others likes"; likes
					// "1" becomes 0 and shows just "you".
					if ((--likes) == 0) {
						no_of_like.setText("   you ");
					} else {
						no_of_like.setText("   you and " + likes + " others likes");
					}
				} else {
					like_img.setImageResource(R.drawable.like);
					no_of_like.setText("   " + like_rate_val.get("likes") + "   likes");
				}
			}

			// Returning false lets the rating bar handle the touch too. The check runs on each
			// touch event the bar receives.
			ratingbar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (ServiceHandler.isConnectedToInternet(ItemDetailsNewActivity.this)) {
						// isRated reads the local database, so an item already rated is refused
						// before any request.
						if (sqlDbHelper.isRated(itemId)) {
							AppConstants.callAlert("You already provided rating..!", ItemDetailsNewActivity.this);
						} else {
							getRatingBarAlert(itemId, item.get("menu_category_id"));
							// The row position is stored in AppConstants once the dialog is open.
							AppConstants.setLike_rating_position(position);
						}
					} else {
						AppConstants.callAlert(getResources().getString(R.string.internet_error), ItemDetailsNewActivity.this);
					}
					return false;
				}
			});

			like_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!ServiceHandler.isConnectedToInternet(ItemDetailsNewActivity.this)) {
							AppConstants.callAlert(getResources().getString(R.string.internet_error), ItemDetailsNewActivity.this);
						} else if (sqlDbHelper.isVoted(itemId)) {
							AppConstants.callAlert("You already voted..!", ItemDetailsNewActivity.this);
						} else {
							JSONObject sendingJsonObject = new JSONObject();
							JSONObject innnerJsonObject = new JSONObject();
							innnerJsonObject.put("menu_category_id", item.get("menu_category_id"));
							innnerJsonObject.put("menu_item_id", itemId);
							innnerJsonObject.put("user_id", deviceId);
							innnerJsonObject.put("member_id", UID);
							innnerJsonObject.put("user_name", AppConstants.APPNAME);
							innnerJsonObject.put("feel_id", "1");
							// The fields are wrapped under "jsonfeeldata"; feel_id is always "1"
							// on this path.
							sendingJsonObject.put("jsonfeeldata", innnerJsonObject);
							AppConstants.setLike_rating_position(position);
							setLikes(sendingJsonObject, item.get("menu_category_id"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}
	}

	public void getRatingBarAlert(final String itemId, final String menu_category_id) {
		AlertDialog.Builder mRatingAlertDialog = new AlertDialog.Builder(ItemDetailsNewActivity.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.rating_alert, null);
		final RatingBar ratingBar = (RatingBar) mView.findViewById(R.id.giverating);
		Button submit = (Button) mView.findViewById(R.id.submit);
		mRatingAlertDialog.setView(mView);
		final AlertDialog alertDialog = mRatingAlertDialog.create();

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float val = ratingBar.getRating();
				try {
					// A rating of 0 means nothing was chosen; the dialog stays open.
					if (val == 0) {
						Toast.makeText(ItemDetailsNewActivity.this, "give rating and submit again..", Toast.LENGTH_LONG).show();
					} else {
						JSONObject sendingJsonObject = new JSONObject();
						JSONObject innnerJsonObject = new JSONObject();
						innnerJsonObject.put("menu_category_id", menu_category_id);
						innnerJsonObject.put("menu_item_id", itemId);
						innnerJsonObject.put("user_id", deviceId);
						innnerJsonObject.put("member_id", UID);
						innnerJsonObject.put("user_name", AppConstants.APPNAME);
						// The rating goes into the JSON as a number taken from the dialog's bar,
						// not as a string.
						innnerJsonObject.put("rating", val);
						sendingJsonObject.put("jsonratingdata", innnerJsonObject);
						// The dialog is handed on so that it closes only when the service replies.
						setRating(sendingJsonObject, alertDialog, menu_category_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alertDialog.show();
	}

	private void setRating(JSONObject jsonObject, final AlertDialog alertDialog, final String catid) {
		new SetRatingAsync(ItemDetailsNewActivity.this, jsonObject, catid, new AsyncCallback() {
			@Override
			public String serviceRes(String res) {
				// The dialog is dismissed only while it is still showing, so a dialog that is
				// already gone causes no second dismiss.
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				voted(res, rating_mediaPlayer, catid);
				return null;
			}
		}).execute();
	}

	private void setLikes(JSONObject jsonObject, final String catid) {
		new SetLikesAsync(ItemDetailsNewActivity.this, jsonObject, catid, new AsyncCallback() {
			@Override
			public String serviceRes(String res) {
				voted(res, like_mediaPlayer, catid);
				return null;
			}
		}).execute();
	}

	/* After a like or a rating: on success plays its sound and refreshes the counts */
	private void voted(String res, MediaPlayer sound, String catid) {
		// A null reply ends here with neither a sound nor an alert. Any reply other than "Success"
		// in any case shows the server error.
		if (res == null) {
			return;
		}
		if (res.equalsIgnoreCase("Success")) {
			sound.start();
			updateLikesRating(catid);
		} else {
			AppConstants.callAlert(getResources().getString(R.string.server_error), ItemDetailsNewActivity.this);
		}
	}

	/**
	 * Replaces this category's likes_rating rows with the service's counts, then rebuilds the
	 * per-item lists in itemList order.
	 */
	private void updateLikesRating(final String catid) {
		new UpadteLikesRatingAsync(ItemDetailsNewActivity.this, UID, catid, sqlDbHelper, new AsyncCallback() {
			@Override
			public String serviceRes(String res) {
				if (res != null) {
					// This category's old rows are deleted before the reply is parsed into the
					// table, so old and new counts do not mix. A null reply leaves both the table
					// and the rows as they were.
					sqlDbHelper.getWritableDatabase().execSQL(
							"DELETE FROM likes_rating WHERE menu_category_id=? and category_type_id=?",
							new Object[] { catid, appConstants.getCategoryTypeId() });
					sqlDbHelper.getLikesRatingResult(res, appConstants.getCategoryTypeId());
					// The parallel lists are rebuilt before notifyDataSetChanged, so each row's
					// counts match its position when it is redrawn.
					loadLikesRating();
					itemsListAdapter.notifyDataSetChanged();
				}
				return null;
			}
		}).execute();
	}
}
