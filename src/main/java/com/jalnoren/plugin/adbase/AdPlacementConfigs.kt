/*
 * Holds the process-wide ad state: it sets up the ad SDK once, fetches per-placement configuration
 * into two maps, and decides from those maps whether a placement may show an ad. initAdSdk builds
 * an AdConfig and calls BBAdPlatformStrategy.init. It then loads the cached configs through
 * getLastAds and asks for fresh ones through requestAdConfig. Every callback overwrites
 * bPlacementConfigMap and adPlacementMap, which canShowAd, getPlacementConfig and getAdPlacement
 * read. The initState machine waits for two events: the first successful config response
 * (advanceInitState) and a call to advanceSecondInitStep. They may come in either order, and once
 * both have happened schedulePreload runs a single time. In a non-main process the config is
 * fetched and stored, but nothing is preloaded.
 */
package com.jalnoren.plugin.adbase

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.bean.CommonConfig
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.helper.ConsentHelper
import com.jalnoren.managers.AppStateManager
import com.jalnoren.plugin.adbase.bean.FirstPreloadBean
import com.jalnoren.plugin.adbase.core.AdCoreState
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoManager
import com.jalnoren.plugin.adbase.utils.AdPositionNames
import com.jalnoren.plugin.adbase.utils.AdStatUtil
import com.jalnoren.plugin.adbase.welcomeactivity.WelcomeActivityAdLoader
import com.jalnoren.plugin.adbase.welcomeinsert.WelcomeInsertManager
import com.jalnoren.plugin.adbase.welcomerightbottom.WelcomeRightBottomAdLoader
import com.jalnoren.plugins.ad.AdEventTracker
import com.jalnoren.plugins.facade.AdPaoHelper
import com.jalnoren.plugins.facade.UmpPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.LogUtil2
import com.ralbetec.jalnoren.ad.core.AdConfig
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.ExtraConfig
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.strategy.api.BAdConfigsListener
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig
import com.ralbetec.jalnoren.ad.strategy.api.StatConst
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.BBAppHelper
import com.ralbetec.jalnoren.utils.HandlerUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * 广告位配置管理。
 * 负责广告 SDK 初始化、广告配置请求以及位置展示控制。
 */
internal object AdPlacementConfigs {

    private var isAdEnabled: Boolean = true

    /** 广告 SDK 是否已完成首次初始化 */
    private var adSdkInitialized: Boolean = false

    /** 分广告位配置（key = 广告位） */
    private var bPlacementConfigMap: Map<Int, BPlacementConfig>? = null

    /** 分广告位展示配置（key = 广告位） */
    private var adPlacementMap: Map<Int, AdPlacement>? = null

    /**
     * 广告初始化状态常量
     * 控制广告初始化流程，确保两个条件都满足后才预热广告。
     *
     * 状态流转：
     * INIT → AD_PENDING 或 PRELOAD_PENDING → READY（双条件满足）→ COMPLETE（已触发预热）
     */
    private const val STATE_INIT = 0        // 初始状态
    private const val STATE_AD_PENDING = 1  // 第二阶段已完成，等待广告配置就绪
    private const val STATE_PRELOAD_PENDING = 2  // 广告配置已就绪，等待第二阶段
    private const val STATE_READY = 3       // 双条件都满足，可以预热广告（过渡态）
    private const val STATE_COMPLETE = 4    // 全部完成（终态，防止重复触发）

    // region 初始化状态机
    // 广告配置请求完成与 advanceSecondInitStep 两个条件都满足后才触发预加载
    private val initState = AtomicInteger(STATE_INIT)
    // endregion

    /** 投递任务加载插屏与激励视频广告 */
    fun postLoadAds() {
        // The work is posted to run later, not run inline. Paid users skip the interstitial load
        // and its PRELOAD event, but the reward video loads for every user.
        HandlerUtil.post {
            if (!BBPayHelper.isPaid()) {
                AppStateManager.record("appState", "load_banner_n_interstitial")
                InterstitialAd.getAd()
                AdEventTracker.PRELOAD.track()
            }
            AppStateManager.record("appState", "load_reward_video")
            RewardVideoManager.getAd()
        }
    }

