/*
 * Shows a swipeable gallery of images. The URLs come from the "ImageArray" key of each map in the
 * "list" intent extra; it opens at the "position" extra and shows "text" as the header. Each page
 * is loaded by Glide with a loading thumbnail and an error drawable chosen by connectivity when
 * the page is inflated. The left and right arrows step the pager by one page, and PageListener
 * hides whichever arrow points past the first or last page. The back arrow and the back button
 * both finish with a slide-out animation.
 */
package com.privomex.statueofequality;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privomex.statueofequality.db.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageGalleryActivity extends ActionActivity {
	private ViewPager pager;
	/**
	 * Static, so it is shared by every instance of the activity; only PageListener writes it.
	 */
	private static int currentPage;
	private ImageView leftImage, rightImage, backArrow;
	private boolean isScreenVisible;
	private TextView headerText;
	ArrayList<HashMap<String, String>> galleryItems;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_image_gallery);
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		leftImage = (ImageView) findViewById(R.id.leftImage);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		// Unchecked cast: the extra must be a serialized ArrayList of HashMaps, and a missing
		// extra makes the size() call below fail.
		galleryItems = (ArrayList<HashMap<String, String>>) 
				getIntent().getSerializableExtra("list");
		backArrow = (ImageView)findViewById(R.id.backArrow);
		headerText = (TextView) findViewById(R.id.headerText);
		backArrow.setBackgroundResource(R.drawable.left_arrow);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		System.out.println("galleryDetailsArray3::"+galleryItems.size());
		 pager.setAdapter(new CustomPagerAdapter(ImageGalleryActivity.this, galleryItems));
		
		 backArrow.setVisibility(View.VISIBLE);
		 headerText.setText(getIntent().getStringExtra("text"));
		 
		PageListener listener = new PageListener();
		pager.setOnPageChangeListener(listener);
		// The listener is registered before setCurrentItem, so moving to the starting position can
		// update the arrows.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ViewPager clamps the index, so pressing left on page 0 stays on page 0.
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		});
		rightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}
		});
		backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public class CustomPagerAdapter extends PagerAdapter {
		private Drawable error_image;
		Context mContext;
		LayoutInflater mLayoutInflater;
		ArrayList<HashMap<String, String>> mItems;

		public CustomPagerAdapter(Context context,
				ArrayList<HashMap<String, String>> items) {

			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			mItems = items;
		}

		@Override
		public int getCount() {

			return mItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the inflated view itself as the key, so identity comparison
			// suffices; the cast needs pager_item's root to be a LinearLayout.
			return view == ((LinearLayout) object);
		}

		/**
		 * Returns the position itself, not the item at that position.
		 */
		public int getItem(int i) {

			return i;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = mLayoutInflater.inflate(R.layout.pager_item,
					container, false);

			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.page_view_image);
			// PagerAdapter requires instantiateItem to add its own view to the container;
			// destroyItem removes it again.
			container.addView(itemView);
			System.out.println("ImageArray::"
					+ mItems.get(position).get("ImageArray"));
			// Connectivity is checked for each page as it is built, so pages created offline get
			// the no-internet image on load failure.
			if (!ServiceHandler.isConnectedToInternet(ImageGalleryActivity.this)) {
				System.out.println("condition INTERNET");
				error_image = getResources().getDrawable(R.drawable.no_internet);
			} else {
				error_image = getResources().getDrawable(R.drawable.no_image);
			}

			// The thumbnail request shows the local loading drawable until the URL loads;
			// DiskCacheStrategy.ALL caches both the source and the resized image.
			Glide.with(mContext).load(mItems.get(position).get("ImageArray"))
					.error(error_image)
					.thumbnail(Glide.with(mContext)
							.load(R.drawable.image_loading))
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
					.into(imageView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((LinearLayout) object);
		}

	}

	private class PageListener extends ViewPager.SimpleOnPageChangeListener {
		public void onPageSelected(int position) {
			Log.i("page selected", "page selected " + position);
			currentPage = position;

			System.out.println("currentPage::" + currentPage+"    "+(galleryItems.size()-1));
			// Position 0 is tested first, so with a single item the left arrow is hidden and the
			// right arrow stays visible; with 5 items, position 4 hides the right arrow.
			if (position == 0) {
				System.out.println("currentPagePOSITION::zeooooo");
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.VISIBLE);
			} else if (position == (galleryItems.size() - 1)) {
				System.out.println("currentPagePOSITION::both are equal");
				leftImage.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.GONE);
			} else {
				System.out.println("currentPagePOSITION::NOthing");
				leftImage.setVisibility(View.VISIBLE);
				rightImage.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Replaces the default exit transition with the same slide used by the back arrow.
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}
}
