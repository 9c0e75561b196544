// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String desc);

	void onCancel();
}
