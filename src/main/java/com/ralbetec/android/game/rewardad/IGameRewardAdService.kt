/*
 * Host-supplied queries for membership, reward-ad mode and remaining free time, plus the calls
 * that show and dismiss the reward-ad dialog for a game.
 */
package com.ralbetec.android.game.rewardad

interface IGameRewardAdService {

    /**
     * 是否是VIP会员
     */
    fun isVipMember(): Boolean

    /**
     * 是否打开激励广告模式
     */
    fun isOpenRewardAdModel(): Boolean

    /**
     * 免费体验时间，剩余时间，单位（s）
     */
    fun getFreeRewardTime(): Long

    /**
     * 是否处于免费时间之内
     */
    fun isInFreeModel(): Boolean

    /**
     * 当前已经过期并且拥有前端资源券
     */
    fun isExpireAndHasRewardCount(): Boolean

    /**
     * 激励广告校验需要的token
     */
    fun getMotivateAdToken(): String
    fun showRewardAdDialog(gameId: String, callback: IRewardAdDialogCallback)
    fun dismissRewardAdDialog(gameId: String)
}
