// Stand-in for the QuickSDK sign-in and payment SDK, which is not rebuilt here.
// It signs in a local guest and keeps the role that the game reports.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User instance = new User();
	private UserInfo userInfo;
	private GameRoleInfo gameRoleInfo;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		String uid = UUID.randomUUID().toString().substring(0, 8);
		userInfo = new UserInfo(uid, "guest_" + uid, UUID.randomUUID().toString());
		QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
	}

	public void logout(Activity activity) {
		if (userInfo == null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed("-1", "not logged in");
			return;
		}
		userInfo = null;
		QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
		this.gameRoleInfo = gameRoleInfo;
	}

	public GameRoleInfo getGameRoleInfo() {
		return gameRoleInfo;
	}
}