    /** 第一阶段初始化：初始化广告 SDK 并触发后台配置请求 */
    fun initAdSdk() {

        // 如果是自动化包体，不初始化广告SDK
        if (AppContextHolder.isAutomationPackage()) {
            // This return leaves the whole function, so an automation package also never reaches
            // requestAdConfig at the bottom.
            LogUtil2.log("当前是自动化包，不初始化广告SDK")
            return
        } else {

            // 初始化所有广告SDK
            if (adSdkInitialized) {
                // The flag is set before any SDK setup, so every later call returns here. Such a
                // call also skips requestAdConfig, so later refreshes must call requestAdConfig
                // directly.
                LogUtil2.log("广告SDK已经初始化过")
                return
            }
            adSdkInitialized = true

            // 初始化广告SDK
            val config = AdConfig()
            // 注意：初始化设置多进程标识
            ExtraConfig.Csj.enableMultiProcess = true
            // 是否禁用广告Handler
            config.setDisableThreadHandler(CommonConfig.get().disable_ad_thread_handler)
            // 是否禁用原生广告展示超时
            config.setDisableShowNativeTimeout(true)
            config.setOverseasProducts(true)
            // 注册广告点击回调
            config.setApiClickCallBack(AdClickCallback())
            // 使用自有的后台服务和广告统计
            configureOwnStat(config)
            // 设置是否是竖屏应用
            config.setScreenVertical(App.getAppContext().screenVertical)
            config.setChannel(BBAppHelper.getChannel())
            // 设置商业化ID
            config.setBusinessId(App.getPrefs().getInt("APP_BUSINESS_ID"))
            // 初始化WeMediaConfig
            val weMediaConfig = AdConfig.WeMediaConfig()
            // The WeMedia placement parameters and the default JSON and image paths all come from
            // the same NativeAdManager instance.
            weMediaConfig.setPlaceConfigList(NativeAdManager.getInstance().getWeMediaAdParams())
            weMediaConfig.setDefaultDataJsonFilePath(
                NativeAdManager.getInstance().languageFilePath
            )
            weMediaConfig.setDefaultDataResourcePath(
                NativeAdManager.getInstance().recommendImagePath
            )
            // 设置运行环境
            weMediaConfig.setRunEnvironment(1)
            config.setWeMediaConfig(weMediaConfig)
            // 设置原生融合回调对象
            config.setWeMediaCallBack(WeMediaCallback())
            // 设置是否Debug
            val isDebug = AppContextHolder.isDebug()
            config.setDebug(isDebug)
            LogUtil2.log("isDebug = ${config.isDebug}")
            // 设置打印
            config.setLogProxy { level, tag, msg ->
                LogUtil.d(tag, msg)
            }
            // Unity LevelPlay 测试套件
            config.getTestSuiteMap()[AdProviderType.UNITYLEVELPLAY] =
                AdTestSuiteHelper.isTestSuiteEnabled()
            // Admob
            config.getTestSuiteMap()[AdProviderType.ADMOB] = AdTestSuiteHelper.isTestSuiteEnabled()

            // 调试环境下，允许你使用调试id请求广告
            if (isDebug) {
                // Only debug builds read this flag. It lives in the private "test" preferences,
                // and when it is absent the demo ID stays off.
                val sp = AppContextHolder.getContext().getSharedPreferences("test", Context.MODE_PRIVATE)
                val enableDemoId = sp.getBoolean("test_ad_enable_demoid", false)
                config.setUseDemoIdForApp(enableDemoId)
            }

            config.setProductId(ApkUtil.getAiolosProductId())
            // 设置第三方统计类
            config.setThirdAnalyticsEventRecorder(ThirdAnalyticsRecorder())
            // 初始化广告
            BBAdPlatformStrategy.init(App.getAppContext(), config)
            // 获取本地配置
            BBAdPlatformStrategy.getLastAds(App.getAppContext(), LastAdsCallback())
            LogUtil2.log("can request ads")
        }

        // 请求广告配置
        requestAdConfig(true)
    }

