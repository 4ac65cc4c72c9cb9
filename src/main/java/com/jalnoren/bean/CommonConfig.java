/*
 * Reads the switches stored under CONFIG_KEY from the remote config manager into this class,
 * passing a fresh instance, with its field initial values, as the default argument.
 */
package com.jalnoren.bean;

import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;

/**
 * 远程配置 "CommonConfig" 中的通用开关
 */
public class CommonConfig {

    public static final String CONFIG_KEY = "CommonConfig";

    /**
     * 插屏显示加载中的天数：0 不显示，正数为安装后的天数内显示，负数（默认）不限
     */
    public int interstitialLoadingDisplayDays = -1;

    /**
     * 是否禁用广告 SDK 的线程 Handler
     */
    public boolean disable_ad_thread_handler;

    public static CommonConfig get() {
        return ConfigManager.getInstance().getConfig(CONFIG_KEY, new CommonConfig(), CommonConfig.class);
    }
}
