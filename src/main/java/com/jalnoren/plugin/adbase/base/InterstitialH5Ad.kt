/*
 * Shows an interstitial that either hosts a ready WebView page or falls back to an inflated static
 * image view, with a countdown that reveals the close button. showNative reads the own-ad config
 * and picks the web or static path. It then starts the countdown on every path that got past the
 * null ownBean check. Once the static view exists, adView is non-null, and the click, close and
 * logo getters switch from binding views to views inside it. A reward-ad event from RxBus pauses
 * or resumes the countdown, and destroyNative stops both the countdown and that subscription.
 */
package com.jalnoren.plugin.adbase.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.AdTestSuiteHelper
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseInterstitialH5Binding
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.jalnoren.plugin.adbase.widget.InsertCloseView
import com.jalnoren.utils.ViewLayoutUtils
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.utils.HandlerUtil
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.ralbetec.jalnoren.utils.RxBus
import com.superdo.magina.autolayout.util.AutoLayoutUtils
import rx.Observable
import rx.Subscription

/**
 * Describe：互推
 */
abstract class InterstitialH5Ad(addData: IBaseAd?) : InsertAdView(addData) {

    /**
     * Set in getLayout; every other method reads it, so getLayout must run first.
     */
    protected lateinit var mBinding: AdbaseInterstitialH5Binding
    var adView: View? = null
    var countDownAnimator: ValueAnimator? = null
    var webView: WebView? = null
    private var webViewReady: Boolean = false

    /**
     * 倒计时秒数
     */
    var countDownSeconds = 3

    /**
     * Non-null after the first subscribe, which keeps subscribeRewardEvent to a single
     * subscription.
     */
    private var rewardSubscription: Subscription? = null

    override fun getLayout(): ViewGroup {
        this.mBinding = AdbaseInterstitialH5Binding.inflate(LayoutInflater.from(App.get()))
        adjustNotch()
        return mBinding.root
    }

    override fun setupRootView(rootView: ViewGroup) {
        //不执行任何操作
    }

    /**
     * 适配刘海屏
     */
    private fun adjustNotch() {
        // On notched screens the close layout gets a top margin and the back button a left margin,
        // both from the notch unit size.
        if (NotchScreenUtil.hasNotch(App.get())) {
            val topMargin = NotchScreenUtil.getNotchUnitSize(App.get())
            val leftMargin = NotchScreenUtil.getNotchUnitSize(App.get())
            AutoLayoutUtils.setMargins(mBinding.closeLayout, 0f, 0f, 0f, 0f, topMargin, 0f)
            AutoLayoutUtils.setMargins(mBinding.backButton, 0f, 0f, leftMargin, 0f, 0f, 0f)
        }
    }

    override fun destroyNative() {
        super.destroyNative()
        // Stops the countdown and the reward listener so neither acts on this view after
        // destruction.
        countDownAnimator?.cancel()
        countDownAnimator = null
        rewardSubscription?.unsubscribe()
    }

    /**
     * 标题栏未显示时：网页可后退则后退，否则交给插屏处理
     */
    override fun shouldSkipPreload(): Boolean {
        // Acts only while the title bar is hidden: it steps the page back when it can, otherwise
        // closes the interstitial. In every case it returns true.
        if (mBinding.topBar.visibility != View.VISIBLE) {
            if (webView != null && webView!!.canGoBack()) {
                webView?.goBack()
            } else {
                InterstitialAd.closeAd()
            }
        }
        return true
    }

    override fun getClickViewList(): MutableList<View?> {
        adView?.let { view ->
            return when (isWaitingRetry()) {
                true -> mutableListOf(
                    view.findViewById(R.id.borderView),
                    view.findViewById(R.id.bottomIv),
                )

                false -> mutableListOf(
                    view.findViewById(R.id.bottomIv),
                )
            }
        }
        return mutableListOf(mBinding.adClickArea)
    }

    override fun getCloseViewList(): MutableList<View?> {
        // Before the static view exists, both the normal and the debug close buttons count as
        // close views.
        adView?.let { view ->
            return mutableListOf(
                view.findViewById(R.id.closeView),
            )
        }
        return mutableListOf(
            mBinding.ivClose,
            mBinding.debugClose,
        )
    }

    override fun getLogoView(): ImageView? {
        adView?.let { view ->
            return view.findViewById(R.id.adTipIv)
        }
        return mBinding.logoIv
    }

    override fun getPlaceholderRes(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }

    override fun getPlacementName(): String {
        return "Insert_H5"
    }

    override fun getRetryLoadImageId(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }

    /**
     * 修改关闭适配尺寸
     */
    open fun updateCloseViewLayout() {
        adView?.let { view ->
            //设置关闭布局
            val closeView: InsertCloseView = view.findViewById(R.id.closeView)
            // The close view is sized first, then laid out with a rect whose third value is minus
            // half the close size, e.g. -20 for a size of 40.
            applyCloseSize(closeView, getCloseSize())
            ViewLayoutUtils.setLayout(
                view.findViewById(R.id.closeView),
                0f,
                0f,
                RectF(0f, 0f, -getCloseSize() / 2f, 0f),
            )
        }
    }

    override fun centerRootView(rootView: ViewGroup) {
        super.centerRootView(rootView)
        logDebug("adapterUI")
        // The extra close button is made visible only in debug builds.
        if (AppContextHolder.isDebug()) {
            mBinding.debugClose.visibility = View.VISIBLE
        }
    }

