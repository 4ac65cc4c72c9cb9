/*
 * Runs when the reward countdown ends: it swaps the close-area text for the reward-granted string,
 * logs the event and marks the reward as awarded in RewardVideoManager.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render.native_

import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoManager
import com.ralbetec.jalnoren.base.proxy.LogUtil

internal class CountDownEndRunnable(private val owner: RewardBaseNativeView) : Runnable {
    override fun run() {
        val v = owner.tvCloseDesc
        v?.text = App.get().getString(R.string.adbase_reward_granted)
        LogUtil.d("AD_Base_Own_Reward", "CountDownAnime onEnd")
        RewardVideoManager.setAwarded(true)
    }
}
