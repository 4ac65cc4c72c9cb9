/*
 * Host-supplied try-play rules: membership, per-game eligibility, remaining free seconds, the
 * tried flag, the threshold in seconds, and showing or dismissing the try-play dialog.
 */
package com.ralbetec.android.game.tryplay

interface ITryPlayService {

    /**
     * 判断当前是否是VIP
     */
    fun isVipMember(): Boolean

    /**
     * 判断当前游戏是否为能试玩
     */
    fun isTryPlay(gameId: String): Boolean

    /**
     * 试玩产生的前端资源券可用剩余时长,单位（s）：-1表示会员，0表示不可用，大于0表示可用时间s
     */
    fun getAvailableTime(gameId: String): Long

    /**
     * 是否试玩过该游戏
     */
    fun isGameTried(gameId: String): Boolean

    /**
     * 标记为已试玩过该游戏
     */
    fun setGameTried(gameId: String)

    /**
     * 获取可试玩门槛阈值，单位（s）
     */
    fun getTryPlayThreshold(): Long

    /**
     * 显示试玩弹窗
     */
    fun showTryPlayDialog(gameId: String, callback: ITryPlayDialogCallback)
    fun dismissTryPlayDialog(gameId: String)
}
