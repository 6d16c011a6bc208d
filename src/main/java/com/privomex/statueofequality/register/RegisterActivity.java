/*
 * Collects a member's registration details from a form, checks them and sends them to a server. A
 * tap on register URL-encodes every field into string fields, then validation() checks the raw
 * text boxes and clears hasValidationError. Only after that does it start RegisterTask, which
 * builds a query URL from those encoded strings on a worker thread, posts it through
 * ServiceHandler and turns the JSON reply into an alert. The choose button opens an image picker,
 * and onActivityResult shows the picked image and keeps it as Base64 PNG text in myBase64Image.
 * The back arrow returns to MainActivity.
 */
package com.privomex.statueofequality.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privomex.statueofequality.AppConstants;
import com.privomex.statueofequality.MainActivity;
import com.privomex.statueofequality.R;
import com.privomex.statueofequality.db.ServiceHandler;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	private EditText nameVal,occupationvalue,statevalue,districtvalue,mandalvalue,gram_Panchayatvalue,villagevalue,addressvalue,departmentvalue,work_locationvalue,mobile_Novalue,landline_numbervalue;
	private Button register,chooseBtn;
	private ImageView backImg,profile_image;
	private TextView headerText,fileEmptyText;
	private ScrollView scrollView;
	/**
	 * Encoded copies of the form values, written on the UI thread by the register click handler
	 * and read later by doInBackground on a worker thread, so they must be filled before the task
	 * starts.
	 */
	private String nameText,occupation,state,district,mandal,panchayat, village, address,department,work_location,mobile_number,land_number,myBase64Image;
	private Bitmap bitmap;
	// Set to false by validation() once every field has passed
	private Boolean hasValidationError = true;
	/**
	 * Request code passed to startActivityForResult by the choose button and matched again in
	 * onActivityResult.
	 */
	private int PICK_IMAGE_REQUEST = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_register);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		backImg.setVisibility(View.VISIBLE);
		backImg.setBackgroundResource(R.drawable.left_arrow);
		headerText.setText("Member Registration");
		scrollView = (ScrollView) findViewById(R.id.register_scroll);
		nameVal = (EditText) findViewById(R.id.namevalue);
		occupationvalue = (EditText) findViewById(R.id.occupationvalue);
		statevalue = (EditText) findViewById(R.id.statevalue);
		districtvalue = (EditText) findViewById(R.id.districtvalue);
		mandalvalue = (EditText) findViewById(R.id.mandalvalue);
		gram_Panchayatvalue = (EditText) findViewById(R.id.gram_Panchayatvalue);
		villagevalue = (EditText) findViewById(R.id.villagevalue);
		addressvalue = (EditText) findViewById(R.id.addressvalue);
		departmentvalue = (EditText) findViewById(R.id.departmentvalue);
		work_locationvalue = (EditText) findViewById(R.id.work_locationvalue);
		mobile_Novalue = (EditText) findViewById(R.id.mobile_Novalue);
		landline_numbervalue = (EditText) findViewById(R.id.landline_numbervalue);
		chooseBtn = (Button) findViewById(R.id.chooseBtn);
		fileEmptyText = (TextView) findViewById(R.id.picture_text);
		profile_image = (ImageView) findViewById(R.id.uploadedImage);
		register = (Button) findViewById(R.id.register);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back to MainActivity with a rightward slide and finishes this activity;
				// overridePendingTransition has to come right after startActivity to apply to that
				// switch.
				Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
				finish();
			}
		});
		chooseBtn.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
                // Asks for any image type through ACTION_GET_CONTENT inside a chooser; the pick
                // comes back through onActivityResult tagged with PICK_IMAGE_REQUEST.
                Intent intent = new Intent();    
                intent.setType("image/*");  
                intent.setAction(Intent.ACTION_GET_CONTENT); //Open the gallery to select an image  
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);  
            }  
        });
		register.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View arg0) {  
				// Each value is URL-encoded, because these values are pasted directly into the
				// request query string in doInBackground.
				nameText = Uri.encode(nameVal.getText().toString());
				occupation = Uri.encode(occupationvalue.getText().toString());
				state = Uri.encode(statevalue.getText().toString());
				district = Uri.encode(districtvalue.getText().toString());
				mandal = Uri.encode(mandalvalue.getText().toString());
				panchayat = Uri.encode(gram_Panchayatvalue.getText().toString());
				village = Uri.encode(villagevalue.getText().toString());
				address = Uri.encode(addressvalue.getText().toString());
				department = Uri.encode(departmentvalue.getText().toString());
				work_location = Uri.encode(work_locationvalue.getText().toString());
				mobile_number = Uri.encode(mobile_Novalue.getText().toString());
				land_number = Uri.encode(landline_numbervalue.getText().toString());
				// validation() leaves hasValidationError false only when every field passed, so the
				// task starts only on a fully valid form; hasValidationError is reset to true at the
				// start of each check.
				validation();
				if(!hasValidationError){		
	            new RegisterTask().execute();
				}
            }  
        });
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        // Only a successful result for this request that carries a content URI is used; a
        // cancelled pick leaves the earlier bitmap, preview and Base64 text as they were.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) { 
            Uri filePath = data.getData(); 
            try { 
                // Loading can throw, for example when the URI cannot be read; the catch below only
                // prints the trace, so the screen keeps its previous state.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath); 
                if(bitmap!= null){
                	fileEmptyText.setVisibility(View.GONE);
                	profile_image.setVisibility(View.VISIBLE);
                	chooseBtn.setGravity(Gravity.CENTER_VERTICAL);
                profile_image.setImageBitmap(bitmap); 
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect; the byte array is
                // the full PNG of the decoded bitmap.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream); 
                byte[] byteArray = byteArrayOutputStream .toByteArray();
                // Base64.DEFAULT wraps lines, so the stored text contains line breaks;
                // decodeBase64 below reads that same format back.
                myBase64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
                System.out.println("myBase64Image  #  " +myBase64Image);
                }else{
                	// A null bitmap hides the preview and shows the empty-picture text again.
                	profile_image.setVisibility(View.GONE);
                	fileEmptyText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) { 
            	e.printStackTrace(); 
            } 
        } 
    } 
	/**
	 * Malformed Base64 makes decode throw IllegalArgumentException, and
	 * bytes that are not an image make this return null.
	 */
	public static Bitmap decodeBase64(String input) 
	{
	// Uses the same DEFAULT flags as the encoder in onActivityResult, so text produced there
	// decodes back into a bitmap here.
	byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
	return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	/**
	 * Checks the fields in screen order through nested ifs, and the first empty one gets an alert
	 * and is scrolled into view, so each tap raises at most one alert. Landline counts as required
	 * like the rest, and the mobile length is checked only after every field is filled. The null
	 * checks also cover a view that findViewById did not find.
	 */
	public void validation() {
		hasValidationError = true;
		if(nameVal != null && !nameVal.getText().toString().equals("")){
			if(occupationvalue!= null && !occupationvalue.getText().toString().equals("")){
				if(statevalue != null && !statevalue.getText().toString().equals("")){
					if(districtvalue != null && !districtvalue.getText().toString().equals("")){
					   if(mandalvalue != null && !mandalvalue.getText().toString().equals("")){
						 if(gram_Panchayatvalue != null && !gram_Panchayatvalue.getText().toString().equals("")){
							 if(villagevalue != null && !villagevalue.getText().toString().equals("")){
								 if(addressvalue != null && !addressvalue.getText().toString().equals("")){
									 if(departmentvalue != null && !departmentvalue.getText().toString().equals("")){
										 if(work_locationvalue != null && !work_locationvalue.getText().toString().equals("")){
											 if(mobile_Novalue != null && !mobile_Novalue.getText().toString().equals("")){
												 if(landline_numbervalue != null && !landline_numbervalue.getText().toString().equals("")){
													 // Only the length of the raw text is tested, not its
													 // characters: "9876543210" passes, "98765 4321" (ten
													 // characters) also passes, and "+919876543210"
													 // (thirteen) fails.
													 if(mobile_Novalue != null && mobile_Novalue.getText().toString().length() != 10){
														 AppConstants.callAlert("Please enter 10 digit valid mobile number", RegisterActivity.this);
														 AppConstants.focusOnView(mobile_Novalue, scrollView);
													 }else{
													 // The only assignment that clears the error flag,
													 // reached when all twelve fields are filled and the
													 // mobile text is exactly ten characters.
													 hasValidationError = false;
													 }
												 }else{
												 AppConstants.callAlert("Please enter your landline number", RegisterActivity.this);
												 AppConstants.focusOnView(landline_numbervalue, scrollView);
												 }
										   }else{
												AppConstants.callAlert("Please enter your mobile number", RegisterActivity.this);
												AppConstants.focusOnView(mobile_Novalue, scrollView);
											}
									   }else{
										   AppConstants.callAlert("Please enter your work location", RegisterActivity.this);
										   AppConstants.focusOnView(work_locationvalue, scrollView);
									   }
								   }else{
									   AppConstants.callAlert("Please enter your department", RegisterActivity.this);
									   AppConstants.focusOnView(departmentvalue, scrollView);
								   }
							   }else{
								   AppConstants.callAlert("Please enter your address", RegisterActivity.this);
								   AppConstants.focusOnView(addressvalue, scrollView);
							   }
						   }else{
							   AppConstants.callAlert("Please enter your village", RegisterActivity.this);
							   AppConstants.focusOnView(villagevalue, scrollView);
						   }
						 }else{
							 AppConstants.callAlert("Please enter your gram_panchayat", RegisterActivity.this);
							 AppConstants.focusOnView(gram_Panchayatvalue, scrollView);
						 }
					}else{
						AppConstants.callAlert("Please enter your mandal", RegisterActivity.this);
						AppConstants.focusOnView(mandalvalue, scrollView);
					}
                   }else{
                	   AppConstants.callAlert("Please enter your district", RegisterActivity.this);
                	   AppConstants.focusOnView(districtvalue, scrollView);
                   }
				}else{
					AppConstants.callAlert("Please enter your state", RegisterActivity.this);
					AppConstants.focusOnView(statevalue, scrollView);
				}
			}else{
				AppConstants.callAlert("Please enter your occupation", RegisterActivity.this);
				AppConstants.focusOnView(occupationvalue, scrollView);
			}
		}else{
			AppConstants.callAlert("Please enter your name", RegisterActivity.this);
			AppConstants.focusOnView(nameVal, scrollView);
		}
	}
	
	public class RegisterTask extends AsyncTask<Void, Void, String>{
		/**
		 * The dialog is shown in onPreExecute and dismissed in onPostExecute; connectedToInternet
		 * is read once, before the request, and used only when the reply is handled.
		 */
		ProgressDialog progressDialog;
		private boolean connectedToInternet;
		private ServiceHandler serviceHandler;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Sampled on the UI thread before doInBackground runs; a change in connectivity during
			// the request is not seen here.
			connectedToInternet = ServiceHandler.isConnectedToInternet(RegisterActivity.this);
			progressDialog = new ProgressDialog(RegisterActivity.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// The values were already URL-encoded in the click handler, so they go in as they are:
			// a name "A & B" arrives as "A%20%26%20B" and cannot split the query. Each place id is
			// sent as 1 next to its typed name.
			String url = AppConstants.URL+"memberregistration/?"+"membername="+nameText+"&present_occupationdetails="+occupation
						+"&state_id=1&state_name="+state+"&district_id=1&district_name="+district+"&mandal_id=1&mandal_name="
						+mandal+"&grampanchayat_id=1&grampanchayat_name="+panchayat+"&village_id=1&"+"village_name="+village
						+"&address="+address+"&govtdepartment_workingin="+department+"&worklocation_detailsandaddress="
						+work_location+"&mobile_no="+mobile_number+"&lanline_no="+land_number+"&profile_pic_url=null";
			System.out.println("register url ::: "+url);
			serviceHandler = new ServiceHandler();
			// The call uses POST, but every value travels in the query string; whatever the call
			// returns goes to onPostExecute, where null is handled.
			return serviceHandler.makeServiceCall(url, ServiceHandler.POST);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first so every alert below appears without the progress dialog over it.
			progressDialog.dismiss();
			System.out.println("Register responce" + result);
			// Checks run in this order: if the device was offline when the task began, the alert
			// is shown whatever came back; next a null result gets the same alert; only then is
			// the JSON parsed.
			if (connectedToInternet) {
				if (result != null) {	
					JSONObject registerObj;
					try {
						// The expected reply is an object wrapping memberregistrationResult with
						// serviceStatus and message. A different shape throws JSONException, which
						// is printed and answered with the could-not-reach alert.
						registerObj = new JSONObject(result).getJSONObject("memberregistrationResult");
						String serviceStatus = registerObj.getString("serviceStatus");
						String message = registerObj.getString("message");
						// The status is compared case-insensitively, so "SUCCESS" also counts; the
						// server's message is shown in both branches, and only success opens
						// MainActivity with a leftward slide.
						if (serviceStatus != null && serviceStatus.equalsIgnoreCase("Success")) {
							AppConstants.callAlert(message, RegisterActivity.this);
							Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
						}else{
							AppConstants.callAlert(message,RegisterActivity.this);
						}
						} catch (JSONException e) {
							e.printStackTrace();
							AppConstants.callAlert("Unable to connect server.Please try again...",
									RegisterActivity.this);
						}
					} else {
						AppConstants.callAlert("Unable to connect server.Please try again...",
								RegisterActivity.this);
					}
			} else {
				// Same alert text as the null-result and parse-failure branches, so the user
				// cannot tell these cases apart.
				AppConstants.callAlert("Unable to connect server.Please try again...",
						RegisterActivity.this);
			}
		
	 }
	}
}
