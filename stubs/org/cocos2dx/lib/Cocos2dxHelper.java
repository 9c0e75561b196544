// Stand-in for the game engine's Java side, which is not rebuilt here: there is no GL thread, so
// a task runs at once on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
