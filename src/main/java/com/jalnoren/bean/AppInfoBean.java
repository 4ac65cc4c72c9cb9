package com.jalnoren.bean;

/**
 * 已安装应用的信息
 */
public class AppInfoBean {

    private final String packageName;
    private final String appName;

    public AppInfoBean(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
