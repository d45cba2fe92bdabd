/*
 * Checks that starting AppActivity sets InvokeHelper.context to it and that a test call from Java
 * reaches the Lua bridge.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertSame;

import com.belviren.InvokeHelper;
import com.belviren.RunningAppTest;

import org.junit.Test;

public class AppActivityTest extends RunningAppTest {

	@Test
	public void startSetsContextAndReachesLua() throws InterruptedException {
		assertSame(activity, InvokeHelper.context);
		InvokeHelper.testLuaCall();
		awaitLua("purchase_callback(oooooooooooooooooooooooooooooooo)");
	}
}
