/*
 * Shows a full-frame VIP purchase prompt over a cover image, with a buy button that pulses while
 * the prompt is visible. loadCover sets the cover and albumName, showHint and hideHint toggle
 * visibility together with the pulse animator, and detaching from the window stops the pulse. A
 * click on the buy button, unless ClickGuard flags it as a fast repeat, marks VipEventReporter as
 * subscribed, reports the event with the name from getAlbumNameFunction, and calls
 * EntryFacade.startWithSource with the current activity. The animator is built on the first
 * showHint and reused afterwards.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnoren.plugin.videoalbumbase.R
import com.jalnoren.plugin.videoalbumbase.core.VipEventReporter
import com.jalnoren.plugin.videoalbumbase.databinding.VideoalbumbaseViewVipPurchaseHintBinding
import com.jalnoren.plugins.facade.EntryFacade
import com.jalnoren.utils.ClickGuard
import com.jalnoren.utils.LogUtil2
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * Desc 购买vip提示视图
 */
class VipPurchaseHintView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    /**
     * Assigned in init before any other member can be called, so the later ?. calls find it set.
     */
    private var binding: VideoalbumbaseViewVipPurchaseHintBinding? = null
    /**
     * Set only by loadCover; the purchase report reads getAlbumNameFunction instead of this field.
     */
    var albumName: String = ""
    // 获取专辑名称的函数
    var getAlbumNameFunction: (() -> String)? = null

    // 购买按钮的脉冲缩放动画
    private var pulseAnimator: ObjectAnimator? = null

    init {
        // Inflates the layout into this view (attachToParent true), so the binding exists before
        // init wires the click listeners.
        binding = VideoalbumbaseViewVipPurchaseHintBinding.inflate(LayoutInflater.from(mContext), this, true)
        init(mContext, mAttrs)
    }

    fun loadCover(coverUrl: String?, name: String?) {
        // A null or empty name becomes the placeholder text 未知.
        albumName = if (TextUtils.isEmpty(name)) "未知" else name.toString()
        // Without a cover URL the fallback drawable is set directly and no image load starts.
        if (TextUtils.isEmpty(coverUrl)) {
            binding?.vipPurchaseHintIv?.setImageResource(R.drawable.videoalbumbase_vip_purchase_hint_bg)
            return
        }
        val config = ImageLoadConfig.Builder()
            .setPlaceHolderResId(R.drawable.videoalbumbase_video_default_bg)
            .setErrorResId(R.drawable.videoalbumbase_vip_purchase_hint_bg)
        // Only a URL ending exactly in .gif loads as an animation; e.g. cover.gif goes to setAsGif
        // and cover.jpg to setAsBitmap.
        if (!TextUtils.isEmpty(coverUrl) && coverUrl?.endsWith(".gif") == true) {
            config.setAsGif(true)
        } else {
            config.setAsBitmap(true)
        }
        // While loading, the default video placeholder shows; on error, the hint background is
        // used.
        ImageLoaderManager.getInstance().loadImage(binding?.vipPurchaseHintIv, coverUrl, config.build())
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding?.vipBtnIv?.setOnClickListener {
            this@VipPurchaseHintView.onPurchaseClick(it)
        }

        // 空点击监听，仅用于消费点击事件
        binding?.vipPurchaseHintIv?.setOnClickListener { }
    }

    private fun onPurchaseClick(view: View) {
        if (ClickGuard.isFastClick(view)) return
        VipEventReporter.subscribed = true
        // If getAlbumNameFunction is unset, null is passed as the album name; the subscribed flag
        // is already true when this report runs.
        VipEventReporter.reportOpenMember(this.getAlbumNameFunction?.invoke(), 0)
        // Without a current activity the report is still sent but nothing is opened.
        if (AppContextHolder.getCurActivity() != null) {
            EntryFacade.startWithSource(AppContextHolder.getCurActivity(), "其他", "视频入口")
        }
    }

    fun showHint() {
        this.visibility = View.VISIBLE
        startPulseAnimation()
    }

    fun hideHint() {
        // GONE also removes the view from layout, and the pulse is stopped so it does not keep
        // running while hidden.
        this.visibility = View.GONE
        stopPulseAnimation()
    }

    private fun startPulseAnimation() {
        // Built once and kept; later showHint calls start the same animator again.
        if (pulseAnimator == null) {
            // 创建关键帧
            val keyframe1 = Keyframe.ofFloat(0.0f, 1.0f) // 起始状态
            // Within each 1000 ms cycle the button scales to 1.15 at 200 ms, back to 1.0 at 450
            // ms, to 1.15 again at 800 ms and to 1.0 at 1000 ms; X and Y share the keyframes, so
            // it grows uniformly.
            val keyframe2 = Keyframe.ofFloat(0.2f, 1.15f) // 第一次放大
            val keyframe3 = Keyframe.ofFloat(0.45f, 1.0f) // 第一次缩小
            val keyframe4 = Keyframe.ofFloat(0.8f, 1.15f) // 第二次放大
            val keyframe5 = Keyframe.ofFloat(1.0f, 1.0f) // 结束状态

            // 创建PropertyValuesHolder
            val scaleXHolder = PropertyValuesHolder.ofKeyframe(
                "scaleX",
                keyframe1, keyframe2, keyframe3, keyframe4, keyframe5
            )
            val scaleYHolder = PropertyValuesHolder.ofKeyframe(
                "scaleY",
                keyframe1, keyframe2, keyframe3, keyframe4, keyframe5
            )

            // 创建ObjectAnimator
            pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding?.vipBtnIv,
                scaleXHolder,
                scaleYHolder
            ).apply {
                duration = 1000L
                // INFINITE keeps the pulse going until stopPulseAnimation cancels it.
                repeatCount = ObjectAnimator.INFINITE
            }
        }
        pulseAnimator?.start()
    }

    // 停止脉冲动画
    private fun stopPulseAnimation() {
        // Cancels only a running animator; before the first showHint it is null and nothing
        // happens.
        if (pulseAnimator != null && pulseAnimator!!.isRunning) {
            pulseAnimator?.cancel()
        }
    }

    /**
     * 打印日志
     */
    private fun logMessage(message: String) {
        LogUtil2.log(LOG_TAG, message)
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps the endlessly repeating animator from running for a view that
        // is no longer in a window.
        stopPulseAnimation()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * 日志TAG
         */
        const val LOG_TAG = "VipPurchaseHintView_TAG"
    }
}
