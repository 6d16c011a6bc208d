/*
 * Builds a list of works from the shared form data in AppConstants and shows each work's name.
 * onCreateView splits each source map into two lists filled in the same loop: display rows holding
 * name, id and description, and the work's task array. Because the lists are filled together, a
 * clicked position picks the matching task array. That array is stored in AppConstants, and
 * TasksFragment then replaces this screen in the R.id.fragment container.
 */
package com.privomex.statueofequality;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class WorksFragment extends Fragment{

	/**
	 * Display rows, one per work, with only string values copied out of the source maps; row i
	 * belongs to the same work as entry i of worksTaskResultFormObject.
	 */
	private ArrayList<HashMap<String, String>> worksFormObject=new ArrayList<HashMap<String,String>>();
	/**
	 * Task arrays held as Object and cast back on click; a null taskArray is still added so
	 * indexes stay aligned with the display rows.
	 */
	private ArrayList<Object> worksTaskResultFormObject=new ArrayList<Object>();
	private ArrayList<HashMap<String, Object>> worksdynamicFormObject;
	private TextView headerText;
	private ListView worksListView;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.works_layout, container, false);	
		
		worksListView=(ListView)rootView.findViewById(R.id.worksListView);
		headerText=(TextView)rootView.findViewById(R.id.form_headerText);

		// Each value below is cast, so a non-String name, id or description throws
		// ClassCastException here, while a missing key just gives null.
		worksdynamicFormObject=AppConstants.getDynamicFormObject();

		// Pull the name, id, description and task array for the work list
		for (int i = 0; i < worksdynamicFormObject.size(); i++) {
			HashMap<String, Object> map =  worksdynamicFormObject.get(i);
			String workname = (String) map.get("name");
			String workid = (String) map.get("id");
			String workdescription = (String) map.get("description");
			
			ArrayList<HashMap<String, Object>> TaskArrayObj = (ArrayList<HashMap<String, Object>>) map.get("taskArray");
			worksTaskResultFormObject.add(TaskArrayObj);
			
			HashMap<String, String> workRow=new HashMap<String, String>();
			workRow.put("name", workname);
			workRow.put("id", workid);
			workRow.put("description",workdescription);
			worksFormObject.add(workRow);
			System.out.println("map ____ "+map);
		}
		
		System.out.println("dynamicFormObject in fragment"+worksdynamicFormObject);

		// Set the context and object to display in the listview
		DynamicFormWorkListAdapter dynamicFormWorkListAdapter=new DynamicFormWorkListAdapter(getActivity(),worksFormObject);
		worksListView.setAdapter(dynamicFormWorkListAdapter);
		headerText.setText("Work");
		
		
		// Function to go to the next screen
				worksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The adapter's count equals worksFormObject's size, so every clickable
						// position is a valid index into this parallel list.
						ArrayList<HashMap<String, Object>> array = (ArrayList<HashMap<String, Object>>) worksTaskResultFormObject.get(position);
						System.out.println("array : " + array);
						// The selection is stored in AppConstants before TasksFragment is created;
						// the new fragment gets no arguments of its own.
						AppConstants.setSelectedWorkToTaskList(array);
						FragmentTransaction ft = getFragmentManager().beginTransaction() ;
						// replace removes this fragment from the container, and with no
						// addToBackStack call the transaction cannot be popped to come back here.
						ft.replace(R.id.fragment, new TasksFragment(), "NewFragmentTag");
						ft.commit();
					}
				});
		
		return rootView;

	}
	
	
	/**
	 * Row adapter over the display rows that shows only each row's "name" value.
	 */
	public class DynamicFormWorkListAdapter extends BaseAdapter{

		Context mContext;
		ArrayList<HashMap<String,String>> listname;
		
		public DynamicFormWorkListAdapter(Context context,ArrayList<HashMap<String,String>> worksdynamicFormObject){
			mContext=context;
			listname=worksdynamicFormObject;
			System.out.println("list in adapter:"+listname);
		}

		@Override
		public int getCount() {
			return listname.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the whole list for any position, not the row at that position.
			return listname;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the click listener carries no
			// information.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			System.out.println("name  of the value before: "+listname.get(position).get("name"));
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call; convertView is never reused.
			View view = inflater.inflate(R.layout.form_listview, null);
			
			TextView name=(TextView)view.findViewById(R.id.form_list_nameText);
			ImageView rightArrowImage=(ImageView) view.findViewById(R.id.form_list_rightArrowImage);

			System.out.println("name  of the value: "+listname.get(position).get("name"));
			name.setText(listname.get(position).get("name"));
		
			
			return view;
		}
		
		
	}
	
}
