// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
// Billing is not rebuilt: every order answers unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static final Payment instance = new Payment();

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid: no billing here", orderInfo.getExtrasParams());
	}
}
