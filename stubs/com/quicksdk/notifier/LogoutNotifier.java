// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String desc);
}
