/*
 * Loads and shows a rewarded video ad for one placement, on top of a loader that can retry.
 * requestAd builds one BRewardVideo and its AdParam on first use and calls load again on later
 * calls. Load callbacks stop retrying and broadcast readiness, while show, failure and close
 * callbacks report to RewardVideoGroup and to the caller's listener. showAd must follow a load: it
 * picks a renderer from the loaded ad info, stores it in the shared param and then shows the ad.
 * The awarded flag is reset for each show, set by the reward or completion callbacks, and
 * delivered through onAwardResult.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.base.AdRetryLoader
import com.jalnoren.plugin.adbase.base.RewardView
import com.jalnoren.plugin.adbase.rewardvideo.render.RewardH5TypeView
import com.jalnoren.plugin.adbase.rewardvideo.render.RewardImageView
import com.jalnoren.plugin.adbase.rewardvideo.render.RewardVideoView
import com.jalnoren.plugin.adbase.rewardvideo.render.native_.InterstitialNativeView
import com.jalnoren.plugin.adbase.rewardvideo.render.native_.NativeInterstitialRenderLp
import com.jalnoren.plugin.adbase.rewardvideo.render.native_.NativeInterstitialRenderPl
import com.jalnoren.plugin.adbase.rewardvideo.render.native_.NativeInterstitialRenderPp
import com.jalnoren.plugin.adbase.rewardvideo.render.native_.RewardBaseNativeView
import com.jalnoren.plugins.ad.AdEventTracker
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener
import com.ralbetec.jalnoren.utils.RxBus

/**激励广告*/
class RewardVideoAd(placementId: Int) : AdRetryLoader<BRewardVideo>(placementId) {

    /**
     * Caller's listener for the current show; each showAd replaces it and clearListener drops it.
     */
    private var listener: RewardVideoListener? = null

    /**
     * Whether the current show has earned a reward; showAd resets it and onReward or
     * onVideoComplete set it to true.
     */
    private var awarded = false

    /**
     * Renderer read by isViewReady; only the own-ad H5 case and the ADMOB hybridType 1 case assign
     * it here.
     */
    private var nativeView: RewardView? = null

    /**
     * Shared parameter object created once in requestAd; showAd changes its renderer fields before
     * each show.
     */
    private var param: AdParam.RewardVideo? = null

    fun showAd(activity: Activity, listener: RewardVideoListener) {
        // Pending retries are cancelled and the award flag is cleared first, so the result given
        // to the listener reflects only this show.
        cancelRetry()
        this.awarded = false
        this.listener = listener
        val adNativeBean = this.ad?.availableBAdInfo?.adNativeList?.firstOrNull()
        // For own-provider ads, ownPicType 4 uses the H5 web view and turns on selfLoadImage, mode
        // 1 uses an image view, and any other mode uses a video view; nothing changes if param is
        // null because the ad was never requested.
        if (adNativeBean != null && adNativeBean.adProviderType == AdProviderType.OWN) {//自有广告
            val param = this.param
            if (param != null) {
                param.defaultBaseNativeView =
                    if (adNativeBean.content?.ownPicType == 4) {
                        // Only this own-ad branch records nativeView, so for image or video ads
                        // isViewReady keeps whatever value it had before.
                        nativeView = RewardH5TypeView(ad)
                        this.param?.selfLoadImage = true
                        nativeView
                    } else {
                        if (adNativeBean.mode == 1) {
                            RewardImageView(ad)
                        } else {
                            RewardVideoView(ad)
                        }
                    }

            }
        } else if (ad?.availableBAdInfo?.adUnit?.adProviderType == AdProviderType.ADMOB) {//ADMOB自渲染
            // With hybridType 1 the renderer depends on two flags: hybrid disabled gives
            // InterstitialNativeView for landscape assets and Lp otherwise, and hybrid enabled
            // gives Pl for landscape and Pp otherwise. The landscape flag comes from
            // checkIsLandAsset in onLoad.
            if (ad?.availableBAdInfo?.adUnit?.hybridType == 1) {
                val baseNativeView: RewardBaseNativeView = if (!App.get().isHybridEnabled) {
                    if (RewardNativeManager.isLandAsset) {
                        InterstitialNativeView()
                    } else {
                        NativeInterstitialRenderLp()
                    }
                } else {
                    if (RewardNativeManager.isLandAsset) {
                        NativeInterstitialRenderPl()
                    } else {
                        NativeInterstitialRenderPp()
                    }
                }
                this.nativeView = baseNativeView
                this.param?.defaultBaseNativeView = baseNativeView
            }
        }
        // Attaches the param, with any renderer set above, to the ad before it is shown.
        ad?.param = param
        ad?.show(activity)
    }

