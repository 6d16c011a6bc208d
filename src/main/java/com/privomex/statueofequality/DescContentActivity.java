/*
 * Shows a titled description page. The HTML text and the title arrive as the intent extras "desc"
 * and "title_name", and the text is drawn in a WebView with zoom controls over a transparent
 * background. Both the header back arrow and the system back key close the screen with a
 * slide-out-to-right animation.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class DescContentActivity extends Activity {
	
	private ImageView backArrow;
	private TextView headerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_desc_content);
		
		String desc = getIntent().getStringExtra("desc");
		String title_name = getIntent().getStringExtra("title_name");
		
		WebView descWebView = (WebView) findViewById(R.id.desc);
		
		backArrow = (ImageView)findViewById(R.id.backArrow);
		backArrow.setBackgroundResource(R.drawable.left_arrow);
		headerText = (TextView)findViewById(R.id.headerText);

		backArrow.setVisibility(View.VISIBLE);
		headerText.setText(title_name);
		headerText.setTextSize(13);
		
		WebSettings webSettings = descWebView.getSettings();
		// The default size of 16 applies only to text whose markup sets no font size of its own.
		webSettings.setDefaultFontSize(16);
		descWebView.getSettings().setBuiltInZoomControls(true);
		// The WebView renders the description's markup itself; loadDataWithBaseURL takes the text
		// as it is, so characters such as "%" and "#" need no encoding.
		descWebView.loadDataWithBaseURL(null, desc, "text/html; charset=utf-8", "utf-8", null);
		// With the background cleared, the layout behind the WebView shows through the page.
		descWebView.setBackgroundColor(Color.TRANSPARENT);

		backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	/**
	 * overridePendingTransition follows finish() so the closing screen slides out to the right
	 * instead of using the default exit animation.
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
	}

}
