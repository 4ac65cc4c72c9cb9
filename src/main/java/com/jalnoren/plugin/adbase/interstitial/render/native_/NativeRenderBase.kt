/*
 * Binds a native ad into one shared layout, whose views the base class reaches through the getter
 * overrides below once rootView exists. showNative lets the base class's own showNative run first.
 * It then loads the main image, unless a hybrid ad carries a video for the media container, then
 * the icon. When skipSeconds is positive it starts the close-button countdown. The countdown
 * animator is the only state of its own, and destroyNative cancels it.
 */
package com.jalnoren.plugin.adbase.interstitial.render.native_

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.AdNativeViewBase
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.jalnoren.plugin.adbase.utils.AdImageLoader
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

/**
 * 自渲染原生广告：静态（图片）或混合（有视频时放入媒体容器）；
 * 带跳过倒计时的样式在 [skipSeconds] 秒内不可关闭，关闭按钮显示剩余秒数。
 * 默认用于插屏广告位 21，其他原生广告位传入广告位与日志标记
 */
open class NativeRenderBase(
    private val hybrid: Boolean,
    private val skipSeconds: Int,
    private val placement: Int = 21,
    private val tag: String? = null,
) : AdNativeViewBase() {

    /**
     * Running skip countdown. It is kept so destroyNative can cancel it, and it is null when none
     * has started or after destroy.
     */
    private var countDown: ValueAnimator? = null

    override fun getPlacementId(): Int = placement

    override fun getLogTag(): String = tag ?: InterstitialAd.logTag

    override fun getPlacementName(): String = if (hybrid) "原生混合" else "原生静态"

    override fun getLayoutRes(): Int = R.layout.adbase_native_interstitial_render_view

    override fun getTitleView(): TextView? = rootView?.findViewById(R.id.ad_headline)

    override fun getDescView(): TextView? = rootView?.findViewById(R.id.ad_body)

    override fun getSourceView(): TextView? = rootView?.findViewById(R.id.ad_advertiser)

    override fun getCreativeView(): View? = rootView?.findViewById(R.id.ad_call_to_action)

    override fun getIconView(): ImageView? = rootView?.findViewById(R.id.ad_app_icon)

    /**
     * Static renders return null here, and showNative then shows the image for them whatever the
     * ad content is.
     */
    override fun getVideoLayout(): ViewGroup? = if (hybrid) rootView?.findViewById(R.id.ad_media) else null

    /**
     * Both the call-to-action and the media view take clicks. listOfNotNull drops whichever the
     * layout lacks, so the list is empty before rootView exists.
     */
    override fun getClickViewList(): List<View> =
        listOfNotNull(getCreativeView(), rootView?.findViewById(R.id.ad_media))

    override fun getCloseViewList(): List<View> = listOfNotNull(rootView?.findViewById(R.id.iv_close))

    override fun setupRootView(rootView: ViewGroup) {
    }

    /**
     * Centering applies only under a RelativeLayout parent. Other layout params are left
     * untouched, so the view keeps the position its parent gives it.
     */
    override fun centerRootView(rootView: ViewGroup) {
        val layoutParams = rootView.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            rootView.layoutParams = layoutParams
        }
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        val content = adNativeBean?.content
        // 混合样式的视频由 SDK 放入媒体容器，其余展示首张图片
        if (!hybrid || content?.isHasVideo != true) {
            // Without an iv_ad view nothing is loaded. A null or empty image list makes the loader
            // return without loading.
            rootView?.findViewById<ImageView>(R.id.iv_ad)?.let {
                it.visibility = View.VISIBLE
                AdImageLoader.loadImage(it, content?.imgList ?: emptyList(), nativeViewCallback)
            }
        }
        val icon = content?.icon
        // A null or empty icon url hides the icon view. Otherwise the url is loaded as a one-item
        // list, and the listener hears ready when it arrives.
        getIconView()?.let { if (icon.isNullOrEmpty()) it.visibility = View.GONE else AdImageLoader.loadImage(it, listOf(icon), nativeViewCallback) }
        // With zero, as in the plain styles, no countdown runs and the close button stays as the
        // layout sets it.
        if (skipSeconds > 0) {
            startSkipCountDown()
        }
    }

    private fun startSkipCountDown() {
        // Without a close view no countdown runs. The button is disabled first so it can't be
        // tapped before the time is up.
        val close = rootView?.findViewById<TextView>(R.id.iv_close) ?: return
        close.isEnabled = false
        // Animates from skipSeconds down to 0 over skipSeconds × 1000 ms. For 5, the text runs
        // from 5 down to 0 over 5000 ms, and onAnimationEnd then puts back the close text and
        // enables the button.
        countDown = ValueAnimator.ofInt(skipSeconds, 0).apply {
            duration = skipSeconds * 1000L
            addUpdateListener { close.text = (it.animatedValue as Int).toString() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    close.setText(R.string.adbase_close)
                    close.isEnabled = true
                }
            })
            start()
        }
    }

    override fun destroyNative() {
        super.destroyNative()
        // On Android, cancel also runs onAnimationEnd, so the close button is re-enabled with its
        // close text.
        countDown?.cancel()
        countDown = null
    }

    /**
     * Marks the render ready as soon as the hosting page starts, with no further check.
     */
    override fun onActivityStart() {
        ready = true
    }
}
