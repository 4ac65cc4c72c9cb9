/*
 * Carries the host app's facts for getHostInfo. All of them are given at construction, and this
 * class has no accessors.
 */
package com.ralbetec.android.game.adapter.device;

/**
 * getHostInfo 的返回：宿主（主包）信息
 */
public class HostInfo {
    private int productId;
    private String versionName;
    private int versionCode;
    private String language;
    private boolean appSupportUpdate;
    private String chCode;
    private String deviceMode;
    private String pseudoUniqueID;

    /**
     * Each argument is stored exactly as given, so null strings stay null.
     */
    public HostInfo(int productId, String versionName, int versionCode, String language, boolean appSupportUpdate,
                    String chCode, String deviceMode, String pseudoUniqueID) {
        this.productId = productId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.language = language;
        this.appSupportUpdate = appSupportUpdate;
        this.chCode = chCode;
        this.deviceMode = deviceMode;
        this.pseudoUniqueID = pseudoUniqueID;
    }
}
