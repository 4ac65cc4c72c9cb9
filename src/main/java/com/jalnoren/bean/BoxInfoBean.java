/*
 * Collects app and device data through setters alone; with no getters, its fields are read only by
 * whatever serializes it. Any field not set stays null.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 网页 getInfo 得到的应用与设备信息（序列化为 JSON）
 */
public class BoxInfoBean {

    private List<String> apps;
    private List<String> uninstall;
    private String appkey;
    private String deviceId;
    private String channelId;
    private String packName;

    public void setApps(List<String> apps) {
        this.apps = apps;
    }

    public void setUninstall(List<String> uninstall) {
        this.uninstall = uninstall;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
