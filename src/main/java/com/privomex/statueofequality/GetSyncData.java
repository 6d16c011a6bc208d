/*
 * Fetches content changes for the signed-in user from a web service and applies them to the local
 * SQLite database. The constructor reads the stored sync date and checks connectivity.
 * doInBackground posts the user id from preferences and that date to the sync URL, unless
 * AppConstants.preDate shows a request for the same date is already out, in which case it returns
 * "duplicate". onPostExecute parses the JSON reply on the UI thread, passes its syncdata object to
 * updateSyncTables, reports failures with alerts, and then starts GetMasterData. updateSyncTables
 * runs per-table inserts, updates and deletes, then stores the reply's sync date in row 1 of
 * sync_date, which AppConstants.preDate is compared against across runs.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String result is the service reply or the marker "duplicate"; onPostExecute also handles a
 * null reply.
 */
public class GetSyncData extends AsyncTask<Void, Void, String> {
	ProgressDialog dialog;
	Context mContext;
	AppConstants appConstants;
	/**
	 * Sync date taken from the reply's usersync object and handed to updateSyncTables, which
	 * stores it as the new local date.
	 */
	String sync_from_service;
	SqlDbHelper dbHelper;
	private SQLiteDatabase database;
	private String predate;
	private String userId;
	int loopcount = 0;
	/**
	 * Local sync date sent with the request; onPostExecute compares it with the stored date to see
	 * whether updateSyncTables advanced it.
	 */
	String syncDate;
	private ServiceHandler handler;
	/**
	 * Captured once at construction, so onPostExecute acts on the connection state from when the
	 * task was created, not when the reply arrives.
	 */
	private boolean isConnectedToInternet;

	@SuppressWarnings("static-access")
	public GetSyncData(Context con) {
		this.mContext = con;
		// getInstance is static, so calling it through the not-yet-assigned field is legal Java;
		// the suppressed warning is about that access.
		appConstants = appConstants.getInstance();
		dbHelper = SqlDbHelper.getDBHelper(mContext);
		// This value is used unless doInBackground finds at least one row in sync_date and
		// re-reads it.
		syncDate = dbHelper.getSyncDate();
		handler = new ServiceHandler();
		isConnectedToInternet = handler.isConnectedToInternet(con);

	}

