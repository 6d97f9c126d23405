/*
 * Stand-in for the cocos2d-x Lua bridge: the engine's Lua side can't be had here, so each call
 * logs what the Lua function would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String LOGTAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(LOGTAG, "Lua function " + luaFunctionId + " <- " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(LOGTAG, "Lua function " + luaFunctionId + " released");
		return 0;
	}
}
