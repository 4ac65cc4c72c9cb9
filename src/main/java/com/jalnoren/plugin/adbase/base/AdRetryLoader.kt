/*
 * Schedules repeated requests for an ad after failures, with a growing delay taken from
 * retryIntervals. startRetry reads the delay at index retryCount, increments the count, marks the
 * loader as waiting and posts a Runnable through HandlerUtil that clears the wait flag and calls
 * requestAd. retryLoad does nothing while a request is in progress or a retry is pending, and once
 * every interval has been used it resets the count and requests at once. cancelRetry clears the
 * pending task and resets the count, while stopRetry clears the task but keeps the count. Loaded,
 * loading and showing state all come from the held ad instance.
 */
package com.jalnoren.plugin.adbase.base

import android.app.Activity
import android.content.Context
import com.jalnoren.base.LogUtil
import com.jalnoren.plugin.adbase.AdPlacementConfigs
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.utils.HandlerUtil

/**
 * 失败重试加载器
 * 按重试间隔列表安排失败后的重新请求
 *
 * @param placementId 广告位ID
 */
abstract class AdRetryLoader<T : IBaseAd>(
    val placementId: Int,
) {
    /**
     * 广告实例
     */
    @JvmField
    protected var ad: T? = null

    /**
     * 是否加载成功
     * 返回广告是否已加载完成
     */
    open fun isAdLoaded(): Boolean = ad?.isLoaded ?: false

    /**
     * 是否正在加载
     * 返回广告是否正在加载中
     */
    open fun isAdLoading(): Boolean = ad?.isLoading ?: false

    /**
     * 日志标记
     */
    abstract fun getRetryLogTag(): String


    /**
     * 检查广告位是否允许加载广告
     *
     * @param isRecordEvent 是否记录事件
     */
    open fun loadAd(isRecordEvent: Boolean = false): Boolean {
        // This only asks AdPlacementConfigs whether the placement may show an ad; it does not call
        // requestAd.
        return AdPlacementConfigs.canShowAd(placementId, isRecordEvent)
    }

    /**
     * 重试次数
     */
    @JvmField
    protected var retryCount: Int = 0

    /**
     * 重试间隔列表（毫秒）
     */
    protected open val retryIntervals: List<Long> = arrayListOf(
        15 * 1000L,
        30 * 1000L,
        60 * 1000L,
        90 * 1000L,
        2 * 60 * 1000L,
        2 * 60 * 1000L,
        2 * 60 * 1000L,
        2 * 60 * 1000L,
        2 * 60 * 1000L,
        2 * 60 * 1000L
    )

    /**
     * 是否等待重试
     */
    private var isWaitRetry: Boolean = false

    /**
     * 重试任务
     */
    private var retryTask: Runnable? = null

    /**
     * 请求广告（子类实现）
     * 子类需实现具体的广告加载逻辑
     */
    abstract fun requestAd()

    /**
     * 销毁广告
     * 取消重试并销毁广告实例
     *
     * @param context 上下文
     */
    open fun destroyAd(context: Context?) {
        // Cancelling first stops a pending Runnable from calling requestAd after the ad has been
        // destroyed.
        cancelRetry()
        if (context != null) ad?.destroy(context)
    }

    /**
     * 重试加载
     * 正在请求或正在等待重试时跳过，失败重试已达上限时重新开始请求
     */
    fun retryLoad() {
        // A request already in progress takes precedence, so manual retries never start a second
        // parallel request.
        if (isAdLoading()) {
            logRetry("重试加载:广告正在请求中")
            return
        }
        if (isWaitRetry) {
            logRetry("重试加载:正在失败重试间隔中")
            return
        }

        // 失败重试已达上限，重新开始请求
        if (retryCount >= retryIntervals.size) {
            // With the default ten intervals, retryCount reaches 10 after ten scheduled retries;
            // resetRetry then sets it back to 0 and requests immediately.
            logRetry("重试加载:失败重试已达上限 重新开始请求")
            resetRetry()
            return
        }

        logRetry("重试加载:请求广告")
        requestAd()
    }

    /**
     * 触发失败重试
     * 根据失败次数计算重试间隔，安排下一次请求
     */
    fun startRetry() {
        // 清除延迟请求
        if (retryTask != null) {
            // Only one delayed request may be pending, so any earlier task is removed before a new
            // one is scheduled.
            HandlerUtil.cancel(retryTask)
            retryTask = null
        }
        // 失败重试已达上限
        if (retryCount >= retryIntervals.size) {
            // Returning here leaves isWaitRetry false, so the next retryLoad reaches the reset
            // branch instead of being blocked.
            logRetry("${getLogPrefix()}失败重试已达上限")
            return
        }

        // The flag is set before posting so that retryLoad calls made during the delay return
        // early.
        isWaitRetry = true

        // 延迟时间
        val delay = retryIntervals[retryCount]
        // 失败次数加1
        retryCount++

        retryTask = Runnable {
            // The task clears its own reference and the wait flag before requestAd, so a failure
            // reported from inside requestAd can call startRetry again straight away.
            retryTask = null
            isWaitRetry = false
            logRetry("${getLogPrefix()}到达时间点触发请求")
            requestAd()
        }

        // Example: on the first failure retryCount is 0, so the delay is 15000 ms and the count
        // becomes 1; the second failure waits 30000 ms.
        logRetry("${getLogPrefix()}延迟$delay 秒后发起请求")
        HandlerUtil.postTaskDelay(retryTask, delay)
    }

    /**
     * 重置重试
     * 取消所有重试任务并重新开始请求
     */
    fun resetRetry() {
        // cancelRetry resets the count to 0, so the next failure starts again from the shortest
        // interval.
        cancelRetry()
        requestAd()
    }

    /**
     * Setting this to true without a posted task blocks retryLoad until it is cleared again.
     */
    fun setWaitRetry(isWaiting: Boolean) {
        isWaitRetry = isWaiting
    }

    /**
     * The value is used as an index into retryIntervals; a count at or above the list size is
     * treated as the limit.
     */
    fun setRetryCount(count: Int) {
        retryCount = count
    }

    fun setAd(ad: T?) {
        this.ad = ad
    }

    fun getAd(): T? = ad

    fun getRetryCount(): Int = retryCount

    open fun isRetryAllowed(): Boolean = true

    /**
     * 取消重试
     * 清除所有重试任务和重置重试计数
     */
    fun cancelRetry() {
        // The count is reset here as well, unlike stopRetry, which keeps it.
        isWaitRetry = false
        retryCount = 0
        if (retryTask != null) {
            logRetry("${getLogPrefix()}清除延迟请求")
            HandlerUtil.cancel(retryTask)
            retryTask = null
        }
    }

    private fun getLogPrefix(): String {
        return "失败重试${retryCount}:"
    }

    /**
     * 停止重试
     * 取消所有重试任务但不重置重试计数
     */
    fun stopRetry() {
        // The count is kept, so a later startRetry continues with the next longer interval.
        isWaitRetry = false
        if (retryTask != null) {
            logRetry("${getLogPrefix()}中止延迟请求")
            HandlerUtil.cancel(retryTask)
            retryTask = null
        }
    }

    /**
     * 是否正在等待重试
     * 返回当前是否正在等待重试
     */
    fun isWaitingRetry(): Boolean = isWaitRetry

    /**
     * 恢复广告
     *
     * @param activity 当前Activity
     */
    open fun onResume(activity: Activity?) {
        if (activity != null) {
            ad?.resume(activity)
        }
    }

    /**
     * 暂停广告
     *
     * @param activity 当前Activity
     */
    open fun onPause(activity: Activity?) {
        if (activity != null) {
            ad?.pause(activity)
        }
    }

    open fun isShowing(): Boolean = ad?.isShowing ?: false

    open fun hasLoadedAd(): Boolean = isAdLoaded()

    open fun isAdShowing(): Boolean = isShowing()

    /**
     * Same as startRetry, including its cancel of any pending task.
     */
    fun scheduleRetry() = startRetry()

    open fun otherRetryLogic(): Boolean = false

    open fun isSuspended(): Boolean = false

    /**
     * 记录调试日志
     *
     * @param msg 日志内容
     */
    fun logRetry(msg: String) {
        // The tag comes from the subclass and is read on every call.
        LogUtil.log("BBAd", msg, getRetryLogTag())
    }


}
