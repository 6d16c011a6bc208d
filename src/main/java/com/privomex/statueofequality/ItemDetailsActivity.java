/*
 * Shows one menu item read through the local SQLite helper: its name, description, date, content
 * type and a header image loaded with AQuery, plus an icon for each media kind that the item's
 * flags mark as present. onCreate loads the item and its gallery rows, and splitGalleryByType
 * sorts those rows into five per-type list fields. The public tap handlers then hand the matching
 * list and a label to GalleryGridViewActivity. When the helper returns no item, the detail views
 * are hidden and a fixed message is shown instead. The activity finishes itself in onStop and
 * ignores the back key, so the header arrow, which starts EventsActivity, is the way out.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemDetailsActivity extends Activity {
	private ImageView image,photo_img,video_img,audio_img,link_img,attach_img,backImg;
	/**
	 * Flat map of column name to value for the single item shown; getMenuItemsList is given no id
	 * from here, so which item it holds is chosen inside the helper.
	 */
	HashMap<String, String> menuItem = new HashMap<String, String>();
	private TextView dateTxt,ContentText,nameText,descText,headerText,desclabel,errorMsg;
	private String menu_item_details_id;
	private AQuery aQuery;
	SqlDbHelper sqlDbHelper;
	AppConstants appConstants;
	/**
	 * Raw gallery rows of the item, each read below by its gallery_type_id, url and doc_title
	 * keys.
	 */
	ArrayList<HashMap<String, String>> galleryImage = new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> returnImageList = new ArrayList<HashMap<String,String>>();
	private RelativeLayout header_background;
	private LinearLayout dateLayout,imageLayout;
	/**
	 * The five per-type lists stay null until splitGalleryByType builds them, and each one is
	 * passed as an Intent extra by one tap handler.
	 */
	private  ArrayList<HashMap<String, String>> photoList;
	private  ArrayList<HashMap<String, String>> videoList;
	private  ArrayList<HashMap<String, String>> attachmentList;
	private  ArrayList<HashMap<String, String>> linkList;
	private  ArrayList<HashMap<String, String>> audioList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden because the layout's own header row (headerText,
		// header_background, backImg) takes its place.
		getActionBar().hide();
		setContentView(R.layout.item_details);
		image = (ImageView) findViewById(R.id.imageDetails);
		ContentText = (TextView) findViewById(R.id.contenttxt);
		dateTxt = (TextView) findViewById(R.id.datetxt1);
		nameText = (TextView) findViewById(R.id.nameValue);
		desclabel = (TextView) findViewById(R.id.descLabel);
		descText = (TextView) findViewById(R.id.descText);
		
		dateLayout = (LinearLayout) findViewById(R.id.detailsTextLayout);
		imageLayout = (LinearLayout) findViewById(R.id.bottomLayout);

		photo_img = (ImageView) findViewById(R.id.image1);
		video_img = (ImageView) findViewById(R.id.image2);
		audio_img = (ImageView) findViewById(R.id.image3);
		link_img = (ImageView) findViewById(R.id.image4);
		attach_img = (ImageView) findViewById(R.id.image5);
		backImg = (ImageView)findViewById(R.id.backArrow);
		headerText = (TextView)findViewById(R.id.headerText);
		header_background = (RelativeLayout)findViewById(R.id.header_layout_back);
		errorMsg = (TextView)findViewById(R.id.errorMsg);
		headerText.setVisibility(View.VISIBLE);
		header_background = (RelativeLayout)findViewById(R.id.header_layout_back);
		header_background.setBackgroundColor(getResources().getColor(R.color.header_back_color));

		backImg.setVisibility(View.VISIBLE);
		backImg.setBackgroundResource(R.drawable.left_arrow);


		appConstants = AppConstants.getInstance();
		aQuery = new AQuery(this);
		sqlDbHelper = SqlDbHelper.getDBHelper(this);
		// The header title is the type name for the event id held in the AppConstants singleton,
		// so that id must be set before this screen opens.
		menuItem = sqlDbHelper.getMenuItemsList();
		String typeName = sqlDbHelper.getTypeName(appConstants.getEventId());
		headerText.setText(typeName);

		// Every opening of this screen empties the whole "Politician" preferences file; commit
		// writes it synchronously before the item is loaded.
		SharedPreferences politician_preferences = getSharedPreferences("Politician",Context.MODE_PRIVATE);
		SharedPreferences.Editor pref_editor = politician_preferences.edit();
		pref_editor.clear();
		pref_editor.commit();

		SharedPreferences lansharedPreferences = getSharedPreferences(AppConstants.APPNAME,Context.MODE_PRIVATE);
		lansharedPreferences.getString(AppConstants.language, "defaultval");

		// A null or empty map takes the else branch, which hides all detail views, including the
		// icon bar.
		if (menuItem != null && menuItem.size() > 0) {

			nameText.setText(menuItem.get("menuItemname"));
			descText.setText(menuItem.get("menuItemDesc"));
			dateTxt.setText(menuItem.get("menuItemCdate"));
			System.out.println("has_audio:: "+menuItem.get("has_audio"));

			// Each flag is compared to "true" ignoring case, so "True" or "TRUE" also show the
			// icon; any other value leaves the icon as the layout set it.
			if(menuItem.get("has_link").equalsIgnoreCase("true")){
				link_img.setVisibility(View.VISIBLE);
			}
			
			if(menuItem.get("has_photo").equalsIgnoreCase("true")){
				photo_img.setVisibility(View.VISIBLE);
			}
			if(menuItem.get("has_video").equalsIgnoreCase("true")){
				video_img.setVisibility(View.VISIBLE);
			}

			if(menuItem.get("has_attachment").equalsIgnoreCase("true")){
				attach_img.setVisibility(View.VISIBLE);
			}
			
			if(menuItem.get("has_audio").equalsIgnoreCase("true")){
				audio_img.setVisibility(View.VISIBLE);
			}
			menuItem.get("is_visible_to_public").equalsIgnoreCase("true");

			String contentTypeId = menuItem.get("menuItem_content_type_id");
			String contentType = sqlDbHelper.getContentName(contentTypeId);
			menu_item_details_id = menuItem.get("menu_item_details_id");
			System.out.println("menu_item_details_id"+menu_item_details_id);
			// The label is the content name followed by " On", so a content name of "Posted" reads
			// "Posted On".
			ContentText.setText(contentType+" "+"On");
			// In AQuery's image(url, memCache, fileCache), both false means the header image is
			// fetched without AQuery's memory or file caches.
			aQuery.id(findViewById(R.id.imageDetails)).image(menuItem.get("menuItemimage"), false, false);
			
			System.out.println("galleryImage"+galleryImage.size());
			
			// The item's media rows; splitGalleryByType splits them into the per-type lists the icons
			// open.
			galleryImage = sqlDbHelper.getMenuItemGalleryForImages(menu_item_details_id);
			// splitGalleryByType reads the galleryImage field rather than its argument, so the
			// field must be assigned before the call, as it is just above.
			if(galleryImage != null && galleryImage.size() > 0){
				splitGalleryByType(menu_item_details_id);	
			}
		}else{
			nameText.setVisibility(View.GONE);
			desclabel.setVisibility(View.GONE);
			descText.setVisibility(View.GONE);
			dateLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			ContentText.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			errorMsg.setVisibility(View.VISIBLE);
			errorMsg.setText("There are no item details right now.");
		}
		backImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back navigation restarts EventsActivity explicitly rather than returning through
				// the back stack.
				Intent intent = new Intent(ItemDetailsActivity.this,EventsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
				// finish keeps this screen from staying under the freshly started EventsActivity.
				finish();
			}
		});
	}

	/**
	 * Tap handlers are bound by name from the layout, so they must stay public with a single View
	 * parameter. If splitGalleryByType never ran, the list extra is null.
	 */
	public void gallery(View view){
		System.out.println("returnImageList"+photoList);
			Intent intent = new Intent(ItemDetailsActivity.this, GalleryGridViewActivity.class);
			intent.putExtra("list", photoList);
			intent.putExtra("text", "Image");
			AppConstants.setActionType("Image");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

	}

	/**
	 * Same pattern as gallery: the label goes both into the "text" extra and into
	 * AppConstants.setActionType before the grid starts.
	 */
	public void video(View view){
		System.out.println("returnImageList"+videoList);
			Intent intent = new Intent(ItemDetailsActivity.this, GalleryGridViewActivity.class);
			intent.putExtra("list", videoList);
			intent.putExtra("text", "Video");
			AppConstants.setActionType("Video");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

	}
	
	/**
	 * Opens the type id 4 entries, each carrying url, Type and doc_title.
	 */
	public void link(View view){
		System.out.println("returnImageList"+linkList);
			Intent intent = new Intent(ItemDetailsActivity.this, GalleryGridViewActivity.class);
			intent.putExtra("list", linkList);
			intent.putExtra("text", "Link");
			AppConstants.setActionType("Link");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

	}
	/**
	 * The attachment icon opens attachmentList (type id 3) and the link icon opens linkList (type
	 * id 4), so type ids 3 and 4 map to attachments and links here.
	 */
	public void attachment(View view){
			Intent intent = new Intent(ItemDetailsActivity.this, GalleryGridViewActivity.class);
			intent.putExtra("list", attachmentList);
			intent.putExtra("text", "Attach");
			AppConstants.setActionType("Attach");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

	}
	/**
	 * Opens the type id 5 entries; audioList is null if the item had no gallery rows.
	 */
	public void audio(View view){
			Intent intent = new Intent(ItemDetailsActivity.this, GalleryGridViewActivity.class);
			intent.putExtra("list", audioList);
			intent.putExtra("text", "Audio");
			AppConstants.setActionType("Audio");
			startActivity(intent);
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

	}


	/**
	 * Sorts rows by gallery_type_id: "1" photo, "2" video, "3" attachment, "4" link, "5" audio,
	 * and any other id is dropped. The lists are recreated on each call, so repeated calls do not
	 * pile up entries. For example, rows with type ids 1, 1 and 4 give a photoList of two and a
	 * linkList of one, with the other three lists empty.
	 */
	public void splitGalleryByType(String menu_item_details_id) {
		photoList = new ArrayList<HashMap<String,String>>();
		videoList = new ArrayList<HashMap<String,String>>();
		attachmentList = new ArrayList<HashMap<String,String>>();
		linkList = new ArrayList<HashMap<String,String>>();
		audioList = new ArrayList<HashMap<String,String>>();

		if (galleryImage != null && galleryImage.size() > 0) {
			for (int i = 0; i < galleryImage.size(); i++) {
				String galleryImageType = galleryImage.get(i).get("gallery_type_id");
				System.out.println("url"+galleryImage.get(i).get("url"));
				System.out.println("galleryImageType"+galleryImageType);
				if(galleryImageType.equalsIgnoreCase("1")){
					HashMap<String, String> galleryEntry = new HashMap<String, String>();
					// Photo entries store the url under "ImageArray" and have no doc_title, unlike
					// the other four types, so whatever reads photoList must use that key.
					galleryEntry.put("ImageArray", galleryImage.get(i).get("url"));
					galleryEntry.put("Type", galleryImageType);
					
					
					System.out.println("image array1111111111 :"+ galleryImage.get(i).get("url"));
					System.out.println("HASPHOTO :"+ galleryImage.get(i).get("has_photo"));
					photoList.add(galleryEntry);
				}
				if(galleryImageType.equalsIgnoreCase("2")){
					HashMap<String, String> galleryEntry = new HashMap<String, String>();
					galleryEntry.put("url", galleryImage.get(i).get("url"));
					galleryEntry.put("Type", galleryImageType);
					galleryEntry.put("doc_title", galleryImage.get(i).get("doc_title"));
					System.out.println("image array222222222 :"+ galleryImage.get(i).get("url"));
					videoList.add(galleryEntry);
				}
				if(galleryImageType.equalsIgnoreCase("3")){
					HashMap<String, String> galleryEntry = new HashMap<String, String>();
					galleryEntry.put("url", galleryImage.get(i).get("url"));
					galleryEntry.put("Type", galleryImageType);
					galleryEntry.put("doc_title", galleryImage.get(i).get("doc_title"));
					System.out.println("image array3333333333333 :"+ galleryImage.get(i).get("url"));
					attachmentList.add(galleryEntry);
				}
				if(galleryImageType.equalsIgnoreCase("4")){
					HashMap<String, String> galleryEntry = new HashMap<String, String>();
					galleryEntry.put("url", galleryImage.get(i).get("url"));
					galleryEntry.put("Type", galleryImageType);
					galleryEntry.put("doc_title", galleryImage.get(i).get("doc_title"));
					System.out.println("image array44444444 :"+ galleryImage.get(i).get("url"));
					linkList.add(galleryEntry);
				}
				if(galleryImageType.equalsIgnoreCase("5")){
					HashMap<String, String> galleryEntry = new HashMap<String, String>();
					galleryEntry.put("url", galleryImage.get(i).get("url"));
					galleryEntry.put("Type", galleryImageType);
					galleryEntry.put("doc_title", galleryImage.get(i).get("doc_title"));
					System.out.println("image array5555555 :"+ galleryImage.get(i).get("url"));
					audioList.add(galleryEntry);
				}

			}
		}
	}
	/**
	 * Finishing on stop means the activity is gone once another screen covers it, so it is not
	 * kept under the gallery grid in the back stack.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
	/**
	 * Returning without calling super makes the hardware back key do nothing here.
	 */
	@Override
	public void onBackPressed() {
	return;
	}

}
