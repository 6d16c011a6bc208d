/*
 * Runs the home screen. Each resume loads category tiles and per-tile item counts from the local
 * database into a grid. A tile tap stores the chosen category in the AppConstants singleton and
 * opens a screen chosen by its category_type_id. For types 1 and 2 it first fetches likes and
 * ratings. A side drawer offers language change and login or logout, and logged-in users also get
 * tabs that switch between the grid and a TasksFragment. onCreate must build the grid adapter
 * before onResume, because onResume's renderUI pushes the reloaded lists into that adapter.
 */
package com.privomex.statueofequality;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.statueofequality.adapter.GridviewAdapter;
import com.privomex.statueofequality.adapter.SideMenuAdapter;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles both drawer row taps (onItemClick) and the two tab buttons (onClick); the grid and the
 * header button use their own anonymous listeners.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ArrayList<String> menuList;
	ImageView backImg;
	TextView headerText;
	private Button headerBtn;
	private String mActivityTitle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private SideMenuAdapter mAdapter;
	private CharSequence mTitle;
	/**
	 * Role id from LoginPreference, passed to GetDynamicPagesAsyncTask when the tabs are shown.
	 */
	private String roleId;
	private GridviewAdapter adapdter;
	private GridView gridview;
	ArrayList<HashMap<String, Object>> bitmapArr = new ArrayList<HashMap<String, Object>>();
	/**
	 * One map per tile, with keys such as GridCatId, Gridname and category_type_id; onResume and
	 * logout replace the whole list rather than editing it.
	 */
	ArrayList<HashMap<String, Object>> setTypesArr = new ArrayList<HashMap<String, Object>>();
	/**
	 * One entry per tile holding catId, category_type_id and grid_size (a count as a string); it
	 * is cleared and refilled on every resume.
	 */
	ArrayList<HashMap<String, String>> sizeArr = new ArrayList<HashMap<String, String>>();
	private LinearLayout tabsLayout, catlogLayout, workLayout;
	private Button catlogBtn, works_btn;
	private View catlog_view, works_view;
	private LinearLayout fragment_layout;
	/**
	 * Logged-in user id, or "no value" when no one is logged in.
	 */
	private String userId;
	/**
	 * True means the next header button press opens the drawer; each press flips it, and logout
	 * resets it to true after closing the drawer.
	 */
	boolean mSlideState = true;
	AppConstants appConstants;
	private FrameLayout content_frame;
	SqlDbHelper sqlDbHelper;
	private String SynclikesRateDate;
	/**
	 * Category id of the last tapped tile, read later by GetLikesRatingAsync for its URL and for
	 * its delete query.
	 */
	protected String mCatId;
	private SideMenuAdapter drawerListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gridview = (GridView) findViewById(R.id.grid);
		gridview.setVisibility(View.VISIBLE);
		appConstants = AppConstants.getInstance();
		tabsLayout = (LinearLayout) findViewById(R.id.tabLayout);
		catlogLayout = (LinearLayout) findViewById(R.id.catlogLayout);
		workLayout = (LinearLayout) findViewById(R.id.workLayout);
		catlogBtn = (Button) findViewById(R.id.catlog_btn);
		works_btn = (Button) findViewById(R.id.work_btn);
		catlog_view = findViewById(R.id.catlog_view);
		works_view = findViewById(R.id.work_view);
		fragment_layout = (LinearLayout) findViewById(R.id.fragment_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		SharedPreferences sharedPref = getSharedPreferences("LoginPreference",
				MODE_PRIVATE);
		userId = sharedPref.getString("userid", "no value");
		roleId = sharedPref.getString("roleid", "no value");
		SharedPreferences lngPreferences = getSharedPreferences(
				AppConstants.APPNAME, Context.MODE_PRIVATE);
		String selectedLanguage = (lngPreferences.getString(
				AppConstants.language, "default_value"));
		
		// Stored before customHeader runs at 102, since the header title is chosen from this
		// value.
		AppConstants.setSelected_lng(selectedLanguage);

		System.out.println("roleIdIN MAIN:::" + roleId);
		// Must run before the tabsLayout visibility check below, because it shows the tabs only
		// for a logged-in user.
		addDrawerItems(userId);
		customHeader();

		mDrawerList.setOnItemClickListener(this);
		sqlDbHelper = SqlDbHelper.getDBHelper(MainActivity.this);

		// True only after addDrawerItems found a stored user id; only then are the tab buttons
		// wired and the role's dynamic pages fetched.
		if (tabsLayout.getVisibility() == View.VISIBLE) {
			System.out.println("USER LOGIN>>>>");
			catlogBtn.setOnClickListener(this);
			works_btn.setOnClickListener(this);
			GetDynamicPagesAsyncTask dynamicPages = new GetDynamicPagesAsyncTask(MainActivity.this, roleId, sqlDbHelper);
			dynamicPages.execute();
		}
		// Saved so that logout can label the Opinion Poll tile it adds.
		String poll_header = sqlDbHelper
				.getOpinionPollName(AppConstants.OPINION_POLL_ID);
		AppConstants.setOpinion_poll_header(poll_header);

		// Created over the list as it is now; onResume later hands the adapter the reloaded lists
		// through updateMainGrid.
		adapdter = new GridviewAdapter(this, setTypesArr, "mainGallery",
				sqlDbHelper, userId, sizeArr);
		gridview.setAdapter(adapdter);
		// Restores the tile position saved on the last tap, so returning to this screen keeps the
		// grid where the user left it.
		gridview.setSelection(appConstants.getMainContentListviewPosition());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("array size " + bitmapArr.size());
				// The selection is kept in AppConstants because the activities opened below read
				// the category from there, not from the Intent.
				appConstants.setMainContentListviewPosition(position);
				appConstants.setCategoryId(setTypesArr.get(position)
						.get("GridCatId").toString());
				appConstants.setCatName(setTypesArr.get(position)
						.get("Gridname").toString());
				appConstants.setCategoryTypeId(setTypesArr.get(position)
						.get("category_type_id").toString());
				mCatId = setTypesArr.get(position).get("GridCatId").toString();

				// Routing by type: "5" opens donations, "4" opens membership, "6" opens messages
				// and "3" opens the opinion poll. Any other type goes through GetLikesRatingAsync,
				// which only navigates for "1" and "2"; for example, a type "1" tile loads likes
				// and then opens ItemDetailsNewActivity.
				if (setTypesArr.get(position).get("category_type_id")
						.toString().equalsIgnoreCase("5")) {
					Intent intent = new Intent(MainActivity.this,
							DonationActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_left,
							R.anim.anim_slide_out_left);
				} else if (setTypesArr.get(position).get("category_type_id")
						.toString().equalsIgnoreCase("4")) {
					ArrayList<HashMap<String, String>> membershipDetails = sqlDbHelper.getMembershpiDetails();
					System.out.println("membershipDetails::" + membershipDetails);
					// Stored membership rows lead to the status list; with none, the membership
					// form opens with the from-main flag set.
					if (membershipDetails.size() > 0) {
						Intent intent = new Intent(MainActivity.this,
								MembershipStatusListActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_left,
								R.anim.anim_slide_out_left);
					} else {
						appConstants.setIsmembershipFromMainy(true);
						Intent intent = new Intent(MainActivity.this,
								MembershipActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_slide_in_left,
								R.anim.anim_slide_out_left);
					}

				} else if (AppConstants.getInstance().getCategoryTypeId()
						.equalsIgnoreCase("6")) {
					Intent intent = new Intent(MainActivity.this,
							MessagesActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_left,
							R.anim.anim_slide_out_left);
				} else if (AppConstants.getInstance().getCategoryTypeId()
						.equalsIgnoreCase("3")) {
					Intent intent = new Intent(MainActivity.this,
							OpinionPollActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_slide_in_left,
							R.anim.anim_slide_out_left);
				} else {
					new GetLikesRatingAsync().execute();

				}

			}
		});

	}

	/**
	 * Pushes setTypesArr and the count list into the adapter, then re-applies the saved scroll
	 * position, which the data change would otherwise lose.
	 */
	private void renderUI(ArrayList<HashMap<String, Object>> bitmapList,
			ArrayList<HashMap<String, String>> sizeArr) {
		adapdter.updateMainGrid(setTypesArr, sizeArr);
		gridview.setSelection(appConstants.getMainContentListviewPosition());
	}

	/**
	 * Finishes directly without calling super.
	 */
	public void onBackPressed() {
		finish();
	}

	/**
	 * Also mirrors the id into AppConstants. For a logged-in user it shows the tabs and the grid
	 * and hides the fragment area, so the catalog tab is the starting view.
	 */
	private void addDrawerItems(String username) {

		// "no value" is the default read from LoginPreference and marks a logged-out user; the
		// second entry logs in when logged out and logs out when logged in.
		if (username.equalsIgnoreCase("no value")) {
			System.out.println("userId" + username);
			tabsLayout.setVisibility(View.GONE);
			String[] drawerItems = { "Change Language", "Login" };
			mAdapter = new SideMenuAdapter(this, drawerItems);
			mDrawerList.setAdapter(mAdapter);
			appConstants.setUserId(username);
		} else {
			System.out.println("userId" + username);
			tabsLayout.setVisibility(View.VISIBLE);
			fragment_layout.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			String[] drawerItems = { "Change Language", "Logout" };
			mAdapter = new SideMenuAdapter(this, drawerItems);
			mDrawerList.setAdapter(mAdapter);
			appConstants.setUserId(username);
		}
	}

	@Override
	public void onClick(View v) {

		// Any click other than the catalog button is taken as the works tab, since only these two
		// buttons use this listener.
		if (v.getId() == R.id.catlog_btn) {
			gridview.setVisibility(View.VISIBLE);
			fragment_layout.setVisibility(View.GONE);
			catlog_view.setVisibility(View.VISIBLE);
			works_view.setVisibility(View.GONE);
		} else {
			fragment_layout.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
			catlog_view.setVisibility(View.GONE);
			works_view.setVisibility(View.VISIBLE);

			// A fresh TasksFragment replaces the one in R.id.fragment on every works tab press.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment, new TasksFragment(), "NewFragmentTag");
			ft.commit();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is "Change Language"; position 1 logs in or out by the stored login.
		switch (position) {
		case 0:
			Intent lngIntent = new Intent(MainActivity.this,
					LanguageActivity.class);
			startActivity(lngIntent);
			overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_slide_out_left);
			// This activity finishes, so coming back from the language screen starts it anew
			// through onCreate.
			finish();
			break;
		case 1:
			SharedPreferences sharedPref = getSharedPreferences(
					"LoginPreference", MODE_PRIVATE);
			// Re-read from preferences instead of using the field, so the stored login decides
			// between login and logout.
			userId = sharedPref.getString("userid", "no value");
			System.out.println("userId &&&## " + userId);
			if (userId.equalsIgnoreCase("no value")) {

				Intent loginIntent = new Intent(MainActivity.this,
						MemberLoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.anim_slide_in_left,
						R.anim.anim_slide_out_left);
				// Here userId is "no value", which AppConstants keeps as the logged-out id.
				appConstants.setUserId(userId);
				finish();
			} else {
				logoutAlert();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Replaces the action bar content with header_layout. The right-hand menu image is hidden, and
	 * the header button toggles the drawer using mSlideState rather than the drawer's own open
	 * state.
	 */
	public void customHeader() {

		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(R.layout.header_layout);
		View view = getActionBar().getCustomView();
		backImg = (ImageView) view.findViewById(R.id.backArrow);
		headerText = (TextView) view.findViewById(R.id.headerText);
		headerBtn = (Button) view.findViewById(R.id.headerRightBtnMenu);
		headermenu = (ImageView) view.findViewById(R.id.right);
		headermenu.setVisibility(View.INVISIBLE);
		backImg.setVisibility(View.VISIBLE);
		System.out.println("LANGUAGE::" + AppConstants.language);
		// A stored language value of "12" selects the app_name_tel title; any other value shows
		// APPNAME.
		if (AppConstants.getSelected_lng().equalsIgnoreCase("12")) {
			headerText.setText(getResources().getString(R.string.app_name_tel));

		} else {
			headerText.setText(AppConstants.APPNAME);
		}

		backImg.setBackgroundResource(R.drawable.logo);

		headerBtn.setVisibility(View.VISIBLE);
		headerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("mSlideState DRAWER CLOSED falg "
						+ mSlideState);
				// The flag flips after each open or close, so presses alternate between opening
				// and closing the drawer.
				if (mSlideState == true) {
					mDrawerLayout.requestLayout();
					System.out.println("Close DRAWER CLOSED falg " + mSlideState);
					mDrawerLayout.openDrawer(Gravity.START);
					mSlideState = !mSlideState;
				} else {
					mDrawerLayout.requestLayout();
					System.out.println("OpenDRAWER OPENED falg " + mSlideState);
					mDrawerLayout.closeDrawer(Gravity.START);
					mSlideState = !mSlideState;
				}

			}
		});
	}

	private ImageView headermenu;

	/**
	 * Sync runs on every resume except the first one after the splash screen. The flag is then
	 * cleared, so later resumes do sync. After that the grid is reloaded from the database for the
	 * current userId.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		// Cleared first; without it each resume would append a second set of counts.
		sizeArr.clear();
		if (!appConstants.isFromSplashActivity) {

			appConstants.setFromMainActivity(true);
			GetSyncData syncData = new GetSyncData(MainActivity.this);
			syncData.execute();
		}
		// Reset after the check, so only the first resume after the splash screen skips the sync.
		appConstants.setFromSplashActivity(false);
		setTypesArr = sqlDbHelper.getGridImages(userId);
		for (int i = 0; i < setTypesArr.size(); i++) {
			HashMap<String, Object> hashMap = setTypesArr.get(i);
			// One count query per tile. For example, three tiles give three calls and three
			// sizeArr entries, such as grid_size "7" for a category with seven items.
			int size = sqlDbHelper.getTotalItems(userId,
					(String) hashMap.get("GridCatId"),
					(String) hashMap.get("category_type_id"));
			HashMap<String, String> sizeHashMap = new HashMap<String, String>();
			sizeHashMap.put("catId", (String) hashMap.get("GridCatId"));
			sizeHashMap.put("category_type_id",
					(String) hashMap.get("category_type_id"));
			sizeHashMap.put("grid_size", size + "");
			sizeArr.add(sizeHashMap);
		}
		System.out
				.println("image array in activity: " + setTypesArr.size());
		renderUI(setTypesArr, sizeArr);
	}

	/**
	 * Asks for confirmation. On Yes it wipes the stored login, rebuilds the grid for the
	 * logged-out id and resets the drawer, tabs and header state to the logged-out layout.
	 */
	private void logoutAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage("Do you want to logout?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The old tiles are cleared and the adapter notified first, so they disappear
				// before the reload.
				setTypesArr.clear();
				bitmapArr.clear();
				adapdter.notifyDataSetChanged();
				SharedPreferences sharedPref1 = getSharedPreferences(
						"LoginPreference", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref1.edit();
				editor.putString("role_name", "no value");
				editor.putString("user_name", "no value");
				editor.putString("userid", "no value");
				// The role id is reset to "0", unlike the other keys, which get "no value".
				editor.putString("roleid", "0");
				editor.commit();
				System.out.println("userId &&&@@ " + userId);
				SharedPreferences preferences = getSharedPreferences(
						"LoginPreference", MODE_PRIVATE);
				// Read back from preferences, so the reload below uses the value just committed.
				String user_Id = (preferences.getString("userid", "no value"));
				System.out.println("userId &&&!! " + user_Id);
				// The grid is reloaded for the logged-out id, and a fixed Opinion Poll tile,
				// scaled to 160 by 160 pixels, is added last; it opens OpinionPollActivity.
				setTypesArr = sqlDbHelper.getGridImages(user_Id);

				HashMap<String, Object> extraGridhashMap = new HashMap<String, Object>();
				Bitmap icon = BitmapFactory.decodeResource(MainActivity.this
						.getResources(), R.drawable.poll_image);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, 160, 160,
						true);
				extraGridhashMap.put("poll_gridName",
						AppConstants.getOpinion_poll_header());
				extraGridhashMap.put("Gridimage", scaledBitmap);
				extraGridhashMap.put("is_read_iteam", "true");
				extraGridhashMap.put("Gridname", "Opinion Poll");
				extraGridhashMap.put("GridCatId", AppConstants.OPINION_POLL_ID);
				extraGridhashMap.put("category_type_id", "3");
				// Appending at index size() puts the poll tile after all database tiles.
				setTypesArr.add(setTypesArr.size(), extraGridhashMap);
				renderUI(setTypesArr, sizeArr);
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				tabsLayout.setVisibility(View.GONE);
				fragment_layout.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				appConstants.setUserId(user_Id);
				// The drawer was just closed, so the next header press must open it.
				mSlideState = true;
				// Rebuilds the drawer as Login instead of Logout, and hides the tabs again.
				addDrawerItems(user_Id);

			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	   /**
	    * Runs behind a non-cancelable progress dialog. In the background it POSTs to
	    * getLikesRating (type "1", sending menu_catagory_id) or to getEventLikesRating (type "2",
	    * sending event_type_id). Afterwards it replaces the stored rows for that category and
	    * opens the matching screen.
	    */
	   private class GetLikesRatingAsync extends AsyncTask<Void, Void, Void>{

		   private ProgressDialog pDialog;
		   private String mRes;
		   private boolean isConnectedToInternet;

		   @Override
		   protected void onPreExecute() {
		      super.onPreExecute();
		      pDialog = new ProgressDialog(MainActivity.this,
		        android.R.style.Theme_Translucent);
		      pDialog.setMessage("Loading ...");
		      pDialog.show();
		      pDialog.setContentView(R.layout.custom_pd);
		      pDialog.setCancelable(false);
		      // Checked once on the UI thread before the request; the result gates whether the
		      // response is written to the database.
		      isConnectedToInternet = ServiceHandler.isConnectedToInternet(MainActivity.this);

		   }

		   @Override
		   protected Void doInBackground(Void... params) {

		      SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences(
		        "LoginPreference", MODE_PRIVATE);
		      String mIMEI = AppConstants.getIMEI(MainActivity.this);
		      // "userId" is the app's member id that GetUserid stores at start, the member_id the
		      // like and rating calls send; "userid" is the role login's.
		      String UID = sharedPreferences.getString("userId", "no value");
		      String url = "";
		      // For example, type "2" with mCatId "9" builds AppConstants.URL +
		      // "getEventLikesRating/?member_id=<UID>&event_type_id=9&device_id=<IMEI>".
		      if (AppConstants.getInstance().getCategoryTypeId()
		        .equalsIgnoreCase("1")) {
		         url = AppConstants.URL + "getLikesRating/?member_id="
		           + UID + "&menu_catagory_id=" + mCatId
		           + "&device_id=" + mIMEI;
		      } else if (AppConstants.getInstance().getCategoryTypeId().equalsIgnoreCase("2")) {
		         url = AppConstants.URL + "getEventLikesRating/?member_id="
		           + UID + "&event_type_id=" + mCatId
		           + "&device_id=" + mIMEI;

		      }
		      System.out.println("INMAINRATING URL::" + url);
		      // mRes stays null when no URL was built or the request fails, and then the stored
		      // likes and ratings are kept.
		      if (!url.equals("")) {
		         mRes = new ServiceHandler().makeServiceCall(url, ServiceHandler.POST);
		      }
		      System.out.println("LIKESRES::" + mRes);
		      return null;
		   }

		   @Override
		   protected void onPostExecute(Void result) {
		      super.onPostExecute(result);
		      pDialog.dismiss();
		      if (isConnectedToInternet) {

		         if (mRes != null) {
		            // Old rows for this category and type are deleted before getLikesRatingResult
		            // parses mRes back into the table, so duplicates do not build up.
		            String delete_query = "DELETE FROM likes_rating WHERE menu_category_id='"
		              + mCatId
		              + "' and category_type_id='"
		              + AppConstants.getInstance().getCategoryTypeId()
		              + "'";
		            System.out.println("delete_query" + delete_query);
		            sqlDbHelper.executeQuery(delete_query);
		            sqlDbHelper
		              .getLikesRatingResult(
		                mRes,
		                appConstants
		                  .getCategoryTypeId());

		         }

		      }
		      // The opened screen starts at its first item.
		      AppConstants.setItemDetailsPosition(0);
		      // For types other than "1" and "2" the dialog only closes and no screen opens.
		      if (AppConstants.getInstance().getCategoryTypeId()
		        .equalsIgnoreCase("1")) {
		         Intent intent = new Intent(MainActivity.this,
		           ItemDetailsNewActivity.class);
		         startActivity(intent);
		         overridePendingTransition(R.anim.anim_slide_in_left,
		           R.anim.anim_slide_out_left);
		      } else if (AppConstants.getInstance().getCategoryTypeId().equalsIgnoreCase("2")) {
		         Intent intent = new Intent(MainActivity.this,
		           EventsActivity.class);
		         startActivity(intent);
		         overridePendingTransition(R.anim.anim_slide_in_left,
		           R.anim.anim_slide_out_left);
		      }

		   }
		          
		}

}
