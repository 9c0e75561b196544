// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey))
			QuickSDK.getInstance().getInitNotifier().onFailed("-1", "empty product code or key");
		else
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	public void onCreate(Activity activity) {
	}

	public void showPrivace(Activity activity, final BaseCallBack callBack) {
		new AlertDialog.Builder(activity).setTitle("隐私政策").setMessage("是否同意隐私政策?").setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onSuccess();
					}
				}).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onFailed();
					}
				}).show();
	}

	public void exit(Activity activity) {
		QuickSDK.getInstance().getExitNotifier().onSuccess();
	}
}
