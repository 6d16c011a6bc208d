package com.privomex.statueofequality;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only calls the base onCreate and sets no layout, so it shows an empty window.
 */
public class MainScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
