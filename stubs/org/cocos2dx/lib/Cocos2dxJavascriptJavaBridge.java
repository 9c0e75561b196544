// Stand-in for the game engine's Java side, which is not rebuilt here: there is no JS VM, so a
// script is written to the Android log under this class's name, where a run or a test reads it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "Cocos2dxJavascriptJavaBridge";

	public static void evalString(String script) {
		Log.i(TAG, script);
	}
}
