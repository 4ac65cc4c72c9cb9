/*
 * Singleton presenter that fronts the reward-video group. show() runs a duplicate-tap check, a
 * loaded check and an optional network check, then opens NativeRewardActivity. When any check
 * fails it broadcasts a no-reward result at once. The awarded flag is cleared when the page opens
 * and set from the first dismissal; closePage then broadcasts it through RxBus and AwardState. A
 * close without reward resumes preloading, and a dismissal also runs any preload the group
 * postponed while the ad played.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.bean.RewardRxBean
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.BaseAdPresenter
import com.jalnoren.plugin.adbase.utils.AdStatUtil
import com.jalnoren.plugins.ad.AdEventTracker
import com.jalnoren.utils.NetworkUtils
import com.jalnoren.utils.ToastUtils
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo
import com.ralbetec.jalnoren.ad.strategy.api.StatConst
import com.ralbetec.jalnoren.utils.RxBus
import jonathanfinerty.once.Once

/**
 * 激励视频广告管理类
 */
object RewardVideoManager : BaseAdPresenter<BRewardVideo, RewardVideoGroup>(
    provider = RewardVideoGroup.getInstance()
) {

    /**
     * 广告是否播放成功
     */
    private var awarded = false

    override val logTag: String get() = "RewardVideo"

    /**
     * 预加载广告
     */
    override fun getAd() {
        // Returns early unless the configs allow either placement; otherwise it leaves the reload
        // to the group's resetRetry.
        if (!provider.isGroupLoaded(false)) {
            return
        }
        log("激励广告组 开始加载广告")
        provider.resetRetry()
    }

    /**
     * 判断广告是否加载
     */
    override fun isLoaded(isRecordEvent: Boolean): Boolean {
        // isRecordEvent is not passed on: ensureLoaded runs with its default false, so this check
        // records no stat event.
        return provider.ensureLoaded()
    }

    /**
     * 展示广告
     */
    fun show(isNetVerify: Boolean, isTrafficVerify: Boolean) {
        log("show")
        // Any false from tryShowAd, including a repeat call within 800 ms, immediately broadcasts
        // a no-reward result through closeAd.
        if (!tryShowAd(isNetVerify, isTrafficVerify)) {
            log("closeAd !showRewardVideo")
            closeAd(false)
        }
    }

    /**
     * 展示广告
     */
    private fun tryShowAd(isNetVerify: Boolean, isTrafficVerify: Boolean): Boolean {
        // 1、防止短时间内重复展示
        if (Once.beenDone(800L, toString())) {
            log("showRewardVideo has been done")
            return false
        }
        // Marked before the remaining checks, so even an attempt that fails later blocks another
        // one for 800 ms.
        Once.markDone(toString())

        // 2、判断广告是否存在
        if (!isLoaded(true)) {
            log("showRewardVideo isLoaded false")
            ToastUtils.showToast(App.getInstance().getString(R.string.loading_please_wait))

            return false
        }

        // 3、验证网络
        if (isNetVerify && !NetworkUtils.isNetworkAvailable()) {
            log("showRewardVideo can't use net")
            ToastUtils.showToast(App.getInstance().getString(R.string.no_network))
            PreloadControl.suspendPreload()
            // The failure is recorded against currentGroup, the placement last picked, which may
            // not be the one that would play next.
            AdStatUtil.recordShow(
                provider.getCurrentGroup().placementId,
                false,
                StatConst.ShowFailReason.NO_NET
            )
            return false
        }
        log("showRewardVideo success")
        return openAdPage()
    }

    /**
     * 打开广告页面并记录展示统计
     */
    private fun openAdPage(): Boolean {
        // Cleared for each opening so that onAdDismissed takes the first result of this showing.
        awarded = false
        val currentActivity = App.getInstance().getCurrentActivity()
        // With no current activity no page opens, so nothing is recorded and false is returned.
        if (currentActivity != null) {
            startNativeActivity(currentActivity)
        } else {
            return false
        }
        // Recorded against whatever currentGroup holds now; pickAndShow only changes it when
        // showAd runs.
        AdStatUtil.recordShow(provider.getCurrentGroup().placementId, true, null)
        return true
    }

    fun startNativeActivity(activity: Activity) {
        log("展示方式:展示一个Activity页面嵌入广告")
        val intent = Intent(activity, NativeRewardActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
    }

    /**
     * 释放当前广告位的原生视图
     */
    fun resetCurrentAd() {
        provider.getCurrentGroup().releaseNativeView()
    }

    /**
     * 展示广告
     */
    fun showAd(
        activity: Activity,
        rewordVideoActionListener: RewardVideoListener
    ) {
        provider.pickAndShow(activity, rewordVideoActionListener)
    }

    /**
     * 页面关闭
     */
    fun onPageClosed(activity: Activity) {
        log("11111close")
        // Closes the placement that pickAndShow last chose.
        provider.closeCurrentAd(activity)
        AdEventTracker.trackPageClosed()
    }

    /**
     * 暂停当前广告位
     */
    fun pause() {
        provider.getCurrentGroup().onPause(App.getInstance().getCurrentActivity())
    }

    /**
     * 关闭当前广告
     */
    fun closeCurrentAd() {
        provider.getCurrentGroup().getAd()?.close(App.getInstance())
    }

    /**
     * 重载激励广告
     */
    fun reloadGroup() {
        provider.reloadGroup()
    }

    /**
     * 广告消失：记录奖励结果并关闭页面，有推迟的预加载时继续请求
     */
    fun onAdDismissed(isAward: Boolean) {

        // Only a dismissal while awarded is false can change it. Example: true then false leaves
        // true, while false then true ends as true.
        if (!awarded) {
            log("onADDismiss isAward $isAward")
            awarded = isAward
        }
        closePage()
        // getInstance() returns the same group as provider, so this runs the preload held back in
        // onAdRequestResult.
        if (RewardVideoGroup.getInstance().isPreloadPostponed()) {
            provider.requestNext()
        }
    }

    /**
     * 发送激励回调
     */
    private fun closeAd(isAward: Boolean) {
        log("closeAd isAward :$isAward")
        // Both the RewardRxBean post and the keyed boolean post carry the same result, and
        // AwardState is set before reset is called.
        RxBus.get().post(RewardRxBean.TAG, RewardRxBean(isAward))
        RxBus.get().post("TAG_KEY_REWARD_RESULT", isAward)
        AwardState.setAward(isAward)
        AwardState.reset()
    }

    /**
     * 未获得奖励时恢复预加载
     */
    private fun resumePreloadIfNotAwarded(isAward: Boolean) {
        if (!isAward) {
            PreloadControl.resumePreload()
        }
    }

    /**
     * 关闭页面
     */
    private fun closePage() {
        log("closePage")
        closeAd(awarded)
        // Preloading resumes only after a close without reward.
        resumePreloadIfNotAwarded(awarded)
    }

    fun isCurrentReady(): Boolean = provider.getCurrentGroup().isViewReady()

    fun isAwarded(): Boolean = awarded

    fun setAwarded(isAward: Boolean) {
        awarded = isAward
    }


    override fun resume(activity: Activity?) {
        super.resume(activity)
        // Posted after the superclass resume; pause posts false in the same order.
        RxBus.get().post("IS_PLAY_REWARD_AD", true)
    }

    override fun pause(activity: Activity?) {
        super.pause(activity)
        RxBus.get().post("IS_PLAY_REWARD_AD", false)
    }

    fun destroy() {
        log("111111onDestroy")
        // Only the current placement's listener is cleared; the other placement keeps its own.
        provider.getCurrentGroup().clearListener()
    }
}