    /** 请求广告配置，并处理请求结果 */
    fun requestAdConfig(isFirstInit: Boolean = false) {
        // 判断当前进程-非主进程
        if (!AppContextHolder.isMainProcess()) {
            AppStateManager.record("appState", "requestAdConfig_非主进程")
            LogUtil2.log("「广告配置请求」非主进程")
            // A non-main process uses a separate callback that only stores the maps. It never
            // preloads and never touches the init state machine.
            requestAdConfigForNotMainProcess()
            return
        }
        LogUtil2.log("请求广告配置")
        // isFirstInit is true only when called from initAdSdk; it defaults to false. Only a true
        // value makes a success call preloadWelcomeAds and advanceInitState instead of
        // schedulePreload.
        BBAdPlatformStrategy.getAds(AppContextHolder.getContext(), AdConfigCallback(isFirstInit))
    }

    /** 第二阶段初始化：推进状态机的另一个条件，两个条件都满足后触发预加载 */
    fun advanceSecondInitStep() {
        // 已完成则跳过
        if (initState.get() == STATE_COMPLETE) {
            // Example: if the config arrived first (state 2), this call moves 2 to 3 to 4 and runs
            // schedulePreload. If this call comes first, the state goes from 0 to 1 and
            // advanceInitState finishes the job later. Calling it again while at 1 leaves the
            // state at 1.
            return
        }

        if (initState.get() == STATE_PRELOAD_PENDING) {
            // 广告已就绪(配置已加载)，推进到可预热状态
            initState.set(STATE_READY)
        } else {
            // 广告未就绪(配置未加载)，等待配置加载后调用
            initState.set(STATE_AD_PENDING)
        }

        // 检查是否可以预热
        if (initState.get() == STATE_READY) {
            // 标记完成
            initState.set(STATE_COMPLETE)
            // 两个条件都已满足，可以预热广告
            schedulePreload()
        }
    }

    /** 获取广告位的展示配置 */
    fun getAdPlacement(adPosition: Int): AdPlacement? {
        // This returns null before any config has loaded and after a failed request, because
        // onFail sets both maps to null.
        return adPlacementMap?.get(adPosition)
    }

    /**
     * 检查广告位是否可以展示广告。
     *
     * @param adPosition 广告位
     * @param isRecordEvent 是否记录统计事件
     * @return 是否可以展示广告
     */
    fun canShowAd(adPosition: Int, isRecordEvent: Boolean = false): Boolean {
        // The checks run in this order: missing config, empty ad source, time limit, then consent.
        // The first failing check decides the result. Only the first three record a show-fail
        // stat, and only when isRecordEvent is true.
        val placementConfig = getPlacementConfig(adPosition)
        val positionName = AdPositionNames.getPositionName(adPosition)
        if (placementConfig == null) {
            LogUtil2.log("$positionName，后台无广告配置")
            if (isRecordEvent) {
                AdStatUtil.recordShowFail(
                    adPosition,
                    false,
                    StatConst.ShowFailReason.NOT_FILLED
                )
            }
            return false
        }
        if (placementConfig.isEmptyAdSource) {
            LogUtil2.log("$positionName, 后台广告列表数据为空")
            if (isRecordEvent) {
                AdStatUtil.recordShowFail(
                    adPosition,
                    false,
                    StatConst.ShowFailReason.NOT_FILLED
                )
            }
            return false
        }
        if (placementConfig.showAdAfteractivatedMinite > 0) {
            // The limit is counted in minutes from AdCoreState's last show time. Example:
            // showAdAfteractivatedMinite = 3 gives 180000 ms. If the last show was 60000 ms ago,
            // then 60000 < 180000 and the result is false. A value of 0 or less skips the check.
            if (System.currentTimeMillis() - AdCoreState.getLastAdShowTime() < placementConfig.showAdAfteractivatedMinite * 60 * 1000) {
                LogUtil2.log("$positionName，当前处于展示限制时间内")
                if (isRecordEvent) {
                    AdStatUtil.recordShowFail(
                        adPosition,
                        false,
                        StatConst.ShowFailReason.LIMITED
                    )
                }
                return false
            }
        }
        // The UMP check applies only when consent is required. It returns false without recording
        // any stat, even when isRecordEvent is true.
        if (ConsentHelper.isConsentRequired() && !UmpPao.canRequestAds()) {
            LogUtil2.log("$positionName，UMP拦截")
            return false
        }
        LogUtil2.log("$positionName，后台有配置，可以加载广告")
        return true
    }

    /** 获取广告位的后台配置 */
    fun getPlacementConfig(adPosition: Int): BPlacementConfig? {
        return bPlacementConfigMap?.get(adPosition)
    }

