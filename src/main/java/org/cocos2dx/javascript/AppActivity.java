package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
	public static AppActivity app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		// Every onCreate, including a recreated activity, replaces app and passes the new activity
		// to both helpers.
		NativeHelper.getInstance().init(this);
		QuickHelper.getInstance().init(this);
	}

	/**
	 * Called once the player has agreed to the privacy terms. QuickHelper already starts
	 * QuickSDK's init there, and this build has no other SDK to start.
	 */
	public void initSDK() {
	}
}
