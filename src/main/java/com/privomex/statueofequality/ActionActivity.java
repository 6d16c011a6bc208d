package com.privomex.statueofequality;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Base of the media screens. Started with the "url" extra (a document, link or video row), it
 * hands that address to the system viewer and closes; ImageGalleryActivity and AudioActivity set
 * their own views after super.onCreate.
 */
public class ActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			finish();
		}
	}
}
