/*
 * Base renderer for native reward ads, where the reward is tied to a countdown. showNative binds
 * views, resets the awarded flag and starts a ValueAnimator that counts down from totalSeconds.
 * When it ends with under 2 seconds left, CountDownEndRunnable grants the reward. Subclasses
 * supply the layout and three hooks (asset sizing, extra containers, page background), which
 * showNative calls in a fixed order after the shared setup. An RxBus subscription reacts to
 * reward-dialog events: a false event pauses the countdown and the placement's audio, and
 * performDefault resumes both. The animator and subscription are shared state, and destroyNative
 * cancels and clears them.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render.native_

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.AdPlacementConfigs
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.RewardView
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoManager
import com.jalnoren.plugin.adbase.rewardvideo.dialog.RewardDialog
import com.jalnoren.plugin.adbase.rewardvideo.dialog.RewardDialogImpl
import com.jalnoren.utils.BitmapUtils
import com.jalnoren.utils.ThreadUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.utils.HandlerUtil
import com.ralbetec.jalnoren.utils.RxBus
import rx.Subscription

/**
 * 激励广告原生渲染基类
 */
abstract class RewardBaseNativeView : RewardView() {

    /**
     * Called from showNative after the countdown has started; implementations find their own views
     * in rootView.
     */
    abstract fun adaptAssetRatio(nativeBean: AdNativeBean)
    abstract fun initExtra()
    abstract fun initPageBg()

    /**
     * Always closes the view before reporting true, so any caller of this check also dismisses the
     * ad.
     */
    override fun shouldSkipPreload(): Boolean {
        close()
        return true
    }

    /**
     * Resumes the countdown on the UI thread, where ValueAnimator calls belong, and restarts audio
     * keyed by the placement id as a string.
     */
    override fun performDefault() {
        HandlerUtil.runOnUiThread {
            resumeAnimator()
        }
        AudioHelper.getDefault().start(getPlacementId().toString())
    }

    /**
     * Pauses the countdown and audio, so time spent with a dialog open does not count toward the
     * reward.
     */
    override fun onDialogReady() {
        super.onDialogReady()
        HandlerUtil.runOnUiThread {
            pauseAnimator()
        }
        AudioHelper.getDefault().pause(getPlacementId().toString())
    }

    /**
     * The same rl_action area that initActionButton shows or hides.
     */
    override fun getCreativeView(): View? = (rootView as ViewGroup).findViewById(R.id.rl_action)

    override fun getDescView(): TextView? = if (rootView != null) {
            (rootView as ViewGroup).findViewById(R.id.ad_desc)
        } else null

    override fun getIconView(): ImageView? = if (rootView != null) {
            (rootView as ViewGroup).findViewById<ImageView>(R.id.iv_ad_icon)
        } else null

    /**
     * Always a one-element list holding the main image view.
     */
    override fun getImageViewList(): MutableList<ImageView> {
            val ivAd: ImageView = (rootView as ViewGroup).findViewById(R.id.iv_ad)
            val imageViewList = ArrayList<ImageView>()
            imageViewList.add(ivAd)
            return imageViewList
        }

    override fun getLogoView(): ImageView? = null
    /**
     * Also used for the reward-time config lookup behind totalSeconds and as the AudioHelper key.
     */
    override fun getPlacementId(): Int = 23
    override fun getPlacementName(): String = "RewardBaseNativeView_TAG"

    override fun getSourceView(): TextView? = if (rootView != null) {
            (rootView as ViewGroup).findViewById(R.id.ad_advertiser)
        } else null

    override fun getTitleView(): TextView? = if (rootView != null) {
            (rootView as ViewGroup).findViewById(R.id.ad_title)
        } else null

    override fun getVideoLayout(): ViewGroup? = if (rootView != null) {
            (rootView as ViewGroup).findViewById<View>(R.id.ad_media) as ViewGroup
        } else null

    /**
     * The same drawable serves as placeholder and error image.
     */
    override fun getPlaceholderRes(): Int = R.drawable.adbase_pc_insert_default_bg

    override fun getErrorRes(): Int = R.drawable.adbase_pc_insert_default_bg


    /**
     * Resolved once on first access; if rootView is still null at that moment, null is kept from
     * then on.
     */
    val ivClose: ImageView? by lazy {
        if (rootView != null) {
            val ivClose = (rootView as ViewGroup).findViewById<ImageView>(R.id.iv_close)
            ivClose
        } else null
    }

    /**
     * The running countdown. It is null before showNative, after the countdown ends and after
     * destroyNative.
     */
    var countDownAnimator: ValueAnimator? = null

