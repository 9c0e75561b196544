/*
 * Bridges native code and the game's JavaScript, and removes the downloaded update folder when the
 * app's own version is newer. A singleton keeps the Activity passed to init. init then compares
 * the built-in version with the version in newUpdate/project.manifest and deletes newUpdate when
 * the built-in one is newer. runJsCode turns five strings into an escaped bridgeCallback call that
 * runs on the GL thread. The path and device-ID helpers read the Activity through the static
 * instance, so init must be called on that instance first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class NativeHelper {
	public static String TAG = "NativeHelper";
	private Activity mActivity = null;
	private static NativeHelper instance;

	public static NativeHelper getInstance() {
		if (instance == null)
			instance = new NativeHelper();
		return instance;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * The Activity must be stored before the folder check, because the check reads it back through
	 * the static instance to build its paths.
	 */
	public void init(Activity activity) {
		Log.d(TAG, "初始化gameHelper");
		mActivity = activity;

		checkDeleteDownloadFolder();
	}

	/**
	 * Null arguments become empty strings. Example: runJsCode("quickPayCallBack", "0", "a", "b",
	 * null) evaluates bridgeCallback('quickPayCallBack','0','a','b','') later on the GL thread, so
	 * the caller returns before the script runs.
	 */
	public static void runJsCode(final String pApi, final String pArg1, final String pArg2, final String pArg3, final String pArg4) {
		final String script = String.format("%s('%s','%s','%s','%s','%s')", "bridgeCallback", escapeJsString(pApi), escapeJsString(pArg1),
				escapeJsString(pArg2), escapeJsString(pArg3), escapeJsString(pArg4));
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
	}

	/**
	 * Escapes a value so it can sit inside a single-quoted JavaScript literal. Backslash and both
	 * quote marks get a leading backslash, and newline, return and tab get short escapes. Other
	 * control characters, the two Unicode line separators and angle brackets become a backslash-u
	 * escape with four hex digits.
	 */
	private static String escapeJsString(String value) {
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>')
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
			}
		}
		return sb.toString();
	}

	public interface BridgeType {

		public static final String adCallBack = "adCallBack";
	}


	/**
	 * Example: a built-in 1.0.1 against a downloaded 1.0.0 compares to 1, so newUpdate is removed.
	 * A missing manifest also reads as 1.0.0. Downloads with an equal or newer version are kept.
	 */
	public void checkDeleteDownloadFolder() {
		String pVersion = getAppVersion();
		String downloadVersion = getDownloadManifestVersion();

		Log.e(TAG, "checkDeleteDownloadFolder pVersion =" + pVersion + " downloadVersion=" + downloadVersion + " compare=" + versionCompare(pVersion, downloadVersion));

		if (versionCompare(pVersion, downloadVersion) > 0) {
			Log.e(TAG, "remove newUpdate");
			deleteDir("/data/data/" + instance.getActivity().getPackageName() + "/files/newUpdate");
		}
	}

	public String getDownloadManifestVersion() {
		final File file = new File("/data/data/" + instance.getActivity().getPackageName() + "/files/newUpdate/project.manifest");
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(file));
		} catch (IOException e) {
			Log.e(TAG, "no project.manifest");
			return "1.0.0";
		}
		return NativeHelper.getVersionByManifest(reader);
	}

	/**
	 * Joins all lines, closes the reader and returns the top-level "version" string. Any read or
	 * JSON error, including a missing key, gives 1.0.0.
	 */
	public static String getVersionByManifest(BufferedReader reader) {
		try {
			String line;
			StringBuilder sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return new JSONObject(sb.toString()).getString("version");
		} catch (Exception e) {
			e.printStackTrace();
			return "1.0.0";
		}
	}

	/**
	 * Compares dotted numeric versions part by part and returns the first difference. Example:
	 * "1.0.1" against "1.0.0" gives 1. A missing or non-numeric part of the second version counts
	 * as 0, so "1.0" and "1.0.x" read as "1.0.0". Extra parts in the second version are ignored.
	 */
	public static int versionCompare(String pVersion, String downloadVersion) {
		String[] pVersionSplit = pVersion.split("\\.");
		String[] downloadVersionSplit = downloadVersion.split("\\.");
		for (int i = 0; i < pVersionSplit.length; i++) {
			int p = Integer.parseInt(pVersionSplit[i]);
			int d;
			try {
				d = i < downloadVersionSplit.length ? Integer.parseInt(downloadVersionSplit[i]) : 0;
			} catch (NumberFormatException e) {
				d = 0;
			}
			// Callers use only the sign of the result; for example, 1.3 against 1.1 returns 2.
			if (p != d)
				return (p - d);
		}
		return 0;
	}

	public static void deleteDir(String path) {
		deleteDirWithFile(new File(path));
	}

	/**
	 * Files are deleted first, subdirectories recurse, and the directory itself goes last because
	 * File.delete removes only empty directories. Missing paths and plain files are ignored.
	 */
	public static void deleteDirWithFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDirWithFile(file);
		}
		dir.delete();
	}

	public static int getAppType() {
		return 1;
	}

	public static int getAppChannel() {
		return 2;
	}

	public static String getAppVersion() {
		return "1.0.1";
	}

	public static String getAndroidId() {

		return Settings.Secure.getString(getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
