// Stand-in for the crash-reporting SDK (Bugly, a host: reports go to its servers). It records every
// call it gets, in order, as "method|arg|arg...".
package com.tencent.bugly.crashreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** Every call received so far. */
    public static List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    private static void record(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (Object arg : args) {
            sb.append('|').append(arg);
        }
        calls.add(sb.toString());
    }

    public static void setUserId(String userId) { record("setUserId", userId); }
    public static void putUserData(String key, String value) { record("putUserData", key, value); }
    public static void postException(int category, String name, String reason, String stack) {
        record("postException", category, name, reason, stack);
    }
    public static void log(int level, String tag, String message) { record("log", level, tag, message); }
}
