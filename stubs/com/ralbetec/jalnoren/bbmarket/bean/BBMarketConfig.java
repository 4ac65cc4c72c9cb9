// Stand-in for the app-market SDK's settings (see BBMarketSDKManager): it keeps what it is given.
package com.ralbetec.jalnoren.bbmarket.bean;

public class BBMarketConfig {

    private boolean debug;
    private boolean showLog;
    private String channel;
    private int runEnvironment;
    private int appId;
    private int businessId;
    private Object domainInfo;

    public void setDebug(boolean debug) { this.debug = debug; }
    public void setShowLog(boolean showLog) { this.showLog = showLog; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setRunEnvironment(int runEnvironment) { this.runEnvironment = runEnvironment; }
    public void setAppId(int appId) { this.appId = appId; }
    public void setBusinessId(int businessId) { this.businessId = businessId; }
    public void setDomainInfo(Object domainInfo) { this.domainInfo = domainInfo; }

    @Override
    public String toString() {
        return "channel=" + channel + ",appId=" + appId + ",businessId=" + businessId + ",env=" + runEnvironment
                + ",debug=" + debug + ",showLog=" + showLog + ",domain=" + domainInfo;
    }
}
