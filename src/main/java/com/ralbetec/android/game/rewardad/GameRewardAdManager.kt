/*
 * Singleton that sends a non-member playing a VIP game to the parent-check container screen so the
 * reward-ad dialog can appear. startCountTimer stores the game and container class and posts one
 * delayed check on a private main-thread handler, which stopCountTimer cancels. The delayed check
 * and checkAndShowRewardAdDialogIfNeed share one launcher. It re-reads member and free-time state
 * from the BBGame service, then either skips, marks a pending show, or starts the container for
 * result.
 */
package com.ralbetec.android.game.rewardad

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.base.util.L
import com.ralbetec.android.game.BBGame
import com.ralbetec.android.game.activity.BaseParentCheckDialogContainerActivity
import com.ralbetec.android.game.bean.SimpleGameBean
import com.ralbetec.android.util.ActivityUtils

/**
 * 游戏体验券资源位管理
 *
 */
object GameRewardAdManager : IGameRewardAdManager {

    private const val TAG = "自研--GameRewardAdManager"

    /**
     * Private to this object, so clearing it in stopCountTimer drops only callbacks this manager
     * posted.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var gameBean: SimpleGameBean? = null
    private var parentCheckDialogContainerActivityClass: Class<*>? = null
    /**
     * Set when a launch was wanted while the activity was not resumed; nothing in this object
     * reads or resets it.
     */
    var hasPendingShowRewardAdDialog: Boolean = false

    /**
     * Looked up again on every access; when null, startCountTimer schedules nothing and
     * isNeedShowRewardDialog returns false.
     */
    private val gameRewardAdService: IGameRewardAdService?
        get() = BBGame.getInstance().gameRewardAdService

    private val isVipGame: Boolean
        get() = gameBean?.isVip ?: false

    override fun initGameRewardAd(
        gameBean: SimpleGameBean, parentCheckDialogContainerActivityClass: Class<*>
    ) {
        L.e(TAG, "initGameRewardAd")

        this.gameBean = gameBean
        this.parentCheckDialogContainerActivityClass = parentCheckDialogContainerActivityClass
    }

    override fun startCountTimer(
        gameBean: SimpleGameBean, parentCheckDialogContainerActivityClass: Class<*>
    ) {
        this.gameBean = gameBean
        this.parentCheckDialogContainerActivityClass = parentCheckDialogContainerActivityClass

        stopCountTimer()

        val rewardAdService = gameRewardAdService
        if (rewardAdService != null && !rewardAdService.isVipMember() && isVipGame) {
            if (rewardAdService.getFreeRewardTime() > 0) {
                L.e(
                    TAG, "激励过期弹窗倒计时${rewardAdService.getFreeRewardTime()}s"
                )
                // The delay is the remaining free time in milliseconds, e.g. 30 s left gives 30000
                // ms.
                handler.postDelayed(
                    {
                        toContainerActivityAndShowRewardAdDialog(ActivityUtils.getTopActivity())
                    },
                    rewardAdService.getFreeRewardTime() * 1000
                )
            } else {
                // With no free time left (zero or negative), the check runs after one second.
                handler.postDelayed(
                    {
                        toContainerActivityAndShowRewardAdDialog(ActivityUtils.getTopActivity())
                    },
                    1000,
                )
            }
        }
    }

    override fun stopCountTimer() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun realShowRewardAdDialog(gameId: String, callback: IRewardAdDialogCallback) {
        L.e(TAG, "显示激励过期弹窗")
        gameRewardAdService?.showRewardAdDialog(gameId, callback)
    }

    override fun isNeedShowRewardDialog(): Boolean {
        val rewardAdService = gameRewardAdService
        // This also requires reward-ad mode to be open and exactly zero free seconds, which
        // startCountTimer does not check.
        return (rewardAdService != null && !rewardAdService.isVipMember() && isVipGame
                && rewardAdService.isOpenRewardAdModel())
                && rewardAdService.getFreeRewardTime() == 0L
    }

    override fun checkAndShowRewardAdDialogIfNeed(activity: Activity): Boolean {
        if (isNeedShowRewardDialog()) {
            toContainerActivityAndShowRewardAdDialog(activity)
            return true
        }
        return false
    }

    private fun toContainerActivityAndShowRewardAdDialog(activity: Activity) {
        if (ActivityUtils.getTopActivity() is BaseParentCheckDialogContainerActivity) {
            L.e(TAG, "当前有弹窗，延后弹出")
            return
        }

        val rewardAdService = gameRewardAdService
        // && binds tighter than ||, so this reads (service and member) or (service and free time);
        // a null service falls through to the launch.
        if (rewardAdService != null && rewardAdService.isVipMember() ||
            (rewardAdService != null && rewardAdService.isInFreeModel())
        ) {
            L.e(TAG, "当前已经是VIP用户，或者还有剩余免费时长")
            return
        }

        //activity 未处于 RESUMED 状态时，标记为待显示
        if (activity is FragmentActivity
            && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            L.e(TAG, "当前免费时间内在后台，等待重新进入后显示")
            hasPendingShowRewardAdDialog = true
            return
        }

        // Request code 1005 goes both into the extra and to startActivityForResult; gameId falls
        // back to an empty string when no game was stored.
        val intent = Intent(activity, parentCheckDialogContainerActivityClass)
        intent.putExtra("request_code", 1005)
        intent.putExtra("gameId", gameBean?.gameId ?: "")
        activity.startActivityForResult(intent, 1005)
    }
}
