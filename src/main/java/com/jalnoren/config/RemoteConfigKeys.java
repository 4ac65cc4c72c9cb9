package com.jalnoren.config;

/**
 * Describe: 远程配置Key
 */
public class RemoteConfigKeys {

    /**
     * 远程配置，海外Home界面会员入口
     */
    public static final String overseasHomeVipEntranceConfig = "matrix_Overseas_Home_Vip_Entrance";

    /**
     * 远程配置，评分弹框
     */
    public static final String showRateDialogConfig = "matrix_Show_Rate_Dialog";

    /**
     * 奖励化去广告配置 Oversea
     */
    public static final String overseasRewardRemoveAdConfig = "matrix_Overseas_Reward_Remove_Ad_Config";
    /**
     * 奖励化配置 Oversea
     */
    public static final String overseasRewardConfig = "matrix_Overseas_Reward_Config";

    /**
     * 远程更新配置
     * 海外版本专用
     */
    public static final String updateOverseaConfig = "matrix_JalnoRen_Update_Oversea";

    /**
     * GP PC contact
     */
    public static final String gpContactConfig = "matrix_GP_PC_contact";

    /**
     * 在线商店通用配置
     */
    public static final String inAppShopCommonConfig = "matrix_InAppShop_Common";
    /**
     * 在线商店VIP购买链接
     */
    public static final String inAppShopVipLinkConfig = "matrix_InAppShop_VipLink";

    /**
     * GP PC activity
     */
    public static final String gpActivityConfig = "matrix_GP_PC_activity";

    /**
     * 广告首次加载的预加载配置
     */
    public static final String adFirstPreloadConfig = "matrix_Ad_First_Preload";

    /**
     * 热更新配置
     */
    public static final String hotFixConfig = "matrix_Hot_Fix";

    /**
     * 远程配置，去广告入口
     */
    public static final String removeAdEntryConfig = "matrix_Remove_Ad_Entry";

    /**
     * 媒资播放内容配置
     */
    public static final String mediaPageConfig = "mediaPageConfig";

    /**
     * 模块ID关联配置
     */
    public static final String moduleIdCorrelationConfig = "moduleIDCorrelationConfig";
    /**
     * Bus Box 地址配置
     */
    public static final String busBoxUrlConfig = "matrix_Bus_Box_Url";

    /**
     * Google 9Logo 背景
     */
    public static String gp9LogoBgConfig = "matrix_GP_9Logo_bg";
    /**
     * Google PC二维码
     */
    public static String pcQrCodeConfig = "matrix_PC_QRCode";
    /**
     * 首页音频专辑配置
     */
    public static String homeAudioAlbumConfig = "matrix_HomeAudioAlbum";
    /**
     * QIQI介绍音频远程配置
     */
    public static String qiqiIntroductionAudioConfig = "matrix_QIQI_Introduction_audio";
    /**
     * WelcomeScene推送入口图标
     */
    public static String welcomeScenePushIconConfig = "matrix_WelcomeScene_Push_Icon";

}
