// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
// No channel is set, and no channel function runs here.
package com.quicksdk;

import android.app.Activity;

public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return 0;
	}

	public int getParentChannelType() {
		return 0;
	}

	public String callFunction(Activity activity, int funcType) {
		return "";
	}
}
