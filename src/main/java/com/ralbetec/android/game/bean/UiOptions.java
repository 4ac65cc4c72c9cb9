/*
 * Builder-style UI settings for the loading and error screens; every setter returns this same
 * instance, so calls can be chained. When nothing is set, both backgrounds are shown and service
 * slogans are mixed in. Resource ID and cap style start at 0, and the slogan array starts null.
 */
package com.ralbetec.android.game.bean;

public class UiOptions {
    /**
     * 加载页背景图
     */
    private int loadingResourceId = 0;

    /**
     * 显示游戏加载页的loading背景。游戏启动器提供的loading背景
     */
    private boolean showLoadingBack = true;

    /**
     * 启动器提供的错误页的背景。
     */
    private boolean showErrorBack = true;

    /**
     * 胶囊样式
     */
    private int capStyle;

    /**
     * 加载文字
     */
    private String[] loadingSlogans;

    /**
     * 启动器服务是否混合启动文字
     */
    private boolean mingleServiceLoadingSlogans = true;

    public boolean isMingleServiceLoadingSlogans() {
        return mingleServiceLoadingSlogans;
    }

    public UiOptions setMingleServiceLoadingSlogans(boolean mingleServiceLoadingSlogans) {
        this.mingleServiceLoadingSlogans = mingleServiceLoadingSlogans;
        return this;
    }

    public String[] getLoadingSlogans() {
        return loadingSlogans;
    }

    /**
     * Because this is varargs, a call with no arguments stores an empty array rather than null,
     * while the field stays null until this is called.
     */
    public UiOptions setLoadingSlogans(String... loadingSlogans) {
        this.loadingSlogans = loadingSlogans;
        return this;
    }

    public int getLoadingResourceId() {
        return loadingResourceId;
    }

    /**
     * Zero is also the initial value, so an explicit 0 cannot be told apart from an unset resource
     * ID.
     */
    public UiOptions setLoadingResourceId(int resourceId) {
        loadingResourceId = resourceId;
        return this;
    }

    public int getCapStyle() {
        return capStyle;
    }

    public UiOptions setCapStyle(int capStyle) {
        this.capStyle = capStyle;
        return this;
    }

    public boolean isShowLoadingBack() {
        return showLoadingBack;
    }

    public UiOptions setShowLoadingBack(boolean showLoadingBack) {
        this.showLoadingBack = showLoadingBack;
        return this;
    }

    public boolean isShowErrorBack() {
        return showErrorBack;
    }

    public UiOptions setShowErrorBack(boolean showErrorBack) {
        this.showErrorBack = showErrorBack;
        return this;
    }

}
