/*
 * Contract for the reward-ad manager: setup per game, a timer to start after the game loads and to
 * stop later, and checks that decide whether to show the reward-ad dialog and trigger it.
 */
package com.ralbetec.android.game.rewardad

import android.app.Activity
import com.ralbetec.android.game.bean.SimpleGameBean

interface IGameRewardAdManager {

    /**
     * 初始化体验券
     */
    fun initGameRewardAd(
        gameInfoBean: SimpleGameBean, parentCheckDialogContainerActivityClass: Class<*>
    )

    /**
     * 在游戏加载完成后调用激励计时
     */
    fun startCountTimer(
        gameBean: SimpleGameBean, parentCheckDialogContainerActivityClass: Class<*>
    )

    /**
     * 停止激励广告计时与弹窗
     */
    fun stopCountTimer()
    fun realShowRewardAdDialog(gameId: String, callback: IRewardAdDialogCallback)
    fun isNeedShowRewardDialog(): Boolean
    fun checkAndShowRewardAdDialogIfNeed(activity: Activity): Boolean
}
