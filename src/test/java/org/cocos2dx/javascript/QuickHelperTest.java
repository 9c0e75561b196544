/*
 * Drives QuickHelper's entry points for JS against the QuickSDK stubs and compares the
 * bridgeCallback scripts that reach the log, in order. Each test starts AppActivity, runs
 * jsToQuickInit so that the helper's notifiers are registered with QuickSDK, and then clears the
 * log. SDK events the stubs never raise on their own are acted out by calling the registered
 * notifiers through QuickSDK.getInstance(). Dialogs are answered through Robolectric's latest
 * alert dialog, and the main looper is drained so the click handlers have run before anything is
 * asserted.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.NativeHelperTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuickHelperTest {
	/**
	 * Role keys the helper reads from the JSON. json() sets each key to its own name plus "1", so
	 * cpOrderID becomes "cpOrderID1".
	 */
	private static final String[] ROLE = {"serverID", "serverName", "gameRoleName", "gameRoleID", "gameRoleLevel", "vipLevel", "gameRoleBalance", "partyName", "roleCreateTime"};
	private AppActivity activity;

	/** Starts the app and the SDK as the scripts do, then forgets what reached JS so far. */
	@Before
	public void startApp() {
		activity = NativeHelperTest.start();
		QuickHelper.jsToQuickInit();
		// Without this, the scripts sent during startup and init would lead every compared list.
		ShadowLog.clear();
	}

	/** The bridgeCallback script for these arguments, padded with '' to its five. */
	private static String js(String... args) {
		List<String> all = new ArrayList<>(Arrays.asList(args));
		// The helper always sends five arguments. For example, js("PrivaceResult", "1") gives
		// bridgeCallback('PrivaceResult','1','','','').
		while (all.size() < 5)
			all.add("");
		return "bridgeCallback('" + String.join("','", all) + "')";
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs whatever the click posted to the main thread before the test checks the log.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject json(String[] keys, String... more) throws JSONException {
		JSONObject obj = new JSONObject();
		for (String key : keys)
			obj.put(key, key + "1");
		for (String key : more)
			obj.put(key, key + "1");
		return obj;
	}

	@Test
	public void privacyAgreedStartsSdkInit() {
		QuickHelper.showPrivace();
		click(DialogInterface.BUTTON_POSITIVE);
		// Agreeing reports 1 and then starts SDK init. The stub's init succeeds only when it gets
		// a non-empty product code and key.
		assertEquals(Arrays.asList(js("PrivaceResult", "1"), js("quickNativeToJs", "initQuickSDKSucceed")), scripts());
	}

	@Test
	public void privacyDeclinedOnlyTellsJs() {
		QuickHelper.showPrivace();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(js("PrivaceResult", "0")), scripts());
	}

	@Test
	public void signInAndOut() {
		QuickHelper.quickLogout();
		QuickHelper.quickLogin();
		QuickHelper.quickLogout();
		QuickSDK.getInstance().getLoginNotifier().onFailed("5", "network");
		QuickSDK.getInstance().getLoginNotifier().onCancel();
		List<String> scripts = scripts();
		// Logging out with no one signed in fails in the stub, and JS hears logOutFailed.
		assertEquals(js("quickNativeToJs", "logOutFailed", "-2"), scripts.get(0));
		assertEquals(js("quickNativeToJs", "wx_loginSucceed"), scripts.get(1));
		// A sign-in sends wx_loginSucceed first and then loginSucceed with uid, user name and
		// token. The \1 back-reference checks that the name is guest_ followed by the same uid.
		assertTrue(scripts.get(2), scripts.get(2).matches("bridgeCallback\\('quickNativeToJs','loginSucceed','(\\w+)','guest_\\1','[-\\w]+'\\)"));
		assertEquals(js("quickNativeToJs", "logOutSucceed", "-2"), scripts.get(3));
		// The failure text is built from the code alone, and the "network" description does not
		// reach JS.
		assertEquals(js("quickNativeToJs", "loginFailed", "登陆失败:5"), scripts.get(4));
		assertEquals(js("quickNativeToJs", "cancelLogin"), scripts.get(5));
	}

	@Test
	public void switchAccountTellsJs() {
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u7", "Li", "t7"));
		// The two events together yield one wx_loginSucceed and one switchSucceed, which carries
		// the uid, name and token of the non-null user.
		assertEquals(Arrays.asList(js("quickNativeToJs", "wx_loginSucceed"), js("quickNativeToJs", "switchSucceed", "u7", "Li", "t7")), scripts());
	}

	@Test
	public void payAnswersJsWithTheCpOrderId() throws JSONException {
		JSONObject order = json(ROLE, "cpOrderID", "goodsName", "goodsID").put("count", 1).put("amount", 6);
		QuickHelper.quickPay(order.toString());
		order.put("extrasParams", new JSONObject().put("zone", 3));
		QuickHelper.quickPay(order.toString());
		QuickSDK.getInstance().getPayNotifier().onSuccess("sdk9", "cpOrderID1", "");
		QuickSDK.getInstance().getPayNotifier().onCancel("cpOrderID1");
		// Answer codes: 0 for success with the SDK order id, -1 for failure with its description,
		// and -2 for cancel with an empty message. Each answer ends with the cpOrderID. Only one
		// unpaid answer appears for the two quickPay calls.
		assertEquals(Arrays.asList(js("quickPayCallBack", "-1", "unpaid: no billing here", "cpOrderID1"), js("quickPayCallBack", "0", "sdk9", "cpOrderID1"),
				js("quickPayCallBack", "-2", "", "cpOrderID1")), scripts());
	}

	@Test
	public void setUserInfoReachesTheSdk() throws JSONException {
		QuickHelper.setUserInfo(json(ROLE, "partyId", "gameRoleGender", "gameRolePower", "partyRoleId", "partyRoleName", "professionId", "profession",
				"friendlist").toString());
		// The role name is checked because getGameRoleName is the only getter the GameRoleInfo
		// stub has.
		assertEquals("gameRoleName1", User.getInstance().getGameRoleInfo().getGameRoleName());
	}

	@Test
	public void exitAsksThenFinishes() {
		QuickHelper.quickExit();
		// Exiting waits for the player to confirm in a dialog, and the activity finishes only
		// after the positive button.
		assertFalse(activity.isFinishing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void channelFactsFromTheSdk() {
		// The Extend stub fixes both channel types at 0 and every function result at "".
		assertEquals(0, QuickHelper.getChannelType());
		assertEquals(0, QuickHelper.getParentChannelType());
		assertEquals("", QuickHelper.getGpsCode());
	}
}