    override fun requestAd() {
        logRetry("Current request ${placementId}")
        logRetry((ad?.isShowing == true).toString())
        // Returns early while the ad is showing or loading, so a retry neither restarts an ad on
        // screen nor sends a duplicate request.
        if (ad?.isShowing == true) return
        if (this.ad?.isLoading == true) {
            logRetry("广告${placementId}请求中，跳过重复请求")
            return
        }
        // Loading needs a current activity; without one the request is dropped with no callback.
        val activity = App.get().currentActivity ?: return
        // The ad and its listener are built only once; later calls reuse them and only call load
        // again.
        if (this.ad == null) {
            param = AdParam.RewardVideo().apply {
                preloadRes = true
                forcePreloadResReady = true
                preLoadWeb = false
                sdkWebViewEnable = false
                showLogo = true
            }
            this.ad = BRewardVideo().apply {
                param = this@RewardVideoAd.param
                adPlacementId = placementId
                listener = object : BRewardVideoListener {
                    override fun onFail(adError: AdError?) {
                        logRetry("onFail--->${placementId} error is ${GsonUtils.toJson(adError)}")
                        // Error code 50004 also passes the current award state to the caller.
                        if (TextUtils.equals(adError?.code, "50004")) {
                            this@RewardVideoAd.listener?.onAwardResult(awarded)
                        }
                        // A non-render failure while nothing is showing counts as a failed request
                        // for the group, and a render failure ends the show and reports the award
                        // state. A non-render failure during a show reports nothing here unless
                        // its code is 50004.
                        if (adError?.isRenderError == false && this@apply.isShowing.not()) {
                            RewardVideoGroup.getInstance()
                                .onAdRequestResult(false, placementId)
                        } else if (adError?.isRenderError == true) {
                            this@RewardVideoAd.listener?.onAwardResult(awarded)
                        }
                    }

                    override fun onClose(adInfo: BAdInfo?) {
                        logRetry("onClose--->${placementId}")
                        // Closing delivers the award result, which is true only if onReward or
                        // onVideoComplete fired first.
                        this@RewardVideoAd.listener?.onAwardResult(awarded)
                    }

                    override fun onLoad(adInfo: BAdInfo?) {
                        logRetry("onLoad--->${placementId} ")
                        val nativeBean = adInfo?.adNativeList?.firstOrNull()
                        //检查是横竖版
                        RewardNativeManager.checkIsLandAsset(nativeBean)
                        // Broadcasts readiness under this RxBus tag, then stops retrying because
                        // the ad is loaded.
                        RxBus.get().post("TAG_KEY_REWARD_LOADED", true)
                        logRetry("更新广告加载状态为true(更新去广告按钮颜色)")
                        cancelRetry()
                    }

                    override fun onShow(adInfo: BAdInfo?) {
                        logRetry("onShow--->${placementId}")
                        // Reaching show counts as a successful request for the group.
                        RewardVideoGroup.getInstance().onAdRequestResult(true, placementId)
                        AdEventTracker.recordShow()
                    }

                    override fun onReward(adInfo: BAdInfo?) {
                        logRetry("onReward--->${placementId}")
                        awarded = true
                    }

                    override fun onVideoCached(adInfo: BAdInfo?) {
                        logRetry("onVideoCached--->${placementId}")
                    }

                    override fun onClick(adInfo: BAdInfo?) {
                        logRetry("onClick--->${placementId}")
                    }

                    override fun onSkip(adInfo: BAdInfo?) {
                        logRetry("onSkip--->${placementId}")
                    }

                    override fun onVideoComplete(adInfo: BAdInfo?) {
                        logRetry("onVideoComplete--->${placementId}")
                        // Completing the video also counts as a reward, so either callback is
                        // enough.
                        awarded = true
                    }
                }
            }
        }
        ad?.load(activity)
    }

    fun isViewReady(): Boolean {
        // False when no renderer has been recorded.
        return nativeView?.shouldSkipPreload() ?: false
    }

    fun isNativeRequired(): Boolean {
        val baseAd = this.ad
        val info = baseAd?.availableBAdInfo
        val adUnit = info?.adUnit
        // Gives false only when a loaded ad has an ad unit with hybridType 0; with no ad, no info,
        // no unit or any other hybrid type it gives true.
        val mediation = baseAd != null && info != null && adUnit != null && adUnit.hybridType == 0
        return !mediation
    }

    fun notifyAwarded() {
        listener?.onAwardResult(awarded)
    }

    fun clearListener() {
        // Sends false before dropping the listener, so a waiting caller still gets a negative
        // result even if the ad never closes.
        listener?.onAwardResult(false)
        listener = null
    }

    override fun getRetryLogTag(): String = RewardVideoManager.logTag

    fun releaseNativeView() {
        // Closes the renderer held in param only when it is a RewardView; any other type, or null,
        // is ignored.
        when (val nativeView = param?.defaultBaseNativeView) {
            is RewardView -> {
                nativeView.close()
            }

            else -> {

            }
        }
    }

    fun closeAd(activity: Activity) {
        logRetry("close")
        ad?.close(activity)
    }

}
