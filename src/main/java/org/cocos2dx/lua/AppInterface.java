package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// Lua与Java之间的桥：Lua按功能名调用callFunction，结果经jsonCallback回到Lua
public class AppInterface {
    /**
     * The Lua global function that receives every callback, as JSON.
     */
    public static final String LUA_CALLBACK = "onJavaCallback";

    private static final AppInterface instance = new AppInterface();
    private static final Map<String, IHandler> handlers = new HashMap<String, IHandler>();

    static {
        IHandler[] all = { new OpenGMStore(), new OpenResourcesStore(), new OpenSuperDiscount(),
                new SelectSever(), new SendUserInfo() };
        for (IHandler handler : all) {
            handlers.put(handler.getClass().getSimpleName(), handler);
        }
    }

    public AppActivity _activity;

    /**
     * Called by the game activity when it is created.
     */
    public static void init(AppActivity activity) {
        instance._activity = activity;
    }

    public static AppActivity getActivity() {
        return instance._activity;
    }

    /**
     * The entry the Lua side calls by function name; returns what that function's handler returns,
     * or null when no handler is registered under the name.
     */
    public static String callFunction(String functionName, String arg1, String arg2) throws Exception {
        IHandler handler = handlers.get(functionName);
        return handler == null ? null : handler.handle(instance, functionName, arg1, arg2);
    }

    /**
     * Packs the three values as JSON and hands them to the Lua global LUA_CALLBACK; call it on the
     * GL thread.
     */
    public static void jsonCallback(String functionName, String arg1, String arg2) {
        try {
            JSONObject json = new JSONObject();
            json.put("functionName", functionName);
            json.put("arg1", arg1);
            json.put("arg2", arg2);
            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_CALLBACK, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
