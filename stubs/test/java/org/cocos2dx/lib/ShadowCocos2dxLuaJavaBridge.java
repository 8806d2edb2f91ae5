/*
 * Stand-in for the Lua side of the engine's bridge (see README): a Robolectric shadow, registered
 * in robolectric.properties, that keeps and prints each (function id, string) that reaches Lua.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cocos2dxLuaJavaBridge.class)
public class ShadowCocos2dxLuaJavaBridge {
	/** Each "functionId:string" that reached Lua, oldest first. */
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static int callLuaFunctionWithString(int functionId, String value) {
		System.out.println("  Lua function " + functionId + " gets \"" + value + "\"");
		calls.add(functionId + ":" + value);
		return 0;
	}

	/**
	 * Idles the main looper, where the platform's answers arrive, until a string reaches that Lua
	 * function; takes it from calls and returns it, or null after ten seconds.
	 */
	public static String await(int functionId) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String call : calls) {
				if (call.startsWith(functionId + ":")) {
					calls.remove(call);
					return call.substring(call.indexOf(':') + 1);
				}
			}
		}
		return null;
	}
}
