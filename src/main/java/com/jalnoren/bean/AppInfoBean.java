/*
 * Holds only the package name of an installed app, fixed at construction.
 */
package com.jalnoren.bean;

/**
 * 已安装应用的信息
 */
public class AppInfoBean {

    private final String packageName;

    public AppInfoBean(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
