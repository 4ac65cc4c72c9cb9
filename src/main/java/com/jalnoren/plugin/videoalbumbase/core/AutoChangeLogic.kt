/*
 * Runs a one-shot 3-second countdown and calls finishCallback when it ends. start creates the
 * timer if needed and starts it. cancel stops it for good. destroy only releases the timer. The
 * cancelled flag is shared state: it is set by cancel or by the timer finishing, and it blocks
 * every later start.
 */
package com.jalnoren.plugin.videoalbumbase.core

import com.jalnoren.utils.CountTimer
import com.jalnoren.utils.ThreadUtil

/**
 * 倒计时结束后自动切换的逻辑
 */
class AutoChangeLogic {
    private val logTag = "AutoChangeBigLogic"

    private var cancelled = false

    var finishCallback: (() -> Unit)? = null

    private var countTimer: CountTimer? = null

    /*
    * 开启 3 秒倒计时
    */
    private fun startTimer() {
        // The timer is created once and then reused. If CountTimer.create returns null, nothing is
        // started.
        if (countTimer == null) {
            countTimer = CountTimer.create(3 * 1000L)?.apply {
                setOnCountListener(object : CountTimer.OnCountListener {
                    override fun onCount(
                        time: Long,
                        hour: Long,
                        minute: Long,
                        second: Float
                    ) {
                    }

                    override fun onFinish() {
                        ThreadUtil.post {
                            log { "onFinish" }
                            // Marking the logic cancelled makes the switch happen only once, even
                            // if start is called again.
                            cancelled = true
                            finishCallback?.invoke()
                        }
                    }
                })
            }
        }

        countTimer?.start()
    }


    private fun log(msgFunc: () -> String) {
        VideoAlbumLog.logLazy { "$logTag，${msgFunc()}" }
    }

    fun start() {
        if (cancelled) return
        log { "start" }
        startTimer()
    }

    /*
    * 取消自动切换
    * */
    fun cancel() {
        log { "cancel" }
        cancelled = true
        destroy()
    }

    /*
    * 销毁计时器
    * */
    fun destroy() {
        // Unlike cancel, this leaves cancelled unchanged, so a later start builds a new timer.
        log { "destory" }
        countTimer?.stop()
        countTimer = null
    }
}
