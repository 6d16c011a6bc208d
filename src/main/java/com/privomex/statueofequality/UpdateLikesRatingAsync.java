/*
 * Fetches like counts and average ratings for one menu category and member from a web service. It
 * replaces the rows stored for that category in the likes_rating table. A progress dialog that
 * cannot be cancelled stays up from onPreExecute until onPostExecute. The request runs in
 * doInBackground, and getLikesRatingResult parses the reply held in res and writes it back on the
 * main thread.
 */
package com.privomex.statueofequality;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateLikesRatingAsync extends AsyncTask<Void, Void, Void>{

	private Context mContext;
	private String mCatId;
	private String mMemberId;
	private ProgressDialog pDialog;
	private String res;
	private SqlDbHelper sqlDbHelper;
	
	public UpdateLikesRatingAsync(Context context, String userId, String catId, SqlDbHelper sqlDbHelper) {
		mContext = context;
		mCatId = catId;
		mMemberId = userId;
		this.sqlDbHelper = sqlDbHelper;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage(AppConstants.please_wait);
		// set this to false, so that user can't cancel the ProgressDialog
		pDialog.setCancelable(false);
		pDialog.show();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Both ids travel in the query string even though the call is made with POST.
		String url=AppConstants.URL+"getLikesRating/?member_id="+mMemberId+"&menu_catagory_id="+mCatId; 
		System.out.println("RATING URL::"+url);
		res = new ServiceHandler().makeServiceCall(url, ServiceHandler.POST);
		System.out.println("LIKESRES::"+res);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		pDialog.dismiss();

		// With no reply, the stored ratings are left as they were.
		if (res != null) {
			getLikesRatingResult(res);
		} 
	}
	
	/*************************************************************************
	 * Json Parsing
	 *************************************************************************/
	private String getLikesRatingResult(String res)
	{
		String servicestatus = null;
		try {
			JSONObject jsonObject=new JSONObject(res);
			JSONObject getLikesRatingResultJsonObject=jsonObject.getJSONObject("getLikesRatingResult");
		    servicestatus=getLikesRatingResultJsonObject.getString("servicestatus");
		    getLikesRatingResultJsonObject.getString("message");
			
			// Read before the status check, so a reply without getcounts throws here and nothing
			// is deleted, even on Success.
			JSONArray jsonArray =getLikesRatingResultJsonObject.getJSONArray("getcounts");
	        if(servicestatus.equalsIgnoreCase("Success")){
			// the local rows are replaced only once the service has answered with the counts
			String delete_query = "DELETE FROM likes_rating WHERE menu_category_id=?";
			System.out.println("delete_query"+delete_query);
			sqlDbHelper.getWritableDatabase().execSQL(delete_query, new Object[] { mCatId });
			
			if (jsonArray.length() > 0) 
			{
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					HashMap<String, String> hashMap = new HashMap<String, String>();
					
					String menu_catagory_id=jsonArray.getJSONObject(i).getString("menu_catagory_id");
					String menu_item_id=jsonArray.getJSONObject(i).getString("menu_item_id");
					String member_id=jsonArray.getJSONObject(i).getString("member_id");
					String likescount=jsonArray.getJSONObject(i).getString("likescount");
					String avg_rating=jsonArray.getJSONObject(i).getString("avg_rating");
					
					String insert_query ="insert into likes_rating(menu_category_id,menu_item_id,member_id,likes,avg_rating) values(?,?,?,?,?)";
					System.out.println("insert_query::"+insert_query);
					
					// One insert per element with no surrounding transaction, so a failure partway
					// keeps the delete and the rows inserted before it.
					sqlDbHelper.getWritableDatabase().execSQL(insert_query,
							new Object[] { menu_catagory_id, menu_item_id, member_id, likescount, avg_rating });
				}
			}
	        }
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return servicestatus;
	}

}
