/*
 * Notifies the caller when the reward-ad dialog is dismissed.
 */
package com.ralbetec.android.game.rewardad

interface IRewardAdDialogCallback {
    fun onDialogDismiss()
}
