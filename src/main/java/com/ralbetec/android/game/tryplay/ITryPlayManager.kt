/*
 * Contract for try-play handling: checking whether a game can be tried, setup per game, a play
 * timer, and deciding and triggering the try-play dialog.
 */
package com.ralbetec.android.game.tryplay

import android.app.Activity

/**
 * 游戏试玩管理
 *
 */
interface ITryPlayManager {

    /**
     * 判断当前游戏是否为能试玩
     */
    fun isTryGame(gameId: String): Boolean

    /**
     * 初始化试玩数据
     */
    fun init(
        gameId: String, parentCheckDialogContainerActivityClass: Class<*>
    )

    /**
     * 在游戏加载完成后调用进行试玩判断
     */
    fun startCountTimer()

    /**
     * 游戏页面被卸载时调用停止试玩计时
     */
    fun stopCountTimer()
    fun isNeedShowTryPlayDialog(): Boolean
    fun realShowTryPlayDialog(gameId: String, callback: ITryPlayDialogCallback)
    fun checkAndShowTryPlayDialogIfNeed(activity: Activity): Boolean
}
