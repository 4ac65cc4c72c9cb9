// Stand-in for the analytics agent SDK (a host). It records every event it gets, in order, as
// "eventName|{key=value, ...}".
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AnalyticsAgent {

    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    /** Every event received so far. */
    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public void recordEvent(String eventName, Map<String, String> params) {
        calls.add(eventName + "|" + (params == null ? "{}" : new TreeMap<>(params)));
    }
}
