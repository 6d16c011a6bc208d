/*
 * Fetches dynamic pages and tasks from the server and mirrors them into local SQLite tables. The
 * constructor opens a writable database. doInBackground builds a POST URL from the role id, the
 * stored user id and the last sync date, and onPostExecute passes the response to getSyncData.
 * getSyncData reads the "dynamicformResult" object and calls updateSyncTables for "tasks" and then
 * "pages". Each of those calls creates its table if needed, applies new, updated and deleted rows,
 * and writes the service's sync date. A parse error in the response aborts the whole sync, while a
 * failing row statement is only printed and skipped.
 */
package com.privomex.statueofequality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDynamicPagesAsyncTask extends AsyncTask<Void, Void, Void> {

	private SQLiteDatabase database;
	private Context mContext;
	private boolean connectedToInternet;
	private String res;
	private SqlDbHelper dbHelper;
	private String roleId;
	private SharedPreferences sharedPreferences;

	public GetDynamicPagesAsyncTask(Context context, String roleId, SqlDbHelper dbHelper) {
		mContext = context;
		this.roleId = roleId;
		this.dbHelper = dbHelper;
		this.database = dbHelper.getWritableDatabase();
		connectedToInternet = ServiceHandler.isConnectedToInternet(context);
		sharedPreferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Falls back to the literal "no value" when no user id is stored.
		String UID = mContext.getSharedPreferences("LoginPreference", Context.MODE_PRIVATE).getString("userId", "no value");

		String syncDate = dbHelper.getSynclikesRateDate();

		// Only spaces are escaped as %20; every other character goes into the query string
		// unchanged.
		syncDate = syncDate.replace(" ", "%20");
		System.out.println("dynamic_sync_date::" + syncDate);

		String url = AppConstants.DYNAMIC_FORMS + "roleid=" + roleId + "&member_id=" + UID + "&syncdate=" + syncDate;

		System.out.println("Dynamic form url" + url);
		// Runs on the worker thread; res is read later by onPostExecute on the UI thread.
		res = new ServiceHandler().makeServiceCall(url, ServiceHandler.POST);
		System.out.println("Dynamic form RES::" + res);
		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// All parsing and database writes happen here, on the UI thread.
		getSyncData(res);
	}

	public void getSyncData(String res) {
		try {

			// A null or non-JSON res throws and is caught below, leaving the tables and the sync
			// date unchanged.
			JSONObject json = new JSONObject(res);

			JSONObject dynamicFormResult = json.getJSONObject("dynamicformResult");

			String dynamic_sync_date = dynamicFormResult.getString("last_sync_date");

			// Reading status and message throws if either key is missing, which aborts the sync
			// before any table is touched.
			dynamicFormResult.getString("status");

			dynamicFormResult.getString("message");

			JSONObject pagesJsonObject = dynamicFormResult.getJSONObject("pages");

			JSONObject tasksJsonObject = dynamicFormResult.getJSONObject("tasks");

			// Tasks are applied before pages, and both calls use the same sync date from the
			// response.
			updateSyncTables(tasksJsonObject, dynamic_sync_date, "tasks");

			updateSyncTables(pagesJsonObject, dynamic_sync_date, "pages");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateSyncTables(JSONObject syncData, String syncFromService, String tableName) {
		System.out.println("syncData::" + syncData);

		try {
			// For every key, whatever its name, the sync_date row is updated at the end of that
			// pass through the loop.
			Iterator<?> itrIndex = syncData.keys();
			while (itrIndex.hasNext()) {
				String inside_table = (String) itrIndex.next();

				Log.e("SYNC TABLE NAME", inside_table);

				if (inside_table.equals("newrecords")) {

					Log.e("NEW RECORD", "CAME");

					if (!syncData.isNull("newrecords")) {
						JSONArray jsonDataTable = syncData.getJSONArray(inside_table);

						if (jsonDataTable != null && jsonDataTable.length() > 0) {
							// The table's columns come from the first new row only, each declared
							// TEXT; a later row with a key outside that set fails on insert and is
							// skipped by executeQuery.
							JSONObject firstRow = jsonDataTable.getJSONObject(0);

							Iterator<?> firstRowKeys = firstRow.keys();

							String create_columnName = "";
							while (firstRowKeys.hasNext()) {
								String columnName = (String) firstRowKeys.next();
								create_columnName += columnName + " TEXT,";
							}
							create_columnName = create_columnName.replaceAll("/*", "");
							// Drops the trailing comma, e.g. "page_id TEXT,title TEXT," becomes
							// "page_id TEXT,title TEXT".
							create_columnName = removeLastChar(create_columnName);
							// The table is created only once; an existing table keeps its columns
							// even if the server sends new ones.
							if (!isTableExists(tableName)) {
								System.out.println("creating_table::create table " + tableName + "(" + create_columnName + ")");
								database.execSQL("create table " + tableName + "(" + create_columnName + ")");

								SharedPreferences.Editor editor = sharedPreferences.edit();
								// Records the created table's name in preferences, stored under
								// the name itself as the key.
								editor.putString(tableName, tableName);
								editor.commit();

							}

							for (int i = 0; i < jsonDataTable.length(); i++) {
								Iterator<?> Columnskeys = jsonDataTable.getJSONObject(i).keys();

								System.out.println("Columnskeys in new" + Columnskeys);

								JSONObject rowData = jsonDataTable.getJSONObject(i);
								System.out.println("rowData in new" + rowData);
								String insertQuery = "insert into " + tableName + "(";
								String columns = "";
								String values = "";
								ArrayList<Object> args = new ArrayList<Object>();

								// Example: {"page_id":"7","title":"null","body":"x"} builds
								// "insert into pages(page_id,title,body) values(?,'',?)" with args
								// [7, x]; the text "null" is written as an empty string instead of
								// being bound.
								if (rowData != null && rowData.length() > 0) {
									while (Columnskeys.hasNext()) {

										String columnName = (String) Columnskeys.next();

										// The last key gets no trailing comma in either the column
										// list or the values list.
										if (!Columnskeys.hasNext()) {
											columns += columnName;

											System.out.println("columnName :" + columnName + "@@@@*****" + tableName);
											if (rowData.getString(columnName).equals("null")) {
												values += "''";
											} else {
												values += "?";
												args.add(rowData.getString(columnName));

											}
										} else {

											columns += columnName + ",";
											System.out.println("columnName else:" + columnName);
											if (rowData.getString(columnName).equals("null")) {
												values += "'',";

											} else {
												values += "?,";
												args.add(rowData.getString(columnName));
											}

										}
									}
									insertQuery += columns + ") values(" + values + ")";

									System.out.println("inserting query is...." + insertQuery);

									executeQuery(insertQuery, args);
								}
							}
						}
					}
				}

				if (inside_table.equals("updaterecords")) {

					Log.e("UPDATE", "CAME");

					if (!syncData.isNull("updaterecords")) {
						JSONArray jsonDataTable = syncData.getJSONArray(inside_table);

						if (jsonDataTable != null && jsonDataTable.length() > 0) {
							for (int i = 0; i < jsonDataTable.length(); i++) {
								Iterator<?> Columnskeys = jsonDataTable.getJSONObject(i).keys();

								JSONObject rowData = jsonDataTable.getJSONObject(i);

								String updateQuery = "update " + tableName + " set ";
								ArrayList<Object> args = new ArrayList<Object>();
								Object whereArg = null;

								if (rowData != null && rowData.length() > 0) {
									String wherequery = " where";
									while (Columnskeys.hasNext()) {

										String columnName = (String) Columnskeys.next();

										// The last key always goes into SET, even if it is an id
										// column; earlier keys named project_id, task_id or
										// page_id become the WHERE clause, and a later id key
										// replaces an earlier one.
										if (!Columnskeys.hasNext()) {
											updateQuery += columnName + "=";

											System.out.println("columnName update :" + columnName);
											if (rowData.getString(columnName).equals("null")) {
												updateQuery += "''";
											} else {
												updateQuery += "?";
												args.add(rowData.getString(columnName));

											}
										} else {
											if (columnName.equals("project_id")) {
												wherequery = " where " + columnName + "=?";
												whereArg = rowData.getString(columnName);
											} else if (columnName.equals("task_id")) {
												wherequery = " where " + columnName + "=?";
												whereArg = rowData.getString(columnName);
											} else if (columnName.equals("page_id")) {
												wherequery = " where " + columnName + "=?";
												whereArg = rowData.getString(columnName);
											} else {

												updateQuery += columnName + "=";

												System.out.println("columnName update else :" + columnName);
												if (rowData.getString(columnName).equals("null")) {
													updateQuery += "''" + ",";

												} else {
													updateQuery += "?,";
													args.add(rowData.getString(columnName));
												}
											}
										}
									}
									// Example: {"page_id":"7","title":"A","body":"x"} gives
									// "update pages set title=?,body=? where page_id=?" with args
									// [A, x, 7]; whereArg is added last to match the final
									// placeholder.
									updateQuery += wherequery;
									args.add(whereArg);
									System.out.println("UPDATE QUERY::" + updateQuery);
									Log.e(tableName, "......." + updateQuery);

									executeQuery(updateQuery, args);
								}
							}

						}
					}
				}

				// Only the first key of each delete row is checked, and it must name one of the
				// six id columns below for a row to be removed.
				if (!syncData.isNull("deleterecords")) {
					if (inside_table.equals("deleterecords")) {

						Log.e("DELETETE RECORD", "CAME");

						System.out.println("inside_tabledelete" + inside_table);
						JSONArray jsonDataTable = syncData.getJSONArray(inside_table);
						if (jsonDataTable != null && jsonDataTable.length() > 0) {

							for (int i = 0; i < jsonDataTable.length(); i++) {
								Iterator<?> Columnskeys = jsonDataTable.getJSONObject(i).keys();

								JSONObject rowData = jsonDataTable.getJSONObject(i);
								System.out.println("rowData" + rowData);
								String columnName = (String) Columnskeys.next();
								System.out.println("columnName in delete:" + columnName);
								if (rowData != null && rowData.length() > 0) {
									String record = null;
									System.out.println("record in delete:" + record);

									if (columnName.equals("project_id")) {
										record = rowData.getString("project_id");

										database.execSQL("DELETE FROM " + tableName + " WHERE " + "project_id" + "=?", new Object[] { record });
									}
									if (columnName.equals("task_id")) {
										record = rowData.getString("task_id");
										database.execSQL("DELETE FROM " + tableName + " WHERE " + "task_id" + "=?", new Object[] { record });
									}
									if (columnName.equals("page_id")) {
										record = rowData.getString("page_id");
										database.execSQL("DELETE FROM " + tableName + " WHERE " + "page_id" + "=?", new Object[] { record });
									}
									if (columnName.equals("content_type_id")) {
										record = rowData.getString("content_type_id");
										database.execSQL("DELETE FROM " + tableName + " WHERE " + "content_type_id" + "=?", new Object[] { record });
									}
									if (columnName.equals("poll_question_id")) {
										record = rowData.getString("poll_question_id");
										database.execSQL("DELETE FROM " + tableName + " WHERE " + "poll_question_id" + "=?", new Object[] { record });
									}
									if (columnName.equals("menu_item_gallery_id")) {
										record = rowData.getString("menu_item_gallery_id");
										System.out.println("menu_item_gallery_id@@" + record);
										database.execSQL("DELETE FROM " + tableName + " WHERE " + "menu_item_gallery_id" + "=?", new Object[] { record });
										System.out.println("DELETE@@" + "DELETE FROM " + tableName + " WHERE " + "menu_item_gallery_id" + "='" + record + "'");
									}

								}
							}
						}
					}

				}

				System.out.println("before executing sync query");
				// Writes the service's date into row id 1 of sync_date, so the next run sends it
				// as syncdate.
				Cursor c = database.rawQuery("update sync_date set dynamic_sync_date = ? where id = 1", new String[] { syncFromService });
				System.out.println("length" + c.getCount());
				System.out.println("updated syncdate in db::" + syncFromService);
				if (c.moveToFirst()) {

					Integer rowCount = 0;
					do {
						rowCount = rowCount + 1;
					} while (c.moveToNext());
				}
				c.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("SdCardPath")
	private void backupDatabase(Context c) throws IOException {
		// Open your local db as the input stream
		String inFileName = "/data/data/com.example.politicianproject/databases/politiciandb.db";
		File dbFile = new File(inFileName);
		FileInputStream fis = new FileInputStream(dbFile);

		// Open the empty db as the output stream
		String outFileName = Environment.getExternalStorageDirectory() + "/politiciandb.db";
		OutputStream output = new FileOutputStream(outFileName);

		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		while ((length = fis.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}

		// Close the streams
		output.flush();
		output.close();
		fis.close();
		Toast.makeText(mContext, "Copied your database file into sd card", Toast.LENGTH_LONG).show();
	}

	/* Runs the statement with its values bound; a failing row is logged and skipped */
	private void executeQuery(String query, ArrayList<Object> args) {
		try {
			// Values fill the placeholders in list order, so args must hold exactly one value per
			// '?' in the query.
			database.execSQL(query, args.toArray());
		} catch (Exception e) {
			System.out.println("Database error" + e.toString());
		}
	}

	/* Drops the last character (the trailing comma of the column list) */
	public String removeLastChar(String str) {
		// An empty string makes substring throw, and the catch in updateSyncTables then stops that
		// table's sync.
		return str.substring(0, str.length() - 1);
	}

	public boolean isTableExists(String tableName) {
		// Matches on tbl_name in sqlite_master and returns true if at least one row is found.
		Cursor cursor = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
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