    /** 第一阶段初始化：广告配置请求完成后推进状态机 */
    private fun advanceInitState() {
        // 已完成则跳过
        if (initState.get() == STATE_COMPLETE) {
            // Only AdConfigCallback calls this, and only on a success with isFirstInit. Later
            // successes go to schedulePreload instead and leave initState alone.
            return
        }

        // This mirrors advanceSecondInitStep. State 1 means the second step already happened, so
        // this call completes both conditions. Any other state not yet complete becomes 2.
        if (initState.get() == STATE_AD_PENDING) {
            // 第二阶段已完成，推进到可预热状态
            initState.set(STATE_READY)
        } else {
            // 第二阶段未完成，等待其调用
            initState.set(STATE_PRELOAD_PENDING)
        }

        // 检查是否可以预热
        if (initState.get() == STATE_READY) {
            // 标记完成
            initState.set(STATE_COMPLETE)
            // 两个条件都已满足，可以预热广告
            schedulePreload()
        }
    }

    /** 非主进程下请求广告配置 */
    private fun requestAdConfigForNotMainProcess() {
        BBAdPlatformStrategy.getAds(
            App.getAppContext(),
            NonMainAdConfigCallback()
        )
    }

    /** 预热欢迎页相关的三类广告 */
    fun preloadWelcomeAds() {
        // This sets the margin-disabled flag for all interstitials in the process, before the
        // three welcome loaders start.
        ExtraConfig.Interstitial.disableInterstitialMargin = true
        WelcomeInsertManager.getAd()
        WelcomeActivityAdLoader.getAd()
        WelcomeRightBottomAdLoader.getAd()
    }

    /**
     * 根据后台配置调度预加载时机。
     * - 后台配置由游戏层控制预加载：直接返回
     * - 否则：2 秒后加载插屏，再延迟 10 秒加载激励视频
     */
    fun schedulePreload() {
        // When the game layer owns preloading, nothing loads here. Otherwise the interstitial
        // starts about 2 s after this call and the reward video about 12 s after it. A non-first
        // config success also calls this method, so each such refresh schedules another round.
        if (FirstPreloadBean.create().isGameDecisionAdFirstPreLoad) {
            LogUtil2.log("manager，后台配置游戏层控制广告预加载")
        } else {
            LogUtil2.log("manager，后台无配置，应用层控制广告预加载")
            HandlerUtil.postTaskDelay({
                // The margin flag is set again here because this path can run without
                // preloadWelcomeAds, for example on a non-first config refresh.
                ExtraConfig.Interstitial.disableInterstitialMargin = true
                if (!BBPayHelper.isPaid()) {
                    AppStateManager.record("appState", "load_banner_n_interstitial")
                    InterstitialAd.getAd()
                    AdEventTracker.PRELOAD.track()
                }
                HandlerUtil.postTaskDelay({
                    AppStateManager.record("appState", "load_reward_video")
                    RewardVideoManager.getAd()
                }, 10000L)
            }, 2000L)
        }
    }

    /** 启用应用层自有统计，避免使用 SDK 后台统计 */
    private fun configureOwnStat(adConfig: AdConfig) {
        // Own statistics go through AnalyticsRecorder instead of the SDK's own backend stats.
        adConfig.setEnableOwnStat(true)
        adConfig.setAnalyticsEventRecorder(AnalyticsRecorder())
    }

    /** 获取开屏唤醒配置的等待时长 */
    private fun getSplashArouseTime(): Long {
        val placementConfig = getPlacementConfig(1) ?: return 0
        val arouseTime = placementConfig.splashArouseTime
        if (arouseTime < 0) {
            return 0
        }
        return arouseTime.toLong()
    }

    /** 获取开屏唤醒策略配置的加载超时时长 */
    fun getSplashArouseLoadTimeout(): Long {
        // This reads placement 1. A missing config or a negative value gives 0. Example: -5
        // becomes 0, and 3000 becomes 3000L.
        val placementConfig = getPlacementConfig(1) ?: return 0
        val loadTimeout = placementConfig.splashArouseLoadTimeout
        if (loadTimeout < 0) {
            return 0
        }
        return loadTimeout.toLong()
    }

