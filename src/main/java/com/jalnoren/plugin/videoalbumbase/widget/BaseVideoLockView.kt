/*
 * Implements press-and-hold unlocking. Holding unLockIv starts a two-second countdown whose
 * progress drives sectorProgressView, and releasing early resets the progress and cancels the
 * countdown. When the countdown finishes, both views are hidden and the view counts as unlocked
 * until show() locks it again. Subclasses supply the layout and both views, and init inflates that
 * layout before the touch listener is attached.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.utils.CountdownTimer
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.ThreadUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * 视频按压解锁
 */
abstract class BaseVideoLockView @JvmOverloads constructor(
    private val mContext: Context, private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    companion object {
        const val TAG = "VideoPressUnlockView_TAG"
    }

    /**
     * 内容布局布局Id
     */
    abstract val layoutId: Int

    /**
     * 解锁Iv
     */
    abstract val unLockIv: ImageView

    /**
     * 进度view
     */
    abstract val sectorProgressView: SectorProgressView

    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this holds
     * this view itself.
     */
    lateinit var parentView: View
    /**
     * Tracks only show() and hide(); isLockEnabled reads this flag rather than the real
     * visibility.
     */
    private var visible = false
    private var locked = true
    private var countDownTimer: CountdownTimer? = null

    init {
        parentView = View.inflate(mContext, layoutId, this) as ViewGroup
        initialize(mContext, mAttrs)
    }

    /**
     * 初始化操作
     */
    private fun initialize(context: Context, attrs: AttributeSet?) {
        setLockState(true)

        // Returning true consumes every event, including ACTION_DOWN, so the listener goes on to
        // receive the matching UP or CANCEL.
        unLockIv.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    onReset()
                    // startCountdown first cancels any running timer, so a new press restarts from
                    // zero rather than running two timers. If CountdownTimer.create returns null,
                    // the ?. call skips start.
                    startCountdown()
                    countDownTimer?.start()
                    logMessage("onTouchEvent，ACTION_DOWN")
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    sectorProgressView.setProgress(0)
                    cancelTimer()
                    logMessage("onTouchEvent，ACTION_UP")
                }
                else -> {}
            }
            true
        }
    }

    /**
     * 重置
     */
    open fun onReset() {}

    /**
     * 开始倒数
     */
    private fun startCountdown() {
        // 移除之前的
        cancelTimer()
        // 2秒倒数
        countDownTimer = CountdownTimer.create(2000)?.apply {
            setInterval(100)
            setOnCountListener(object : CountdownTimer.OnCountListener {
                override fun onCount(time: Long, hour: Long, minute: Long, second: Float) {
                    // time over 2000 gives a fraction that is scaled to 0..100: time 500 gives
                    // 0.25 and setProgress(25).
                    val progress = (time * 1f / 2000)
                    logMessage("进度: $progress")
                    sectorProgressView.setProgress((progress * 100).toInt())
                }

                override fun onFinish() {
                    ThreadUtil.runOnUiThread {
                        // Hides both views and clears locked. Only show() restores the locked
                        // state.
                        setLockState(false)
                    }
                }
            })
        }
    }

    /**
     * 取消倒数
     */
    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * 设置锁的状态
     */
    private fun setLockState(isLock: Boolean) {
        if (isLock) {
            sectorProgressView.visibility = VISIBLE
            unLockIv.visibility = VISIBLE
        } else {
            sectorProgressView.visibility = GONE
            unLockIv.visibility = GONE
        }
        this.locked = isLock
    }

    /**
     * 解锁View是否还在
     */
    fun isLockEnabled(): Boolean {
        if (!visible) return false
        return locked
    }

    /**
     * 展示View
     */
    fun show() {
        visibility = VISIBLE
        visible = true
        setLockState(true)
    }

    /**
     * 隐藏View
     */
    fun hide() {
        visibility = GONE
        visible = false
    }

    /**
     * Cancelling here keeps a countdown still running when the view leaves the window from later
     * reaching onFinish.
     */
    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    private fun logMessage(message: String?) {
        LogUtil2.log(TAG, message.toString())
    }


}
