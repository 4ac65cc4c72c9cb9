package com.jalnoren.plugins.interfaces;

/**
 * 广告基础组件（AdBase）对外功能：广告 SDK 初始化与配置、预加载、广告位查询、家长中心插屏等
 */
public interface AdBasePlugin extends ParentCenterInsertPlugin {

    /**
     * 初始化广告 SDK 并请求广告配置
     */
    void initAdSDK();

    /**
     * 请求广告配置
     */
    void requestAdConfig();

    /**
     * 首次预加载插屏与激励视频
     */
    void adFirstPreLoad();

    /**
     * 广告位是否能加载
     */
    boolean isAdCanLoad(int placementId);

    /**
     * 沉浸式广告信息，没有时为 null
     */
    String getImmersiveAdInfo();

    /**
     * 互推动作确认后继续（isCancel 为 true 时取消）
     */
    void weMediaNext(String appKey, String appName, String adPlace, boolean isCancel);

    /**
     * 退出前上报数据，结束后回调 onFinish
     */
    void sendDataWhenExit(IadSendDataCallback callback);
}
