/*
 * A loading overlay that pops a round background and a character image in, plays a looping frame
 * animation, pops them out and moves on to the next character, while the title gains one to three
 * trailing dots. Public show and hide calls hop to the UI thread, toggle visibility and start or
 * pause this cycle. The animatorSet field is shared by every phase: resetAnimatorSet cancels and
 * replaces it, and exit callbacks compare it with the set they captured, so callbacks from a
 * replaced phase do nothing. The detached flag silences callbacks after removal from the window
 * and lets a reattach restart the cycle.
 */
package com.jalnoren.widgets.loading

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.R
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.ThreadUtil
import com.jalnoren.utils.frameanimation.FrameAnimationHelper
import com.jalnoren.utils.frameanimation.FrameAnimationPlayer
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.utils.HandlerUtil
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.superdo.magina.autolayout.util.AutoLayoutUtils
import com.superdo.magina.autolayout.widget.AutoFrameLayout

class BBLoadingLayout @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    /**
     * Set in onDetachedFromWindow and cleared only by a later onAttachedToWindow, so the first
     * attach skips the restart logic.
     */
    private var detached = false

    private lateinit var loadingImage: ImageView
    private lateinit var bgView: View
    /**
     * Released both before it is replaced and on detach.
     */
    private var frameAnimation: FrameAnimationPlayer? = null
    /**
     * The set of the current enter or exit phase. Its identity tells exit callbacks whether a
     * newer phase has taken over.
     */
    private var animatorSet: AnimatorSet? = null

    private lateinit var titleView: TextView

    private lateinit var closeView: ImageView
    private val title = ThreadUtil.getString(R.string.bb_common_loading)
    /**
     * Frame array resources played in this order, then wrapping around.
     */
    private val characterList = arrayListOf(
        R.array.qiqi_frame_array,
        R.array.miaomiao_frame_array,
        R.array.tutu_frame_array,
    )
    /**
     * Starts at -1 so the first getNextCharacterIndex call returns 0.
     */
    private var characterIndex = -1

    private var dotText = ""

    // 每700毫秒刷新一次标题后面的点
    private val dotRunnable: Runnable = Runnable {
        updateTitleText()
        // The runnable reposts itself, so the dot chain runs until removeCallbacks, even while the
        // view is GONE.
        scheduleDotUpdate()
    }

    init {
        // Passing this as the root attaches the inflated children to this layout.
        val view = View.inflate(mContext, R.layout.bb_loading_layout, this)
        bgView = view.findViewById(R.id.loadingBgView)
        loadingImage = view.findViewById(R.id.loadingIv)
        titleView = view.findViewById(R.id.loadingTitleTv)
        closeView = view.findViewById(R.id.ivClose)
        closeView.setVisibility(View.GONE)

        ShapeBuilder.create().shape(1).solidColor(R.color.loading_circle_bg).into(bgView)

        // Both views start at scale 0, which matches the 0f start values of the enter animators,
        // so nothing shows before the first pop-in.
        bgView.scaleX = 0f
        bgView.scaleY = 0f
        loadingImage.scaleX = 0f
        loadingImage.scaleY = 0f
        // On a pad the pivot is 80% of the converted design value, for example 0.8 ×
        // toScreenPx(350) on X.
        loadingImage.pivotX = AutoLayoutUtils.toScreenPx(350) * if (ThreadUtil.isPad()) 0.8f else 1f
        loadingImage.pivotY = AutoLayoutUtils.toScreenPx(513) * if (!ThreadUtil.isPad()) 1f else 0.8f

        // When no notch size is reported, 20f is used in its place in the close button layout.
        val notchSize = NotchScreenUtil.getNotchSize(AppContextHolder.getAppContext())
        AutoLayoutUtils.applyLayout(
            closeView,
            0f,
            0f,
            if (notchSize == 0f) 20f else notchSize,
            15f,
            0f,
            0f
        )

        // Shows the first dotted title and starts the dot chain at construction, before any
        // showLoading call.
        updateTitleText()
        scheduleDotUpdate()

        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        log("onDetachedFromWindow")
        // detached is set before cancelling, so end callbacks fired by the cancel return early and
        // create no frame animation.
        titleView.removeCallbacks(dotRunnable)
        detached = true
        resetAnimatorSet()
        animatorSet?.cancel()
        animatorSet = null
        frameAnimation?.release()
        frameAnimation = null

        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Does nothing unless a detach came first.
        if (!detached) return
        detached = false
        // Removes any pending run first, so only one dot chain exists.
        titleView.removeCallbacks(dotRunnable)
        scheduleDotUpdate()
        // Resumes with the next character, not the one that was cut off.
        if (visibility == View.VISIBLE) {
            playCharacterEnter(characterList[getNextCharacterIndex()])
        }
    }

    private fun getDotText(): String {
        // Each call moves one step, for example "" → ".  " → ".. " → "..." → ".  ". Every value
        // holds three characters.
        dotText = when (dotText) {
            "" -> ".  "
            ".  " -> ".. "
            ".. " -> "..."
            "..." -> ".  "
            else -> ".. "
        }
        return dotText
    }

    // 获取下一个字符的索引
    private fun getNextCharacterIndex(): Int {
        characterIndex++
        if (characterIndex >= characterList.size) {
            characterIndex = 0
        }
        return characterIndex
    }

    private fun updateTitleText() {
        titleView.text = "$title${getDotText()}"
    }

    private fun scheduleDotUpdate() {
        titleView.postDelayed(dotRunnable, 700)
    }

    private fun log(msg: String) {
        LogUtil2.e("$TAG, $msg")
    }

    private fun playCharacterEnter(animArrayId: Int) {
        // 第一个阶段：bgAnim1：背景从0到1.1
        val bgAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            bgView,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1.1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1.1f)
        ).setDuration(250)

        // 第二个阶段：bgAnim2：背景从1.1到1
        val bgAnim2 = ObjectAnimator.ofPropertyValuesHolder(
            bgView,
            PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f)
        ).setDuration(100)

        // 第二个阶段：characterAnim1：前景从0到1.1，与bgAnim2同时播放
        val characterAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            loadingImage,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1.1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1.1f)
        ).setDuration(150)

        // 第三个阶段：characterAnim2：前景从1.1到1
        val characterAnim2 = ObjectAnimator.ofPropertyValuesHolder(
            loadingImage,
            PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f)
        ).setDuration(150)

        bgAnim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                log("characterEnter bgAnim1 onAnimationEnd111")
                // A detached view gets no new frame animation.
                if (detached) return

                log("characterEnter bgAnim1 onAnimationEnd222")
                // Built only once the background has finished growing, so the character frames
                // start during the settle stages.
                val frameAnim = FrameAnimationHelper.create(loadingImage, animArrayId, 7)
                // The old player is released before the field is replaced, so only one player
                // drives loadingImage.
                frameAnimation?.release()
                frameAnimation = frameAnim
                frameAnimation?.setAnimationListener(object : FrameAnimationHelper.AnimationListener {
                    /**
                     * 循环一次播放完成后调用
                     */
                    override fun onAnimationStopped() {
                        log("AnimationStopped")
                        // Closes the cycle: enter, frame loop, then exit, whose end starts the
                        // next enter.
                        playCharacterExit()
                    }

                    /**
                     * 播放下一帧时调用
                     *
                     * @param resourceId 当前帧的资源id
                     * @param bitmap      当前帧的bitmap
                     */
                    override fun onUpdate(resourceId: Int, bitmap: Bitmap?) {
                        log("onUpdate")
                    }

                    /**
                     * 循环播放开始第一帧时调用
                     */
                    override fun onAnimationRepeat() {
                        log("onAnimationRepeat")
                    }
                })
                frameAnimation?.setLoop(true)
                frameAnimation?.start()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })

        // Resets first so animatorSet is a fresh, non-null set. The inner set shadows the field
        // and plays bgAnim2 with characterAnim1. Timeline: 250 ms background grow, then 150 ms (the
        // longer of 100 and 150), then 150 ms foreground settle, 550 ms in all.
        resetAnimatorSet()
        animatorSet?.apply {
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(bgAnim2, characterAnim1)
            this.playSequentially(bgAnim1, animatorSet, characterAnim2)
            this.start()
        }
    }

    /**
     * Character shrinks over 250 ms. The background starts 100 ms after the set and shrinks over
     * 150 ms, so both reach 0 together at 250 ms.
     */
    private fun playCharacterExit() {
        resetAnimatorSet()
        // Captured so the delayed callbacks below can tell whether this exit is still the current
        // phase.
        val exitSet = animatorSet
        // 第二个阶段：背景从1到0
        val bgAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            bgView,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        ).setDuration(150)
        bgAnim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                log("characterExit bgAnim1 onAnimationEnd111")
                // bgAnim1 runs outside the set, so cancelling the set does not stop it. This check
                // stops a hidden, detached or superseded exit from starting another enter.
                if (detached || visibility != View.VISIBLE || animatorSet !== exitSet) return
                playCharacterEnter(characterList[getNextCharacterIndex()])
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })

        // 第一个阶段：前景从1到0
        val characterAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            loadingImage,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        ).setDuration(250)

        exitSet?.apply {
            this.play(characterAnim1)
            this.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    // Posted on this view's handler and rechecked when it runs, because hide,
                    // detach or a new phase may occur during the 100 ms.
                    postDelayed({
                        if (!detached && visibility == View.VISIBLE && animatorSet === exitSet) {
                            bgAnim1.start()
                        }
                    }, 100)
                }

            })

            start()
        }
    }

    private fun resetAnimatorSet() {
        animatorSet?.cancel()
        // The new set is empty and non-null, so callers can build on it right away, until
        // onDetachedFromWindow sets it to null.
        animatorSet?.removeAllListeners()
        animatorSet = AnimatorSet()
    }

    /**
     * Pauses rather than cancels. The next show resets the set, and the paused frame player is
     * released only when the next enter replaces it.
     */
    fun scheduleStopAnimations() {
        HandlerUtil.runOnUiThread {
            log("hideLoading 2222")
            frameAnimation?.pause()
            animatorSet?.pause()
            // Ends the timed analytics event that scheduleShowLoading starts.
            AnalysisManager.aiolos().endEvent("J6D92D43C_C9E9_4C3D_E0BE_72BB5EDFE2BD")
        }
    }

    /**
     * No visibility check here, so a direct call restarts the enter phase even when already
     * visible. showLoading adds the guard.
     */
    fun scheduleShowLoading() {
        HandlerUtil.runOnUiThread {
            visibility = View.VISIBLE
            log("showLoading 2222")
            AnalysisManager.aiolos().recordEvent("D539EAEBB_F825_4E0E_430D_15E66338F798")
            AnalysisManager.aiolos().startEvent("J6D92D43C_C9E9_4C3D_E0BE_72BB5EDFE2BD")

            playCharacterEnter(characterList[getNextCharacterIndex()])
        }
    }

    fun showLoading() {
        log("showLoading 1111")
        HandlerUtil.runOnUiThread {
            log("showLoading 1111")
            // Already visible means the cycle is running, so a second start is skipped.
            if (visibility == View.VISIBLE) return@runOnUiThread

            scheduleShowLoading()
        }
    }

    fun hideLoading() {
        HandlerUtil.runOnUiThread {
            log("hideLoading 1111")
            // Repeated hides are no-ops.
            if (visibility == GONE) return@runOnUiThread

            visibility = View.GONE
            scheduleStopAnimations()
        }
    }

    fun setOnCloseListener(listener: View.OnClickListener) {
        closeView.setOnClickListener(listener)
        // The close button stays hidden from init until a listener is set.
        closeView.setVisibility(View.VISIBLE)
    }


    companion object {
        const val TAG = "BBLoadingLayout_TAG"

        /**
         * Logs with the same TAG prefix as the private log method.
         */
        fun printLog(onAnimationEnd: String) {
            LogUtil2.e("$TAG, $onAnimationEnd")
        }
    }
}