    /**
     * Keeps bindRewardEvent from subscribing twice; destroyNative clears it.
     */
    private var subscription: Subscription? = null


    /**
     * Shared with CountDownEndRunnable, which writes the granted text into this view.
     */
    val tvCloseDesc: TextView? by lazy {
        if (rootView != null) {
            (rootView as ViewGroup).findViewById<TextView>(R.id.tv_close_desc)
        } else null
    }

    val vCloseSplit: View? by lazy {
        if (rootView != null) {
            (rootView as ViewGroup).findViewById<View>(R.id.v_close_split)
        } else null
    }

    /** 发放奖励的倒计时秒数，取广告位配置，未配置时默认 30 秒 */
    var totalSeconds: Int = AdPlacementConfigs.getPlacementConfig(getPlacementId())?.let {
        (it.rewardVideoGiveRewardTime / 1000)
    } ?: 30
    /**
     * Set on every animator frame and read by onAnimationEnd. totalSeconds comes from integer
     * division: a configured 45000 or 45999 ms both give 45. This field starts at that unclamped
     * value until the first frame overwrites it.
     */
    var remainingSeconds = totalSeconds


    /**
     * 初始化行动按钮区
     */
    fun initActionButton(nativeBean: AdNativeBean) {
        // Null or empty button text hides the whole action area; otherwise the area shows that
        // text.
        val actionLayout: View? = rootView?.findViewById(R.id.rl_action)
        val tvCta: TextView? = rootView?.findViewById(R.id.tv_cta) //按钮文字
        val ctaText: String? = nativeBean.content?.btnText
        if (!TextUtils.isEmpty(ctaText)) {
            actionLayout?.visibility = View.VISIBLE
            tvCta?.text = ctaText
        } else {
            actionLayout?.visibility = View.GONE
        }
    }

    /**
     * Left empty without calling super, so the base root setup is skipped.
     */
    override fun setupRootView(rootView: ViewGroup) {
    }

    override fun centerRootView(rootView: ViewGroup) {
        super.centerRootView(rootView)
        logDebug("adapterUI")
    }

    override fun onActivityStart() {
        super.onActivityStart()
    }

    override fun onActivityDestroy(activity: Activity?) {
        super.onActivityDestroy(activity)
    }

    /**
     * Empty, and the base resume handling is not called.
     */
    override fun onActivityResume(activity: Activity?) {
    }

    override fun showNative(
        adParam: AdParam.Native?,
        nativeBean: AdNativeBean,
        rootView: ViewGroup?,
        callback: IBaseNativeViewListener?,
    ) {
        // setAwarded(false) clears any earlier grant before the new countdown can set it again.
        // The subclass hooks follow in the order asset ratio, extra, action button, backgrounds.
        super.showNative(adParam, nativeBean, rootView, callback)
        bindRewardEvent()
        RewardVideoManager.setAwarded(false)
        showCountDownAnimation()
        ivClose?.setOnClickListener { v: View -> onCloseClicked(v) }
        adaptAssetRatio(nativeBean)
        initExtra()
        initActionButton(nativeBean)
        val contentBean = nativeBean.content
        // Still-image ads get a blurred copy of their first image as background unless the phone
        // is low-end. Video ads get a black container instead.
        if (!contentBean.isHasVideo) {
            if (!ThreadUtil.isLowEndPhone()) {
                logDebug("is not video or low-end phone show bg")
                initBg(nativeBean)
            }
        } else {
            initVideoBg()
        }
        initPageBg()
    }

    /** 监听是否播放激励广告事件 */
    private fun bindRewardEvent() {
        // Subscribes at most once per view lifetime; a true event goes to showDialogIfNeeded and
        // false to onDialogReady.
        if (subscription != null) return

        subscription = RxBus.get().autoUnRegister(
            "IS_PLAY_REWARD_AD",
            Boolean::class.java
        ).subscribe { isDialog: Boolean ->
            if (isDialog) {
                showDialogIfNeeded()
            } else {
                onDialogReady()
            }
        }
    }

