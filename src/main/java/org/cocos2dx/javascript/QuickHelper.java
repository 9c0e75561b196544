/*
 * Connects the game's JavaScript to the QuickSDK login, payment, role-report and exit APIs. init
 * stores the Activity and getInstance creates the singleton; initQuickSDK then registers the
 * notifiers and starts the SDK. Each action moves to the UI thread through the stored Activity.
 * SDK results come back through the notifiers, which report to JavaScript with
 * NativeHelper.runJsCode, using the QuickHelperType names as the first argument. Both init and
 * getInstance must run before any action, because the static methods dereference mActivity and
 * mInstance.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QuickHelper {
	public static String TAG = "QuickHelperLog";
	public static Boolean isShowPrivace = false;

	public static String permissionError = null;
	private static Activity mActivity;
	private static QuickHelper mInstance;

	/**
	 * The login result does not come back from this call; it arrives later through the
	 * LoginNotifier set in initQkNotifiers.
	 */
	public static void quickLogin() {
		Log.d(TAG, "quick quickLogin ");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().login(mActivity);
			}
		});
	}

	public static void quickLogout() {
		Log.d(TAG, "quick quickLogout ");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().logout(mActivity);
			}
		});
	}

	/**
	 * Expects a JSON object holding the role keys (serverID, serverName, gameRoleName, gameRoleID,
	 * gameRoleLevel, vipLevel, gameRoleBalance, partyName, roleCreateTime), the order keys
	 * (cpOrderID, goodsName, goodsID, integer count and amount) and an extrasParams object. A
	 * missing or mistyped key throws inside the runnable and is only printed, so no payment starts
	 * and JavaScript gets no callback. goodsName also fills the goods description.
	 */
	public static void quickPay(final String jsonParams) {
		Log.d(TAG, "quick quickPay ");

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject(jsonParams);
					GameRoleInfo gameRoleInfo = new GameRoleInfo();
					gameRoleInfo.setServerID(obj.getString("serverID"));
					gameRoleInfo.setServerName(obj.getString("serverName"));
					gameRoleInfo.setGameRoleName(obj.getString("gameRoleName"));
					gameRoleInfo.setGameRoleID(obj.getString("gameRoleID"));
					gameRoleInfo.setGameUserLevel(obj.getString("gameRoleLevel"));
					gameRoleInfo.setVipLevel(obj.getString("vipLevel"));
					gameRoleInfo.setGameBalance(obj.getString("gameRoleBalance"));
					gameRoleInfo.setPartyName(obj.getString("partyName"));
					gameRoleInfo.setRoleCreateTime(obj.getString("roleCreateTime"));

					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setCpOrderID(obj.getString("cpOrderID"));
					orderInfo.setGoodsName(obj.getString("goodsName"));
					orderInfo.setCount(obj.getInt("count"));
					orderInfo.setAmount(obj.getInt("amount"));
					orderInfo.setGoodsID(obj.getString("goodsID"));
					orderInfo.setGoodsDesc(obj.getString("goodsName"));

					// extrasParams must be a JSON object; it is passed to the SDK as its
					// serialized text.
					JSONObject extrasParams = obj.getJSONObject("extrasParams");
					orderInfo.setExtrasParams(extrasParams.toString());
					Log.d(TAG, "quick quickPay " + orderInfo.getExtrasParams());
					Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads the same role keys as quickPay, plus partyId, gameRoleGender, gameRolePower,
	 * partyRoleId, partyRoleName, professionId, profession and friendlist, all as strings. A
	 * missing key stops the report and only prints a stack trace.
	 */
	public static void setUserInfo(final String jsonParams) {
		Log.d(TAG, "quick setUserInfo ");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject(jsonParams);
					GameRoleInfo gameRoleInfo = new GameRoleInfo();
					gameRoleInfo.setServerID(obj.getString("serverID"));
					gameRoleInfo.setServerName(obj.getString("serverName"));
					gameRoleInfo.setGameRoleName(obj.getString("gameRoleName"));
					gameRoleInfo.setGameRoleID(obj.getString("gameRoleID"));
					gameRoleInfo.setGameUserLevel(obj.getString("gameRoleLevel"));
					gameRoleInfo.setVipLevel(obj.getString("vipLevel"));
					gameRoleInfo.setGameBalance(obj.getString("gameRoleBalance"));
					gameRoleInfo.setPartyName(obj.getString("partyName"));
					gameRoleInfo.setRoleCreateTime(obj.getString("roleCreateTime"));
					gameRoleInfo.setPartyId(obj.getString("partyId"));
					gameRoleInfo.setGameRoleGender(obj.getString("gameRoleGender"));
					gameRoleInfo.setGameRolePower(obj.getString("gameRolePower"));
					gameRoleInfo.setPartyRoleId(obj.getString("partyRoleId"));
					gameRoleInfo.setPartyRoleName(obj.getString("partyRoleName"));
					gameRoleInfo.setProfessionId(obj.getString("professionId"));
					gameRoleInfo.setProfession(obj.getString("profession"));
					gameRoleInfo.setFriendlist(obj.getString("friendlist"));
					User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The notifiers are registered before Sdk.init, so the init result callback has a listener to
	 * reach. mInstance must already exist, through getInstance().
	 */
	public static void initQuickSDK(final String appId, final String appKey) {
		Log.d(TAG, "quick initQuickSDK ");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {

				QuickSDK.getInstance().setIsLandScape(false);

				mInstance.initQkNotifiers();

				Sdk.getInstance().init(mActivity, appId, appKey);
				Sdk.getInstance().onCreate(mActivity);
			}
		});
	}

	/**
	 * initQuickSDK only posts its work to the UI thread. Unless the caller is already on that
	 * thread, SDK initialization has not started yet when AppActivity.app.initSDK runs.
	 */
	public static void jsToQuickInit() {
		Log.d(TAG, "quick quickLogin ");
		initQuickSDK("YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		AppActivity.app.initSDK();
	}

	/**
	 * Accepting the privacy dialog sends PrivaceResult "1" to JavaScript and then starts SDK
	 * initialization through jsToQuickInit. Refusing sends "0" and initializes nothing, so this
	 * dialog gates initialization.
	 */
	public static void showPrivace() {
		Log.d(TAG, "quick showPrivace ");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sdk.getInstance().showPrivace(mInstance.getActivity(), new BaseCallBack() {
					@Override
					public void onSuccess(Object... objects) {

						NativeHelper.runJsCode(QuickHelperType.PrivaceResult, "1", "", "", "");
						jsToQuickInit();
					}

					@Override
					public void onFailed(Object... objects) {
						NativeHelper.runJsCode(QuickHelperType.PrivaceResult, "0", "", "", "");
					}
				});
			}
		});
	}
	private static void verifyRealName() {
		Log.d(TAG, "quick开始登录 ");
		mActivity.runOnUiThread(new Runnable() {
			@Override public void run() {

			}
		});

	}

	/**
	 * When the SDK shows its own exit dialog, exit is requested directly. Otherwise a native
	 * dialog asks for confirmation first, and its negative button just closes it. In both cases
	 * the Activity finishes only in the ExitNotifier success callback.
	 */
	public static void quickExit() {
		Log.d(TAG, "quick quickExit ");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (QuickSDK.getInstance().isShowExitDialog()) {
					Sdk.getInstance().exit(mActivity);
				} else {
					new AlertDialog.Builder(mActivity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(mActivity);
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});
	}

	/**
	 * Each notifier turns an SDK event into a bridge call. Status names such as loginSucceed go to
	 * JavaScript as the second argument under quickNativeToJs, while payment results use
	 * quickPayCallBack.
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "初始化成功");
				NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "initQuickSDKSucceed", "", "", "");
			}

			@Override public void onFailed(String code, String desc) {
				Log.d(TAG, "初始化失败:" + code);
				NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "initQuickSDKFailed", "初始化失败:"+code, "", "");
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override public void onSuccess(UserInfo userInfo) {
				// A null user is dropped without calling JavaScript. Otherwise two calls are made
				// in order: wx_loginSucceed with the result of Extend.callFunction(..., 202), then
				// loginSucceed with UID, name and token. Each value is joined with "", so a null
				// value arrives as the text null.
				if (userInfo != null) {
					Log.d(TAG, "登陆成功" + "\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());

					NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "wx_loginSucceed", Extend.getInstance().callFunction(QuickHelper.getInstance().getActivity(), 202), "", "");

					NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "loginSucceed", userInfo.getUID() + "", userInfo.getUserName() + "", userInfo.getToken() + "");


				}
			}

			@Override public void onFailed(String code, String desc) {
				Log.d(TAG, "登陆失败:" + code);
				NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "loginFailed", "登陆失败:"+code, "", "");
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "取消登陆");
				NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "cancelLogin", "", "", "");
			}
		}).setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				Log.d(TAG, "注销成功");
				// Both logout outcomes send "-2" as the third argument. The null last argument
				// reaches JavaScript as an empty string through escapeJsString.
				NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "logOutSucceed", "-2", "", null);
			}

			@Override
			public void onFailed(String code, String desc) {
				Log.d(TAG, "注销失败:" + code);
				NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "logOutFailed", "-2", "", null);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				Log.d(TAG, "切换账号失败1:");

				// A successful switch mirrors login success but ends with switchSucceed. Switch
				// failure and cancel only write to the log and send nothing to JavaScript.
				if (userInfo != null) {
					Log.d(TAG, "切换账号成功" + "\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  " + userInfo.getUserName());

					NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "wx_loginSucceed", Extend.getInstance().callFunction(QuickHelper.getInstance().getActivity(), 202), "", "");

					NativeHelper.runJsCode(QuickHelperType.quickNativeToJs, "switchSucceed", userInfo.getUID() + "", userInfo.getUserName() + "", userInfo.getToken() + "");
				}
			}

			@Override
			public void onFailed(String code, String desc) {
				Log.d(TAG, "切换账号失败:" + code);
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {

			// The second argument carries a status code. "0" is success and comes with the SDK and
			// CP order IDs. "-1" is failure, with the description and CP order ID. "-2" is cancel,
			// with an empty slot and the CP order ID.
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				Log.d(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
				NativeHelper.runJsCode(QuickHelperType.quickPayCallBack, "0", sdkOrderID + "", cpOrderID + "", null);
			}

			@Override
			public void onFailed(String cpOrderID, String desc, String extrasParams) {
				Log.d(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + desc);
				NativeHelper.runJsCode(QuickHelperType.quickPayCallBack, "-1", desc + "", cpOrderID + "", null);
			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.d(TAG, "支付取消，cpOrderID:" + cpOrderID);
				NativeHelper.runJsCode(QuickHelperType.quickPayCallBack, "-2", "", cpOrderID + "", null);
			}
		}).setExitNotifier(new ExitNotifier() {

			@Override
			public void onSuccess() {
				// Finishing the Activity here is the step that completes quickExit.
				mActivity.finish();
			}

			@Override
			public void onFailed(String code, String desc) {
				Log.d(TAG, "退出失败：" + code);
			}
		});
	}

	public Activity getActivity() {
		return mActivity;
	}

	public static int getChannelType() {
		return Extend.getInstance().getChannelType();
	}

	public static int getParentChannelType() {
		return Extend.getInstance().getParentChannelType();
	}

	public static String getGpsCode() {
		return Extend.getInstance().callFunction(QuickHelper.getInstance().getActivity(), 0);
	}


	public static QuickHelper getInstance() {
		if (mInstance == null)
			mInstance = new QuickHelper();
		return mInstance;
	}

	/**
	 * mActivity is static, so this one Activity serves every static action and the instance
	 * getActivity.
	 */
	public void init(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Names sent as the first argument of bridgeCallback. In this class, quickPayCallBack,
	 * quickNativeToJs and PrivaceResult label the callbacks.
	 */
	public interface QuickHelperType {

		public static final String quickLoginCallback = "quickLoginCallback";



		public static final String quickPayCallBack = "quickPayCallBack";

		public static final String quickNativeToJs   = "quickNativeToJs";



		public static final String quickInit       = "quickInit";

		public static final String quickExit       = "quickExit";

		public static final String realNameVerify       = "realNameVerify";

		public static final String PrivaceResult      = "PrivaceResult";

		public static final String quickLogin       = "quickLogin";

		public static final String quickLogout       = "quickLogout";
		public static final String quickPay      = "quickPay";
		public static final String setUserInfo   = "setUserInfo";


	}

}
