/*
 * An abstract native ad view that, when the user tries to close it before earning a reward, shows
 * a reward dialog; otherwise it runs an action each subclass defines in performDefault. When the
 * root view is created, it records the show time and centers the root in a RelativeLayout parent.
 * showReward builds a dialog for the current activity and shows it on the UI thread. The dialog
 * callback calls showDialogIfNeeded and closes the current ad on an award. resume repeats that
 * check, and destroyNative dismisses and drops the dialog and pauses the reward video manager.
 */
package com.jalnoren.plugin.adbase.base

import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoManager
import com.jalnoren.plugin.adbase.rewardvideo.dialog.RewardDialog
import com.jalnoren.plugin.adbase.rewardvideo.dialog.RewardDialogImpl
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.utils.HandlerUtil
import jonathanfinerty.once.Once

abstract class RewardView : AdNativeViewBase() {

    private var dialog: RewardDialog? = null
    /**
     * Set in onRootViewCreate; close ignores calls made within 2000 ms of this time.
     */
    private var lastShowTime: Long = 0L

    abstract fun performDefault()

    open fun getErrorRes(): Int {
        return 0
    }

    open fun getPlaceholderRes(): Int {
        return 0
    }

    open fun createDialog(activity: Activity, onAwardListener: (Boolean) -> Unit): RewardDialog {
        return RewardDialogImpl(activity, onAwardListener)
    }

    private val cachedLogTag: String by lazy {
        getLogTag()
    }
    private val cachedPlacementName: String by lazy {
        getPlacementName()
    }

    override fun getLogTag(): String = "RewardView_TAG"

    override fun shouldSkipPreload(): Boolean = true

    /**
     * Only RelativeLayout params get the rule; any other parent type leaves the view as is.
     * Assigning layoutParams back makes the view apply the added rule.
     */
    override fun centerRootView(rootView: ViewGroup) {
        val layoutParams = rootView.layoutParams
        if (layoutParams != null && layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            rootView.layoutParams = layoutParams
        }
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
        // The time is recorded even when rootView is null, so the close delay still applies.
        lastShowTime = System.currentTimeMillis()
        rootView?.run {
            setupRootView(this)
            centerRootView(this)
        }
    }

    /**
     * Pausing fires the same onDialogReady hook that runs after the dialog is shown.
     */
    override fun pause() {
        super.pause()
        onDialogReady()
    }

    open fun onDialogReady() {

    }

    fun showReward() {
        val activity: Activity = AppContextHolder.getCurActivity()
        // Called with the dialog's result; an award also closes the current ad.
        dialog = createDialog(activity) { isAward ->
            showDialogIfNeeded()
            if (isAward) {
                RewardVideoManager.closeCurrentAd()
            }
        }
        HandlerUtil.runOnUiThread { this.showDialog() }
    }

    private fun showDialog() {
        dialog?.show()
        onDialogReady()
    }

    override fun resume() {
        super.resume()
        showDialogIfNeeded()
    }

    /**
     * Runs performDefault on the UI thread only when no dialog exists or the current one is
     * hidden.
     */
    fun showDialogIfNeeded() {
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        HandlerUtil.runOnUiThread { runDefaultAction() }
    }

    private fun runDefaultAction() {
        performDefault()
    }

    override fun destroyNative() {
        super.destroyNative()
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // The dialog is cleared after dismissal so a later resume sees no dialog and runs the
        // default action.
        dialog = null
        RewardVideoManager.pause()
    }

    /**
     * Example: the view is shown at t=0 and close is called at 1500 ms, so the call is ignored; at
     * 2500 ms it closes the ad if awarded, else shows the reward dialog.
     */
    fun close() {
        if (Once.beenDone(500L, "RewardView_close")) return
        // The mark is set before the 2000 ms check, so an ignored early call still blocks another
        // close for 500 ms.
        Once.markDone("RewardView_close")
        if (System.currentTimeMillis() - lastShowTime < 2000) return
        if (RewardVideoManager.isAwarded()) {
            RewardVideoManager.closeCurrentAd()
        } else {
            showReward()
        }
    }

}