    /**
     * This is the non-main-process listener. It stores the maps and logs them, with no preload and
     * no state change.
     */
    private class NonMainAdConfigCallback : BAdConfigsListener {
        override fun success(
            bPlacementConfigMap: Map<Int, BPlacementConfig>?,
            bPlacementMap: Map<Int, AdPlacement>?
        ) {
            LogUtil2.log("「广告配置请求」请求成功")
            AppStateManager.record("appState", "getAds_success_非主进程")
            AdPlacementConfigs.bPlacementConfigMap = bPlacementConfigMap
            AdPlacementConfigs.adPlacementMap = bPlacementMap
            // The check uses the bPlacementMap parameter. The success log then serializes the
            // field, which was just set to the same map.
            if (bPlacementMap.isNullOrEmpty()) {
                LogUtil2.log("requestAdConfigForNotMainProcess success adPlacementMap info error")
            } else {
                LogUtil2.log("requestAdConfigForNotMainProcess success adPlacementMap info = ${JsonUtil.toJson(adPlacementMap)}")
            }
        }

        override fun onFail(adError: AdError) {
            LogUtil2.log("「广告配置请求」请求失败：${adError.printStackTrace()}")
            AppStateManager.record("appState", "getAds_fail_非主进程")
            // Clearing both maps makes canShowAd return false for every placement until a later
            // request succeeds.
            AdPlacementConfigs.bPlacementConfigMap = null
            AdPlacementConfigs.adPlacementMap = null
            LogUtil2.log("requestAdConfigForNotMainProcess onFail adPlacementMap info error")
        }
    }

    /**
     * This listener receives the cached configs from getLastAds. Only a main process fires the
     * LAST_ADS tracking event.
     */
    private class LastAdsCallback : BAdConfigsListener {
        override fun success(
            bPlacementConfigMap: Map<Int, BPlacementConfig>?,
            bPlacementMap: Map<Int, AdPlacement>?
        ) {
            LogUtil2.log("getLastAds")
            AdPlacementConfigs.bPlacementConfigMap = bPlacementConfigMap
            AdPlacementConfigs.adPlacementMap = bPlacementMap
            if (AppContextHolder.isMainProcess()) {
                AppStateManager.record("appState", "getLastAds_success")
                AdEventTracker.LAST_ADS.track()
            } else {
                AppStateManager.record("appState", "getLastAds_success_非主进程")
            }
        }

        /**
         * Failures here are ignored, so the maps keep whatever they held before.
         */
        override fun onFail(adError: AdError?) {}
    }

    private class AdConfigCallback(private val isFirstInit: Boolean) : BAdConfigsListener {
        override fun success(
            bPlacementConfigMap: Map<Int, BPlacementConfig>?,
            bPlacementMap: Map<Int, AdPlacement>?
        ) {
            LogUtil2.log("请求广告配置成功")
            AppStateManager.record("appState", "getAds_success")
            // AdPaoHelper is told the config has loaded before the maps are replaced.
            AdPaoHelper.onConfigLoaded()

            // 保存配置和展示数据
            AdPlacementConfigs.bPlacementConfigMap = bPlacementConfigMap
            AdPlacementConfigs.adPlacementMap = bPlacementMap

            // 打印日志信息
            if (adPlacementMap.isNullOrEmpty()) {
                LogUtil2.log("getAds success adPlacementMap info error")
            } else {
                LogUtil2.log("getAds success adPlacementMap info = ${JsonUtil.toJson(adPlacementMap)}")
            }

            // On the first init, the welcome ads load immediately, whatever the initState.
            // advanceInitState then decides whether the general preload can run yet.
            if (isFirstInit) {
                // 第一次初始化：预热欢迎页等关键广告，然后推进状态机
                preloadWelcomeAds()
                advanceInitState()
            } else {
                // 非首次初始化：根据配置调度预加载
                schedulePreload()
            }

        }

        override fun onFail(adError: AdError) {
            LogUtil2.log("请求广告配置失败：${adError.printStackTrace()}")
            AppStateManager.record("appState", "getAds_fail")
            // A failure clears both maps and does not advance initState. So on the first request,
            // neither the welcome ads nor the scheduled preload start from this path.
            AdPlacementConfigs.bPlacementConfigMap = null
            AdPlacementConfigs.adPlacementMap = null
            LogUtil2.log("getAds onFail adPlacementMap info error")
        }
    }
}
