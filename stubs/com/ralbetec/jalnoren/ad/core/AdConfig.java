package com.ralbetec.jalnoren.ad.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the settings the app hands to
 * {@code BBAdPlatformStrategy.init}. The stand-in keeps them and uses the callbacks, the log proxy
 * and the WeMedia placement list; the network switches are only stored.
 */
public class AdConfig {

    /** The SDK's log output, routed to the app. */
    public interface LogProxy {
        void log(int level, String tag, String msg);
    }

    /** Cross-promotion (WeMedia) settings. */
    public static class WeMediaConfig {
        private List<WeMediaAdParam> placeConfigList;
        private String defaultDataJsonFilePath;
        private String defaultDataResourcePath;
        private int runEnvironment;

        public void setPlaceConfigList(List<WeMediaAdParam> placeConfigList) {
            this.placeConfigList = placeConfigList;
        }

        public List<WeMediaAdParam> getPlaceConfigList() {
            return placeConfigList;
        }

        public void setDefaultDataJsonFilePath(String path) {
            this.defaultDataJsonFilePath = path;
        }

        public String getDefaultDataJsonFilePath() {
            return defaultDataJsonFilePath;
        }

        public void setDefaultDataResourcePath(String path) {
            this.defaultDataResourcePath = path;
        }

        public String getDefaultDataResourcePath() {
            return defaultDataResourcePath;
        }

        public void setRunEnvironment(int runEnvironment) {
            this.runEnvironment = runEnvironment;
        }
    }

    private boolean disableThreadHandler;
    private boolean disableShowNativeTimeout;
    private boolean overseasProducts;
    private boolean enableOwnStat;
    private boolean screenVertical;
    private boolean debug;
    private boolean useDemoIdForApp;
    private String channel;
    private String productId;
    private int businessId;
    private IApiClickCallBack apiClickCallBack;
    private IWeMediaCallBack weMediaCallBack;
    private IAnalyticsEventRecorder analyticsEventRecorder;
    private IAnalyticsEventRecorder thirdAnalyticsEventRecorder;
    private WeMediaConfig weMediaConfig;
    private LogProxy logProxy;
    private final Map<AdProviderType, Boolean> testSuiteMap = new HashMap<>();

    public void setDisableThreadHandler(boolean disable) {
        this.disableThreadHandler = disable;
    }

    public void setDisableShowNativeTimeout(boolean disable) {
        this.disableShowNativeTimeout = disable;
    }

    public void setOverseasProducts(boolean overseasProducts) {
        this.overseasProducts = overseasProducts;
    }

    public void setApiClickCallBack(IApiClickCallBack callBack) {
        this.apiClickCallBack = callBack;
    }

    public IApiClickCallBack getApiClickCallBack() {
        return apiClickCallBack;
    }

    public void setEnableOwnStat(boolean enableOwnStat) {
        this.enableOwnStat = enableOwnStat;
    }

    public void setAnalyticsEventRecorder(IAnalyticsEventRecorder recorder) {
        this.analyticsEventRecorder = recorder;
    }

    public void setThirdAnalyticsEventRecorder(IAnalyticsEventRecorder recorder) {
        this.thirdAnalyticsEventRecorder = recorder;
    }

    /** The recorder that gets an event: the app's own one when own statistics are on. */
    public IAnalyticsEventRecorder getEventRecorder() {
        return enableOwnStat ? analyticsEventRecorder : thirdAnalyticsEventRecorder;
    }

    public void setScreenVertical(boolean screenVertical) {
        this.screenVertical = screenVertical;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setWeMediaConfig(WeMediaConfig weMediaConfig) {
        this.weMediaConfig = weMediaConfig;
    }

    public WeMediaConfig getWeMediaConfig() {
        return weMediaConfig;
    }

    public void setWeMediaCallBack(IWeMediaCallBack callBack) {
        this.weMediaCallBack = callBack;
    }

    public IWeMediaCallBack getWeMediaCallBack() {
        return weMediaCallBack;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setLogProxy(LogProxy logProxy) {
        this.logProxy = logProxy;
    }

    public void log(String tag, String msg) {
        if (logProxy != null) {
            logProxy.log(3, tag, msg);
        }
    }

    public Map<AdProviderType, Boolean> getTestSuiteMap() {
        return testSuiteMap;
    }

    public void setUseDemoIdForApp(boolean useDemoIdForApp) {
        this.useDemoIdForApp = useDemoIdForApp;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
