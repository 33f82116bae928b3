// Stand-in for the cocos2d-x engine's Lua bridge: there is no Lua VM, so a call to a Lua global
// function is logged (tag "Cocos2dxLuaJavaBridge") with the value the game would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
        return 0;
    }
}
