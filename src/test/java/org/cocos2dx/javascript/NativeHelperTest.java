/*
 * Checks, under Robolectric, that launching AppActivity wires up both helpers, that startup
 * deletes a stored hot update unless its manifest version is newer than the app's, that callbacks
 * to JS come out escaped, and what NativeHelper reports about the app and about version strings.
 * Scripts meant for the engine are read back from the log, where the bridge stub writes them. The
 * update folder is deleted after every test, so a kept update cannot affect the next test's
 * start().
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeHelperTest {
	/**
	 * Hot-update folder in the app's data files; writeUpdate fills it and removeUpdate deletes it.
	 */
	private static final File UPDATE = new File("/data/data/org.cocos2dx.javascript/files/newUpdate");

	/** The scripts that reached the engine's JS VM, in order. */
	static List<String> scripts() {
		// The bridge stub's evalString logs each script under its TAG, so this log is the record
		// of every script in call order.
		return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static AppActivity start() {
		// setup() runs the activity through onCreate, which is where both helpers get their
		// init(this).
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void removeUpdate() {
		NativeHelper.deleteDirWithFile(UPDATE);
	}

	@Test
	public void launcherStartsAppActivityWithTheHelpers() {
		AppActivity activity = start();
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		assertSame(activity, AppActivity.app);
		assertSame(activity, NativeHelper.getInstance().getActivity());
		assertSame(activity, QuickHelper.getInstance().getActivity());
	}

	@Test
	public void startRemovesOnlyAnOlderHotUpdate() throws IOException {
		// The app's own version is 1.0.1 (see appFactsForJs): 1.0.0 is older and is removed, and
		// 1.0.2 is newer and kept with its files. 1.0 is shorter, and versionRules shows extra
		// parts are ignored, so it does not count as newer and is removed too.
		writeUpdate("1.0.0");
		start();
		assertFalse(UPDATE.exists());
		writeUpdate("1.0.2");
		start();
		assertTrue(new File(UPDATE, "assets/main.js").exists());
		writeUpdate("1.0");
		start();
		assertFalse(UPDATE.exists());
	}

	private static void writeUpdate(String version) throws IOException {
		new File(UPDATE, "assets").mkdirs();
		Files.writeString(new File(UPDATE, "assets/main.js").toPath(), "main();");
		// The version sits on its own line, as in the first getVersionByManifest case in
		// versionRules.
		Files.writeString(new File(UPDATE, "project.manifest").toPath(), "{\n\"version\": \"" + version + "\"\n}");
	}

	@Test
	public void runJsCodeEscapesEveryArgument() {
		NativeHelper.runJsCode("api", "it's", "a\nb", null, "<b>\\");
		assertEquals(Arrays.asList("bridgeCallback('api','it\\'s','a\\nb','','\\u003cb\\u003e\\\\')"), scripts());
	}

	@Test
	public void appFactsForJs() {
		AppActivity activity = start();
		// Written through Robolectric's settings so that getAndroidId reads the value back.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", NativeHelper.getAndroidId());
		assertEquals(1, NativeHelper.getAppType());
		assertEquals(2, NativeHelper.getAppChannel());
		assertEquals("1.0.1", NativeHelper.getAppVersion());
	}

	@Test
	public void versionRules() {
		assertTrue(NativeHelper.versionCompare("1.0.1", "1.0.0") > 0);
		assertTrue(NativeHelper.versionCompare("1.0.1", "1.0.2") < 0);
		// Parts compare as numbers: 10 > 9, where a string compare would rank "1.10" below "1.9".
		assertTrue(NativeHelper.versionCompare("1.10.0", "1.9.0") > 0);
		// Parts past the end of the shorter version are ignored, so these two compare as equal.
		assertEquals(0, NativeHelper.versionCompare("1.0.1", "1.0.1.5"));
		// A part that is not a number ranks below a numeric one.
		assertTrue(NativeHelper.versionCompare("1.0.1", "1.0.x") > 0);
		assertEquals("2.3.4", NativeHelper.getVersionByManifest(new BufferedReader(new StringReader("{\n\"version\":\n\"2.3.4\"}"))));
		// With no version key, or with text that is not JSON, the fallback is 1.0.0.
		assertEquals("1.0.0", NativeHelper.getVersionByManifest(new BufferedReader(new StringReader("{\"name\": \"game\"}"))));
		assertEquals("1.0.0", NativeHelper.getVersionByManifest(new BufferedReader(new StringReader("<html>"))));
	}
}
