/*
 * Names the lifecycle states of the loading, banner and reward ads. The values are only declared
 * here, and nothing in this file emits them.
 */
package com.ralbetec.android.game.adapter.ad;

public enum LoadingAdStateEvent {

    /**
     * 启动广告加载
     */
    LOADING_AD_LOAD,

    /**
     * 启动广告展示
     */
    LOADING_AD_SHOW,

    /**
     * 启动广告展示失败
     */
    LOADING_AD_FAILED,

    /**
     * 启动广告消失
     */
    LOADING_AD_DISMISS,

    /**
     * 启动广告点击
     */
    LOADING_AD_CLICK,

    /**
     * Banner点击
     */
    BANNER_AD_CLICK,

    /**
     * 激励广告展示
     */
    REWARD_AD_SHOW,
}
