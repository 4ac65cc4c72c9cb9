/*
 * Wraps a platform AlertDialog that is built once, at construction. Each button dismisses the
 * dialog before reporting the choice through onResult.
 */
package com.jalnoren.plugin.adbase.rewardvideo.dialog

import android.app.Activity
import android.app.AlertDialog
import com.jalnoren.plugin.adbase.R

/**
 * 挽留弹窗：提示现在离开将无法获得奖励；离开回调 true（关闭广告），继续观看回调 false
 */
class RewardDialogImpl(
    activity: Activity,
    private val onResult: (Boolean) -> Unit,
) : RewardDialog {

    /**
     * The dialog is not cancelable, so the back key can't close it without a choice reaching
     * onResult.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setMessage(R.string.adbase_reward_dialog_message)
        .setCancelable(false)
        .setPositiveButton(R.string.adbase_reward_dialog_stay) { d, _ -> d.dismiss(); onResult(false) }
        .setNegativeButton(R.string.adbase_reward_dialog_leave) { d, _ -> d.dismiss(); onResult(true) }
        .create()

    override fun show() {
        dialog.show()
    }

    override fun isShowing(): Boolean = dialog.isShowing

    override fun dismiss() {
        dialog.dismiss()
    }
}