    override fun showNative(
        adParam: AdParam.Native?,
        data: AdNativeBean?,
        layout: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        super.showNative(adParam, data, layout, nativeViewCallback)
        //订阅看激励视频播放的广播
        subscribeRewardEvent()
        // Without an ownBean this returns before the countdown, so the close button is never
        // revealed by it.
        val ownBean: Any = data?.content?.ownBean ?: run {
            logDebug("ownBeanObject is null can't show Insert H5")
            return
        }
        // A non-OwnBean value skips both paths and goes straight to the countdown.
        if (ownBean is OwnBean) {
            try {
                //封装配置参数
                val typeToken: TypeToken<AdOwnOpenWeb> = OpenWebTypeToken()
                val adOwnWeb: AdOwnOpenWeb =
                    JsonUtil.fromJson(ownBean.adConfig, typeToken.getType()) as AdOwnOpenWeb
                webView = data.content.webView
                // In debug, with H5 display switched off in the test suite, the WebView is cleared
                // from the data and the static image is used.
                if (AppContextHolder.isDebug() && !AdTestSuiteHelper.isH5ShowEnabled) {
                    data.content.webView = null
                    logDebug("debug set  showInsertH5 is false can't show Insert H5 ")
                    //关闭互推 显示静态图
                    bindNativeView(data, nativeViewCallback)
                } else if (webView == null) {
                    logDebug("webView is null can't show Insert H5 ")
                    //关闭互推 显示静态图
                    bindNativeView(data, nativeViewCallback)
                } else {
                    logDebug("have webView  show Insert H5")
                    webViewReady = false
                    setupWebView()
                    data.content?.let {
                        // Only the web path takes its duration from inAppH5ShowTime; the static
                        // paths keep the current value, 3 by default.
                        countDownSeconds = it.inAppH5ShowTime
                    }
                    mBinding.topBar.visibility =
                        if (adOwnWeb.isShowTitle == 0) View.GONE else View.VISIBLE
                    mBinding.titleText.text = adOwnWeb.title
                }
            } catch (e: Exception) {
                // A parse or setup failure is printed and the static image is shown instead.
                e.printStackTrace()
                // A config parse or setup failure falls back to the static image, unless that view
                // was already inflated.
                if (adView == null) {
                    //关闭互推 显示静态图
                    bindNativeView(data, nativeViewCallback)
                }
            }
        }
        startCountDown()
    }

    private fun bindNativeView(
        data: AdNativeBean?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        // Inflating the stub makes adView non-null, which switches the click, close and logo
        // getters to views inside it.
        adView = mBinding.adStub.inflate()
        adView?.let { view ->
            //设置自适应类型
            val adIv = view.findViewById<ImageView>(R.id.adIv)
            // Offset, bottom button, border and close layout are applied only after the image
            // callback reports its sizing pair.
            loadNativeImage(adIv, data, nativeViewCallback, onApplyCallback = { pair ->
                //处理偏移
                applyOffset(pair)
                val bottomIv: ImageView = view.findViewById(R.id.bottomIv)
                bindBottomButton(getPlacementId(), data, bottomIv)
                val borderView: View = view.findViewById(R.id.borderView)
                showBorder(borderView, pair)
                updateCloseViewLayout()
            })
        }
        hideWebView()
    }

    /**
     * 隐藏不需要使用的web控件
     */
    private fun hideWebView() {
        // Hides the placeholder that the web path would otherwise occupy.
        mBinding.placeholderView.visibility = View.GONE
    }

    /**
     * 订阅激励视频播放广播，停止当前
     */
    private fun subscribeRewardEvent() {
        if (rewardSubscription != null) {
            return
        }
        val observable: Observable<Boolean> =
            RxBus.get().autoUnRegister("IS_PLAY_REWARD_AD", Boolean::class.java)
        rewardSubscription =
            observable.subscribe { playReward ->
                HandlerUtil.runOnUiThread {
                    countDownAnimator?.also {
                        if (playReward) {
                            it.pause()
                        } else {
                            it.resume()
                        }
                    }
                }
            }
    }

    private fun startCountDown() {
        // The old listeners are removed before cancel, so the old end callback cannot hide the new
        // countdown text or reveal the close button early.
        countDownAnimator?.removeAllListeners()
        countDownAnimator?.cancel()
        countDownAnimator =
            ValueAnimator.ofInt(countDownSeconds, 0).apply {
                interpolator = LinearInterpolator() // 线性插值器
                duration = countDownSeconds * 1000L
                addUpdateListener { animation ->
                    val value = animation.animatedValue
                    // A non-Int animated value is shown as 0.
                    val intValue = if (value is Int) value else 0
                    mBinding.countDownText.text = intValue.toString()
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        // When the countdown finishes, its text is hidden and the close button
                        // appears. Clearing the field also makes the reward listener a no-op.
                        override fun onAnimationEnd(animation: Animator) {
                            mBinding.countDownText.visibility = View.GONE
                            mBinding.ivClose.visibility = View.VISIBLE
                            countDownAnimator = null
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                )
                start()
            }
    }

    private fun setupWebView() {
        // -1 is MATCH_PARENT, so the WebView fills its container in both directions.
        mBinding.webContainer.addView(webView, RelativeLayout.LayoutParams(-1, -1))
        webView?.post {
            // Runs after the WebView is laid out; the page's webPageShow is called only if the
            // page defines it as a function.
            webView?.loadUrl("javascript:webPageShow instanceof Function && webPageShow()")
        }
        mBinding.backButton.setOnClickListener { webView?.goBack() }
    }

}
