// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
package com.quicksdk;

public interface BaseCallBack {
	void onSuccess(Object... objects);

	void onFailed(Object... objects);
}
