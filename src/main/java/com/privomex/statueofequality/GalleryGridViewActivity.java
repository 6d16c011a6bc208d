/*
 * Shows a list of gallery entries passed in through the launching Intent, either as a grid of
 * downloaded images or as a plain list. onCreate reads the "text" header and the serialized
 * "list", then picks the layout from AppConstants.getActionType(). For "image" it sizes the grid
 * and starts DownloadImages, whose onPostExecute hands the fetched bitmaps to renderUI; for any
 * other type it binds the list adapter. Tapping a grid cell opens ImageGalleryActivity at that
 * position, while tapping a list row opens AudioActivity or ActionActivity depending on the action
 * type. The back arrow and the back key both finish with the same slide animation.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.statueofequality.adapter.GalleryGridViewAdapter;
import com.privomex.statueofequality.adapter.GridViewImageAdapter;
import com.privomex.statueofequality.adapter.GridviewAdapter;
import com.privomex.statueofequality.imagehelper.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryGridViewActivity extends Activity {

	/**
	 * Pixel width of each grid column, set by InitilizeGridLayout and read by renderUI, so the
	 * grid must be initialized before images are rendered.
	 */
	private int columnWidth;
	private ImageView backImg;
	private TextView headerText;
	private RelativeLayout header_background;
	private ListView galleryListiew;
	GridView galleryGrid;
	private Utils utils;

	private ArrayList<HashMap<String, String>> arl;
	private String type;
	GridViewImageAdapter gridViewImageAdapter;
	/**
	 * Filled by DownloadImages; an entry is added only when its download gets past the connection
	 * without throwing, so this list can be shorter than arl.
	 */
	public ArrayList<Bitmap> bitmapArr;
	private TextView errorMsg;
	private GridviewAdapter adapdter;
	private View viewLine;
	GalleryGridViewAdapter listviewViewAdapter;
	AppConstants appConstants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.gallery_grid_view);

		galleryGrid = (GridView) findViewById(R.id.gallery_grid);
		galleryListiew = (ListView) findViewById(R.id.gallery_listview);
		backImg = (ImageView) findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);
		errorMsg = (TextView) findViewById(R.id.errorMsgGallery);
		viewLine = findViewById(R.id.viewLine);

		backImg.setVisibility(View.VISIBLE);
		backImg.setBackgroundResource(R.drawable.left_arrow);
		String text = getIntent().getStringExtra("text");
		// Each map is one entry; its "url", "supporting" and "ImageArray" keys are read further
		// down.
		arl = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("list");
		System.out.println("...arl data.." + arl);
		headerText.setVisibility(View.VISIBLE);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);
		header_background.setBackgroundColor(getResources().getColor(R.color.header_back_color));
		headerText.setText(text);
		utils = new Utils(this);
		// A null or empty list hides both views and the divider and shows the error text instead.
		if (arl != null && arl.size() > 0) {
			
		// The comparison ignores case, so "Image" also selects the grid.
		if (AppConstants.getActionType().equalsIgnoreCase("image")) {
				System.out.println("griddddddddddimage");
				InitilizeGridLayout();
				// Started after InitilizeGridLayout so that columnWidth is already set when
				// renderUI builds the adapter.
				new DownloadImages(this).execute();
				galleryListiew.setVisibility(View.GONE);
				galleryGrid.setVisibility(View.VISIBLE);
				viewLine.setVisibility(View.GONE);
			} else {
				System.out.println("Listttttttt");
				listviewViewAdapter = new GalleryGridViewAdapter(this, arl, text);
				galleryListiew.setAdapter(listviewViewAdapter);
				galleryGrid.setVisibility(View.GONE);
				galleryListiew.setVisibility(View.VISIBLE);
				viewLine.setVisibility(View.VISIBLE);
			}
		} else {
			galleryListiew.setVisibility(View.GONE);
			galleryGrid.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			errorMsg.setVisibility(View.VISIBLE);
			errorMsg.setText("There are no details right now.");
		}

		/* Back arrow click listener */
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});

		/* Listview item click listener */
		final int grey = getResources().getColor(R.color.grey);
		galleryListiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				System.out.println("URLLL" + arl.get(position).get("url"));
				// Marks the tapped row grey as feedback before leaving the screen.
				view.setBackgroundColor(grey);

				// Audio gets the whole list and the position so the next screen can move between
				// entries; any other type passes only that row's url.
				if (AppConstants.getActionType().equalsIgnoreCase("Audio")) {
					Intent intent = new Intent(GalleryGridViewActivity.this, AudioActivity.class);
					intent.putExtra("audio_url", arl.get(position).get("url"));
					intent.putExtra("position", position);
					intent.putExtra("supporting", arl.get(position).get("supporting"));
					intent.putExtra("audio_arr", arl);
					startActivity(intent);
				} else {

					Intent intent = new Intent(GalleryGridViewActivity.this, ActionActivity.class);
					intent.putExtra("url", arl.get(position).get("url"));
					startActivity(intent);
				}
			}
		});

		/* Gridview item click listener */
		galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(GalleryGridViewActivity.this, ImageGalleryActivity.class);
				i.putExtra("list", arl);
				i.putExtra("text", text);
				// The position is passed as an index into the full list arl, which is sent along
				// with it.
				i.putExtra("position", position);
				startActivity(i);

			}
		});
	}

	/* Function to set grid layout programmatically: 3 columns with 8dp padding */
	private void InitilizeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppConstants.GRID_PADDING, r.getDisplayMetrics());

		// Subtracts NUM_OF_COLUMNS + 1 gaps (both edges plus the spaces between columns) from the
		// screen width and splits the rest evenly; e.g. a 1080 px screen, 24 px padding and 3
		// columns give (1080 - 4 * 24) / 3 = 328.
		columnWidth = (int) ((utils.getScreenWidth() - ((AppConstants.NUM_OF_COLUMNS + 1) * padding)) / AppConstants.NUM_OF_COLUMNS);

		galleryGrid.setNumColumns(AppConstants.NUM_OF_COLUMNS);
		galleryGrid.setColumnWidth(columnWidth);
		// NO_STRETCH keeps every column at exactly columnWidth, so the gaps match the padding used
		// in the width calculation.
		galleryGrid.setStretchMode(GridView.NO_STRETCH);
		galleryGrid.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		galleryGrid.setHorizontalSpacing((int) padding);
		galleryGrid.setVerticalSpacing((int) padding);
	}

	/* Function to load grid images programmatically */
	private void renderUI(ArrayList<Bitmap> bitmapArrr) {
		// Builds the adapter from the bitmapArr field filled by DownloadImages, then also stores
		// that same list in AppConstants.
		gridViewImageAdapter = new GridViewImageAdapter(this, bitmapArr, columnWidth);
		galleryGrid.setAdapter(gridViewImageAdapter);
		AppConstants.setImageBitmapArr(bitmapArr);
	}

	/* Async task to get the images from server for image action */
	public class DownloadImages extends AsyncTask<Void, Void, Void> {
		private ProgressDialog pDialog;
		private Context mContext;
		private HashMap<String, Object> hash;

		/**
		 * The progress dialog is shown as soon as the task is constructed, not in onPreExecute,
		 * and stays non-cancelable until onPostExecute dismisses it.
		 */
		public DownloadImages(Context mContext) {
			this.mContext = mContext;
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(AppConstants.please_wait);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Each run starts with a fresh list, replacing any earlier result.
			bitmapArr = new ArrayList<Bitmap>();
			Log.e("setTypesArr IN SHARED", "setTypesArr IN SHARED" + arl.size());

			for (int i = 0; i < arl.size(); i++) {
				hash = new HashMap<String, Object>();
				Bitmap myBitmap = null;

				try {
					// The "ImageArray" value of each entry is used as that entry's image URL.
					URL url = new URL(arl.get(i).get("ImageArray"));

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					// decodeStream gives null for data it cannot decode, and that null is still
					// added to the list.
					myBitmap = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
					hash.put("Gridimage", myBitmap);

					System.out.println("bitmapArrbitmapArr" + bitmapArr);

					bitmapArr.add(myBitmap);

				} catch (Exception e) {
					// A bad URL or failed connection skips only this entry; the loop continues
					// with the next one.
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Runs on the UI thread, so attaching the adapter here is allowed.
			renderUI(bitmapArr);
		}
	}

	/* Closes this screen with a slide-out animation */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
}