    /**背景初始化*/
    fun initBg(nativeBean: AdNativeBean) {
        logDebug("initBg")
        // Repeats the video check, so direct callers also skip video ads.
        if (nativeBean.content.isHasVideo) {
            logDebug("initBg isHasVideo")
            return
        }
        val ivAdBg: ImageView? = rootView?.findViewById(R.id.iv_ad_bg)
        if (ivAdBg == null) {
            logDebug("initBg ivAdBg is null")
            return
        }
        val imgUrlList = nativeBean.content.imgList
        if (imgUrlList.isNotEmpty()) {
            logDebug("initBg imgList")
            // Only the first image URL is used for the background.
            val imgUrl = nativeBean.content.imgList[0]
            Glide.with(App.get())
                .asBitmap().load(imgUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        logDebug("initBg onResourceReady")
                        // Glide's bitmap is copied into a mutable one before blurring. A null
                        // bitmap config gives no copy, and then blurring is skipped.
                        val mutableBitmap = resource.config?.let {
                            resource.copy(it, true)
                        }
                        if (mutableBitmap != null) {
                            logDebug("initBg onResourceReady blurBitmap")
                            try {
                                val blurBitmap = BitmapUtils.blur(
                                    mutableBitmap,
                                    resource.width,
                                    resource.height
                                )
                                logDebug("initBg onResourceReady blurBitmap setImageBitmap")
                                ivAdBg.setImageBitmap(blurBitmap)
                                // The darkening mask appears only after a blurred bitmap has been
                                // set.
                                rootView?.findViewById<View>(R.id.v_ad_bg_mask)?.visibility =
                                    View.VISIBLE
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Nothing is reset when Glide clears the load; the blurred bitmap stays on
                    // ivAdBg.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }


    private fun onCloseClicked(v: View) {
        close()
    }

    private fun showCountDownAnimation() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd. That end
        // callback could otherwise grant the reward or null out the new animator.
        this.countDownAnimator?.removeAllListeners()
        this.countDownAnimator?.cancel()
        // 倒计时最长 60 秒
        if (totalSeconds > 60) {
            // For example, 90 configured seconds become a 60-second countdown.
            totalSeconds = 60
        }
        // Counts linearly from totalSeconds down to 0 over totalSeconds × 1000 ms, about one
        // second per integer. With 30 the duration is 30000 ms. With 0 (config under 1000 ms) it
        // ends at once and grants the reward.
        val countDownAnimator = ValueAnimator.ofInt(totalSeconds, 0)
        countDownAnimator.interpolator = LinearInterpolator()
        countDownAnimator.duration = totalSeconds * 1000L
        countDownAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            this.onAnimationUpdate(
                valueAnimator
            )
        }
        countDownAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Runs on a natural finish and also on cancel. So when destroyNative cancels with
            // under 2 seconds left, the reward is still granted; with more time left it is not.
            override fun onAnimationEnd(animation: Animator) {
                // 剩余不足 2 秒视为倒计时完成
                if (remainingSeconds < 2) {
                    // Posted to the UI thread because the runnable writes to tvCloseDesc.
                    val countDownEndRunnable = CountDownEndRunnable(this@RewardBaseNativeView)
                    HandlerUtil.runOnUiThread(countDownEndRunnable)
                }
                this@RewardBaseNativeView.countDownAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        countDownAnimator.start()
        this.countDownAnimator = countDownAnimator
    }

    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // A value that is not an Int counts as 0 remaining.
        remainingSeconds = (valueAnimator.animatedValue as? Int) ?: 0
        HandlerUtil.runOnUiThread { this.updateCountDownText() }
    }

    /**
     * 更新激励页面提示: 还没领取奖励
     */
    private fun updateCountDownText() {
        // String.format fills the resource pattern with remainingSeconds; for example, 27 left
        // puts 27 into the tip.
        val text = App.get().getString(R.string.adbase_reward_count_down_tip)
        val format = String.format(text, remainingSeconds)
        //更新倒计时 剩余领取时间，倒计时结束提示已领取
        //更新激励页面提示: 还没领取奖励
        vCloseSplit?.visibility = View.VISIBLE
        tvCloseDesc?.visibility = View.VISIBLE
        tvCloseDesc?.text = format
    }

    private fun resumeAnimator() {
        // Does nothing when no countdown exists.
        countDownAnimator?.resume()
    }

    private fun pauseAnimator() {
        countDownAnimator?.pause()
    }

    /**
     * The cancel still fires the end listener described above. Clearing subscription lets a later
     * showNative subscribe again.
     */
    override fun destroyNative() {
        super.destroyNative()
        countDownAnimator?.cancel()
        countDownAnimator = null
        subscription?.unsubscribe()
        subscription = null
    }

    fun initVideoBg() {
        val rlAdBgContainer: RelativeLayout? = rootView?.findViewById(R.id.rl_ad_bg_container)
        if (rlAdBgContainer == null) {
            logDebug("initVideoBg rlAdBgContainer is null")
            return
        }
        // Video ads get a plain black background behind the media.
        rlAdBgContainer.setBackgroundColor(Color.BLACK)
    }


    /**
     * The action callback is handed straight to RewardDialogImpl.
     */
    public override fun createDialog(activity: Activity, action: (Boolean) -> Unit): RewardDialog =
        RewardDialogImpl(activity, action)

}
