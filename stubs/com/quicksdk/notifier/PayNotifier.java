// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

	void onFailed(String cpOrderID, String desc, String extrasParams);

	void onCancel(String cpOrderID);
}
