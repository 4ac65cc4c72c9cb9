/*
 * A playback control bar that inflates its layout into itself, forwards play-button taps and
 * seekbar drags to a listener, and polls that listener for the current position to redraw a 0–100
 * seekbar and an elapsed-time label. reset() reads the total duration from the listener and should
 * run first, because both the drawn progress and the seek target are scaled by that stored
 * duration. startTimer() builds a repeating 500 ms timer whose ticks call updateProgress on the UI
 * thread. pause() halts the timer and stopTimer() discards it. While the user drags, the seeking
 * flag blocks timer redraws, and a seek is sent only when the drag ends.
 */
package com.jalnoren.plugin.videoalbum.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.jalnoren.plugin.videoalbum.R
import com.jalnoren.plugin.videoalbum.databinding.VideoalbumtalkLayoutVideoOprationBarBinding
import com.jalnoren.utils.ClickGuard
import com.jalnoren.utils.CountTimer
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.ThreadUtil
import com.jalnoren.utils.TimeUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * 播放操作控件
 */
class PlayOperationView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {
    
    var binding: VideoalbumtalkLayoutVideoOprationBarBinding? = null
    
    init {
        binding = VideoalbumtalkLayoutVideoOprationBarBinding.inflate(
            LayoutInflater.from(mContext), this, true
        )
        // This runs after binding is assigned, so the listeners attach to inflated views. In the
        // reverse order, binding would be null and the safe calls would skip all the wiring.
        init(mContext, mAttrs)
    }
    
    interface PlayOperationListener {
        // 点击播放按钮
        fun onPlayClick()
        
        // 拖动进度条
        fun seekTo(progress: Int)
        
        // 播放结束
        fun onPlayEnd()
        
        // 获取总时长
        fun getDuration(): Int
        
        // 获取当前播放时长
        fun getCurrentPosition(): Int
    }
    
    var playOperationListener: PlayOperationListener? = null
    
    private var timer: CountTimer? = null
    
    private var seeking = false
    
    var source: String = "动画大厅"
    private val pageName = "MV播放页面"
    private val entryName = "视频入口"
    
    // 所属的专辑id
    var albumId: String = ""

    // 视频id
    var videoId = ""
    
    // 专辑名称
    var albumName: String = ""

    // 获取专辑名称
    var getAlbumNameFunction: (() -> String)? = null
    
    // 视频时长，单位是毫秒
    private var duration = 0
    
    // 可点击性
    private var enableClick = true

    fun isEnableClick(): Boolean {
        return enableClick
    }

    /**
     * 是否可点击
     */
    fun setEnableClick(enable: Boolean) {
        enableClick = enable
        binding?.seekbar?.canTouch = enable
    }
    
    companion object {
        private const val TAG = "PlayOperationView_TAG"
    }
    
    private fun log(s: String) {
        LogUtil2.debug(TAG, s)
    }
    
    private fun init(context: Context, attrs: AttributeSet?) {
        binding?.playIv?.setOnClickListener { view ->
            run {
                onPlayButtonClick(view)
            }
        }
        
        binding?.seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                log("onProgressChanged ${seekBar?.progress}")
                // Timer-driven progress updates also arrive here. They are ignored because seeking
                // is false outside a drag.
                if (!seeking) {
                    return
                }
                seekToCurrent(seekBar, false)
            }
            
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                log("onStartTrackingTouch ${seekBar?.progress}")
                seeking = true
            }
            
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                log("onStopTrackingTouch ${seekBar?.progress}")
                // The flag is cleared before the seek so that the next timer tick can redraw the
                // bar at the new position.
                seeking = false
                seekToCurrent(seekBar, true)
            }
            
            // Only the call from onStopTrackingTouch passes true, so the listener receives one
            // seek per drag, at release.
            private fun seekToCurrent(seekBar: SeekBar?, isImmediatelyInvoke: Boolean) {
                if (!isImmediatelyInvoke) {
                    return
                }
                // 计算当前进度
                val currentProgress = getCurrentProgress()
                playOperationListener?.seekTo(currentProgress)
            }
        })
    }
    
    private fun formatTime(timeMs: Long): String {
        // Integer division drops the sub-second part. For example, 1999 ms is shown as 1 second.
        val seconds = timeMs / 1000
        return TimeUtil.formatSeconds(seconds)
    }
    
    fun updateProgress(currentPosition: Int, duration: Int) {
        if (seeking) {
            return
        }
        // A position past the stored duration counts as the end of playback, and the bar is left
        // unchanged. If duration is still 0, any positive position ends playback.
        if (currentPosition > duration) {
            playOperationListener?.onPlayEnd()
            return
        }
        // For example, 30000 of 120000 ms gives 25. If both values are 0, 0/0 is NaN, which toInt
        // turns into 0. The clamp then keeps the result within 0..100.
        var progress = (currentPosition.toFloat() / duration.toFloat() * 100).toInt()
        if (progress < 0) {
            progress = 0
        } else if (progress > 100) {
            progress = 100
        }
        
        // 更新时间
        binding?.progressTimeTv?.text = formatTime(currentPosition.toLong())
        // 更新进度条
        binding?.seekbar?.progress = progress
    }
    
    fun onShowChanged(isShow: Boolean) {
    }
    
    fun startTimer() {
        binding?.playIv?.setBackgroundResource(R.drawable.videoalbumbase_play)
        // The timer is reused across pause and start. Only stopTimer nulls it, so the next start
        // builds a fresh timer.
        if (timer == null) {
            timer = CountTimer.create()
            timer?.setOnCountListener(object : CountTimer.OnCountListener {
                override fun onCount(
                    time: Long,
                    hour: Long,
                    minute: Long,
                    second: Float
                ) {
                    // The tick posts to the UI thread before touching views. It uses the duration
                    // stored by reset, not the listener's getDuration.
                    playOperationListener?.let {
                        ThreadUtil.runOnUiThread {
                            updateProgress(it.getCurrentPosition(), duration)
                        }
                    }
                }
                
                override fun onFinish() {
                
                }
            })
            timer?.setInterval(500)
        }
        timer?.start()
    }
    
    fun stopTimer() {
        timer?.cancel()
        timer = null
    }
    
    fun pause() {
        binding?.playIv?.setBackgroundResource(R.drawable.videoalbumbase_pause)
        timer?.pause()
    }
    
    fun show() {
        this.visibility = View.VISIBLE;
    }

    fun hide() {
        this.visibility = View.GONE;
    }

    fun reset() {
        // With no listener, duration becomes 0. Every later progress calculation then yields 0,
        // and any positive position triggers onPlayEnd.
        duration = playOperationListener?.getDuration() ?: 0
        binding?.progressTimeTv?.text = formatTime(0)
        binding?.durationTimeTv?.text = formatTime(duration.toLong())
        binding?.seekbar?.progress = 0
        stopTimer()
    }
    
    private fun onPlayButtonClick(view: View) {
        if (ClickGuard.isFastClick(view, 500)) {
            return
        }
        playOperationListener?.onPlayClick()
    }

    /**
     * 获取当前播放时间
     */
    fun getCurrentProgress(): Int {
        try {
            // The seekbar percentage is mapped back to milliseconds. For example, progress 25 with
            // a duration of 120000 gives 30000, so precision is limited to 1% of the duration. A
            // null binding throws from !!, which is caught, and 0 is returned.
            return (binding?.seekbar!!.progress / 100.0f * this.duration).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
}
