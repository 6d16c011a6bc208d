/*
 * Shows the tasks stored in a local SQLite table, each with its count of pending records, and
 * uploads saved form data that has not been synced yet. onCreateView wires the views and
 * setListItems fills the list; tapping a task stores its task_id in AppConstants and swaps in
 * DynamicPagesFragment. The sync button lists the pages with unsynced rows in record_entry and
 * asks for confirmation. syncData then builds one JSON payload per page and starts a SyncDataAsync
 * for each. Each reply marks rows synced and deletes the rows sent, and noOfAsyncs is compared
 * with allTables to close the batch.
 */
package com.privomex.statueofequality;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;
import com.privomex.statueofequality.dynamicforms.DynamicPagesFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TasksFragment extends Fragment{
		private ListView taskListView;
		private TextView headerText;
		private ImageView backbtn ;
		private TextView tasks_error;
		
		private TaskListAdapter dynamicFormWorkListAdapter;
		private HashMap<String, String> map;
		/**
		 * Task rows shown in the list, each map holding "name" and "task_id"; setListItems
		 * replaces this reference, so the adapter only sees the new list through updateListItems.
		 */
		private ArrayList <HashMap<String,String>> tasksdynamicFormObject =new ArrayList<HashMap<String,String>>();
		private ArrayList<HashMap<String, Object>> taskToFormObject;
		private ArrayList <Object>taskToFormResultObject =new ArrayList<Object>();
		/**
		 * Pending-record counts per task, as maps of "task_id" and "count"; getView matches them
		 * to rows by task_id, not by position.
		 */
		ArrayList <HashMap<String,String>> tasksCountArr =new ArrayList<HashMap<String,String>>();
		
		
		private TextView sync_text;
		private SqlDbHelper dbHelper;
		private SQLiteDatabase database;
		private String login_userId;
		private String login_roleid;
		/**
		 * Number of pages in the current sync batch, taken from readSavedData before the
		 * confirmation dialog is shown.
		 */
		protected int allTables;
		protected ProgressDialog progressDialog;
		/**
		 * Static, so the count survives across fragment instances; it counts the replies of a
		 * batch and is compared with allTables to spot when the last one has come back.
		 */
		public static int noOfAsyncs =0;
		/** The failure message of a reply in the current batch, or null while all succeed. */
		protected String syncError;
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.works_layout, container, false);
			taskListView = (ListView) view.findViewById(R.id.worksListView);
			headerText = (TextView) view.findViewById(R.id.form_headerText);
			backbtn = (ImageView) view.findViewById(R.id.form_backArrow);
			sync_text =(TextView) view.findViewById(R.id.form_headerRightBtn);
			tasks_error= (TextView) view.findViewById(R.id.tasks_error);
			
			// One writable handle is opened per view creation and shared by every query and update
			// below, including those run from SyncDataAsync callbacks.
			dbHelper = SqlDbHelper.getDBHelper(getActivity());
			database = dbHelper.getWritableDatabase();
			
			taskToFormObject = AppConstants.getSelectedWorkToTaskList();
			
			final SharedPreferences sharedPref = getActivity().getSharedPreferences("LoginPreference",Context.MODE_PRIVATE);
			// login_userId is later parsed with Integer.parseInt when a sync payload is built.
			login_userId = sharedPref.getString("userid", "no value");
			login_roleid = sharedPref.getString("roleid", "no value");
			
			
			// The adapter starts on the empty lists; setListItems on the next line hands it the
			// filled ones.
			dynamicFormWorkListAdapter = new TaskListAdapter(getActivity(), tasksdynamicFormObject,tasksCountArr);
			taskListView.setAdapter(dynamicFormWorkListAdapter);
			setListItems();
			headerText.setText("Tasks ");
			backbtn.setVisibility(View.GONE);
			sync_text.setVisibility(View.VISIBLE);
			
			sync_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The pending pages are read again on each tap, so the dialog and batch size
					// reflect the rows unsynced at that moment.
					ArrayList <HashMap<String,String>> all_table_names =readSavedData();
					allTables = all_table_names.size();
					if (allTables > 0) {
						syncAlert("Do you want to sync data ?", all_table_names);
					} else
						Toast.makeText(getActivity(), "No sync data available",Toast.LENGTH_LONG).show();
				}
			});
			
			backbtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
				}
			});
			
			
			taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					// position indexes tasksdynamicFormObject, the same list the adapter was last
					// given, so row and task_id match.
					AppConstants.setTaskId(tasksdynamicFormObject.get(position).get("task_id"));
					FragmentTransaction ft= getFragmentManager().beginTransaction();
					// No back stack entry is added, so pressing back does not return to this list.
					ft.replace(R.id.fragment, new DynamicPagesFragment(),"NewFragmentTag");
					ft.commit();
				}
			});

			return view;
		}
		
		/**
		 * Only the positive button starts syncData, with the page list passed through unchanged;
		 * "No" just closes the dialog.
		 */
		private void syncAlert(String message, final ArrayList <HashMap<String,String>> all_table_names) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getActivity().getString(R.string.app_name));
			builder.setMessage(message);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					syncData(all_table_names);
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		
		/**
		 * Starts one SyncDataAsync per pending page and disables the sync button until the batch
		 * ends; the dialog is dismissed only in onPostExecute, once noOfAsyncs reaches allTables.
		 * Each request takes the highest serial_id of its page's rows, so rows saved while it runs
		 * are kept for the next sync.
		 */
		private void syncData(ArrayList<HashMap<String, String>> all_table_names) {
			try {
				if (ServiceHandler.isConnectedToInternet(getActivity())) {
					System.out.println("all_tanle_names::" + all_table_names);
					if (allTables > 0) {
						
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setTitle("Message");
						progressDialog.setMessage(AppConstants.please_wait);
						progressDialog.show();
						// The button stays disabled until the last reply of this batch, so a
						// second tap cannot start another batch while noOfAsyncs is still counting
						// this one.
						sync_text.setClickable(false);
						// Cleared so that a failure from an earlier batch is not reported for this
						// one.
						syncError = null;
	
						for (int i = 0; i < all_table_names.size(); i++) {
							String tableName = all_table_names.get(i).get("page_name");
							String table_id = all_table_names.get(i).get("page_id");
							// The column string has a comma after every name, for example
							// "serial_id,name,", as built by readAllColumnsFromRecord.
							String allcolumns = readAllColumnsFromRecord(tableName);
							allcolumns = dbHelper.removeLastChar(allcolumns);
							System.out.println("allcolumns" + allcolumns);
							
							JSONObject allValues = readAllColumnValues(allcolumns, tableName, table_id);
							System.out.println("allsendingJsonValues::"+allValues);
							// Cast to integer so serial_ids "2", "9" and "10" give 10; compared as
							// text, "9" would be the largest. An empty table yields null here.
							Cursor lastRow = database.rawQuery("select max(cast(serial_id as integer)) from " + tableName, null);
							String lastSerialId = lastRow.moveToFirst() ? lastRow.getString(0) : null;
							lastRow.close();
							
							new SyncDataAsync(table_id, tableName,allValues, lastSerialId).execute();
						}
					} else
						Toast.makeText(getActivity(), "No sync data available",Toast.LENGTH_LONG).show();
				} else 
					AppConstants.callAlert("Please check your internet connection and try again..", getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Reads the task table named under the "tasks" key of the preferences file named after the
		 * app. A missing key returns an empty list, and setListItems then shows tasks_error.
		 */
		private ArrayList<HashMap<String, String>> getAllTasks() 
		{
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
			ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
			
			String table_name =sharedPreferences.getString("tasks", "no value");
			if(!table_name.equalsIgnoreCase("no value")){
				String query ="select * from " + table_name;
				Cursor cursor = database.rawQuery(query, null);
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("name", cursor.getString(cursor.getColumnIndex("task_name")));
						hashMap.put("task_id", cursor.getString(cursor.getColumnIndex("task_id")));
						arrayList.add(hashMap);

					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		
			return arrayList;
		}
		
		public ArrayList <HashMap<String,String>> readSavedData(){
			ArrayList <HashMap<String,String>> pendingPages = new ArrayList <HashMap<String,String>>() ;
			// DISTINCT gives each page once, however many of its rows are unsynced; the size of
			// this list becomes allTables.
			String query="Select DISTINCT page_id,page_name from record_entry where is_sync_success='false'";
			System.out.println("tablesquery::"+query);
			Cursor cursor=database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					String page_id = cursor.getString(cursor.getColumnIndex("page_id"));
					String page_name = cursor.getString(cursor.getColumnIndex("page_name"));
					hashMap.put("page_id", page_id);
					hashMap.put("page_name", page_name);
					pendingPages.add(hashMap);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return pendingPages;
		}
		
		/**
		 * Builds {"dynamicjsondata": {"user_id", "page_name", "page_id", "json_dataList"}}, where
		 * each json_dataList element is one row serialized to a string, for example
		 * "{\"serial_id\":\"3\",\"name\":\"x\"}", not a nested object. All cell values are read as
		 * strings. A table with no rows leaves json_dataList out. An exception, such as a
		 * non-numeric id, is caught, and the payload then holds only what was put before it.
		 */
		public JSONObject readAllColumnValues(String allColumns,String tableName,String tableID){
			JSONObject sendinJsonObject = new JSONObject();
			try {
			ArrayList <HashMap<String,String>> totalValues =new ArrayList <HashMap<String,String>>();
			HashMap<String, String> hashMap;
			String query ="Select "+allColumns+" from "+tableName;
			System.out.println("readAllColumnValues::"+query);
			
			// The names must match the selected columns exactly, because each value is looked up
			// with getColumnIndex by name.
			String [] allCol = allColumns.split(",");
			
			JSONObject pageDetailsJaJsonObject = new JSONObject(); 
			pageDetailsJaJsonObject.put("user_id", Integer.parseInt(login_userId));
			pageDetailsJaJsonObject.put("page_name", tableName);
			pageDetailsJaJsonObject.put("page_id", Integer.parseInt(tableID));
			
			JSONArray valuesJsonArray = new JSONArray();
			JSONObject innerJsonObject = null;
			Cursor cursor=database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					hashMap =new HashMap<String, String>();
					innerJsonObject  = new JSONObject();
					for(int i=0;i<allCol.length;i++){
						String val = cursor.getString(cursor.getColumnIndex(allCol[i]));
						hashMap.put(allCol[i], val);
						
						innerJsonObject.put(allCol[i], val);
					}
				String jsonStirng = innerJsonObject.toString();
				System.out.println("jsonStirng::"+jsonStirng);
					
					valuesJsonArray.put(jsonStirng);
					pageDetailsJaJsonObject.put("json_dataList", valuesJsonArray);
					totalValues.add(hashMap);
				} while (cursor.moveToNext());
			}
			sendinJsonObject.put("dynamicjsondata", pageDetailsJaJsonObject);
			
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sendinJsonObject;
		}
		 
		private String  readAllColumnsFromRecord(String tableName){
			ArrayList <HashMap<String,String>> columnDetailsList =new ArrayList <HashMap<String,String>>();
			String query ="PRAGMA table_info("+tableName+")";
			String totalColumns="";
			Cursor cursor=database.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					String columnName = cursor.getString(cursor.getColumnIndex("name"));
					totalColumns += columnName+",";
					System.out.println("totalColumns::"+totalColumns);
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			return totalColumns;
		}
		
		private void setListItems(){
			// The first clear also empties the list the adapter still holds, because the next line
			// only reassigns the field.
			tasksCountArr.clear();
			tasksdynamicFormObject.clear();
			tasksdynamicFormObject =getAllTasks();
			if(tasksdynamicFormObject.size()>0){
				for(int i=0;i<tasksdynamicFormObject.size();i++){
					// Each task's pending count comes from dbHelper, and the total shown on the
					// sync button comes from a separate count, not the sum of these.
					int tasks_count = dbHelper.tasksSyncRecordsCount(tasksdynamicFormObject.get(i).get("task_id"));
					HashMap<String, String> hashMap = new HashMap<String,String>();
					hashMap.put("task_id", tasksdynamicFormObject.get(i).get("task_id"));
					hashMap.put("count", tasks_count+"");
					tasksCountArr.add(hashMap);
				}
				int totalPendingRecords =dbHelper.totalSyncRecordsCount();
				System.out.println("totalPendingRecords::"+totalPendingRecords);
				sync_text.setText(" Sync "+totalPendingRecords);
				// The adapter is updated only when tasks exist; with none, only the error text is
				// shown.
				dynamicFormWorkListAdapter.updateListItems(tasksdynamicFormObject,tasksCountArr);
			}else{
				tasks_error.setVisibility(View.VISIBLE);
			}
			
		}
		
		@SuppressLint("SdCardPath")
		private void backupDatabase(Context context) {
			try {
			String inFileName = "/data/data/com.asman.datacollector/databases/datacollector.sqlite";
			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);
			
			String outFileName = Environment.getExternalStorageDirectory()+ "/politiciandb.db";
			
			OutputStream output = new FileOutputStream(outFileName);
			
			// Copies in 1024-byte chunks until read signals the end, writing only the bytes
			// actually read on each pass.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			output.flush();
			output.close();
			fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		

		
		/**
		 * Builds rows for the task list from two lists it keeps by reference. getView inflates a
		 * new row on every call, and count is looked up by task_id.
		 */
		public class TaskListAdapter extends BaseAdapter{
			Context mContext;
			ArrayList<HashMap<String,String>> listname;
			ArrayList<HashMap<String,String>> mtasksCountArr;
			
			public TaskListAdapter(Context context,ArrayList<HashMap<String,String>> tasksdynamicFormObject,ArrayList<HashMap<String,String>>tasksCountArr) {
				this.mContext=context;
				this.listname=tasksdynamicFormObject;
				this.mtasksCountArr=tasksCountArr;
				System.out.println("list in adapter:" +listname);
			}
			
			@Override
			public int getCount() {
				return listname.size();
			}

			@Override
			public Object getItem(int position) {
				return listname;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				System.out.println("name  of the value before: "+listname.get(position).get("name"));
				
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.form_listview, null);
				TextView name=(TextView) view.findViewById(R.id.form_list_nameText);
				ImageView rightArrowImage=(ImageView) view.findViewById(R.id.form_list_rightArrowImage);
				TextView count =(TextView) view.findViewById(R.id.count);

				System.out.println("name  of the value: "+listname.get(position).get("name"));
				name.setText(listname.get(position).get("name"));
				
				// A linear scan: if several entries share a task_id, the last one wins, and with
				// no match the count keeps its layout default.
				for(int i=0;i<mtasksCountArr.size();i++){
					if(listname.get(position).get("task_id").equalsIgnoreCase(mtasksCountArr.get(i).get("task_id"))){
						count.setText(""+mtasksCountArr.get(i).get("count"));
					}
				}
				
				return view;
			}
			
			/**
			 * Swaps in both lists together and redraws; getView needs them to agree on task_ids.
			 */
			private void updateListItems(ArrayList<HashMap<String, String>> entries,ArrayList<HashMap<String, String>> countArr) {
				System.out.println("countArr"+countArr.size());
				listname=entries;
				mtasksCountArr=countArr;
				notifyDataSetChanged();
			}
			
		}
		
		/**
		 * Sends one page's rows. If the server reports success, the sent records (serial_id up to
		 * the last one read) are marked synced in record_entry and removed from the data table.
		 */
		public class SyncDataAsync extends AsyncTask<Void, Void, Void>{
			 private String message =null;
			private String mTableName;
			private String mPageId;
			private String mLastSerialId;
			 JSONObject mSendingJsonObject;
			 
			 /**
			  * tableName is the table that deleteRowFromRecord clears.
			  */
			 public SyncDataAsync(String pageid,String tableName, JSONObject jsonObject, String lastSerialId) {
				this.mSendingJsonObject=jsonObject;
				this.mTableName = tableName; 
				this.mPageId = pageid;
				this.mLastSerialId = lastSerialId;
			}
			
			 @Override
			 protected void onPreExecute() {
				 super.onPreExecute();
				 Log.e("noOfAsyncsINPREE::", TasksFragment.noOfAsyncs+"");
			 }
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The page payload is POSTed to the dynamictabledata endpoint. A null reply or
					// a parse error leaves message null, and onPostExecute treats that as a
					// failure.
					String url=AppConstants.URL+"dynamictabledata";
					System.out.println("SENDING JSON"+mSendingJsonObject);
					
					ServiceHandler serviceHandler = new ServiceHandler();	    	    	
			    	String res = serviceHandler.makeServiceCallWithJson(url, ServiceHandler.POST,mSendingJsonObject);
			    	
			    	if (res != null) {
						JSONObject jsonObject = new JSONObject(res);
						JSONObject resultObject = jsonObject.getJSONObject("dynamictabledataResult");
						// The reply's dynamictabledataResult.message is kept as text; only the
						// exact phrase checked in onPostExecute, in any letter case, counts as
						// success.
						message = resultObject.getString("message");
					}
			    	System.out.println("SYNC RES::"+res);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Every reply is counted, also one that failed or could not be parsed (message
				// null); the last one of the batch ends it and tells whether all succeeded. A
				// fragment the user has left shows nothing.
				noOfAsyncs ++;
				if (message != null && message.equalsIgnoreCase("Data Inserted Successfully")) {
					updateRecordEntry(mPageId, mLastSerialId);
					deleteRowFromRecord(mTableName, mLastSerialId);
				} else {
					syncError = message != null ? message : sync_text.getResources().getString(R.string.server_error);
				}
				// For example, with three pages allTables is 3. The third reply raises noOfAsyncs
				// to 3, which closes the dialog, resets the counter to 0 and re-enables the
				// button.
				if(noOfAsyncs == allTables){
					progressDialog.dismiss();
					noOfAsyncs = 0;
					sync_text.setClickable(true);
					if (isAdded()) {
						Toast.makeText(getActivity(), syncError != null ? syncError : "Data Inserted Successfully", Toast.LENGTH_SHORT).show();
					}
				}
				// The list is refreshed after every reply, so counts drop as each page succeeds,
				// not only at the end.
				if (isAdded()) {
					setListItems();
				}
				
			}
		}

		private void updateRecordEntry(String pageId, String lastSerialId) {
			// Only this page's rows up to the last serial_id sent are marked, compared as integers
			// like the max query in syncData.
			String updateQuery = "update record_entry set is_sync_success = 'true' where page_id =" + pageId
					+ " and cast(serial_id as integer) <= ?";
			System.out.println("updateQuery::"+updateQuery);
			database.execSQL(updateQuery, new Object[] { lastSerialId });
		}

		/**
		 * Removes the rows of the given table up to the last serial_id that was sent.
		 */
		private void deleteRowFromRecord(String table, String lastSerialId) {
			// The same integer cast as in syncData, so "10" is treated as above "9" and rows saved
			// after the read stay.
			String delete_query = "delete from " + table + " where cast(serial_id as integer) <= ?";
			System.out.println("delete_query::"+delete_query);
			database.execSQL(delete_query, new Object[] { lastSerialId });
		}
		
	}
