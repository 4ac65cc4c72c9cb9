/*
 * Singleton that records ad analytics events through AnalysisManager and keeps a little ad state:
 * whether an interstitial is showing and, through AdCoreState, that an ad was shown. It also
 * places a native banner at the bottom of an activity's content view. Welcome-insert checks are
 * passed on to WelcomeInsertManager.
 */
package com.jalnoren.plugins.ad

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalnoren.plugin.adbase.NativeAdManager
import com.jalnoren.plugin.adbase.core.AdCoreState
import com.jalnoren.plugin.adbase.welcomeinsert.WelcomeInsertManager
import com.jalnoren.plugins.facade.RewardLimitPao
import com.jalnoren.plugins.interfaces.AdInsertListener
import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import java.lang.ref.WeakReference

/**
 * 广告事件记录：展示、关闭、预加载等事件的统计，最近一次广告展示时间，
 * 以及游戏层的横幅（原生广告位 24）与欢迎页插屏入口
 */
object AdEventTracker {

    /** Java 调用方使用的实例 */
    @JvmField
    val instance: AdEventTracker = this

    /** 横幅使用的原生广告位 */
    private const val BANNER_PLACEMENT = 24

    /**
     * 一类可计数的广告事件
     */
    class Event(private val eventId: String) {
        fun track() {
            record(eventId)
        }
    }

    /** 插屏与激励视频预加载 */
    @JvmField
    val PRELOAD = Event("ad_preload")

    /** 读取到本地缓存的广告配置 */
    @JvmField
    val LAST_ADS = Event("ad_last_ads")

    /** 插屏是否正在展示 */
    var isInterstitialShowing = false
        /**
         * Only this object changes the flag: trackShow sets it, while trackClose and reset clear
         * it.
         */
        private set

    private var bannerContainer: WeakReference<ViewGroup>? = null

    /** 插屏展示 */
    fun trackShow() {
        isInterstitialShowing = true
        // trackShow and recordShow both mark the show in AdCoreState; only recordShow also counts
        // a reward view through RewardLimitPao.
        AdCoreState.markAdShown()
        record("ad_interstitial_show")
    }

    /** 插屏关闭 */
    fun trackClose() {
        isInterstitialShowing = false
        record("ad_interstitial_close")
    }

    /** 激励视频展示 */
    fun recordShow() {
        AdCoreState.markAdShown()
        RewardLimitPao.addRewardView()
        record("ad_reward_show")
    }

    /** 激励视频页面关闭 */
    fun trackPageClosed() {
        record("ad_reward_page_close")
    }

    /** 欢迎页插屏页面启动 */
    fun trackStart() {
        record("ad_welcome_insert_start")
    }

    /** 广告状态复位（关闭插屏或成为会员后） */
    fun reset() {
        isInterstitialShowing = false
    }

    /** 页面上报可展示广告 */
    fun reportAd(page: String) {
        record("ad_page_show", page)
    }

    /** 页面关闭上报 */
    fun reportExit(page: String) {
        record("ad_page_exit", page)
    }

    /** 欢迎页插屏是否已加载 */
    fun isWelcomeInsertLoaded(): Boolean = WelcomeInsertManager.isLoaded()

    /** 打开欢迎页插屏页面 */
    fun loadWelcomeInsert() {
        WelcomeInsertManager.showAdIfReady()
    }

    /**
     * 在页面底部展示横幅：加载原生广告位 24，加载成功后放入底部容器
     */
    fun showBanner(activity: Activity?) {
        // Without an activity or content view nothing is shown; an earlier banner is removed
        // first, so only the latest container is tracked.
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        removeBanner()
        val container = FrameLayout(activity)
        // -2 is WRAP_CONTENT, so the container takes the ad's size and sits at the bottom centre.
        content.addView(
            container,
            FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        )
        // A weak reference lets a finished activity's container be collected; removeBanner then
        // finds nothing to close.
        bannerContainer = WeakReference(container)
        NativeAdManager.getInstance().loadAd(BANNER_PLACEMENT, object : AdInsertListener {
            override fun onLoaded() {
                NativeAdManager.getInstance().showAd(BANNER_PLACEMENT, container)
            }

            override fun onFail(msg: String?) {
                // Failure and close both go through removeBanner, which closes the ad on this
                // placement and detaches the tracked container.
                removeBanner()
            }

            override fun onShow() {
                record("ad_banner_show")
            }

            override fun onClick() {}

            override fun onPrepared() {}

            override fun onClose() {
                removeBanner()
            }
        })
    }

    /** 移除横幅 */
    fun removeBanner() {
        val container = bannerContainer?.get()
        // Clearing the reference first means a second call finds nothing and returns.
        bannerContainer = null
        if (container != null) {
            NativeAdManager.getInstance().closeAd(container.context, BANNER_PLACEMENT, false)
            (container.parent as? ViewGroup)?.removeView(container)
        }
    }

    private fun record(eventId: String, vararg labels: String) {
        AnalysisManager.recordEvent(eventId, *labels)
    }
}
