// Stand-in for the app-market SDK's jump request (see BBMarketSDKManager).
package com.ralbetec.jalnoren.bbmarket.bean;

public class JumpMarketData {

    private final String marketTag;
    private final String packageName;

    public JumpMarketData(String marketTag, String packageName) {
        this.marketTag = marketTag;
        this.packageName = packageName;
    }

    public String getMarketTag() { return marketTag; }
    public String getPackageName() { return packageName; }
}
