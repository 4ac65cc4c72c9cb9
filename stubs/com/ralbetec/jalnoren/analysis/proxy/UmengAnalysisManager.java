// Stand-in for the Umeng analytics SDK (a host). It records every call it gets, in order, as
// "method|arg|arg...".
package com.ralbetec.jalnoren.analysis.proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UmengAnalysisManager {

    private static final UmengAnalysisManager INSTANCE = new UmengAnalysisManager();

    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static UmengAnalysisManager getInstance() {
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

    public void ugStartLevel(String level) {
        record("ugStartLevel", level);
    }

    public void ugFinishLevel(String level) {
        record("ugFinishLevel", level);
    }
}
