/*
 * Suspending stops retries on the whole reward group and on its main and backup groups. Resuming
 * requests an ad again, but only if preloading was suspended.
 */
package com.jalnoren.plugin.adbase.rewardvideo

/**
 * 激励视频预加载的暂停与恢复：无网络时暂停失败重试，之后重新请求
 */
object PreloadControl {

    var isSuspended = false
        private set

    fun suspendPreload() {
        isSuspended = true
        val group = RewardVideoGroup.getInstance()
        group.stopRetry()
        group.getMainGroup().stopRetry()
        group.getBackupGroup().stopRetry()
    }

    fun resumePreload() {
        if (!isSuspended) {
            return
        }
        isSuspended = false
        RewardVideoManager.getAd()
    }
}
