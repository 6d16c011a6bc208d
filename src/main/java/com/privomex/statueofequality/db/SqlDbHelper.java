/*
 * Copies a prebuilt SQLite database from the app's assets into the app's database directory the
 * first time it is needed, then runs the app's queries and writes on that file through one static
 * connection. getDBHelper is the entry point. It builds a helper, calls createDataBase to copy the
 * asset when no file exists yet, opens the copy read-write with openDataBase, and stores the
 * AppConstants instance that several queries take their ids from. Most query methods build SQL
 * from their arguments and from the language, category, category type, event and poll selections
 * held in AppConstants. They walk the cursor and turn each row into a HashMap, keyed by column
 * names or by renamed keys. Most writes run through execSQL; the membership and like/rating
 * inserts use bound values, and the like/rating rows come from a parsed JSON response.
 */
package com.privomex.statueofequality.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privomex.statueofequality.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlDbHelper extends SQLiteOpenHelper {

	static final String TABLE_Name = "tableName";
	public static final String DATABASE_NAME = "politiciandb.db";
	private static final int DATABASE_VERSION = 1;

	private String DB_PATH = "";

	/**
	 * Same file name as DATABASE_NAME, so the file SQLiteOpenHelper registers, the file
	 * copyDataBase writes and the file openDataBase opens are all one file.
	 */
	private static final String DESTDB_NAME = "politiciandb.db";
	/**
	 * Overwritten on each getDBHelper call, so it refers to the most recently created helper
	 * rather than to one instance kept for the app's lifetime.
	 */
	private static SqlDbHelper dataBaseHelper;

	public Context context;
	/**
	 * Static, so every helper instance runs its queries on the same connection. Each openDataBase
	 * call replaces it, and close() on any instance closes it for all of them.
	 */
	static SQLiteDatabase sqliteDataBase;

	/**
	 * Assigned from AppConstants.getInstance() in getDBHelper. The query methods that take a
	 * category id, event id or poll question id through this field read it from here.
	 */
	static AppConstants appConstants;

	/**
	 * Passes DESTDB_NAME and version 1 to SQLiteOpenHelper without opening anything; the file is
	 * created or copied only later, by createDataBase.
	 */
	public SqlDbHelper(Context context) {
		super(context, DESTDB_NAME, null, DATABASE_VERSION);
		// getDatabasePath gives the full path of the database file. Its parent directory plus a
		// slash is kept, so DB_PATH + DATABASE_NAME rebuilds that same path, for example a
		// directory ending in databases gives .../databases/politiciandb.db.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this.context = context;
	}

	/**
	 * Creates a new helper, copies the bundled database on first use and
	 * opens it
	 * 
	 * @param context
	 * @return the opened helper
	 */
	public static SqlDbHelper getDBHelper(Context context) {
		// A fresh helper is built on every call. The previous helper held in the static field is
		// not closed here, and the shared static connection is replaced when openDataBase runs
		// below.
		dataBaseHelper = new SqlDbHelper(context);
		appConstants = AppConstants.getInstance();
		try {
			dataBaseHelper.createDataBase();
		} catch (IOException e) {
			// A failed copy is only printed. Execution still reaches openDataBase, which then
			// opens whatever file is present at the path.
			e.printStackTrace();
		}

		/* Open the database */
		dataBaseHelper.openDataBase();
		// Callers use the returned helper, but its queries go through the static connection that
		// every other helper shares.
		return dataBaseHelper;

	}

	/**
	 * Copies the bundled asset only when no file exists at the target path. An existing file, even
	 * an older copy, is kept as it is, so a changed asset does not replace a copy already on the
	 * device.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			System.out.println("dataBaseFileExists..........");
		} else {
			// Opening through SQLiteOpenHelper creates the database directory and an empty
			// database file there, because onCreate does nothing. This gives the FileOutputStream
			// in copyDataBase a directory to write into, and the copy then overwrites that empty
			// file.
			getWritableDatabase();
			copyDataBase();
		}
	}

	/**
	 * Checks only that the file exists, not its size or contents; any file at DB_PATH +
	 * DATABASE_NAME counts as an existing database.
	 */
	public boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DATABASE_NAME);
		return dbFile.exists();
	}

	/* Copy the database from assets */
	private void copyDataBase() throws IOException {
		// Reads the asset that has the same name as the target file and writes it into the
		// database directory, truncating any file already there.
		InputStream mInput = context.getAssets().open(DATABASE_NAME);
		String outFileName = DB_PATH + DATABASE_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);

		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns the number of bytes it filled, up to 1024, and -1 at the end of the asset.
		// The loop therefore writes each chunk in full and stops at the end; a 2500-byte asset is
		// written as 1024, 1024 and 452 bytes.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	/**
	 * Opens the copied file directly in read-write mode and stores the handle in the static field,
	 * bypassing SQLiteOpenHelper's own versioned open. It must run after createDataBase so that
	 * the file holds the copied tables.
	 */
	public void openDataBase() throws SQLException {
		String myPath = DB_PATH + DATABASE_NAME;
		System.out.println("my db path::" + myPath);
		sqliteDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Closes the shared static connection first, then lets SQLiteOpenHelper close the database it
	 * opened itself during createDataBase, if it opened one.
	 */
	@Override
	public synchronized void close() {
		if (sqliteDataBase != null)
			sqliteDataBase.close();
		super.close();
	}

	/* Insert, Delete and Update are execute this method */
	public void executeQuery(String query) {
		// Runs a single statement that returns no rows. Any failure, such as a syntax error or a
		// missing table, is printed and swallowed, so the caller gets no exception when the
		// statement does not take effect.
		try {

			sqliteDataBase.execSQL(query);

		} catch (Exception e) {
			System.out.println("Database error" + e.toString());
		}
	}

	/* To get the data from the database */
	public Cursor selectQuery(String query) {
		Cursor c1 = null;
		try {
			// On failure the exception is printed and null is returned, so callers must check for
			// null. On success the caller owns the cursor and must close it.
			c1 = sqliteDataBase.rawQuery(query, null);
		} catch (Exception e) {
			System.out.println("DATABASE ERROR " + e);
		}
		return c1;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The database is copied from assets instead of being created here
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No schema upgrades
	}

	/**
	 * Reads the first row of sync_date. The table must hold at least one row, because getString on
	 * a cursor whose moveToFirst failed throws CursorIndexOutOfBoundsException.
	 */
	public String getSyncDate() {
		String scDate;
		String query = "Select syncdate from sync_date";
		Cursor cur = sqliteDataBase.rawQuery(query, null);
		cur.moveToFirst();
		scDate = cur.getString(0);
		cur.close();
		return scDate;
	}

	/**
	 * Reads the first row the same way getSyncDate does, but takes dynamic_sync_date, looking the
	 * column up by name instead of by index.
	 */
	public String getSynclikesRateDate() {
		String scDate;
		String query = "Select dynamic_sync_date from sync_date";
		Cursor cur = sqliteDataBase.rawQuery(query, null);
		cur.moveToFirst();
		scDate = cur.getString(cur.getColumnIndex("dynamic_sync_date"));
		return scDate;
	}

	public int getSerialIdForRecord() {
		int serial_id = 0;
		// max() without GROUP BY always yields exactly one row, so the count check passes even for
		// an empty record_entry table, where that single row holds NULL. The value is read by
		// index 0.
		String query = "Select max(serial_id) as serail_id from record_entry";
		Cursor cur = sqliteDataBase.rawQuery(query, null);

		if (cur.getCount() > 0) {
			cur.moveToFirst();
			serial_id = cur.getInt(0);
		}
		return serial_id;
	}

	/**
	 * Returns every message in the selected language, newest inserted first by rowid DESC, with
	 * each row copied into a map under its own column names.
	 */
	public ArrayList<HashMap<String, String>> getMessages() {
		ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
		String string_message_id, string_message_type_id, string_group_id, string_language_id, string_created_datetime, string_message, string_message_type, string_subject;
		String mainselectQuery = "SELECT * FROM messages_items where language_id='"
				+ AppConstants.getSelected_lng() + "'"
				+ " ORDER BY rowid DESC ";

		Cursor main_cursor = sqliteDataBase.rawQuery(mainselectQuery, null);
		if (main_cursor.moveToFirst()) {

			do {
				HashMap<String, String> hashMap = new HashMap<String, String>();

				string_created_datetime = main_cursor.getString(main_cursor
						.getColumnIndex("created_datetime"));
				string_group_id = main_cursor.getString(main_cursor
						.getColumnIndex("group_id"));
				string_language_id = main_cursor.getString(main_cursor
						.getColumnIndex("language_id"));
				string_message = main_cursor.getString(main_cursor
						.getColumnIndex("message"));
				string_message_id = main_cursor.getString(main_cursor
						.getColumnIndex("message_id"));
				string_message_type = main_cursor.getString(main_cursor
						.getColumnIndex("message_type"));
				string_message_type_id = main_cursor.getString(main_cursor
						.getColumnIndex("message_type_id"));
				string_subject = main_cursor.getString(main_cursor
						.getColumnIndex("subject"));

				hashMap.put("created_datetime", string_created_datetime);
				hashMap.put("group_id", string_group_id);
				hashMap.put("language_id", string_language_id);
				hashMap.put("message", string_message);
				hashMap.put("message_id", string_message_id);
				hashMap.put("message_type_id", string_message_type_id);
				hashMap.put("message_type", string_message_type);
				hashMap.put("subject", string_subject);
				hashMap.put("created_datetime", string_created_datetime);

				messages.add(hashMap);

			} while (main_cursor.moveToNext());

		}
		main_cursor.close();

		return messages;
	}

	/**
	 * Builds the grid of categories. For each row of catagory_type_master it runs a second query
	 * for that type's categories in the selected language and adds one map per category. The list
	 * is therefore grouped by type in outer-cursor order and sorted by menu_category_id within
	 * each type.
	 */
	public ArrayList<HashMap<String, Object>> getGridImages(String loginId) {
		ArrayList<HashMap<String, Object>> imageList = new ArrayList<HashMap<String, Object>>();
		String mainselectQuery = "SELECT * FROM catagory_type_master";

		Cursor main_cursor = sqliteDataBase.rawQuery(mainselectQuery, null);
		if (main_cursor.moveToFirst()) {
			do {
				String catagory_type_id = main_cursor.getString(main_cursor
						.getColumnIndex("catagory_type_id"));
				System.out.println("catagory_type_id::" + catagory_type_id);

				String selectQuery = "SELECT * FROM menu_category_master where category_type_id = '"
						+ catagory_type_id
						+ "' and "
						+ "language_id='"
						+ AppConstants.getSelected_lng()
						+ "' "
						+ "order by menu_category_id asc ";

				Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);
				if (cursor.moveToFirst()) {
					do {
						String id = cursor.getString(cursor
								.getColumnIndex("menu_category_id"));
						String name = cursor.getString(cursor
								.getColumnIndex("menu_category_name"));
						String imageUrl = cursor.getString(cursor
								.getColumnIndex("category_image_url"));
						String category_type_id = cursor.getString(cursor
								.getColumnIndex("category_type_id"));
						String is_visible_to_public = cursor.getString(cursor
								.getColumnIndex("is_visible_to_public"));

						// A loginId of "no value", in any case, adds only categories whose
						// is_visible_to_public is "true"; any other loginId gets every category.
						// loginId must not be null. For "no value", is_visible_to_public must not
						// be NULL in any row, because equalsIgnoreCase is called on it.
						if (loginId.equalsIgnoreCase("no value")) {
							if (is_visible_to_public.equalsIgnoreCase("true")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("GridCatId", id);
								map.put("Gridname", name);
								map.put("Gridimage", imageUrl);
								map.put("is_visible_to_public",
										is_visible_to_public);
								map.put("category_type_id", category_type_id);

								imageList.add(map);
							}
						} else {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("GridCatId", id);
							map.put("Gridname", name);
							map.put("Gridimage", imageUrl);
							map.put("is_visible_to_public", is_visible_to_public);
							map.put("category_type_id", category_type_id);

							imageList.add(map);
						}

						System.out.println("name :::" + name);

					} while (cursor.moveToNext());
				}

				System.out.println("imageList :::" + imageList.size());

				// Each inner cursor is closed before the outer cursor moves on, so at most two
				// cursors are open at once.
				cursor.close();

			} while (main_cursor.moveToNext());
		}

		main_cursor.close();

		return imageList;
	}

	/**
	 * To get category name based on category id
	 * 
	 * @param catId
	 * @return
	 */
	public String getCategoryName(String catId) {

		String categroyName = "";

		// Looks up the name of one category in the selected language, under the category type held
		// in AppConstants; catId is compared as quoted text.
		String query="select menu_category_name from menu_category_master where menu_category_id='"+catId+"'"
				+" and language_id ='"+AppConstants.getSelected_lng()+"'"
				+ " and category_type_id ='"+AppConstants.getInstance().getCategoryTypeId()+"'";
		System.out.println("headerQuery::"+query);
		
		Cursor cursor = sqliteDataBase.rawQuery(query, null);

		// If several rows match, the loop keeps the last row's name; if none match, the empty
		// string set above is returned.
		if (cursor.moveToFirst()) {
			do {
				categroyName = cursor.getString(cursor
						.getColumnIndex("menu_category_name"));

			} while (cursor.moveToNext());
		}

		return categroyName;
	}

	/**
	 * To get category name for the selected category type
	 * 
	 * @param catId
	 * @return
	 */
	public String getcatTypeName(String catId) {

		String categroyName = "";
		
		// Unlike getCategoryName, the WHERE clause filters only by language and by the category
		// type from AppConstants. The result is the name in the last matching row, or the empty
		// string when no row matches.
		String query="select menu_category_name from menu_category_master where"
				+" language_id ='"+AppConstants.getSelected_lng()+"'"
				+ " and category_type_id ='"+AppConstants.getInstance().getCategoryTypeId()+"'";
		System.out.println("headerQuery::"+query);
		
		Cursor cursor = sqliteDataBase.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				categroyName = cursor.getString(cursor
						.getColumnIndex("menu_category_name"));
				
			} while (cursor.moveToNext());
		}

		return categroyName;
	}

	/**
	 * To get menu type name
	 * 
	 * @param typeId
	 * @return
	 */
	public String getTypeName(String typeId) {

		String menu_type_name = "";
		// Returns the menu_type_name for typeId: the last match if there are several, or the empty
		// string when none matches.
		String query = "select menu_type_name from menu_type_master where menu_type_id='"
				+ typeId + "'";
		Cursor cursor = sqliteDataBase.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				menu_type_name = cursor.getString(cursor
						.getColumnIndex("menu_type_name"));

			} while (cursor.moveToNext());
		}

		return menu_type_name;
	}

	/**
	 * To get total number of items out of these category
	 * 
	 * @param userId
	 * @param catID
	 * @param category_type_id
	 * @return
	 */
	public int getTotalItems(String userId, String catID,
			String category_type_id) {

		System.out.println("catId:" + category_type_id);

		// Only category type ids "1" to "6" build a query. Types 1 and 2 also filter by catID,
		// which is appended unquoted, so it must be numeric text. Types 3 to 6 count all unread
		// rows of their table in the selected language.
		String selectQuery = "";

		if (category_type_id.equalsIgnoreCase("1")) {
			selectQuery = "SELECT  * FROM menu_item where menu_category_id ="
					+ catID + " and language_id = '"
					+ AppConstants.getSelected_lng()
					+ "' and read_item = 'false'";

		} else if (category_type_id.equalsIgnoreCase("2")) {
			selectQuery = "SELECT  * FROM event_item where event_type_id ="
					+ catID + " and language_id = '"
					+ AppConstants.getSelected_lng()
					+ "' and read_item = 'false'";

		} else if (category_type_id.equalsIgnoreCase("3")) {
			selectQuery = "SELECT  * FROM menu_opinionpoll where language_id = '"
					+ AppConstants.getSelected_lng()
					+ "' and read_item = 'false'";

		} else if (category_type_id.equalsIgnoreCase("4")) {
			selectQuery = "SELECT  * FROM membership_item where  language_id = '"
					+ AppConstants.getSelected_lng()
					+ "' and read_item = 'false'";

		} else if (category_type_id.equalsIgnoreCase("5")) {
			selectQuery = "SELECT  * FROM donation_item where language_id = '"
					+ AppConstants.getSelected_lng()
					+ "' and read_item = 'false'";

		} else if (category_type_id.equalsIgnoreCase("6")) {
			selectQuery = "SELECT  * FROM messages_items where language_id = '"
					+ AppConstants.getSelected_lng()
					+ "' and read_item = 'false'";

		}

		// The count is the number of rows whose read_item is the text 'false'. For example, three
		// unread items in menu category 7 make getTotalItems(userId, "7", "1") return 3.
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();

		return count;
	}

	// GET DONATIONS FROM DATABASE..........................
	public ArrayList<HashMap<String, String>> getDonationsList(String userId) {

		// Returns donation rows in the selected language, newest inserted first. Visibility
		// follows the same "no value" rule as getGridImages.
		ArrayList<HashMap<String, String>> donationsList = new ArrayList<HashMap<String, String>>();

		String selectQuery = "Select * from donation_item where "
				+ "language_id='" + AppConstants.getSelected_lng() + "' "
				+ "ORDER BY rowid DESC";
		System.out.println("GET DONATIONS::" + selectQuery);

		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String created_datetime = cursor.getString(cursor
						.getColumnIndex("created_datetime"));
				String donation_content = cursor.getString(cursor
						.getColumnIndex("donation_content"));
				String donation_image_url = cursor.getString(cursor
						.getColumnIndex("donation_image_url"));
				String donation_type = cursor.getString(cursor
						.getColumnIndex("donation_type"));
				String donation_type_id = cursor.getString(cursor
						.getColumnIndex("donation_type_id"));
				String is_visible_to_public = cursor.getString(cursor
						.getColumnIndex("is_visible_to_public"));
				String language_id = cursor.getString(cursor
						.getColumnIndex("language_id"));

				// A map is created for every row but added to the list only when it passes the
				// visibility check, so skipped rows leave nothing behind.
				if (userId.equalsIgnoreCase("no value")) {

					if (is_visible_to_public.equalsIgnoreCase("true")) {

						map.put("created_datetime", created_datetime);
						map.put("donation_content", donation_content);
						map.put("donation_image_url", donation_image_url);
						map.put("donation_type", donation_type);
						map.put("donation_type_id", donation_type_id);
						map.put("is_visible_to_public", is_visible_to_public);
						map.put("language_id", language_id);

						donationsList.add(map);
					}

				} else {
					map.put("created_datetime", created_datetime);
					map.put("donation_content", donation_content);
					map.put("donation_image_url", donation_image_url);
					map.put("donation_type", donation_type);
					map.put("donation_type_id", donation_type_id);
					map.put("is_visible_to_public", is_visible_to_public);
					map.put("language_id", language_id);

					donationsList.add(map);
				}

			} while (cursor.moveToNext());
		}

		cursor.close();

		return donationsList;
	}

	// GET MEMBERSHIP FROM DATABASE..........................
	public ArrayList<HashMap<String, String>> getMembershipList(String userId) {

		// Returns membership rows in the selected language, newest inserted first, with nine
		// columns per row, filtered by the same "no value" visibility rule.
		ArrayList<HashMap<String, String>> membershipList = new ArrayList<HashMap<String, String>>();

		String selectQuery = "Select * from membership_item where "
				+ "language_id='" + AppConstants.getSelected_lng() + "' "
				+ "ORDER BY rowid DESC";
		System.out.println("GET membership_item::" + selectQuery);

		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String created_datetime = cursor.getString(cursor
						.getColumnIndex("created_datetime"));
				String is_payment_required = cursor.getString(cursor
						.getColumnIndex("is_payment_required"));
				String is_visible_to_public = cursor.getString(cursor
						.getColumnIndex("is_visible_to_public"));
				String language_id = cursor.getString(cursor
						.getColumnIndex("language_id"));
				String membership_content = cursor.getString(cursor
						.getColumnIndex("membership_content"));
				String membership_fee_amount = cursor.getString(cursor
						.getColumnIndex("membership_fee_amount"));
				String membership_image_url = cursor.getString(cursor
						.getColumnIndex("membership_image_url"));
				String membership_type = cursor.getString(cursor
						.getColumnIndex("membership_type"));
				String membership_type_id = cursor.getString(cursor
						.getColumnIndex("membership_type_id"));

				if (userId.equalsIgnoreCase("no value")) {

					if (is_visible_to_public.equalsIgnoreCase("true")) {

						map.put("created_datetime", created_datetime);
						map.put("is_payment_required", is_payment_required);
						map.put("membership_content", membership_content);
						map.put("membership_fee_amount", membership_fee_amount);
						map.put("membership_image_url", membership_image_url);
						map.put("membership_type", membership_type);
						map.put("membership_type_id", membership_type_id);
						map.put("is_visible_to_public", is_visible_to_public);
						map.put("language_id", language_id);

						membershipList.add(map);
					}

				} else {
					map.put("created_datetime", created_datetime);
					map.put("is_payment_required", is_payment_required);
					map.put("membership_content", membership_content);
					map.put("membership_fee_amount", membership_fee_amount);
					map.put("membership_image_url", membership_image_url);
					map.put("membership_type", membership_type);
					map.put("membership_type_id", membership_type_id);
					map.put("is_visible_to_public", is_visible_to_public);
					map.put("language_id", language_id);

					membershipList.add(map);
				}

			} while (cursor.moveToNext());
		}

		cursor.close();

		System.out.println("MEMEBERSHIPDETAILS::" + membershipList);

		return membershipList;
	}

	/**
	 * To get data from event_item table
	 * 
	 * @param userId
	 * @return eventList
	 */
	public ArrayList<HashMap<String, String>> getEventsList(String userId) {

		// Reads the events whose event_type_id equals the category id held in AppConstants, in the
		// selected language, sorted by event_id from highest to lowest.
		ArrayList<HashMap<String, String>> eventList = new ArrayList<HashMap<String, String>>();
		String selectQuery;

		System.out.println("catId::::::::::::"
				+ appConstants.getCategoryId());

		// The category id is appended without quotes, so it has to be numeric text to form a valid
		// comparison with event_type_id.
		selectQuery = "SELECT * FROM event_item "
				+ "where event_type_id ="
				+ appConstants.getCategoryId() + " and language_id ='" + AppConstants.getSelected_lng() + "'"
				+ " ORDER BY event_id DESC";

		System.out.println("GET MENUSITEMS::" + selectQuery);
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String created_datetime = cursor.getString(cursor
						.getColumnIndex("created_datetime"));
				String end_datetime = cursor.getString(cursor
						.getColumnIndex("end_datetime"));
				String event_description = cursor.getString(cursor
						.getColumnIndex("event_description"));
				String event_id = cursor.getString(cursor
						.getColumnIndex("event_id"));
				String event_image_url = cursor.getString(cursor
						.getColumnIndex("event_image_url"));
				String event_name = cursor.getString(cursor
						.getColumnIndex("event_name"));
				String event_type_id = cursor.getString(cursor
						.getColumnIndex("event_type_id"));
				String is_enable_directions = cursor.getString(cursor
						.getColumnIndex("is_enable_directions"));
				String is_visible_to_public = cursor.getString(cursor
						.getColumnIndex("is_visible_to_public"));
				String language_id = cursor.getString(cursor
						.getColumnIndex("language_id"));
				String latitude = cursor.getString(cursor
						.getColumnIndex("latitude"));
				String longitude = cursor.getString(cursor
						.getColumnIndex("longitude"));
				String member_id = cursor.getString(cursor
						.getColumnIndex("member_id"));
				String modified_datetime = cursor.getString(cursor
						.getColumnIndex("modified_datetime"));
				String start_datetime = cursor.getString(cursor
						.getColumnIndex("start_datetime"));
				String venue = cursor.getString(cursor
						.getColumnIndex("venue"));

				// A userId of "no value" limits the list to rows whose is_visible_to_public is
				// "true"; any other userId receives every row, with all sixteen fields.
				if (userId.equalsIgnoreCase("no value")) {

					if (is_visible_to_public.equalsIgnoreCase("true")) {
						map.put("created_datetime", created_datetime);
						map.put("end_datetime", end_datetime);
						map.put("event_description", event_description);
						map.put("event_id", event_id);
						map.put("event_image_url", event_image_url);
						map.put("event_name", event_name);
						map.put("event_type_id", event_type_id);
						map.put("is_enable_directions", is_enable_directions);
						map.put("is_visible_to_public", is_visible_to_public);
						map.put("language_id", language_id);
						map.put("latitude", latitude);
						map.put("longitude", longitude);
						map.put("member_id", member_id);
						map.put("modified_datetime", modified_datetime);
						map.put("start_datetime", start_datetime);
						map.put("venue", venue);

						System.out.println("venue::" + venue);

						eventList.add(map);
					}

				} else {
					map.put("created_datetime", created_datetime);
					map.put("end_datetime", end_datetime);
					map.put("event_description", event_description);
					map.put("event_id", event_id);
					map.put("event_image_url", event_image_url);
					map.put("event_name", event_name);
					map.put("event_type_id", event_type_id);
					map.put("is_enable_directions", is_enable_directions);
					map.put("is_visible_to_public", is_visible_to_public);
					map.put("language_id", language_id);
					map.put("latitude", latitude);
					map.put("longitude", longitude);
					map.put("member_id", member_id);
					map.put("modified_datetime", modified_datetime);
					map.put("start_datetime", start_datetime);
					map.put("venue", venue);

					eventList.add(map);
				}

			} while (cursor.moveToNext());
		}

		System.out.println("EVENTeList IN DB :::" + eventList.size());

		cursor.close();

		return eventList;
	}

	/**
	 * To get data from menu_item table
	 * 
	 * @param userId
	 * @return itemList
	 */
	public ArrayList<HashMap<String, String>> getGeneralItemsList(String userId) {

		// Reads menu_item rows for the category id held in AppConstants and the selected language,
		// highest menu_item_id first.
		ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		String selectQuery;

		System.out.println("catId::::::::::::"
				+ appConstants.getCategoryId());

		selectQuery = "SELECT * FROM menu_item "
				+ "where menu_category_id ="
				+ appConstants.getCategoryId() + " and language_id ='" + AppConstants.getSelected_lng() + "'"
				+ "ORDER BY menu_item_id DESC";

		System.out.println("GET MENUSITEMS::" + selectQuery);
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String menu_category_id = cursor.getString(cursor
						.getColumnIndex("menu_category_id"));
				String menu_item_id = cursor.getString(cursor
						.getColumnIndex("menu_item_id"));
				String menu_item_name = cursor.getString(cursor
						.getColumnIndex("menu_item_name"));
				String menu_type_id = cursor.getString(cursor
						.getColumnIndex("menu_type_id"));
				String content_text = cursor.getString(cursor
						.getColumnIndex("content_text"));
				String content_type = cursor.getString(cursor
						.getColumnIndex("content_type"));
				String content_type_id = cursor.getString(cursor
						.getColumnIndex("content_type_id"));
				String item_picture = cursor.getString(cursor
						.getColumnIndex("item_picture"));
				String has_attachment = cursor.getString(cursor
						.getColumnIndex("has_attachment"));
				String has_link = cursor.getString(cursor
						.getColumnIndex("has_link"));
				String has_photo = cursor.getString(cursor
						.getColumnIndex("has_photo"));
				String has_video = cursor.getString(cursor
						.getColumnIndex("has_video"));
				String has_audio = cursor.getString(cursor
						.getColumnIndex("has_audio"));
				String created_time = cursor.getString(cursor
						.getColumnIndex("created_time"));
				String is_visible_in_social_network = cursor.getString(cursor
						.getColumnIndex("is_visible_in_social_network"));
				String is_visible_to_public = cursor.getString(cursor
						.getColumnIndex("is_visible_to_public"));

				// menu_item_details_id is put into the map before the visibility check, so every
				// kept map has it. It matches the menu_item_details_id column that getGalleryTypes
				// and the gallery queries filter on.
				map.put("menu_item_details_id", cursor.getString(cursor
						.getColumnIndex("menu_item_details_id")));
				// Same "no value" rule as the other list methods: visitors get only rows whose
				// is_visible_to_public is "true".
				if (userId.equalsIgnoreCase("no value")) {

					if (is_visible_to_public.equalsIgnoreCase("true")) {

						map.put("menu_category_id", menu_category_id);
						map.put("menu_item_id", menu_item_id);
						map.put("menu_item_name", menu_item_name);
						map.put("content_text", content_text);
						map.put("content_type_id", content_type_id);
						map.put("item_picture", item_picture);
						map.put("created_time", created_time);
						map.put("has_attachment", has_attachment);
						map.put("has_link", has_link);
						map.put("has_photo", has_photo);
						map.put("has_video", has_video);
						map.put("has_audio", has_audio);
						map.put("is_visible_to_public", is_visible_to_public);

						System.out.println("menu_item_name::" + menu_item_name);

						itemList.add(map);
					}

				} else {
					map.put("menu_category_id", menu_category_id);
					map.put("menu_item_id", menu_item_id);
					map.put("menu_item_name", menu_item_name);
					map.put("content_text", content_text);
					map.put("content_type_id", content_type_id);
					map.put("item_picture", item_picture);
					map.put("has_attachment", has_attachment);
					map.put("has_link", has_link);
					map.put("has_photo", has_photo);
					map.put("has_video", has_video);
					map.put("has_audio", has_audio);
					map.put("created_time", created_time);
					map.put("is_visible_to_public", is_visible_to_public);

					itemList.add(map);
				}

			} while (cursor.moveToNext());
		}

		System.out.println("EVENTeList IN DB :::" + itemList.size());

		cursor.close();

		return itemList;
	}

	/**
	 * get likes rating details
	 * 
	 * @return
	 */
	public HashMap<String, String> getLikeRatingData(
			String catId, String itemId) {

		System.out.println("catId::::::::::::"
				+ appConstants.getCategoryId());

		// Looks up the like and rating row for itemId under the category type held in
		// AppConstants; both values are compared as quoted text.
		String selectQuery = "SELECT * FROM likes_rating where category_type_id ='"
				+ appConstants.getCategoryTypeId()
				+ "' and menu_item_id='"
				+ itemId
				+ "'";
		
		System.out.println("likes_rate_query::"+selectQuery);
		
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		// Stays null when no row matches, so callers must check for null. With several matches,
		// the returned map holds the last row.
		HashMap<String, String> map = null;
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();

				String category_type_id = cursor.getString(cursor
						.getColumnIndex("category_type_id"));
				String menu_category_id = cursor.getString(cursor
						.getColumnIndex("menu_category_id"));
				String menu_item_id = cursor.getString(cursor
						.getColumnIndex("menu_item_id"));
				String member_id = cursor.getString(cursor
						.getColumnIndex("member_id"));
				String likes = cursor.getString(cursor
						.getColumnIndex("likes"));
				String avg_rating = cursor.getString(cursor
						.getColumnIndex("avg_rating"));

				map.put("category_type_id", category_type_id);
				map.put("menu_category_id", menu_category_id);
				map.put("menu_item_id", menu_item_id);
				map.put("member_id", member_id);
				map.put("likes", likes);
				map.put("avg_rating", avg_rating);
				map.put("member_id", member_id);

			} while (cursor.moveToNext());

		}
		
		System.out.println("LIKSRATEMAP::"+map);
		return map;
	}

	/**
	 * To get the gallery types available for a menu item
	 * 
	 * @param itemId
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getGalleryTypes(String itemId) {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

		System.out.println("catId::::::::::::"
				+ appConstants.getCategoryId());

		// GROUP BY returns each distinct gallery_type_id once, so an item with three photos and
		// one video yields two entries. itemId is appended unquoted and must be numeric text.
		String selectQuery = "select gallery_type_id from menu_gallery "
				+ " where menu_item_details_id= " + itemId
				+ " group by gallery_type_id";

		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				String gallery_type = null;

				String gallery_type_id = cursor.getString(cursor
						.getColumnIndex("gallery_type_id"));

				// Ids 1 to 5 map to fixed English labels, and any other id leaves gallery_type
				// null in the map. itemId is copied into every map, so each entry carries its
				// item.
				if (gallery_type_id.equalsIgnoreCase("1")) {
					gallery_type = "Photos";
				} else if (gallery_type_id.equalsIgnoreCase("2")) {
					gallery_type = "Videos";
				} else if (gallery_type_id.equalsIgnoreCase("3")) {
					gallery_type = "Documents";
				} else if (gallery_type_id.equalsIgnoreCase("4")) {
					gallery_type = "Links";
				} else if (gallery_type_id.equalsIgnoreCase("5")) {
					gallery_type = "Audios";
				}

				map.put("gallery_type", gallery_type);
				map.put("itemId", itemId);

				arrayList.add(map);

			} while (cursor.moveToNext());
		}

		return arrayList;
	}

	/**
	 * get menu items list
	 * 
	 * @return
	 */
	public HashMap<String, String> getMenuItemsList() {

		System.out.println("catId::::::::::::"
				+ appConstants.getCategoryId());

		// Reads menu items for the category id and the event id held in AppConstants. The category
		// id is quoted as text, while the event id is compared unquoted with menu_type_id.
		String selectQuery = "SELECT * FROM menu_item where menu_category_id ='"
				+ appConstants.getCategoryId()
				+ "' and menu_type_id="
				+ appConstants.getEventId();

		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		// Keys are renamed for the caller, for example menu_type_id becomes menuTypeId and
		// content_text becomes menuItemDesc. The result is null if nothing matches and otherwise
		// holds only the last matching row.
		HashMap<String, String> map = null;
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();

				String id = cursor.getString(cursor
						.getColumnIndex("menu_type_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("menu_item_name"));
				String imageUrl = cursor.getString(cursor
						.getColumnIndex("item_picture"));
				String created_time = cursor.getString(cursor
						.getColumnIndex("created_time"));

				String desc = cursor.getString(cursor
						.getColumnIndex("content_text"));
				String content_type_id = cursor.getString(cursor
						.getColumnIndex("content_type_id"));
				String menu_item_details_id = cursor.getString(cursor
						.getColumnIndex("menu_item_details_id"));
				String has_attachment = cursor.getString(cursor
						.getColumnIndex("has_attachment"));
				String has_link = cursor.getString(cursor
						.getColumnIndex("has_link"));
				String has_photo = cursor.getString(cursor
						.getColumnIndex("has_photo"));
				String has_video = cursor.getString(cursor
						.getColumnIndex("has_video"));
				String has_audio = cursor.getString(cursor
						.getColumnIndex("has_audio"));
				String is_visible_to_public = cursor.getString(cursor
						.getColumnIndex("is_visible_to_public"));

				map.put("menuTypeId", id);
				map.put("menuItemname", name);
				map.put("menuItemimage", imageUrl);
				map.put("menuItemCdate", created_time);
				map.put("menuItemDesc", desc);
				map.put("menuItem_content_type_id", content_type_id);
				map.put("menu_item_details_id", menu_item_details_id);
				map.put("has_attachment", has_attachment);
				map.put("has_link", has_link);
				map.put("has_photo", has_photo);
				map.put("has_video", has_video);
				map.put("has_audio", has_audio);
				map.put("is_visible_to_public", is_visible_to_public);

				System.out.println("name :::" + name);

			} while (cursor.moveToNext());

		}
		cursor.close();
		return map;
	}

	/**
	 * To get content type name
	 * 
	 * @param contentId
	 * @return
	 */
	public String getContentName(String contentId) {
		// Maps a content type id, appended unquoted, to its name. Returns null when no row
		// matches, and the last match if there are several.
		String selectQuery = "SELECT content_type_name FROM contenttypes where content_type_id ="
				+ contentId;
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);
		String contentName = null;
		if (cursor.moveToFirst()) {
			do {
				contentName = cursor.getString(cursor
						.getColumnIndex("content_type_name"));

			} while (cursor.moveToNext());
		}
		return contentName;
	}

	public ArrayList<HashMap<String, String>> getMenuItemGalleryForImages(
			String menu_item_details_id) {

		// Returns every gallery entry of the item regardless of language, in table order, with
		// document_title exposed under the key doc_title.
		String query = "select * from menu_gallery where menu_item_details_id="

		+ menu_item_details_id;
		Cursor cursor = sqliteDataBase.rawQuery(query, null);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String galleryImg = cursor.getString(cursor
						.getColumnIndex("url"));
				String gallery_type_id = cursor.getString(cursor
						.getColumnIndex("gallery_type_id"));
				String doc_title = cursor.getString(cursor
						.getColumnIndex("document_title"));
				String supporting = cursor.getString(cursor
						.getColumnIndex("supporting"));

				map.put("url", galleryImg);
				map.put("gallery_type_id", gallery_type_id);
				map.put("doc_title", doc_title);
				map.put("supporting", supporting);
				System.out.println("url in db:" + galleryImg);

				list.add(map);

			} while (cursor.moveToNext());
		}

		return list;
	}

	/**
	 * To get the gallery entries of a menu item for a language
	 */
	public ArrayList<HashMap<String, String>> getMenuItemGallery(
			String menu_item_details_id, String langId) {

		// Returns the same columns and keys as getMenuItemGalleryForImages, narrowed to one
		// language id compared unquoted; for example, langId "2" adds language_id=2 to the WHERE
		// clause.
		String query = "select * from menu_gallery where menu_item_details_id="

		+ menu_item_details_id + " and language_id=" + langId;
		Cursor cursor = sqliteDataBase.rawQuery(query, null);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String galleryImg = cursor.getString(cursor
						.getColumnIndex("url"));
				String gallery_type_id = cursor.getString(cursor
						.getColumnIndex("gallery_type_id"));
				String doc_title = cursor.getString(cursor
						.getColumnIndex("document_title"));
				String supporting = cursor.getString(cursor
						.getColumnIndex("supporting"));

				map.put("url", galleryImg);
				map.put("gallery_type_id", gallery_type_id);
				map.put("doc_title", doc_title);
				map.put("supporting", supporting);
				System.out.println("url in db:" + galleryImg);

				list.add(map);

			} while (cursor.moveToNext());
		}

		return list;
	}

	/**
	 * To get gallery type name
	 * 
	 * @param gallery_type_id
	 * @return
	 */
	public String getGalleryTypeName(String gallery_type_id) {

		// Returns the name of a gallery type id from gallery_item_types, or null when no row
		// matches.
		String query = "select * from gallery_item_types where gallery_type_id="

		+ gallery_type_id;
		Cursor cursor = sqliteDataBase.rawQuery(query, null);
		String gallerytypeName = null;
		if (cursor.moveToFirst()) {
			do {
				gallerytypeName = cursor.getString(cursor
						.getColumnIndex("gallery_type_name"));
			} while (cursor.moveToNext());
		}
		return gallerytypeName;
	}

	/**
	 * To get the text of a field in the selected language
	 * 
	 * @param fieldId
	 * @return
	 */
	public String getOpinionPollName(String fieldId) {

		String pollName = null;

		// Fetches a text for the selected language by field id. field_id is compared as quoted
		// text while the language id is appended unquoted, and null is returned when no row
		// matches.
		String query = "select * from language_master_data where "
				+ "field_id='" + fieldId + "' and language_id="
				+ AppConstants.getSelected_lng();
		Cursor cursor = sqliteDataBase.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				pollName = cursor.getString(cursor
						.getColumnIndex("field_text"));
			} while (cursor.moveToNext());
		}
		return pollName;
	}

	/**
	 * Lists opinion polls in language lngId, highest poll_question_id first, with question text,
	 * creation time, id and result visibility per row.
	 */
	public ArrayList<HashMap<String, String>> getOpinionPollList(String roleid,
			String lngId) {

		String qString;
		// Role "0" sees only polls addressed to role 0; any other role sees those plus its own.
		// For example, roleid "3" produces WHERE (poll_to_roleid=0 or poll_to_roleid=3).
		if (roleid.equalsIgnoreCase("0")) {
			qString = "select * from menu_opinionpoll where "
					+ "poll_to_roleid=0 and language_id="
					+ lngId + " order by poll_question_id desc";

		} else {
			qString = "select * from menu_opinionpoll where "
					+ "(poll_to_roleid=0 or " + "poll_to_roleid=" + roleid + ")"
					+ " and language_id=" + lngId
					+ " order by poll_question_id desc";
		}
		System.out.println("qString::" + qString);
		Cursor cursor = sqliteDataBase.rawQuery(qString, null);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				String pollName = cursor.getString(cursor
						.getColumnIndex("question"));
				String created_time = cursor.getString(cursor
						.getColumnIndex("created_time"));
				String poll_ques_id = cursor.getString(cursor
						.getColumnIndex("poll_question_id"));
				String is_result_visible_to_public = cursor
						.getString(cursor
								.getColumnIndex("is_result_visible_to_public"));

				map.put("pollquestion", pollName);
				map.put("poll_created_time", created_time);
				map.put("poll_ques_id", poll_ques_id);
				map.put("is_result_visible_to_public",
						is_result_visible_to_public);

				System.out.println("pollquestion in db : " + pollName);
				list.add(map);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return list;
	}

	/**
	 * To get details of the selected poll question
	 * 
	 * @return
	 */
	public HashMap<String, String> getPollItemsList(String lngId) {

		System.out.println("catId::::::::::::"
				+ appConstants.getPollQuestionID());

		// Loads the poll chosen in AppConstants in language lngId. result_yes, result_no and
		// result_cannotsay are returned as stored text, and closed_time is renamed
		// poll_closed_time.
		String selectQuery = "SELECT * FROM menu_opinionpoll where poll_question_id ="
				+ appConstants.getPollQuestionID() + " and language_id=" + lngId;

		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		// Stays null when the chosen poll has no row in that language.
		HashMap<String, String> map = null;
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();

				String id = cursor.getString(cursor
						.getColumnIndex("poll_question_id"));
				String name = cursor.getString(cursor
						.getColumnIndex("question"));

				String created_time = cursor.getString(cursor
						.getColumnIndex("created_time"));
				String result_cannotsay = cursor.getString(cursor
						.getColumnIndex("result_cannotsay"));
				String result_no = cursor.getString(cursor
						.getColumnIndex("result_no"));
				String result_yes = cursor.getString(cursor
						.getColumnIndex("result_yes"));
				String poll_vote_status = cursor.getString(cursor
						.getColumnIndex("poll_vote_status"));
				String closed_time = cursor.getString(cursor
						.getColumnIndex("closed_time"));
				String ispollactive = cursor.getString(cursor
						.getColumnIndex("ispollactive"));
				String is_result_visible_to_public = cursor
						.getString(cursor
								.getColumnIndex("is_result_visible_to_public"));

				map.put("poll_question_id", id);
				map.put("poll_question", name);
				map.put("poll_created_time", created_time);
				map.put("result_yes", result_yes);
				map.put("result_no", result_no);
				map.put("result_cannotsay", result_cannotsay);
				map.put("poll_vote_status", poll_vote_status);
				map.put("poll_closed_time", closed_time);
				map.put("ispollactive", ispollactive);
				map.put("is_result_visible_to_public",
						is_result_visible_to_public);

				System.out.println("name :::" + name);
				System.out.println("poll_vote_status in db:::"
						+ poll_vote_status);

			} while (cursor.moveToNext());

		}

		cursor.close();
		return map;
	}

	/**
	 * save membership details
	 * 
	 * @param details
	 */
	public void saveMembershipDetails(HashMap<String, String> details) {

		// Inserts one membership record with six bound values, so quotes inside the values need no
		// escaping. String.valueOf turns a missing key into the four-letter text "null", not SQL
		// NULL.
		String inserQuery = "insert into membership_details(is_approved,"
				+ "membership_type_id,registration_id,language_id,"
				+ "membership_user_id,membership_type_name"
				+ ") values(?,?,?,?,?,?)";

		System.out.println("inserQuery" + inserQuery);

		// Values are bound as text, the same way they were stored when quoted
		sqliteDataBase.execSQL(inserQuery, new Object[] {
				String.valueOf(details.get("is_approved")),
				String.valueOf(details.get("membership_type_id")),
				String.valueOf(details.get("registration_id")),
				String.valueOf(details.get("language_id")),
				String.valueOf(details.get("membership_user_id")),
				String.valueOf(details.get("membership_type_name")) });
	}

	public ArrayList<HashMap<String, String>> getMembershpiDetails() {

		ArrayList<HashMap<String, String>> details = new ArrayList<HashMap<String, String>>();

		// Reads back the membership_details rows in the selected language, comparing language_id
		// as quoted text, and returns five of the stored columns per row.
		String selectQuery = "Select * from membership_details where "
				+ "language_id='" + AppConstants.getSelected_lng() + "'";
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> hashMap = new HashMap<String, String>();

				String is_approved = cursor.getString(cursor
						.getColumnIndex("is_approved"));
				String membership_type_id = cursor.getString(cursor
						.getColumnIndex("membership_type_id"));
				String registration_id = cursor.getString(cursor
						.getColumnIndex("registration_id"));
				String language_id = cursor.getString(cursor
						.getColumnIndex("language_id"));
				String membership_type_name = cursor.getString(cursor
						.getColumnIndex("membership_type_name"));

				hashMap.put("is_approved", is_approved);
				hashMap.put("membership_type_id", membership_type_id);
				hashMap.put("registration_id", registration_id);
				hashMap.put("membership_type_name", membership_type_name);
				hashMap.put("language_id", language_id);

				details.add(hashMap);

			} while (cursor.moveToNext());
		}

		cursor.close();

		return details;
	}

	/*
	 * update poll voteStatus
	 */
	public String updatePollVoteStatus() {

		// Marks the poll selected in AppConstants as voted by setting poll_vote_status to the text
		// 'true'; the poll id is appended unquoted.
		String query = "UPDATE menu_opinionpoll SET poll_vote_status = 'true' WHERE "
				+ "poll_question_id =" + appConstants.getPollQuestionID();
		sqliteDataBase.execSQL(query);
		// the UPDATE returns no rows: the status is read back from the updated row
		Cursor cursor = sqliteDataBase.rawQuery("select poll_vote_status from menu_opinionpoll where poll_question_id=?",
				new String[] { String.valueOf(appConstants.getPollQuestionID()) });
		String vote_status = null;

		// The result is "true" when the poll row exists, and null when no row has that id.
		if (cursor.moveToFirst()) {
			do {
				vote_status = cursor.getString(cursor
						.getColumnIndex("poll_vote_status"));

				System.out.println("");

			} while (cursor.moveToNext());
		}
		cursor.close();

		return vote_status;
	}

	public void updatePollChangeCount(String columnName, Float changeCount) {

		// columnName is spliced in as a column name, so it must name a real column such as
		// result_yes. The Float is written through its toString, so 12.0f is stored as '12.0'.
		String query = "UPDATE menu_opinionpoll SET " + columnName + " = '"
				+ changeCount + "' WHERE " + "poll_question_id ="
				+ appConstants.getPollQuestionID();
		// rawQuery is used for an UPDATE, which yields no rows. On Android the statement runs only
		// when the cursor is first moved, so the moveToFirst below is what applies the change.
		Cursor cursor = sqliteDataBase.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			do {
				System.out.println("");

			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	/**
	 * insert likes rating details into database
	 * 
	 * @param res
	 */
	public String getLikesRatingResult(String res, String categoryTypeId) {
		// Stays null if parsing fails before servicestatus is read, in which case the caller
		// receives null instead of a status.
		String servicestatus = null;

		try {

			JSONObject jsonObject = new JSONObject(res);

			JSONObject getLikesRatingResultJsonObject;
			// The wrapper key depends on the category type held in AppConstants: "1" reads
			// getLikesRatingResult and anything else reads getEventLikesRatingResult. The
			// categoryTypeId argument is what is stored with each inserted row.
			if (AppConstants.getInstance().getCategoryTypeId()
					.equalsIgnoreCase("1")) {
				getLikesRatingResultJsonObject = jsonObject
						.getJSONObject("getLikesRatingResult");
			} else {
				getLikesRatingResultJsonObject = jsonObject
						.getJSONObject("getEventLikesRatingResult");
			}

			servicestatus = getLikesRatingResultJsonObject
					.getString("servicestatus");

			String message = getLikesRatingResultJsonObject
					.getString("message");

			// message and getcounts are read before servicestatus is checked, so a response
			// missing either key goes to the outer catch whatever its status.
			JSONArray jsonArray = getLikesRatingResultJsonObject
					.getJSONArray("getcounts");

			// Rows are inserted only when servicestatus equals Success, ignoring case; an empty
			// getcounts array inserts nothing.
			if (servicestatus.equalsIgnoreCase("Success")) {
				if (jsonArray.length() > 0) {

					for (int i = 0; i < jsonArray.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();

						String menu_catagory_id = jsonArray.getJSONObject(i)
								.getString("menu_catagory_id");
						String menu_item_id = jsonArray.getJSONObject(i)
								.getString("menu_item_id");
						String member_id = jsonArray.getJSONObject(i)
								.getString("member_id");
						String likescount = jsonArray.getJSONObject(i)
								.getString("likescount");
						String avg_rating = jsonArray.getJSONObject(i)
								.getString("avg_rating");
						String israted = jsonArray.getJSONObject(i)
								.getString("israted");
						String isliked = jsonArray.getJSONObject(i)
								.getString("isliked");

						// Each count entry becomes one new likes_rating row. The ids and the likes
						// count go through numericValue, so they are stored as numbers when they
						// parse, while the rating and the two flags stay text.
						String insert_query = "insert into likes_rating(menu_category_id,menu_item_id,"
								+ "member_id,likes,avg_rating,israted,isliked,category_type_id"
								+ ") values(?,?,?,?,?,?,?,?)";
						System.out.println("insert_query::" + insert_query);
						// A failed insert for one entry is printed, and the loop continues with
						// the next entry.
						try {
							sqliteDataBase.execSQL(insert_query, new Object[] {
									numericValue(menu_catagory_id),
									numericValue(menu_item_id),
									numericValue(member_id),
									numericValue(likescount), avg_rating,
									israted, isliked, categoryTypeId });
						} catch (Exception e) {
							System.out.println("Database error" + e.toString());
						}
					}
				}
			}

		} catch (Exception e) {
			// Any JSON error, such as a missing key or a value of the wrong type, lands here. Rows
			// inserted before the error stay in the table.
			e.printStackTrace();
		}

		return servicestatus;
	}

	/**
	 * Converts text to the first numeric type that parses. "42" gives Long 42; "4.5" fails the
	 * Long parse and gives Double 4.5; "abc" fails both and is returned as the original String.
	 */
	private static Object numericValue(String value) {
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(value);
			} catch (NumberFormatException e2) {
				return value;
			}
		}
	}

	/**
	 * check weather is item is already liked or not
	 * 
	 * @param itemId
	 * @return
	 */
	public boolean isVoted(String itemId) {
		boolean isLiked;
		// Returns true when at least one likes_rating row for itemId under the current category
		// type has isliked equal to 'true'. itemId is appended unquoted.
		String selectQuery = "select likes from likes_rating where "
				+ "menu_item_id="
				+ itemId
				+ " and isliked= 'true' and category_type_id='"
				+ AppConstants.getInstance().getCategoryTypeId() + "'";
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			isLiked = true;
		} else {
			isLiked = false;
		}
		cursor.close();
		return isLiked;
	}

	/**
	 * Check weather item is already has been rated or not
	 * 
	 * @param itemId
	 * @return
	 */
	public boolean isRated(String itemId) {
		boolean isRated;
		// Unlike isVoted, this query has no category type filter, so a rating stored under any
		// category type for the same menu_item_id counts.
		String selectQuery = "select avg_rating from likes_rating where "
				+ "menu_item_id=" + itemId + " and israted= 'true'";
		System.out.println("ratingSelectQuery::" + selectQuery);
		Cursor cursor = sqliteDataBase.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			isRated = true;
		} else {
			isRated = false;
		}
		cursor.close();
		return isRated;
	}

	public int totalSyncRecordsCount() {
		int count;
		// Counts distinct serial_id values whose is_sync_success is 'false', so several pending
		// rows of one record count once; serial ids 5, 5 and 7 give 2.
		String selectQuery = "Select DISTINCT serial_id from record_entry where is_sync_success ='false'";
		Cursor cur = sqliteDataBase.rawQuery(selectQuery, null);
		count = cur.getCount();
		cur.close();
		return count;
	}

	public int tasksSyncRecordsCount(String taskId) {
		int count;
		// Gives the same count limited to one task_id, which is compared as quoted text.
		String selectQuery = "Select DISTINCT serial_id from record_entry "
				+ "where task_id = '" + taskId
				+ "' and is_sync_success ='false'";
		Cursor cur = sqliteDataBase.rawQuery(selectQuery, null);
		count = cur.getCount();
		cur.close();
		return count;
	}

	/**
	 * To remove last character
	 * 
	 * @param str
	 * @return
	 */
	public String removeLastChar(String str) {

		// Drops exactly one trailing character, so "a,b," becomes "a,b". An empty string makes
		// substring(0, -1) throw StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 
	 * @param tableName
	 * @return
	 */
	public boolean isTableExists(String tableName) {
		// Looks the name up in sqlite_master, the catalog SQLite keeps of its tables, indexes,
		// views and triggers. DISTINCT tbl_name returns one row even when a table also has
		// indexes.
		Cursor cursor = sqliteDataBase
				.rawQuery(
						"select DISTINCT tbl_name from sqlite_master where tbl_name = '"
								+ tableName + "'", null);
		// Returns true only when at least one catalog entry has exactly that tbl_name; otherwise
		// the cursor is closed and false is returned.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

}
