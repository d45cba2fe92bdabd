package com.belviren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the program does, and reads what the stand-ins logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningAppTest {
	protected AppActivity activity;

	@Before
	public void start() {
		// setup runs create, start and resume; idle then runs the work they posted, such as ad
		// preloads.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean logged(String tag, String message) {
		// Idle first so that log lines from posted work are already written.
		idle();
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
	}

	/** Waits up to five seconds for work off the main thread to log message. */
	protected static void awaitLog(String tag, String message) throws InterruptedException {
		// The limit is 500 tries of 10 ms each, five seconds in all.
		for (int i = 0; i < 500 && !logged(tag, message); i++) {
			Thread.sleep(10);
		}
		// On failure the message lists everything logged under the tag.
		assertTrue(tag + ": " + message + " in " + ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList(),
				logged(tag, message));
	}

	protected static void awaitLua(String message) throws InterruptedException {
		// Calls into Lua are read from the Cocos2dxLuaJavaBridge log tag.
		awaitLog("Cocos2dxLuaJavaBridge", message);
	}
}
