// Stand-in for the Aiolos analytics SDK (a host: events go to its servers). It records every call
// it gets, in order, as "method|arg|arg..."; getters answer what an SDK without a server knows.
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AiolosAnalysisManager {

    private static final AiolosAnalysisManager INSTANCE = new AiolosAnalysisManager();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static AiolosAnalysisManager getInstance() {
        return INSTANCE;
    }

    /** Every call received so far. */
    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public void record(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (Object arg : args) {
            sb.append('|').append(arg);
        }
        calls.add(sb.toString());
    }

    public void recordEvent(String... vars) {
        record("recordEvent", (Object[]) vars);
    }

    public void recordEventWithKey(String... varsAndKeys) {
        record("recordEventWithKey", (Object[]) varsAndKeys);
    }

    public void startEvent(String... vars) {
        record("startEvent", (Object[]) vars);
    }

    public void startEventWithKey(String... varsAndKeys) {
        record("startEventWithKey", (Object[]) varsAndKeys);
    }

    public void endEventAction(String... vars) {
        record("endEventAction", (Object[]) vars);
    }

    public void endEventWithKey(String... varsAndKeys) {
        record("endEventWithKey", (Object[]) varsAndKeys);
    }

    public void calculateEvent(String var1, int count) {
        record("calculateEvent", var1, count);
    }

    public void calculateEvent(String var1, String var2, int count) {
        record("calculateEvent", var1, var2, count);
    }

    public void calculateEvent(String var1, String var2, String var3, int count) {
        record("calculateEvent", var1, var2, var3, count);
    }

    public void viewActivating(String... names) {
        record("viewActivating", (Object[]) names);
    }

    /** A/B test groups come from the server: none is known here. */
    public String getAbTestType(String testKey, String testVar) {
        record("getAbTestType", testKey, testVar);
        return "";
    }

    public boolean isAbTestNeedReport(String testKey, String testVar) {
        record("isAbTestNeedReport", testKey, testVar);
        return false;
    }
}
