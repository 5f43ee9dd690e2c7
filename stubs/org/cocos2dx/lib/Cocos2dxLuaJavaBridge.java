/*
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine is not served by any registry and is not
 * rebuilt here). There is no Lua state: a call to a global Lua function is logged and does no more.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d(TAG, luaFunctionName + "(" + value + ")");
    }
}
