// Stand-in for the Cocos2d-x engine's Java-to-Lua bridge (org.cocos2dx.lib): no Lua runs here, so
// a call to a global Lua function is kept and logged.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** The calls made, as "function(value)", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(luaFunctionName + "(" + value + ")");
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        return 0;
    }
}
