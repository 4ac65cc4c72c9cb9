/*
 * Callback that reports whether a finished rewarded show earned a reward.
 */
package com.jalnoren.plugin.adbase.rewardvideo

interface RewardVideoListener {
    fun onAwardResult(isAward: Boolean)
}