	/**
	 * Reads the entity's stream in 4096-byte chunks until read returns 0 or -1 and joins the
	 * decoded chunks. Each chunk is turned into text separately with the platform default charset.
	 */
	protected String getASCIIContentFromEntity(HttpEntity entity)
			throws IllegalStateException, IOException {
		InputStream in = entity.getContent();
		StringBuffer out = new StringBuffer();
		int n = 1;
		while (n > 0) {
			byte[] b = new byte[4096];
			n = in.read(b);
			if (n > 0)
				out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = "";
		
		// The database is opened here, on the background thread, before sync_date is queried.
		database = dbHelper.getWritableDatabase();

		Cursor syncDateCursor = database.rawQuery("select * from sync_date", null);

		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE);
		// If no user id is stored this is null, and string concatenation puts the text "null" into
		// the URL.
		userId = mSharedPreferences.getString("userId",null);

		// Each row of sync_date triggers one more read of dbHelper.getSyncDate(); an empty table
		// leaves the constructor's value in place.
		if (syncDateCursor.moveToFirst()) {
			do {
				syncDate = dbHelper.getSyncDate();
			} while (syncDateCursor.moveToNext());
		}
		syncDateCursor.close();
		
		System.out.println("UserId:::" + userId);
		System.out.println("synceddate:::" + syncDate.replace(" ", "%20"));

		// Only spaces in the date are encoded, e.g. "a b" becomes "a%20b"; no other character is
		// escaped, and the user id is appended as is.
		String url = AppConstants.GETSYNC_DATA + "userid=" + userId+"&" + "synceddate=" + syncDate.replace(" ", "%20");
		System.out.println("url:::" + url);

		// Guards against two requests for the same date: if preDate already equals syncDate,
		// ignoring case, no network call is made and "duplicate" is returned.
		if (!AppConstants.preDate.equalsIgnoreCase(syncDate)) {
			System.out.println("predate:::" + AppConstants.preDate);
			// preDate is set before the call, so a second task started while this one waits sees
			// the same date and returns "duplicate".
			AppConstants.preDate = syncDate;

			// Sent as POST although both parameters travel in the query string.
			response = handler.makeServiceCall(url, ServiceHandler.POST);
		} else {
			System.out.println("predateElse:::" + AppConstants.preDate);
			response ="duplicate";
		}
		return response;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onPostExecute(String response) {
		try {
			ArrayList<HashMap<String,String>> contentlist = new ArrayList<HashMap<String, String>>();
			System.out.println("data got from sync data::" + response);
			// When offline only a toast is shown; a "duplicate" reply skips all handling below
			// apart from the preDate check at the end.
			if(isConnectedToInternet == true){
				if(response != null){
					if (!response.equalsIgnoreCase("duplicate")) {
						// A malformed reply throws JSONException here, which leads to the alert in
						// the catch block.
						JSONObject mainObject = new JSONObject(response);
						if (mainObject != null) {
							// The result must be a JSON object; otherwise the cast throws
							// ClassCastException, which the JSONException handler below does not
							// catch.
							JSONObject resultObj = (JSONObject) mainObject.get("getUpdatedMasterDataResult");
							String status = resultObj.getString("status");
							System.out.println("status:" + status);
							if (status != null) {
								if (status.equalsIgnoreCase("Success")) {
									JSONObject usersyncdata = (JSONObject) resultObj.get("usersync");
									Log.e("usersyncdata", ""+ usersyncdata);
									// A missing or JSON-null syncdata applies nothing, and the
									// stored date stays unchanged.
									if (!usersyncdata.isNull("syncdata")) {
										JSONObject sycdata = usersyncdata.getJSONObject("syncdata");
										sync_from_service = usersyncdata.getString("syncdate");
										updateSyncTables(sycdata, sync_from_service);
									}
								} else {
									// For any status other than "Success", ignoring case, the
									// server's own message is shown.
									AppConstants.callAlert((String) resultObj.get("message"),mContext);
								}
								// GetMasterData is started after both successful and failed
								// statuses.
								GetMasterData masterdata = new GetMasterData(mContext);
								masterdata.execute();
							}
						}
					}
				}else {
					// A null reply means the service call returned nothing; any progress dialog is
					// closed before the alert.
					if(appConstants.getpDialog() != null)
	        		{
	        			appConstants.getpDialog().dismiss();
	        			appConstants.callAlert("Unable to connect server.Please try again or check internet connection..",mContext);
	        		}else {
	        			appConstants.callAlert("Unable to connect server.Please try again or check internet connection..",mContext);
					}
				}
			}else {
				Toast.makeText(mContext,"Please check your internet connection and try again..", 100).show();
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The progress dialog, if any, is closed so the error alert is not left behind it.
			if (appConstants.getpDialog() != null) {
				appConstants.getpDialog().dismiss();
			}
			appConstants.callAlert("Unable to connect server.Please try again or check internet connection..",mContext);
		}
		// a sync that stored no new date is not a duplicate: the next one asks for it again
		if (syncDate.equals(dbHelper.getSyncDate())) {
			// This also happens after "duplicate", offline and failed replies, since none of them
			// changes the stored date.
			AppConstants.preDate = "";
		}
	}

	/**
	 * The context must be an Activity: pressing OK casts it and finishes that Activity.
	 */
	public void callAlert(String msg, final Context context) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(context.getResources().getString(R.string.app_name));
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				((Activity) context).finish();
			}
		});
		alert.show();
	}

	/**
	 * Any non-null string counts as valid, including an empty one.
	 */
	public boolean checkIsDataValid(String data) {
		if (data != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes a name safe as an SQL identifier by doubling inner double quotes, e.g. my"col becomes
	 * "my""col".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@SuppressWarnings("unchecked")
	public void updateSyncTables(JSONObject sync_data, String syncedDate) {
		SQLiteDatabase db;
		String inside_table;

		db = dbHelper.getWritableDatabase();

		try {

			// Each top-level key is used directly as a table name in the generated SQL.
			Iterator<String> jsonKeys = sync_data.keys();
			while (jsonKeys.hasNext()) {
				String tableName = jsonKeys.next();

				System.out.println("tableName"+tableName);

				inside_table = "";
				JSONObject inside_jsonTable = null;
				JSONArray jsonDataTable;
				// Tables whose value is not a JSON object make optJSONObject return null and are
				// skipped.
				JSONObject detail_obj = sync_data.optJSONObject(tableName);

				if (detail_obj != null) {

					inside_jsonTable = sync_data.getJSONObject(tableName);

					// Only the keys newrecords, updaterecords and deleterecords are acted on; any
					// other key is passed over.
					Iterator<String> inside_jsonKeys = inside_jsonTable.keys();

					while (inside_jsonKeys.hasNext()) {

						inside_table = inside_jsonKeys.next();

						System.out.println("inside_table:" + inside_table);

						inside_jsonTable.getString(inside_table);

						System.out.println("value****v "+ inside_jsonTable.getString(inside_table));

						/* ************************************* New Records ********** */
						// Insert the records
						if (inside_table.equals("newrecords")) {
							Log.e("NEW RECORD", "CAME");
							final ArrayList<String> columns = new ArrayList<String>();

							if (!inside_jsonTable.isNull("newrecords")) {
								// getJSONArray throws if the value is not an array, which ends the
								// whole sync in the outer catch.
								jsonDataTable = inside_jsonTable.getJSONArray(inside_table);
								if ((jsonDataTable != null)
										&& (jsonDataTable.length() > 0)) {
									for (int row = 0; row < jsonDataTable.length(); row++) {
										Iterator<String> Columnskeys = jsonDataTable
												.getJSONObject(row).keys();

										System.out.println("Columnskeys in new"+ Columnskeys);

										JSONObject rowData = jsonDataTable
												.getJSONObject(row);

										System.out.println("rowData in new"+ rowData);
										// For a row {"id":"7","name":"O'Hara"} this builds insert
										// into "t"("id","name") values('7','O''Hara').
										String insertquery = "insert into "+ quoteIdentifier(tableName) + "(";
										String tableColumns = "";
										String values = "";
										if (rowData != null && rowData.length() > 0) {
											while (Columnskeys.hasNext()) {
												String columnName = Columnskeys
														.next();
												// The last key is written without a trailing comma,
												// so the column and value lists never end in a
												// separator.
												if (!Columnskeys.hasNext()) {
													tableColumns = tableColumns+ quoteIdentifier(columnName);
													System.out.println("columnName :"+ columnName+ "@@@@*****"+ tableName);

													// getString turns JSON null into the text "null", so
													// both JSON null and the literal string null are
													// stored as an empty string.
													if (rowData.getString(columnName).equals("null")) {
														values = values + "''";
													} else {
														// sqlEscapeString wraps the value in single quotes
														// and doubles any single quote inside it.
														values = values
																+ DatabaseUtils.sqlEscapeString(rowData
																		.getString(columnName));
													}

												} else {
													tableColumns = tableColumns
															+ quoteIdentifier(columnName) + ",";
													System.out.println("columnName else:"+ columnName);
													if (rowData.getString(columnName).equals("null")) {
														values = values + "'',";
													} else {
														values = values
																+ DatabaseUtils.sqlEscapeString(rowData
																		.getString(columnName)) + ",";
													}
												}

											}
										}

										insertquery = insertquery + tableColumns + ") values("+ values + ")";

										System.out.println("inserting query is...."+insertquery);
										// Each row is sent as its own statement through
										// dbHelper.executeQuery.
										dbHelper.executeQuery(insertquery);
									}
								}
							}
						}

						/* ****************************** Update Records ********** */

						// Update the records
						if (inside_table.equals("updaterecords")) {
							Log.e("UPDATE", "CAME");

							if (!inside_jsonTable.isNull("updaterecords")) {
								jsonDataTable = inside_jsonTable
										.getJSONArray(inside_table);
								if ((jsonDataTable != null)
										&& (jsonDataTable.length() > 0)) {
									for (int row = 0; row < jsonDataTable
											.length(); row++) {

										Iterator<String> Columnskeys = jsonDataTable
												.getJSONObject(row).keys();

										JSONObject rowData = jsonDataTable
												.getJSONObject(row);

										// A menu_item row
										// {"menu_item_id":"12","language_id":"1","name":"Tea"}
										// yields update "menu_item" set
										// "menu_item_id"='12',"language_id"='1',"name"='Tea' where
										// menu_item_id='12' and language_id='1'.
										String updateQuery = "update "
												+ quoteIdentifier(tableName) + " set ";
										if (rowData != null && rowData.length() > 0) {
											// " where" serves as a marker that no clause has been
											// chosen yet; for the named tables below the clause is
											// rebuilt on every column with the same result.
											String wherequery=" where";
											while (Columnskeys.hasNext()) {
												String columnName = Columnskeys.next();
												
												// Every column in the row goes into the set list,
												// key columns included, each followed by a comma.
												updateQuery = updateQuery + quoteIdentifier(columnName)+ "=";
												
												System.out.println("columnName update :" +columnName);
												
												if (rowData.getString(columnName).equals("null")) {
													updateQuery = updateQuery + "'',";
												} else {
													updateQuery = updateQuery
															+ DatabaseUtils.sqlEscapeString(rowData.getString(
																	columnName)) + ",";
												}
												// For the named tables the key columns must be in
												// the row; if one is missing getString throws, and
												// the outer catch stops the rest of the sync.
												if (tableName
														.equals("menu_item")) {
													wherequery = " where menu_item_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("menu_item_id"))
															+ " and language_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));

												} else if (tableName
														.equals("menu_category_master")) {
													// Rows whose category_type_id is "5" also match on
													// category_type_id; all other rows match only on
													// category id and language.
													if (!rowData
															.getString(
																	"category_type_id")
															.equalsIgnoreCase(
																	"5")) {
														wherequery = " where menu_category_id="
																+ DatabaseUtils.sqlEscapeString(rowData.getString("menu_category_id"))
																+ " and language_id="
																+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));

													} else {
														wherequery = " where category_type_id="
																+ DatabaseUtils.sqlEscapeString(rowData.getString("category_type_id"))
																+ " and menu_category_id="
																+ DatabaseUtils.sqlEscapeString(rowData.getString("menu_category_id"))
																+ " and language_id="
																+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));

													}
												}else if (tableName
														.equals("gallery_item_types")) {
													wherequery = " where gallery_type_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("gallery_type_id"))
															+ " and language_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));

												} else if (tableName
														.equals("menu_gallery")) {
													wherequery = " where menu_item_gallery_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("menu_item_gallery_id"))
															+ " and language_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));

												} else if (tableName
														.equals("menu_opinionpoll")) {
													wherequery = " where poll_question_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("poll_question_id"))
															+ " and language_id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));

												} else if (tableName
														.equals("poll_choices")) {
													// poll_choices rows are matched by id alone, without
													// language_id.
													wherequery = " where id="
															+ DatabaseUtils.sqlEscapeString(rowData.getString("id"));

												} else if (tableName
										                 .equals("menu_type_master")) {
										              wherequery = " where menu_type_id="
										            		  + DatabaseUtils.sqlEscapeString(rowData.getString("menu_type_id"))
										            		   + " and language_id="
						 								            + DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));
														
										                }else if (tableName
									            		.equals("language_master_data")) {
									            	wherequery = " where language_master_id="
									            			+ DatabaseUtils.sqlEscapeString(rowData.getString("language_master_id"))
									            			+ " and language_id="
				 								            + DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));
									            	
									                }else if (tableName
											    			.equals("event_item")) {
											    	wherequery = " where event_id="
											    			+ DatabaseUtils.sqlEscapeString(rowData.getString("event_id"))
											    			+ " and language_id="
		 								            		 + DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));
											    	
											     }else if (tableName
											    		.equals("donation_item")) {
									            	wherequery = " where donation_type_id="
									            			+ DatabaseUtils.sqlEscapeString(rowData.getString("donation_type_id"))
									            			+ " and language_id="
				 								            + DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));
											     }else if (tableName
											    		.equals("messages_items")) {
									            	wherequery = " where message_id="
									            			+ DatabaseUtils.sqlEscapeString(rowData.getString("message_id"))
									            			+ " and language_id="
				 								            + DatabaseUtils.sqlEscapeString(rowData.getString("language_id"));
									 
												} else if (wherequery.equals(" where")) {
													
													System.out.println("columnName update else :"+ columnName);
													
													// any other table: the row of its first column (its id) in its language
													wherequery = " where " + quoteIdentifier(columnName) + "="
															+ DatabaseUtils.sqlEscapeString(rowData.getString(columnName))
															+ (rowData.has("language_id") ? " and language_id="
																	+ DatabaseUtils.sqlEscapeString(rowData.getString("language_id")) : "");
												}
											}
											// At this point the set list ends in a comma;
											// removeLastChar is applied before the where clause is
											// appended.
											updateQuery = dbHelper.removeLastChar(updateQuery);

											updateQuery = updateQuery
													+ wherequery;
											
											System.out.println("UPDATE QUERY::"+updateQuery);
											
											Log.e(tableName, "......."
													+ updateQuery);
											
											// Rows with no keys skip this whole block, so no
											// update is run for them.
											dbHelper.executeQuery(updateQuery);

										}
									}
								}
							}
						}

						/* ************************* Delete Records ************************ */

						// delete the records
						if (inside_table.equals("deleterecords")) {

							// Deletes use bound parameters via db.execSQL instead of escaped
							// literals, and they match on ids only, without language_id.
							Log.e("DELETETE RECORD", "CAME");
							System.out.println("inside_tabledelete"+inside_table);

							if (!inside_jsonTable.isNull("deleterecords")) {

								jsonDataTable = inside_jsonTable.getJSONArray(inside_table);
								if ((jsonDataTable != null)&& (jsonDataTable.length() > 0)) {

									for (int row = 0; row < jsonDataTable.length(); row++) {
										
										Iterator<String> Columnskeys = jsonDataTable.getJSONObject(row).keys();

										JSONObject rowData = jsonDataTable.getJSONObject(row);
										
										System.out.println("rowData"+rowData);
										
										// Only the first key of the row is read; an empty row
										// object makes next() throw, which ends the sync in the
										// outer catch.
										String columnName = Columnskeys.next();
										
										System.out.println("columnName in delete:"+ columnName);
										
										if (rowData != null && rowData.length() > 0) {
											
											String record = null;
											
												System.out.println("record in delete:"+ record);
											
												// Table-name checks come first; each chooses the key
												// column for its table.
												if (tableName.equals("menu_category_master")) {
													if(rowData.has("menu_category_id")){
														System.out.println("INDELETE::menu_category_master");
													}
													    // Both ids are read with getString, so a row missing
													    // either one throws and stops the sync.
													    record = rowData.getString("menu_category_id");
													    String category_type_id = rowData.getString("category_type_id");
													    
														String query1 = "DELETE FROM " + quoteIdentifier(tableName)
																+ " WHERE "+ "menu_category_id"
																+ "=? and category_type_id=?";
														db.execSQL(query1, new Object[] { record, category_type_id });
														System.out.println("DELETE FROM " + query1);

													}
												if (tableName.equals("menu_item")) {
													if(rowData.has("menu_item_id")){
														 // If the id key is missing, record stays null;
														 // binding null gives a comparison with NULL in SQL,
														 // which matches no row.
														 record = rowData.getString("menu_item_id");
													}
													System.out.println("menu_item_id::"+ record);

													String query1 = "DELETE FROM "+ quoteIdentifier(tableName)
															+ " WHERE "+ "menu_item_id"
															+ "=?";
													db.execSQL(query1, new Object[] { record });
												}
												if (tableName.equals("event_item")) {
													if(rowData.has("event_id")){
														 record = rowData.getString("event_id");
													}
													System.out.println("menu_item_id::"	+ record);

													String query1 = "DELETE FROM "+ quoteIdentifier(tableName)+ " WHERE "+ "event_id" + "=?";
													
													db.execSQL(query1, new Object[] { record });
												}
												if (tableName.equals("messages_items")) {
													if(rowData.has("message_id")){
														record = rowData.getString("message_id");
													}

													String query1 = "DELETE FROM "+ quoteIdentifier(tableName)+ " WHERE "+ "message_id" + "=?";
													
													db.execSQL(query1, new Object[] { record });

												}
												if (tableName.equals("membership_item")) {
													if(rowData.has("membership_type_id")){
														record = rowData.getString("membership_type_id");
													}
													
													String query1 = "DELETE FROM "+ quoteIdentifier(tableName)
															+ " WHERE "
															+ "membership_type_id" + "=?";
													
													db.execSQL(query1, new Object[] { record });
											
												}
												if (tableName.equals("donation_item")) {
													if(rowData.has("donation_type_id")){
														 record = rowData.getString("donation_type_id");
													}
												
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "donation_type_id" + "=?";
													
													db.execSQL(query1, new Object[] { record });
												}
												
												if (tableName.equals("menu_opinionpoll")) {
													if(rowData.has("poll_question_id")){
														 record = rowData.getString("poll_question_id");
													}
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "poll_question_id" + "=?";
													
													db.execSQL(query1, new Object[] { record });
												}
												// These checks use the first column of the row, not
												// the table name, and are independent ifs. So a
												// menu_opinionpoll row starting with
												// poll_question_id runs two identical deletes, and a
												// table matched by neither kind of check deletes
												// nothing.
												if (columnName.equals("menu_type_id")) {
													 record = rowData.getString("menu_type_id");
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "menu_type_id" + "=?";
													db.execSQL(query1, new Object[] { record });
												}
												if (columnName.equals("gallery_type_id")) {
													 record = rowData.getString("gallery_type_id");
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "gallery_type_id" + "=?";
													db.execSQL(query1, new Object[] { record });
												}
												if (columnName.equals("content_type_id")) {
													 record = rowData.getString("content_type_id");
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "content_type_id" + "=?";
													db.execSQL(query1, new Object[] { record });
												}
												if (columnName.equals("poll_question_id")) {
													record = rowData.getString("poll_question_id");
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "poll_question_id" + "=?";
													db.execSQL(query1, new Object[] { record });
												}
												if (columnName.equals("language_master_id")) {
													 record = rowData.getString("language_master_id");
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "language_master_id" + "=?";
													db.execSQL(query1, new Object[] { record });
												}
												if (columnName.equals("menu_item_gallery_id")) {
													 record = rowData.getString("menu_item_gallery_id");
													 System.out.println("menu_item_gallery_id@@"+ record);
													String query1 = "DELETE FROM " + quoteIdentifier(tableName)
															+ " WHERE "
															+ "menu_item_gallery_id" + "=?";
													db.execSQL(query1, new Object[] { record });
													 System.out.println("DELETE@@"+query1);
												}
											}
									}
								}
							}
						}
					}
				}
			}
			System.out.println("before executing sync query");
			// rawQuery compiles the update but runs it only when the cursor is stepped; the
			// getCount() call below is what applies it, and only row id 1 is changed.
			Cursor cursor = db .rawQuery("update sync_date set syncdate = ? where id = 1", new String[] { syncedDate });

			System.out.println("length" + cursor.getCount());
			System.out.println("updated syncdate in db::" + syncedDate);

			// An UPDATE returns no rows, so the count is 0 and this loop body does not run.
			if (cursor.moveToFirst()) {
				Integer rowCount = 0;
				do {
					rowCount = rowCount + 1;
				} while (cursor.moveToNext());
				
			}
			cursor.close();

		} catch (Exception e) {
			// Any exception stops processing at that point and skips the sync_date update.
			// Statements already executed are not undone here, and onPostExecute then clears
			// preDate so the next run asks for the same changes.
			e.printStackTrace();
		}
	}
}
