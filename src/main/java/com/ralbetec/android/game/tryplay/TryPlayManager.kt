/*
 * Singleton that times a non-member's free try of a game and sends them to the parent-check
 * container for the try-play dialog when time runs out. init stores the game, resets counters and
 * caches limits from the BBGame service. startCountTimer then posts a task that reposts itself
 * every second on a private main-thread handler. Launches blocked by another container on top are
 * remembered and retried by checkAndShowTryPlayDialogIfNeed.
 */
package com.ralbetec.android.game.tryplay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.game.BBGame
import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity
import com.ralbetec.android.util.ActivityUtils
import java.util.TimerTask

/**
 * 游戏试玩管理
 *
 */
object TryPlayManager : ITryPlayManager {

    private const val TAG = "自研--TryPlayManager"

    private val handler = Handler(Looper.getMainLooper())
    private var gameId: String = ""
    /**
     * Seconds allowed, as cached from the service; -1 means member and disables the end-of-time
     * check.
     */
    private var availableTime = -1L
    private var thresholdValue = 0L
    private var playTime = 0
    private var isCounting = false
    private var hasSetTried = false
    private var parentCheckDialogContainerActivityClass: Class<*>? = null
    private var hasPendingShowTryPlay = false
    private var isTryPlayCompleted = false

    private val tryPlayService: ITryPlayService?
        get() = BBGame.getInstance().tryPlayService

    override fun init(gameId: String, parentCheckDialogContainerActivityClass: Class<*>) {
        TryPlayManager.gameId = gameId
        TryPlayManager.parentCheckDialogContainerActivityClass =
            parentCheckDialogContainerActivityClass

        // isTryPlayCompleted and hasPendingShowTryPlay are not reset here, so they carry over from
        // an earlier game.
        hasSetTried = false
        playTime = 0

        tryPlayService?.let {
            availableTime = it.getAvailableTime(gameId)
            thresholdValue = it.getTryPlayThreshold()
        }
    }

    override fun startCountTimer() {
        // Starts only when available time exceeds elapsed play, so -1 or 0 available means no
        // timer; e.g. 300 available and 0 played starts it.
        tryPlayService?.let { service ->
            if (!service.isVipMember() && service.isTryPlay(gameId) &&
                availableTime > playTime
            ) {
                L.e(TAG, "开始试玩计时")
                isCounting = true
                handler.postDelayed(countTimerTask, 1000)
            }
        }
    }

    override fun stopCountTimer() {
        if (isCounting) {
            L.e(TAG, "停止试玩计时")
            isCounting = false
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun isNeedShowTryPlayDialog(): Boolean {
        return tryPlayService?.let {
            // Besides non-member, try game and the service's tried flag, this reduces to: the run
            // finished, or no tick has happened since init.
            !it.isVipMember() && it.isTryPlay(gameId) && it.isGameTried(gameId) &&
                    (isTryPlayCompleted || (!isTryPlayCompleted && playTime == 0))
        } ?: false
    }

    override fun realShowTryPlayDialog(gameId: String, callback: ITryPlayDialogCallback) {
        L.e(TAG, "显示试玩弹窗")
        tryPlayService?.showTryPlayDialog(gameId, callback)
    }

    override fun checkAndShowTryPlayDialogIfNeed(activity: Activity): Boolean {
        if (isNeedShowTryPlayDialog() || hasPendingShowTryPlay) {
            toContainerActivityAndShowTryPlayDialog(activity)
            return true
        }
        return false
    }

    override fun isTryGame(gameId: String): Boolean {
        return tryPlayService?.isTryPlay(gameId) ?: false
    }

    /**
     * 试玩计时任务，每秒执行一次
     */
    private val countTimerTask = object : TimerTask() {
        // TimerTask is only used as a Runnable here; the handler reposts it each second instead of
        // a Timer running it.
        override fun run() {
            playTime++
            L.e(
                TAG, "试玩计时 = $playTime"
            )
            //达到可试玩门槛值时设置已试玩标志
            if (playTime >= thresholdValue && !hasSetTried) {
                // Guarded so setGameTried is called once per init, e.g. a threshold of 60 marks it
                // on tick 60.
                hasSetTried = true
                L.e(TAG, "设置已试玩标志")
                tryPlayService?.setGameTried(gameId)
            }
            // With 300 available seconds, the dialog launch happens on tick 300 and no further
            // tick is posted.
            if (availableTime != -1L && playTime >= availableTime) {
                //试玩时间结束
                L.e(TAG, "试玩时间结束，显示试玩弹窗")
                isTryPlayCompleted = true
                //跳转容器页显示试玩弹窗
                toContainerActivityAndShowTryPlayDialog(ActivityUtils.getTopActivity())
                //停止计时
                stopCountTimer()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    private fun toContainerActivityAndShowTryPlayDialog(activity: Activity) {
        if (ActivityUtils.getTopActivity() is BaseParentCheckDialogContainerActivity) {
            // Remembered so a later checkAndShowTryPlayDialogIfNeed call retries even if the
            // dialog conditions no longer hold.
            hasPendingShowTryPlay = true
            L.e(TAG, "当前有弹窗，延后弹出")
            return
        }
        if (tryPlayService?.isVipMember() == true) return

        if (hasPendingShowTryPlay) L.e(TAG, "弹出延迟结束试玩弹唱")
        hasPendingShowTryPlay = false
        val intent = Intent(activity, parentCheckDialogContainerActivityClass)
        intent.putExtra("request_code", 1003)
        intent.putExtra("gameId", gameId)
        activity.startActivityForResult(intent, 1003)
    }
}
