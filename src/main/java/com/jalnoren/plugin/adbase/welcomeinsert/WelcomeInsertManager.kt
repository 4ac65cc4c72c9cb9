/*
 * Singleton that gates, loads and shows the welcome interstitial through a WelcomeInterstitialAd
 * provider. getAd checks isCanLoad and starts a load with a callback that relays close, fail and
 * show events to whatever page listener is set at that moment. showAdIfReady opens
 * WelcomeInsertActivity on the UI thread once the ad is loaded. showWelcomeInsert stores the page
 * listener and shows the ad, and closeAd destroys the ad and drops the listener. Only
 * showWelcomeInsert sets the listener, so events that arrive before it is called reach no page.
 */
package com.jalnoren.plugin.adbase.welcomeinsert

import android.app.Activity
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.plugin.adbase.base.BaseAdPresenter
import com.jalnoren.plugins.ad.AdEventTracker
import com.jalnoren.plugins.interfaces.PluginModule
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.PluginManager
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener

/**
 * 描述：管理封装聚合后的广告代码（每条定制推荐位都对应一个类）
 */
internal object WelcomeInsertManager : BaseAdPresenter<BInterstitial, WelcomeInterstitialAd>(
    WelcomeInterstitialAd()
) {

    private var pageListener: IWelcomeInsertPageListener? = null

    /**
     * Loading is refused under automated tests or when the welcomeInsert plugin module is missing,
     * and only then do the base checks run.
     */
    override fun isCanLoad(isRecordEvent: Boolean): Boolean {
        if (LogUtil2.isAutoTest()) {
            log("自动化测试，不显示「欢迎页插屏」")
            return false
        }
        val plugin = PluginManager.getPlugin<PluginModule>(ModuleNames.welcomeInsert)
        if (null == plugin) {
            log("WelcomeInsert 插件不存在，不支持「欢迎页插屏」")
            return false
        }
        return super.isCanLoad(isRecordEvent)
    }

    override val logTag: String
        get() = "WelcomeInsert"

    override fun getAd() {
        if (!isCanLoad()) {
            return
        }
        log("开始加载广告")
        provider.loadInterstitial(WelcomeInsertLoadCallback())
    }

    /**
     * Used by the load callback's onClose as well as by outside callers.
     */
    fun notifyPageClose() {
        pageListener?.onPageClose()
    }

    fun showWelcomeInsert(activity: Activity, iWelcomeInsertPageListener: IWelcomeInsertPageListener?) {
        pageListener = iWelcomeInsertPageListener
        provider.showInterstitial(activity)
    }

    fun showAdIfReady() {
        if (!isLoaded()) {
            return
        }
        ThreadUtil.runOnUiThread {
            //添加打点控制
            AdEventTracker.trackStart()
            val intent = Intent(App.instance.context, WelcomeInsertActivity::class.java)
            // NEW_TASK lets the activity start from a context that need not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ThreadUtil.startActivity(intent)
        }
    }

    fun closeAd(activity: Activity) {
        provider.destroyAd(activity)
        pageListener = null
    }

    private class WelcomeInsertLoadCallback : BInterstitialListener {
        override fun onClick(adInfo: BAdInfo?) {

        }

        /**
         * When the ad closes, the page is told to close through the listener set in
         * showWelcomeInsert.
         */
        override fun onClose(adInfo: BAdInfo?) {
            notifyPageClose()
        }

        /**
         * A failed load or show is reported as a page close, so the page does not stay open
         * waiting for an ad that will not arrive.
         */
        override fun onFail(adError: AdError?) {
            pageListener?.onPageClose()
        }

        override fun onLoad(bAdInfo: BAdInfo?) {

        }

        override fun onShow(adInfo: BAdInfo?) {
            pageListener?.onPageShow()
        }
    }
}
