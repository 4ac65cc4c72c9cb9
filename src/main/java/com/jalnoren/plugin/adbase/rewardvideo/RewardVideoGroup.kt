/*
 * Coordinates two reward-video placements, a main one (23) and a backup one (33), behind one
 * loader singleton. Each request result comes in through onAdRequestResult, which marks a failed
 * placement unavailable and picks the next request. That request goes to the other placement while
 * it is still available, to the same one when it alone remains, or to a whole-group restart when
 * both have failed. A preload that would start while an ad is showing is held back by
 * preloadPostponed until requestNext runs. pickAndShow decides which loaded placement plays and
 * stores it in currentGroup, which the close and stat paths read afterwards.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import com.jalnoren.plugin.adbase.AdPlacementConfigs
import com.jalnoren.plugin.adbase.base.AdRetryLoader
import com.jalnoren.plugin.adbase.utils.AdStatUtil
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo
import com.ralbetec.jalnoren.ad.strategy.api.StatConst

/**
 * 激励视频广告组
 *
 * 对主激励广告位(23)和候补激励广告位(33)统一调度：
 * 请求结果决定下一次请求哪个广告位，两个都已加载时轮流展示。
 */
class RewardVideoGroup : AdRetryLoader<BRewardVideo>(23) {

    companion object {
        @Volatile
        private var instance: RewardVideoGroup? = null

        fun getInstance(): RewardVideoGroup {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second null check inside synchronized keeps two racing threads from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: RewardVideoGroup().also { instance = it }
            }
        }
    }

    /**
     * 主激励广告
     */
    private val mainGroup = RewardVideoAd(23)

    /**
     * 候补激励广告
     */
    private val backupGroup = RewardVideoAd(33)

    /**
     * 当前使用的广告
     */
    private var currentGroup = mainGroup

    /**
     * 主激励广告位 是否可用。
     * 请求失败时标记为 false
     */
    private var mainAvailable = true

    /**
     * 候补激励广告位 是否可用。
     * 请求失败时标记为 false
     */
    private var backupAvailable = true

    /**
     * 轮询计数，两个广告位都已加载时用于交替选择
     */
    private var switchCount = 0

    /**
     * 是否推迟预加载：有广告正在播放时，预加载推迟到当前广告销毁后。
     * <p>
     * true 表示 推迟预加载
     * false 未推迟，即正常加载
     */
    private var preloadPostponed = false

    override fun getRetryLogTag(): String = "RewardVideoGroup"

    /**
     * 重置 轮询机制的 广告分组可用机制。
     */
    private fun resetAvailability() {
        mainAvailable = true
        backupAvailable = true
        // Clearing the postponement here means every path that resets availability also drops a
        // pending postponed preload. These paths are requestAd, restartGroup, resetAll, a backup
        // success and the main branch of requestNext.
        preloadPostponed = false
    }

    /**
     * 设置是否推迟预加载。
     * <p>
     * true 表示 推迟预加载
     * false 未推迟，即正常加载
     */
    fun setPreloadPostponed(postponed: Boolean) {
        preloadPostponed = postponed
    }

    /**
     * 推迟预加载状态
     */
    fun isPreloadPostponed(): Boolean = preloadPostponed


    /**
     * 设置当前广告展示组，用于处理轮询的广告组机制。
     */
    fun setCurrentGroup(group: RewardVideoAd) {
        this.currentGroup = group
    }

    /**
     * 交给当前广告位的 closeAd 处理
     */
    fun closeCurrentAd(activity: Activity) {
        // Acts only on the placement that pickAndShow or setCurrentGroup last stored, not on
        // whichever one is loaded.
        currentGroup.closeAd(activity)
    }

    /**
     * 广告是否正在展示（主备， 备主）
     */
    override fun isAdShowing(): Boolean {
        return mainGroup.isAdShowing() || backupGroup.isAdShowing()
    }

    /**
     * 主备任一广告位是否允许展示
     *
     * @param isRecordEvent 记录统计事件
     */
    fun isGroupLoaded(isRecordEvent: Boolean): Boolean {
        // Asks the placement configs, not the placements, whether showing is allowed. placementId
        // here is the loader's own (23, as passed to the superclass). Because of the
        // short-circuit, the backup check and its event are reached only when the main one says
        // no.
        return AdPlacementConfigs.canShowAd(
            placementId,
            isRecordEvent
        )
                || AdPlacementConfigs.canShowAd(backupGroup.placementId, isRecordEvent)
    }

    /**
     * 请求广告，默认请求主广告
     */
    override fun requestAd() {
        logRetry("初始化请求前--->重置组可用情况为true")
        resetAvailability()
        // Always restarts from the main placement, whatever currentGroup holds.
        mainGroup.requestAd()
    }

    /**
     * 判断广告组是否已加载，未加载时重新加载
     */
    fun ensureLoaded(isRecordEvent: Boolean = false): Boolean {
        // Returns true only when the configs allow showing and one placement really holds an ad.
        // For example, if the config allows it but neither placement has an ad, a NOT_FILLED show
        // failure is recorded (only when isRecordEvent), reloadGroup is triggered and false is
        // returned.
        val isLoaded = isGroupLoaded(isRecordEvent)
        if (isLoaded) {
            val isLoadedAd = hasLoadedAd()
            if (isRecordEvent && !isLoadedAd) {
                AdStatUtil.recordShow(
                    placementId,
                    false,
                    StatConst.ShowFailReason.NOT_FILLED
                )
            }
            if (!isLoadedAd) {
                logRetry("group isLoaded $isLoadedAd 重新加载广告")
                reloadGroup()
            } else {
                logRetry("group isLoaded $isLoadedAd")
            }
            return isLoadedAd
        } else {
            logRetry("group isLoaded false")
        }
        return false
    }

    /**
     * 广告已加载，主备标志
     */
    override fun hasLoadedAd(): Boolean {
        return mainGroup.hasLoadedAd() || backupGroup.hasLoadedAd()
    }

    /**
     * 设置 主激励视频广告组 可用情况
     *
     * @param mainFlag true 主激励广告组 可用; false 主激励广告组不可用
     */
    fun setMainAvailable(mainFlag: Boolean) {
        this.mainAvailable = mainFlag
    }

    /**
     * 设置 备激励视频广告组 可用情况
     *
     * @param backupFlag true 备激励广告组 可用; false 备激励广告组不可用
     */
    fun setBackupAvailable(backupFlag: Boolean) {
        this.backupAvailable = backupFlag
    }

    /**
     * 重置轮询广告组
     */
    fun restartGroup() {
        // Counted before scheduling, so reloadGroup falls back to resetAll once retryCount reaches
        // the number of retry intervals.
        retryCount++
        switchCount = 0
        resetAvailability()
        // The main placement is scheduled for a delayed retry instead of requested at once; while
        // it waits, requestNext and reloadGroup both return early on isWaitingRetry. With
        // switchCount at 0, the next pick with both placements loaded goes to main.
        mainGroup.scheduleRetry()
    }

    /**
     * 请求下一个广告位
     */
    fun requestNext() {
        // Follows currentGroup, i.e. the last shown placement: after main played, main is
        // requested again, otherwise backup. A placement that is already loading or waiting out a
        // retry is left alone. Only the main branch resets availability and the postponed flag.
        if (currentGroup == mainGroup) {
            if (mainGroup.isAdLoading()) {
                logRetry("主激励视频正在请求中,拦截请求")
                return
            }
            if (mainGroup.isWaitingRetry()) {
                logRetry("主激励视频失败重试间隔中，拦截请求")
                return
            }
            logRetry("通过OnlyOne进入下一组--->重置组可用情况为true")
            resetAvailability()
            mainGroup.requestAd()
        } else {
            if (backupGroup.isAdLoading()) {
                logRetry("候补激励视频正在请求中，拦截请求")
                return
            }
            if (backupGroup.isWaitingRetry()) {
                logRetry("候补激励视频失败重试间隔中，拦截请求")
                return
            }
            backupGroup.requestAd()
        }
    }

    /**
     * 重新加载组里的广告
     */
    fun reloadGroup() {
        // Does nothing while either placement is loading or waiting for a retry, so repeated calls
        // cannot stack requests.
        if (isAdLoading()) {
            logRetry("重试加载:广告正在请求中")
            return
        }
        if (mainGroup.isWaitingRetry() || backupGroup.isWaitingRetry()) {
            logRetry("重试加载:正在失败重试间隔中")
            return
        }
        // retryCount is advanced by restartGroup; once it reaches the number of retry intervals,
        // the group falls back to resetAll instead of another plain requestAd.
        if (retryCount >= retryIntervals.size) {
            logRetry("重试加载:失败重试已达上限 重新开始请求")
            resetAll()
        } else {
            logRetry("重试加载:请求广告")
            requestAd()
        }
    }

    /**
     * 广告是否正在请求中（主备， 备主）
     */
    override fun isAdLoading(): Boolean {
        return mainGroup.isAdLoading() || backupGroup.isAdLoading()
    }

    /**
     * 重置两个广告位的重试和可用状态后重新请求广告组
     */
    fun resetAll() {
        // Retries are cancelled on the group and on both placements before the fresh request
        // starts from main.
        cancelRetry()
        logRetry("刷新激励广告组两广告位重试次数和可用状态")
        switchCount = 0
        resetAvailability()
        mainGroup.cancelRetry()
        backupGroup.cancelRetry()
        requestAd()
    }

    /**
     * 请求广告结果回调
     *
     * @param isPreviousOneSuccess true 上一个广告位广告加载成功 false 上一个广告位广告加载失败
     * @param previousOneMPlacementId 上一个广告位的广告位ID
     */
    fun onAdRequestResult(isPreviousOneSuccess: Boolean = true, previousOneMPlacementId: Int) {
        // 如果是备广告位并且上一个广告位广告加载成功，正常预加载准备下一广告组
        if (previousOneMPlacementId == backupGroup.placementId && isPreviousOneSuccess) {
            logRetry("33请求成功，正常进入下一组--->重置组可用情况为true")
            resetAvailability()
        }

        // 请求失败记录可用情况
        if (!isPreviousOneSuccess) {
            logRetry("广告请求失败，标记失败---->${previousOneMPlacementId}")
            // A placement ID matching neither placement changes no flag.
            when (previousOneMPlacementId) {
                mainGroup.placementId -> {
                    mainAvailable = false
                }

                backupGroup.placementId -> {
                    backupAvailable = false
                }
            }
        }

        logRetry("开始预加载下个广告，当前使用的提供者：${currentGroup.placementId}")
        logRetry("可用情况：主激励视频广告位23：$mainAvailable," +
                " 候补激励视频广告位33：$backupAvailable")

        // The branch depends on currentGroup, the placement last shown, not on the one that just
        // reported. Example: current is main and backup just failed. If an ad is playing, the
        // preload is postponed; otherwise main is requested again. If main failed while backup is
        // still available, backup is requested. If both flags are false, the whole group restarts.
        if (mainAvailable == false && backupAvailable == false) {
            logRetry("没有广告可用，整个广告组重试")
            restartGroup()
        } else if (currentGroup === mainGroup) {//以主激励广告位为主
            if (!backupAvailable) {// 候补广告位不可用
                // RewardVideoManager.provider is this same singleton, so this checks whether
                // either placement is showing.
                if (RewardVideoManager.provider.isAdShowing()) {
                    logRetry("只剩主激励视频可用,且有广告正在播放，预加载推迟到当前广告销毁后")
                    preloadPostponed = true
                    return
                } else {
                    logRetry("通过onlyOne非Showing进入下一组--->重置组可用情况为true")
                    cancelRetry()
                    mainGroup.requestAd()
                }
            } else {// 候补广告位可用，请求候补广告位
                backupGroup.requestAd()
            }
        } else {//以备激励广告为主
            if (!mainAvailable) {// 主广告位不可用
                if (RewardVideoManager.provider.isAdShowing()) {
                    logRetry("只剩候补激励视频可用,且有广告正在播放，预加载推迟到当前广告销毁后")
                    preloadPostponed = true
                    return
                } else {
                    backupGroup.requestAd()
                }
            } else {// 主广告位可用，请求主广告位
                mainGroup.requestAd()
            }
        }
    }

    fun getBackupGroup(): RewardVideoAd = backupGroup

    fun getMainGroup(): RewardVideoAd = mainGroup

    fun getCurrentGroup(): RewardVideoAd = currentGroup

    /**
     * 主激励视频广告位 是否可用。
     * 请求失败时标记为 false
     */
    fun isMainAvailable(): Boolean = mainAvailable

    /**
     * 候补激励视频广告位 是否可用。
     * 请求失败时标记为 false
     */
    fun isBackupAvailable(): Boolean = backupAvailable

    /**
     * switchCount advances only when both placements are loaded, so they alternate: calls 1, 2, 3
     * pick main, backup, main. With one loaded that one plays. With none, the listener gets a
     * false award result and currentGroup stays unchanged.
     */
    fun pickAndShow(activity: Activity, listener: RewardVideoListener) {
        val isMainLoaded = mainGroup.getAd()?.isLoaded() == true
        val isBackupLoaded = backupGroup.getAd()?.isLoaded() == true

        when {
            isMainLoaded && isBackupLoaded -> {
                switchCount++
                if (switchCount % 2 == 1) {
                    logRetry("激励广告轮询机制选择----->main provider")
                    currentGroup = mainGroup
                    currentGroup.showAd(activity, listener)
                } else {
                    logRetry("激励广告轮询机制选择----->backup provider")
                    currentGroup = backupGroup
                    currentGroup.showAd(activity, listener)
                }
            }

            isMainLoaded -> {
                logRetry("激励广告轮询机制选择----->main provider (only main loaded)")
                currentGroup = mainGroup
                currentGroup.showAd(activity, listener)
            }

            isBackupLoaded -> {
                logRetry("激励广告轮询机制选择----->backup provider (only backup loaded)")
                currentGroup = backupGroup
                currentGroup.showAd(activity, listener)
            }

            else -> {
                logRetry("激励广告轮询机制选择----->No ads available")
                listener.onAwardResult(false)
            }
        }
    }
}
