/*
 * Manages one interstitial ad from loading through display to closing. loadAd builds the
 * BInterstitial and its parameters once and then reloads the same instance; the listener callbacks
 * schedule or cancel retries and store the first loaded native bean. show picks a renderer and
 * skip view from the available ad info and writes them into the shared adParam before showing. The
 * renderer chosen there receives later click, resume and pause events, and the listener passed to
 * show is notified when the ad closes or fails for good.
 */
package com.jalnoren.plugin.adbase.interstitial

import android.app.Activity
import com.jalnoren.app.App
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.managers.AppStateManager
import com.jalnoren.plugin.adbase.AdPlacementConfigs
import com.jalnoren.plugin.adbase.NativeAdManager
import com.jalnoren.plugin.adbase.base.AdNativeViewBase
import com.jalnoren.plugin.adbase.base.BaseAdController
import com.jalnoren.plugin.adbase.core.AdCoreState
import com.jalnoren.plugin.adbase.interstitial.render.CloseButtonInterstitialRender
import com.jalnoren.plugin.adbase.interstitial.render.CompactInterstitialRender
import com.jalnoren.plugin.adbase.interstitial.render.NativeInterstitialRender
import com.jalnoren.plugin.adbase.interstitial.render.SimpleInterstitialRender
import com.jalnoren.plugin.adbase.interstitial.render.WeMediaRender
import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeHybridRender
import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeHybridSkipRender
import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeStaticRender
import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeStaticSkipRender
import com.jalnoren.plugin.adbase.widget.AdSizeSpec
import com.jalnoren.plugins.ad.AdEventTracker
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseSkipView
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener
import java.util.HashMap

/**
 * 插屏广告控制器。
 */
class InterstitialAdController : BaseAdController<BInterstitial>(21) {

    /**
     * Set by show and called on close, on a render error or on a null error; clearListener drops
     * it so later callbacks notify nobody.
     */
    private var listener: InterstitialFinishListener? = null

    /**
     * Filled on the first read of retryIntervals and reused afterwards, so later changes to
     * GlobalParam.interstitialRetryNumber have no effect.
     */
    private var cappedRetryIntervals: List<Long>? = null

    /**
     * 重试间隔最多取 GlobalParam.interstitialRetryNumber 个
     */
    override val retryIntervals: List<Long>
        get() = cappedRetryIntervals ?: run {
            val list = super.retryIntervals
            // Keeps the first N entries: with five base intervals and a retry number of 3, only
            // the first three are used; with a larger number, all five are kept.
            cappedRetryIntervals = list.subList(0, minOf(GlobalParam.interstitialRetryNumber, list.size))
            cappedRetryIntervals!!
        }

    /**
     * Created in loadAd and changed again in show, so show's renderer choice reaches the ad only
     * through this same object.
     */
    private var adParam: AdParam.Interstitial? = null
    /**
     * Read by the click, resume and pause forwarding and by isRendered, so it must be set before
     * those events arrive.
     */
    var renderer: AdNativeViewBase? = null

    /**
     * 创建插屏广告实例（如尚未创建），并设置监听器后加载。
     */
    override fun loadAd() {
        log("request")
        AppStateManager.addLog("appState", "InterstitialHelper.request()")
        // Loading while an ad is on screen would disturb the ad being shown, so the request is
        // dropped.
        if (getAd()?.isShowing == true) {
            return
        }
        // Without a current activity nothing is loaded and no retry is scheduled.
        val activity = App.getInstance().currentActivity ?: return
        // The ad and its callbacks are built only once; later calls skip to load on the existing
        // instance.
        if (getAd() == null) {
            adParam = AdParam.Interstitial().apply {
                width = App.getScreenSize().width
                height = App.getScreenSize().height
                isPreLoadWeb = true
                isPreLoadNextApiPriority = true
                isPreLoadNext = true
                isSelfLoadImage = true
                isShowLogo = true
                weMediaAdParam = (NativeAdManager.getInstance().createInsertParam())

                nativeElementLimit = NativeElementLimit()
            }

            set(BInterstitial().apply {
                setParam(adParam)
                setAdPlacementId(placementId)

                setListener(object : BInterstitialListener {
                    /*广告被点击*/
                    override fun onClick(adInfo: BAdInfo?) {
                        this@InterstitialAdController.log("onClick")
                        AppStateManager.addLog("appState", "InterstitialHelper.onClick")
                        this@InterstitialAdController.renderer?.onActivityStart()
                    }

                    /*广告被关闭*/
                    override fun onClose(adInfo: BAdInfo?) {
                        this@InterstitialAdController.log("onClose")
                        AppStateManager.addLog("appState", "InterstitialHelper.onClose")
                        this@InterstitialAdController.listener?.onFinish()
                        AdEventTracker.trackClose()
                    }

                    /*非渲染错误时延迟重新加载，否则结束*/
                    override fun onFail(adError: AdError?) {
                        this@InterstitialAdController.log("onFail")
                        // Only a non-null error that is not a render error leads to a retry; a
                        // null error or a render error ends the flow through the finish listener.
                        if (adError != null && !adError.isRenderError()) {
                            this@InterstitialAdController.log("onFail startDelayLoad")
                            AppStateManager.addLog("appState", "InterstitialHelper.startDelayLoad")
                            this@InterstitialAdController.scheduleRetry()
                        } else {
                            this@InterstitialAdController.log(
                                "onFail onFinish,listener:" + this@InterstitialAdController.listener
                            )
                            this@InterstitialAdController.listener?.onFinish()
                        }
                    }

                    override fun onLoad(adInfo: BAdInfo?) {
                        this@InterstitialAdController.log("onLoad")
                        // A successful load stops any pending delayed retry started by onFail.
                        this@InterstitialAdController.cancelRetry()
                        // Stores only the first native entry, or null when the load returned none.
                        InterstitialRenderConfig.bean = adInfo?.adNativeList?.firstOrNull()
                    }

                    override fun onShow(adInfo: BAdInfo?) {
                        AdEventTracker.trackShow()
                        this@InterstitialAdController.log("onShow")
                    }

                })
            })
        }
        getAd()?.load(activity)
    }

