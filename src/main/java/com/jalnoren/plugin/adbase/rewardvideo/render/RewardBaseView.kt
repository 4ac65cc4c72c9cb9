/*
 * Renders a self-drawn reward ad with a countdown. getLayout inflates the binding, then showNative
 * reads the display time, subscribes to the play event, clears the award flag and starts a
 * ValueAnimator that counts whole seconds down to zero. The play event, onDialogReady and
 * performDefault pause or resume the countdown together with the placement's audio. The award is
 * set only when the animator ends with fewer than two seconds left, and subclasses choose the
 * click targets and media views.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.RewardView
import com.jalnoren.plugin.adbase.databinding.AdbaseRewardViewBinding
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoManager
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.analysis.utils.MainThreadUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.ralbetec.jalnoren.utils.RxBus
import com.superdo.magina.autolayout.util.LayoutUtil
import rx.Observable

/**
 * 激励视频自家样式基类
 */
open class RewardBaseView(private var baseAd: IBaseAd?) : RewardView() {
    /**
     * Assigned only in getLayout. getClickViewList, showNative and the countdown all read it, so
     * getLayout must run first or access throws.
     */
    protected lateinit var binding: AdbaseRewardViewBinding
    //展示时长（秒）
    var showDuration = 30
    /**
     * Changed only by the animator's updates; it starts at the initial 30 and is not recomputed
     * when showDuration changes.
     */
    var remainingSeconds = showDuration
    var countDownAnimator: ValueAnimator? = null
    private var playSubscription: Observable<Boolean>? = null
    /**
     * The null check stops a repeated showNative from subscribing twice. A true event calls
     * showDialogIfNeeded, and a false one pauses through onDialogReady.
     */
    private fun subscribePlayEvent() {
        if (playSubscription != null) return
        playSubscription = RxBus.get().autoUnRegister("IS_PLAY_REWARD_AD", Boolean::class.java).also {
            it.subscribe { playing ->
                if (playing) {
                    showDialogIfNeeded()
                } else {
                    onDialogReady()
                }
            }
        }
    }

    override fun setupRootView(rootView: ViewGroup) {
    }

    override fun performDefault() {
        // Animator pause and resume are posted to the main thread, while the audio call runs on
        // the caller's thread.
        MainThreadUtil.runOnMainThread {
            countDownAnimator?.resume()//恢复动画
        }
        //恢复音频
        AudioHelper.getDefault().start(getPlacementId().toString())
    }

    override fun destroyNative() {
        super.destroyNative()
        // Cancelling also fires onAnimationEnd, so the end listener runs here before the field is
        // cleared.
        countDownAnimator?.cancel()
        countDownAnimator = null
    }

    override fun getPlacementName(): String {
        return "RewardBaseOwnView_TAG"
    }

    override fun getPlaceholderRes(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }

    override fun getErrorRes(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }

    override fun getPlacementId(): Int {
        // The audio helper and the video helper in subclasses key their players by this id as a
        // string.
        return 23
    }

    override fun getClickViewList(): List<View> {
        return mutableListOf<View>().apply {
            add(binding.contentLayout)
        }
    }

    override fun getLayout(): ViewGroup {
        // On notched screens the notch size is passed into LayoutUtil.setViewLayout for the close
        // button and the left layout; without a notch the inflated layout stays as is.
        binding = AdbaseRewardViewBinding.inflate(LayoutInflater.from(App.get()))
        //异形屏适配
        if (NotchScreenUtil.hasNotch(App.get())) {
            val rightNotch = NotchScreenUtil.getNotchUnitSize(App.get())
            val bottomNotch = NotchScreenUtil.getNotchUnitSize(App.get())
            LayoutUtil.setViewLayout(
                    binding.closeIv,
                    0F, 0F, 0F, 0F,
                    rightNotch, 0F
            )
            LayoutUtil.setViewLayout(
                    binding.leftLayout,
                    0F, 0F,
                    bottomNotch, 0F, 0F, 0.toFloat()
            )
        }
        return binding.root
    }

    override fun onDialogReady() {
        super.onDialogReady()
        MainThreadUtil.runOnMainThread {
            countDownAnimator?.pause()//暂停动画
        }
        //暂停音频
        AudioHelper.getDefault().pause(getPlacementId().toString())
    }


    override fun showNative(param: AdParam.Native?, adNativeBean: AdNativeBean?, container: ViewGroup?, nativeViewCallback: IBaseNativeViewListener?) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        // showDuration must be taken from the bean before startCountDown, because the animator's
        // range and length are read from it. If inAppH5ShowTime is null, the previous value (30 at
        // first) stays.
        adNativeBean?.content?.inAppH5ShowTime?.let {
            showDuration = it
        }
        //监听播放事件
        subscribePlayEvent()
        RewardVideoManager.setAwarded(false)
        startCountDown()
        binding.closeIv.setOnClickListener { close() }
    }

    override fun centerRootView(rootView: ViewGroup) {
        super.centerRootView(rootView)
        logDebug("adapterUI")
    }

    private fun startCountDown() {
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which could
        // otherwise grant the award for the old run.
        countDownAnimator?.removeAllListeners()
        countDownAnimator?.cancel()
        countDownAnimator = ValueAnimator.ofInt(showDuration, 0).apply {
            interpolator = LinearInterpolator()
            // For example, 30 seconds gives a 30000 ms linear run, so the value steps 30, 29 … 0
            // about once a second.
            duration = showDuration * 1000L
            addUpdateListener {
                remainingSeconds = it.animatedValue as? Int ?: 0
                binding.countDownTv.text = String.format(App.get().getString(R.string.adbase_reward_count_down_tip), remainingSeconds)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also runs after a cancel, so the remaining time decides the
                    // award: a full run ends at 0 and grants it, while a cancel with 10 seconds
                    // left does not.
                    if (remainingSeconds < 2) {
                        binding.countDownTv.text = App.get().getString(R.string.adbase_reward_granted)
                        LogUtil.d("AD_Base_Own_Reward","CountDownAnime onEnd")
                        RewardVideoManager.setAwarded(true)
                    }
                    countDownAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

}
