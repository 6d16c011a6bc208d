/*
 * Shows the events of the currently selected category as a list, each with description, image, map
 * directions, add-to-calendar, like and rating controls. onCreate loads events from the local
 * database and builds two lists kept index-aligned with the events: per-event like/rating rows and
 * a voted flag. The inner adapter reads all three by position. A like or rating is posted through
 * an async task; on success updateLikesRating refetches counts, rewrites the cached likes_rating
 * rows, rebuilds both lists in place and refreshes the adapter. The calendar button expands the
 * event's date span into days and inserts one calendar event with a reminder per day.
 */
package com.privomex.statueofequality;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.privomex.statueofequality.dynamicforms.GPSTracker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class EventsActivity extends Activity {
	private ListView events_list;
	private ImageView backImg;
	private TextView headerText;
	/**
	 * Replaced in onCreate by the database result, so the adapter only sees it after
	 * refreshAdapter is called.
	 */
	private ArrayList<HashMap<String, String>> eventList = new ArrayList<HashMap<String, String>>();
	private EventsListAddapter eventsListAddapter;
	private SqlDbHelper sqlDbHelper;
	/**
	 * Read from the "userid" preference key, while UID comes from "userId"; the two are separate
	 * values and only UID is sent with likes and ratings.
	 */
	private String userId;
	private AppConstants appConstants;
	private String user_name;
	private String UID;
	private String deviceId;
	private MediaPlayer like_mediaPlayer,rating_mediaPlayer;
	private TextView error_message;
	private TextView no_of_items_text;

	/**
	 * Index i holds the like/rating row for eventList index i; getView reads it by position, so it
	 * must have at least as many entries as eventList.
	 */
	ArrayList<HashMap<String, String>> likesRateArr = new ArrayList<HashMap<String, String>>();
	/**
	 * Parallel to likesRateArr: true where sqlDbHelper.isVoted reports the event as already liked.
	 */
	ArrayList<Boolean> isVotedArr = new ArrayList<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_events);
		events_list = (ListView) findViewById(R.id.events_list);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		error_message = (TextView) findViewById(R.id.error_message);
		no_of_items_text = (TextView) findViewById(R.id.items_text);
		sqlDbHelper = SqlDbHelper.getDBHelper(EventsActivity.this);
		appConstants = AppConstants.getInstance();
		backImg.setVisibility(View.VISIBLE);
		backImg.setImageResource(R.drawable.left_arrow);
		String categoryName = sqlDbHelper.getCategoryName(appConstants
				.getCategoryId());
		headerText.setText(categoryName);
		SharedPreferences sharedPref = getSharedPreferences("LoginPreference",
				MODE_PRIVATE);
		userId = sharedPref.getString("userid", "no value");
		user_name = sharedPref.getString("user_name", "no value");
		UID = sharedPref.getString("userId", "no value");
		// Sent as "user_id" in the like payload.
		deviceId = AppConstants.getIMEI(EventsActivity.this);
		// Both players are released in onDestroy; they play after a successful like or rating.
		like_mediaPlayer = MediaPlayer
				.create(EventsActivity.this, R.raw.you_liked);
		rating_mediaPlayer = MediaPlayer
				.create(EventsActivity.this, R.raw.thank_you_for_rating);
		// The adapter is bound to the initial empty lists, so the list draws nothing until
		// refreshAdapter below hands it the loaded data.
		eventsListAddapter = new EventsListAddapter(EventsActivity.this,
				eventList, likesRateArr, isVotedArr);
		events_list.setAdapter(eventsListAddapter);
		// Reassigns the field, so the adapter still holds the old empty list at this point.
		eventList = sqlDbHelper.getEventsList(userId);
		
		if (eventList != null && eventList.size() > 0) {
			no_of_items_text.setVisibility(View.GONE);
		if (AppConstants.getSelected_lng().equalsIgnoreCase("12")) {
			no_of_items_text.setVisibility(View.GONE);
			no_of_items_text.setText(getResources().getString(R.string.items_tel) + eventList.size());
		} else {
			no_of_items_text.setVisibility(View.GONE);
			no_of_items_text.setText(getResources().getString(R.string.items) + eventList.size());
		}
		}
		// Fills the two parallel lists one entry per event, in the same order as eventList, so
		// positions match in getView.
		if (eventList != null && eventList.size() > 0) {
			for (int i = 0; i < eventList.size(); i++) {
				HashMap<String, String> like_rate_val = sqlDbHelper
						.getLikeRatingData(appConstants.getCategoryTypeId(),eventList.get(i).get("event_id"));
				boolean isVoted = sqlDbHelper.isVoted(eventList.get(i).get("event_id"));
				isVotedArr.add(isVoted);
				likesRateArr.add(like_rate_val);
			}
		}
		System.out.println("likesRateArr::"+likesRateArr);
		// Needed because eventList was replaced after the adapter was created; without it getCount
		// would stay at zero.
		eventsListAddapter.refreshAdapter(eventList, likesRateArr, isVotedArr);
		
		if(eventList.size() == 0 ){
			error_message.setVisibility(View.VISIBLE);
		} else {
			error_message.setVisibility(View.GONE);
		}
		//remove preferencess
		SharedPreferences sharedpreferences = getSharedPreferences("Politician", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.clear();
		editor.commit();
				
		AppConstants.setNotificationPending(false);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);
			}
		});
		
		// Marks every event item of the current category and selected language as read;
		// sqlEscapeString wraps each value in quotes and escapes embedded quotes.
		String updateQuery = "update event_item set read_item = 'true' where event_type_id =" + DatabaseUtils.sqlEscapeString(String.valueOf(appConstants.getCategoryId())) + " and language_id = "+ DatabaseUtils.sqlEscapeString(String.valueOf(AppConstants.getSelected_lng()));
		sqlDbHelper.executeQuery(updateQuery);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released here and nowhere else, so a sound started just before the activity is destroyed
		// is cut off.
		like_mediaPlayer.release();
		rating_mediaPlayer.release();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

	/**
	 * Reads events, like/rating rows and voted flags by the same position; refreshAdapter swaps
	 * all three references at once to keep them aligned.
	 */
	private class EventsListAddapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<HashMap<String, String>> mEventsList;
		private ArrayList<HashMap<String, String>> mlikesRateArr;
		private ArrayList<Boolean> mIsVotedArr;
		private Drawable error_image;
		private ArrayList<ArrayList<HashMap<String, String>>> mgalleryTyps;

		public EventsListAddapter(Context context,
				ArrayList<HashMap<String, String>> eventsListArr,
				ArrayList<HashMap<String, String>> likesRateArr,
				ArrayList<Boolean> isVotedArr) {
			mContext = context;
			mEventsList = eventsListArr;
			mlikesRateArr = likesRateArr;
			mIsVotedArr = isVotedArr;
		}

		public int getCount() {
			return mEventsList.size();
		}

		/**
		 * getItem and getItemId return fixed placeholders; getView reads the lists by position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so each row gets
			// its own fresh set of listeners.
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.events_list_adapter,
					null);
			final TextView title = (TextView) view.findViewById(R.id.title);
			final WebView desc = (WebView) view.findViewById(R.id.desc);
			TextView venue_details = (TextView) view
					.findViewById(R.id.venue_details);
			TextView start_time = (TextView) view
					.findViewById(R.id.start_time);
			TextView end_time = (TextView) view
					.findViewById(R.id.end_time);
			ImageView show_image = (ImageView) view
					.findViewById(R.id.show_image);
			ImageView google_dir = (ImageView) view
					.findViewById(R.id.google_dir);
			ImageView calender = (ImageView) view.findViewById(R.id.calender);
			final ImageView like_img = (ImageView) view.findViewById(R.id.like_img);
			final RatingBar ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			final TextView no_of_like = (TextView) view.findViewById(R.id.no_of_like);
			final TextView view_more = (TextView) view.findViewById(R.id.view_more);

			title.setText(mEventsList.get(position).get("event_name"));
			venue_details.setText(mEventsList.get(position).get("venue"));
			start_time.setText(mEventsList.get(position).get("start_datetime"));
			end_time.setText(mEventsList.get(position).get("end_datetime"));

			String image = mEventsList.get(position).get("event_image_url");
			// The Glide error placeholder depends on connectivity at bind time: an offline image
			// when there is no connection, a no-image drawable otherwise.
			if (!ServiceHandler.isConnectedToInternet(EventsActivity.this)) {
				System.out.println("condition INTERNET");
				error_image = getResources().getDrawable(R.drawable.no_internet);
			} else {
				error_image = getResources().getDrawable(R.drawable.no_image);
			}
			
			// The "view more" link appears only when the raw description is longer than 240
			// characters, HTML tags included; e.g. 241 characters shows it and 240 hides it.
			if ((eventList.get(position).get("event_description")).length() > 240) {
				view_more.setVisibility(View.VISIBLE);
			} else {
				view_more.setVisibility(View.GONE);
			}
			
			// Language id "12" selects the _tel string resources; any other id uses the default
			// strings.
			if (AppConstants.getSelected_lng().equalsIgnoreCase("12")) {
				view_more.setText(getResources().getString(R.string.view_more_tel));
			} else {
				view_more.setText(getResources().getString(R.string.view_more));
			}

			HashMap<String, String> like_rate_val = mlikesRateArr.get(position);
			// The description is rendered as HTML in a WebView with no base URL, on a transparent
			// background so the row colour shows through.
			WebSettings webSettings = desc.getSettings();
			webSettings.setDefaultFontSize(16);
			desc.loadDataWithBaseURL(null, eventList.get(position).get("event_description"),
	                "text/html; charset=utf-8", "utf-8", null);
			desc.setBackgroundColor(Color.TRANSPARENT);
			System.out.println("like_rate_val::"+like_rate_val);
			
			boolean isVoted = mIsVotedArr.get(position);
			// The row is used only if it is non-empty and its menu_item_id equals this event's id;
			// otherwise the rating bar and like text keep their layout defaults.
			if (like_rate_val != null && like_rate_val.size() > 0 && like_rate_val
					.get("menu_item_id").equalsIgnoreCase(eventList.get(position).get("event_id"))) {
				ratingbar.setRating(Float.parseFloat(like_rate_val.get("avg_rating")));
				System.out.println("like_rate_valCONDITION::"+like_rate_val);
				 // The stored count includes this user's own like, so it is decremented before
				 // display: likes "3" becomes "you and 2 others likes", likes "1" becomes "you".
				 if (isVoted) {
					 int likes = Integer.parseInt(like_rate_val.get("likes"));
					 like_img.setImageResource(R.drawable.liked);
                     if((--likes) == 0) {
                    	 no_of_like.setText("   you ");
                     } else {
                       no_of_like.setText("   you and "+likes+" others likes");
                     }
                 } else {
                	 // Not yet liked: the full stored count is shown unchanged.
                	 like_img.setImageResource(R.drawable.like);
                	 no_of_like.setText("   "+like_rate_val.get("likes") + "   likes");
                 }
			}
			
			// Loads the event image with disk caching of all versions, falling back to the
			// placeholder chosen above on failure.
			Glide.with(mContext).load(image).error(error_image)
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
					.into(show_image);

			// Copied into finals so the click listeners below capture this row's values.
			final String eventStartDate = mEventsList.get(position).get(
					"start_datetime");
			final String eventEndDate = mEventsList.get(position).get(
					"end_datetime");
			final String eventName = mEventsList.get(position).get("event_name");
			final String dest_lat = mEventsList.get(position).get("latitude");
			final String dest_lng = mEventsList.get(position).get("longitude");

			view_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the full description and title in DescContentActivity with a
					// slide-left transition.
					final String title_name = eventList.get(position).get(
							"event_name");
					System.out.println("view_moreLength::"+view_more.getText().length());
					final String desc = eventList.get(position).get(
							"event_description");
												
					Intent intent = new Intent(EventsActivity.this,DescContentActivity.class);
					intent.putExtra("desc", desc);
					intent.putExtra("title_name", title_name);
					startActivity(intent);
					 overridePendingTransition(R.anim.anim_slide_in_left,
							R.anim.anim_slide_out_left);
					// Records which row was opened after the activity start is requested.
					AppConstants.setItemDetailsPosition(position);
				}
			});
			
			google_dir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Directions need both coordinates present and non-empty; otherwise a short
					// toast is shown instead.
					if (dest_lat != null && !dest_lat.equalsIgnoreCase("") && dest_lng != null && !dest_lng.equalsIgnoreCase("")) {
					GPSTracker gpsTracker = new GPSTracker(EventsActivity.this);
					// The start point is the device's current position from GPSTracker; the maps
					// URL carries it as saddr and the event coordinates as daddr.
					String source = "saddr=" + gpsTracker.getLatitude() + ","
							+ gpsTracker.getLongitude();
					String destination = "daddr=" + dest_lat + "," + dest_lng;
					System.out.println("destination::" + destination);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
									Uri.parse("http://maps.google.com/maps?"
											+ source + "&" + destination));
					startActivity(intent);
				} else {
					Toast.makeText(EventsActivity.this, "Location not find..", Toast.LENGTH_SHORT).show();
				}
				}
			});

			calender.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Start and end values are split on the space between date and time; only the
					// date halves go to getDates, and the start time is applied to every day.
					String startDateTimeParts[] = eventStartDate.split(" ");
					String endDateTimeParts[] = eventEndDate.split(" ");

					String startDate = startDateTimeParts[0];
					String endDate = endDateTimeParts[0];
					System.out.println("START TIME::"+startDateTimeParts[1]);
					List<Date> dates = getDates(startDate, endDate);
					if (dates != null && dates.size() > 0) {
						// lastCalendarEventIndex holds the last date index, so addEvent shows its
						// success toast only once, after the final day's insert.
						lastCalendarEventIndex = dates.size() - 1;
						int start_hour = 0, start_min = 0;
						// The start time is split on ":" into hour and minute; with "10:30" the
						// events are created at hour 10, minute 30.
						if (startDateTimeParts[1] != null) {
							String time[] = startDateTimeParts[1].split(":");
							if (time[0] != null && time[1] != null) {
								start_hour = Integer.parseInt(time[0]);
								start_min = Integer.parseInt(time[1]);
							}
						}

						// Each day is formatted as "M dd yyyy" and split back into numbers; month
						// is reduced by one because GregorianCalendar counts months from zero.
						SimpleDateFormat fmtOutq = new SimpleDateFormat(
								"M dd yyyy");
						System.out.println("start_hour::" + start_hour + " "+ start_min);
						// A three-day span gives dates at indexes 0, 1 and 2, so
						// lastCalendarEventIndex is 2 and only the third addEvent call shows the
						// toast.
						for (int i = 0; i < dates.size(); i++) {
							final Date date1 = dates.get(i);
							String date1Ss = fmtOutq.format(date1);
							String[] eventAddingDate = date1Ss.split(" ");

							int day = Integer.parseInt(eventAddingDate[1]);
							int month = Integer.parseInt(eventAddingDate[0]);
							int year = Integer.parseInt(eventAddingDate[2]);
							addEvent(EventsActivity.this, year, month - 1, day,
									start_hour, start_min, eventName, i,
									eventStartDate);
							System.out.println("TotalDates" + date1Ss);
						}
					}
				}
			});
			
			 ratingbar.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A tap delivers down, move and up events; only the down opens the dialog.
					if (event.getAction() != MotionEvent.ACTION_DOWN) {
						return false;
					}
					// Rating requires a connection, and the local isRated check blocks a second
					// rating for the same event.
					if (ServiceHandler.isConnectedToInternet(mContext)) {
						// Looked up by "event_id", the id the rating request below is sent with.
						boolean alreadyRatedOrNot = sqlDbHelper.isRated(eventList.get(position).get("event_id"));
						if(alreadyRatedOrNot) {
					    	AppConstants.callAlert("You already provided rating..!", mContext);
						} else {
					     // The dialog receives the event id and its event_type_id, which become
					     // menu_item_id and menu_category_id in the request.
					     getRatingBarAlert(eventList.get(position).get("event_id"),eventList.get(position).get("event_type_id"));
						 AppConstants.setLike_rating_position(position);
						}
					} else {
						AppConstants.callAlert(getResources().getString(R.string.internet_error), EventsActivity.this);           		
					}
					// The event is never consumed, so the rating bar's own touch handling still
					// runs after this listener.
					return false;
				 }
				});
			 
			 like_img.setOnClickListener(new View.OnClickListener() {
				 @Override
				public void onClick(View v) {
					 try {
						 // The voted check is read before the connectivity check; offline, the
						 // internet error alert is shown either way.
						 boolean alreadyVotedOrNot = sqlDbHelper.isVoted(eventList.get(position).get("event_id"));
						 if (ServiceHandler.isConnectedToInternet(mContext)) {
						 if(alreadyVotedOrNot) {
					    	AppConstants.callAlert("You already voted..!", mContext);
						 } else {
			    	    // Payload shape: an outer object with key "jsoneventfeeldata" wrapping
			    	    // category id, event id, device id, member id, app name and feel_id "1".
			    	    JSONObject sendingJsonObject = new JSONObject();
			    	    JSONObject innnerJsonObject = new JSONObject();
						innnerJsonObject.put("menu_category_id",eventList.get(position).get("event_type_id"));
				        innnerJsonObject.put("menu_item_id",eventList.get(position).get("event_id"));
				        innnerJsonObject.put("user_id",deviceId);
				        innnerJsonObject.put("member_id",UID);
				        innnerJsonObject.put("user_name",AppConstants.APPNAME);
				        innnerJsonObject.put("feel_id","1");
				        
				        sendingJsonObject.put("jsoneventfeeldata", innnerJsonObject);
				        System.out.println("jsoneventfeeldata::" +sendingJsonObject);
				        // The row position is recorded before the request is sent.
				        AppConstants.setLike_rating_position(position);
				        setLikes(mContext,sendingJsonObject,eventList.get(position).get("event_type_id"));
					 	}
					 } else {
						AppConstants.callAlert(getResources().getString(R.string.internet_error), EventsActivity.this);
					 }
					 } catch(Exception e) {
						 e.printStackTrace();
					 }
				  }
				});
			return view;
		}

		/**
		 * Replaces all three references together and redraws, so positions stay aligned across the
		 * lists.
		 */
		public void refreshAdapter(ArrayList<HashMap<String, String>> updatedArr,ArrayList<HashMap<String, String>> likesRateArr,ArrayList<Boolean> isVotedArr) {
			mEventsList = updatedArr;
			mlikesRateArr = likesRateArr;
			mIsVotedArr = isVotedArr;
			notifyDataSetChanged();
		}
	}
	/**
	 * Builds a rating dialog whose submit button posts the chosen value for the given event and
	 * category; the dialog itself is passed on so setRating can dismiss it when the server
	 * answers.
	 */
	public void getRatingBarAlert(final String itemId,final String menu_category_id) {
		AlertDialog.Builder mRatingAlertDialog = new AlertDialog.Builder(
				EventsActivity.this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.rating_alert, null);
		final RatingBar ratingBar = (RatingBar) mView
				.findViewById(R.id.giverating);
		Button submit = (Button) mView.findViewById(R.id.submit);

		mRatingAlertDialog.setView(mView);

		final AlertDialog alertDialog = mRatingAlertDialog.create();

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				float val = ratingBar.getRating();
				try { 
					// A zero rating is rejected with a toast and the dialog stays open for another
					// try.
					if(val == 0) {
						Toast.makeText(EventsActivity.this,"give rating and submit again..", Toast.LENGTH_LONG).show(); 
					} else {
				    JSONObject sendingJsonObject = new JSONObject();
				    JSONObject innnerJsonObject = new JSONObject();
					innnerJsonObject.put("menu_category_id",menu_category_id);
			        innnerJsonObject.put("menu_item_id",itemId);
			        innnerJsonObject.put("user_id",AppConstants.getIMEI(EventsActivity.this));
			        innnerJsonObject.put("member_id",UID);
			        innnerJsonObject.put("user_name",AppConstants.APPNAME);
			        // Sent as the float from the rating bar, e.g. 3.5 for three and a half stars.
			        innnerJsonObject.put("rating",val);
			        sendingJsonObject.put("jsoneventratingdata", innnerJsonObject);
   					// The dialog is passed along so the async callback can close it once a
   					// response arrives.
   					setRating(EventsActivity.this,sendingJsonObject,alertDialog,menu_category_id);
			        System.out.println("jsoneventratingdata::" +sendingJsonObject);
					} 
			  } catch(Exception e) {
				  e.printStackTrace();
			  }
			}
		});
		alertDialog.show();
	}
	// Returns every day from the first date to the second, both inclusive
	@SuppressLint("SimpleDateFormat")
	private static List<Date> getDates(String dateString1, String dateString2) {
		System.out.println("StartEndDates::"+dateString1+"  "+dateString2);
		ArrayList<Date> dates = new ArrayList<Date>();
		
		// Dates are expected as month/day/year, e.g. "3/05/2024" style with a single-digit month
		// allowed.
		DateFormat df1 = new SimpleDateFormat("M/dd/yyyy");
		
		Date date1 = null;
		Date date2 = null;

		try {
			date1 = df1.parse(dateString1);
			date2 = df1.parse(dateString2);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat fmtOut = new SimpleDateFormat("M/dd/yyyy");
		fmtOut.format(date1);
		fmtOut.format(date2);

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		// Adds one Date per day while the cursor is not past the end date, starting from the start
		// date's time; a start later than the end gives an empty list.
		while (!cal1.after(cal2)) {
			dates.add(cal1.getTime());
			cal1.add(Calendar.DATE, 1);
		}
		return dates;
	}

	/**
	 * Set by the calendar click handler to the last date index before the addEvent calls begin.
	 */
	protected int lastCalendarEventIndex;

	/**
	 * The posision argument is compared with lastCalendarEventIndex to decide when the whole batch
	 * has finished; failures are printed and skipped, so the final toast can appear even when earlier
	 * inserts failed.
	 */
	public void addEvent(Context context, int yy, int mm, int dd, int hh,
			int min, String eventName, int posision, String remenderDate) {

		// Built in the device's default time zone, matching the EVENT_TIMEZONE written below.
		final GregorianCalendar calDate = new GregorianCalendar(yy, mm, dd, hh,
				min);
		try {
			ContentResolver cr = context.getContentResolver();

			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DTSTART,
					calDate.getTimeInMillis());
			// Each calendar entry lasts one hour: 60 * 60 * 1000 = 3,600,000 ms after the start.
			values.put(CalendarContract.Events.DTEND,
					(calDate.getTimeInMillis() + 60 * 60 * 1000)); // For next 1hr
			values.put(CalendarContract.Events.TITLE, eventName);
			// Always inserts into the calendar whose row id is 1.
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
			System.out.println("InCalender::" +Calendar.getInstance().getTimeZone().getID());
			Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
			// The last path segment of the inserted URI is the new event's row id, which the
			// reminder row refers to.
			long eventId = Long.parseLong(uri.getLastPathSegment());
			// Attaches an alert reminder one minute before the start.
			setReminder(cr, eventId, 1);
			
			System.out.println("CAMPRARE SIZES::" +lastCalendarEventIndex +"  "+posision);
			if(lastCalendarEventIndex == posision) {
				Toast.makeText(EventsActivity.this, "Set Reminder Successfully..",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one alert reminder row for the event, then reads the reminder minutes back only to
	 * print them; any failure is printed and ignored.
	 */
	public void setReminder(ContentResolver cr, long eventID, int timeBefore) {
		try {
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Reminders.MINUTES, timeBefore);
			values.put(CalendarContract.Reminders.EVENT_ID, eventID);
			values.put(CalendarContract.Reminders.METHOD,
					CalendarContract.Reminders.METHOD_ALERT);
			cr.insert(CalendarContract.Reminders.CONTENT_URI, values);

			// The cursor is closed after the optional read so the provider query does not leak.
			Cursor c = CalendarContract.Reminders.query(cr, eventID,
					new String[] { CalendarContract.Reminders.MINUTES });
			if (c.moveToFirst()) {
				System.out.println("calendar"
						+ c.getInt(c
								.getColumnIndex(CalendarContract.Reminders.MINUTES)));
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts a rating through SetRatingAsync and handles its string response on the callback.
	 */
	private void setRating(final Context context,JSONObject jsonObject,final AlertDialog alertDialog,final String catid) {
		new SetRatingAsync(context, jsonObject, catid, new AsyncCallback() {
			private String message;
			private String serviceStatus;
			@Override
			public String serviceRes(String res) {
				// The dialog is closed on any response, success or not, before the result is
				// examined.
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				System.out.println("RATING RES::"+res);
				try {
					if (res != null) {
						// Only the exact text "Success", ignoring case, counts: it plays the
						// thank-you sound and refreshes counts; any other non-null text shows the
						// server error alert, and null does nothing.
						if(res != null && res.equalsIgnoreCase("Success")) {
							rating_mediaPlayer.start();
						    updateLikesRating(context,UID,catid);
						} else {
							AppConstants.callAlert(getResources().getString(R.string.server_error), EventsActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}).execute();
	}
	
	/**
	 * Same flow as setRating without a dialog: "Success" plays the like sound and refreshes
	 * counts, other text shows the server error alert.
	 */
	private void setLikes(final Context context,JSONObject jsonObject,final String catid) {
		new SetLikesAsync(context, jsonObject, catid, new AsyncCallback() {
			private String message;
			private String serviceStatus;
			@Override
			public String serviceRes(String res) {
				if (res != null) {
				System.out.println("LIKES RES::"+res);
				try {
					if (res != null) {
						if(res != null && res.equalsIgnoreCase("Success")) {
							like_mediaPlayer.start();
						    updateLikesRating(context,UID,catid);
						} else {
							AppConstants.callAlert(getResources().getString(R.string.server_error), EventsActivity.this);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			   }
				return null;
			}
		}).execute();
	}

	/**
	 * Fetches current like/rating data for the category, replaces the cached rows and rebuilds the
	 * adapter's parallel lists.
	 */
	private void updateLikesRating(Context context,String UID, final String catid) {
		new UpadteLikesRatingAsync(context, UID, catid,sqlDbHelper, new AsyncCallback() {
			@Override
			public String serviceRes(String res) {
					if (res != null) {
						System.out.println("CALBACKRES::"+res);
						// Removes cached likes_rating rows for this category and the current
						// category type before the fresh response is handed to
						// getLikesRatingResult.
						String delete_query = "DELETE FROM likes_rating WHERE menu_category_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(catid)) +" and category_type_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(AppConstants.getInstance().getCategoryTypeId()));
						System.out.println("delete_query"+delete_query);
						sqlDbHelper.executeQuery(delete_query); //delete the data
						sqlDbHelper.getLikesRatingResult(res, appConstants.getCategoryTypeId());
						
						// Cleared and refilled in place, so the adapter's references stay the same
						// objects and the new entries line up with eventList by index.
						likesRateArr.clear();
						isVotedArr.clear();
						for(int i = 0; i < eventList.size(); i++) {
							// Looked up by getCategoryTypeId, as in onCreate.
							HashMap<String, String> like_rate_val = sqlDbHelper.getLikeRatingData(appConstants.getCategoryTypeId(),eventList.get(i).get("event_id"));
							boolean isVoted = sqlDbHelper.isVoted(eventList.get(i).get("event_id"));
							isVotedArr.add(isVoted);
							likesRateArr.add(like_rate_val);
						}
						
						// Redraws the list so like counts, liked icons and ratings reflect the
						// refreshed data.
						eventsListAddapter.refreshAdapter(eventList, likesRateArr,isVotedArr);
					}
					return null;
			}
		}).execute();
	}

}
