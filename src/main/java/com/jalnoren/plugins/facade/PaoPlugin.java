/*
 * Reports game script errors to Bugly as custom exceptions, with the first line of the error as
 * the message and the full text as the stack.
 */
package com.jalnoren.plugins.facade;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 游戏脚本错误上报：Lua（Cocos）与 C#（Unity）错误分别归类
 */
public class PaoPlugin {

    public static final int CATEGORY_LUA = 6;
    public static final int CATEGORY_U3D = 4;

    /**
     * A shared instance, since the report methods are instance methods.
     */
    public static final PaoPlugin instance = new PaoPlugin();

    public void reportLuaError(String error) {
        CrashReport.postException(CATEGORY_LUA, "LuaError", firstLine(error), error);
    }

    public void reportU3dError(String error) {
        CrashReport.postException(CATEGORY_U3D, "U3dError", firstLine(error), error);
    }

    private static String firstLine(String error) {
        // "nil value\n at x.lua" gives "nil value"; a single-line error is returned whole.
        int end = error.indexOf('\n');
        return end < 0 ? error : error.substring(0, end);
    }
}