    /**
     * 按广告素材类型选择渲染器与跳过按钮后展示插屏。
     */
    fun show(activity: Activity, listener: InterstitialFinishListener?) {
        log("show")
        // When this check is false, show returns without storing the listener, so the listener is
        // never notified.
        if (!BBPayHelper.openInterstitialAd()) {
            return
        }
        this.listener = listener
        // Default skip view; only the local helper functions and ownPicType 3 replace it.
        var skipView: IBaseSkipView = AdSizeSpec()

        fun initDefaultRender() {
            skipView = SkipView()
            renderer = NativeInterstitialRender()
        }

        fun initHybridRender() {
            skipView = SkipView()
            if (!App.getInstance().isSkipEnabled) {
                renderer = if (InterstitialRenderConfig.isPrimaryRender) {
                    NativeStaticRender()
                } else {
                    NativeHybridRender()
                }
            } else {
                renderer = if (InterstitialRenderConfig.isPrimaryRender) {
                    NativeHybridSkipRender()
                } else {
                    NativeStaticSkipRender()
                }
            }
        }

        // Kotlin skips this whole run block when adParam is null, so without an earlier loadAd no
        // renderer is picked and renderer keeps its old value.
        adParam?.defaultBaseNativeView = run {
            // This local shadows the property; this.renderer inside run refers to the controller's
            // field, which each branch also updates.
            var renderer: AdNativeViewBase? = null
            val bean = getAd()?.availableBAdInfo?.adNativeList?.firstOrNull()
            if (bean != null) {
                // ownPicType 1 or 2 uses SimpleInterstitialRender, 3 uses
                // CompactInterstitialRender with a sized skip view, and 4 uses
                // CloseButtonInterstitialRender; any other value falls back to the provider check
                // below.
                when (bean.content?.ownPicType) {
                    1, 2 -> {
                        renderer = SimpleInterstitialRender(getAd())
                        this.renderer = renderer
                    }
                    3 -> {
                        skipView = AdSizeSpec(38f)
                        renderer = CompactInterstitialRender(getAd())
                        this.renderer = renderer
                    }
                    4 -> {
                        renderer = CloseButtonInterstitialRender(getAd())
                        this.renderer = renderer
                    }
                    else -> {
                        // Only AdMob units with hybridType 1 get a hybrid renderer; every other
                        // provider or hybrid value gets NativeInterstitialRender.
                        if (getAd()?.availableBAdInfo?.adUnit?.adProviderType == AdProviderType.ADMOB) {
                            if (getAd()?.availableBAdInfo?.adUnit?.hybridType == 1) {
                                initHybridRender()
                                renderer = this.renderer
                            } else {
                                initDefaultRender()
                                renderer = this.renderer
                            }
                        } else {
                            initDefaultRender()
                            renderer = this.renderer
                        }
                    }
                }
                // Guards the outcome so defaultBaseNativeView is never assigned null while a bean
                // is present.
                if (renderer == null) {
                    initDefaultRender()
                    renderer = this.renderer
                }
            } else {
                initDefaultRender()
                renderer = this.renderer
            }
            renderer
        }
        // Assigned even when adParam was null for the block above, in which case this and the
        // following assignments are skipped too.
        adParam?.baseSkipView = skipView
        adParam?.baseNativeViewMap =
            HashMap<AdProviderType, BaseNativeView>().apply {
                put(AdProviderType.WEMEDIA, WeMediaRender())
            }
        // Pushes the updated views into the ad before show so this display uses them.
        getAd()?.setParam(adParam)
        getAd()?.show(activity)
    }

    val isRendered: Boolean
        get() = renderer?.shouldSkipPreload() ?: false

    val isHybridAd: Boolean
        get() = (getAd()?.availableBAdInfo?.adUnit?.hybridType ?: 0) != 0

    fun close(activity: Activity) {
        log("close")
        getAd()?.close(activity)
    }

    /**
     * 处于首次展示限制时间内时不展示。
     */
    override fun canShow(): Boolean {
        // A placement without a config never shows.
        val config = AdPlacementConfigs.getPlacementConfig(placementId) ?: return false
        // With interstitialFirstTime 30000 and a start 10000 ms ago, 10000 < 30000, so the ad is
        // held back; a value of 0 turns this limit off.
        if (config.interstitialFirstTime > 0 &&
            System.currentTimeMillis() - AdCoreState.getStartTime() < config.interstitialFirstTime
        ) {
            log("\u4e0d\u5c55\u793a\uff0c\u5f53\u524d\u5904\u4e8e\u9996\u6b21\u5c55\u793a\u9650\u5236\u65f6\u95f4\u5185")
            return false
        }
        return true
    }

    override fun onResume(activity: Activity?) {
        // The base handling runs first, and then the active renderer gets the same activity.
        super.onResume(activity)
        renderer?.onResume(activity)
    }

    fun clearListener() {
        listener = null
    }

    override fun onPause(activity: Activity?) {
        super.onPause(activity)
        renderer?.onPause(activity)
    }

    override fun getAdKey(): String {
        return InterstitialAdKeys.getKey()
    }

    override fun isWeMediaSuccessAndOtherFail(): Boolean {
        // Without an ad instance this reports false.
        return getAd()?.isWeMediaSuccessAndOtherFail() ?: false
    }
}
