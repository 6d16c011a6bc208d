package com.privomex.statueofequality;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: the splash that starts the chain (validation, push registration, sync, master
 * data), which then opens the language screen or MainActivity.
 */
public class MainScreen extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.getInstance().setFromSplashActivity(true);
		AppConstants.getInstance().setFromMainActivity(false);
		new GetUserid(this, AppConstants.APPNAME).execute();
	}
}
