/*
 * Lists the forms of the chosen task, read from a shared list in AppConstants. Task, form and page
 * screens are reached by replacing the fragment in the R.id.fragment container. Selecting a form
 * writes its id, name and page list into AppConstants before PagesFragment is shown, so
 * PagesFragment has to find them there. The back arrow puts TasksFragment in again rather than
 * popping a back stack, because no transaction here is added to one.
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

/**
 * Shows the forms from AppConstants.getSelectedTaskToFormList() as a list; tapping a row stores
 * that form's id, name and "pageArray" and opens PagesFragment.
 */
public class FormsFragment extends Fragment{

	private ArrayList<HashMap<String, Object>> formsdynamicFormObject;
	private TextView headerText;
	private ImageView backbtn;
	private ListView formsListView;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.works_layout, container, false);

		formsListView=(ListView)rootView.findViewById(R.id.worksListView);
		headerText=(TextView)rootView.findViewById(R.id.form_headerText);
		backbtn=(ImageView)rootView.findViewById(R.id.form_backArrow);

		// The adapter is given this same list object, so the drawn rows and the positions seen by
		// the click handler index one list.
		formsdynamicFormObject=AppConstants.getSelectedTaskToFormList();

		DynamicFormListAdapter dynamicFormListAdapter=new DynamicFormListAdapter(getActivity(),formsdynamicFormObject);
		formsListView.setAdapter(dynamicFormListAdapter);
		headerText.setText("Forms");
		backbtn.setVisibility(View.VISIBLE);

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replacing under the same tag leaves only one of these screens in the container
				// at a time.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment, new TasksFragment(), "NewFragmentTag");
				ft.commit();
			}
		});

		// Function to go to the next screen
		formsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each form map must hold "id" and "name" as Strings and "pageArray" as an
				// ArrayList of maps. Any other type makes these casts throw ClassCastException
				// when the row is tapped.
				HashMap<String, Object> form = formsdynamicFormObject.get(position);
				AppConstants.setFormId((String) form.get("id"));
				AppConstants.setFormName((String) form.get("name"));
				AppConstants.setSelectedFormToPageList((ArrayList<HashMap<String, Object>>) form.get("pageArray"));
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.fragment, new PagesFragment(), "NewFragmentTag");
				ft.commit();
			}
		});

		return rootView;
	}

	/**
	 * Row adapter for the forms list; each row shows only the "name" value.
	 */
	public class DynamicFormListAdapter extends BaseAdapter{

		Context mContext;
		ArrayList<HashMap<String,Object>> listname;

		/**
		 * Keeps a reference to the caller's list with no copy, so later changes to that list show
		 * after notifyDataSetChanged.
		 */
		public DynamicFormListAdapter(Context context,ArrayList<HashMap<String,Object>> formsdynamicFormObject){
			mContext=context;
			listname=formsdynamicFormObject;
		}

		@Override
		public int getCount() {
			return listname.size();
		}

		@Override
		public Object getItem(int position) {
			return listname.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.form_listview, null);

			TextView name=(TextView)view.findViewById(R.id.form_list_nameText);
			name.setText((String) listname.get(position).get("name"));

			return view;
		}
	}
}
