// Stand-in for the app-market SDK (a host: it opens the device's app stores and reports to its
// servers). It records every call it gets, in order, as "method|arg...", and knows no market tag.
package com.ralbetec.jalnoren.bbmarket;

import com.ralbetec.jalnoren.bbmarket.bean.BBMarketConfig;
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BBMarketSDKManager {

    private static final BBMarketSDKManager INSTANCE = new BBMarketSDKManager();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static BBMarketSDKManager get() {
        return INSTANCE;
    }

    /** Every call received so far. */
    public List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public void init(BBMarketConfig config) {
        calls.add("init|" + config);
    }

    public void jumpMarket(String packageName) {
        calls.add("jumpMarket|" + packageName);
    }

    public void jumpMarket(JumpMarketData data) {
        calls.add("jumpMarket|" + data.getMarketTag() + "|" + data.getPackageName());
    }

    public String getMarketTag(String packageName) {
        calls.add("getMarketTag|" + packageName);
        return "";
    }
}
