/*
 * Wraps an ad provider so callers drive it through one presenter. Lifecycle calls are logged and
 * then posted through HandlerUtil to the provider. getAd and isLoaded first ask isCanLoad, which
 * delegates to provider.loadAd. isLoaded then combines hasLoadedAd, the allowReload hook and
 * otherRetryLogic to decide whether to call retryLoad. Subclasses supply logTag, which tags every
 * log line.
 */
package com.jalnoren.plugin.adbase.base

import android.app.Activity
import android.content.Context
import com.jalnoren.base.LogUtil
import com.jalnoren.plugin.adbase.utils.AdStatUtil
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.ad.strategy.api.StatConst
import com.ralbetec.jalnoren.utils.HandlerUtil

/**
 * describe 基类
 *
 */
abstract class BaseAdPresenter <S : IBaseAd, T : AdRetryLoader<S>> constructor(val provider: T) {

    private val tag: String = logTag

    /**
     * 日志标签
     */
    abstract val logTag: String


    /**
     * 销毁广告
     */
    open fun destroy(context: Context?) {
        log("onDestroy:" + context)
        // The provider call is posted rather than run inline, so it happens after this method has
        // returned.
        HandlerUtil.post {
            provider.destroyAd(context)
        }
    }

    /**
     * 暂停广告
     */
    open fun pause(activity: Activity?) {
        log("onPause:" + activity)
        HandlerUtil.post {
            provider.onPause(activity)
        }
    }

    /**
     * 恢复加载广告操作
     */
    open fun resume(activity: Activity?) {
        log("onResume:" + activity)
        HandlerUtil.post {
            provider.onResume(activity)
        }
    }

    /**
     * 加载广告
     */
    open fun getAd() {
        // When provider.loadAd(false) refuses, nothing is logged and resetRetry is not called.
        if (!isCanLoad()) {
            return
        }
        log("开始加载广告")
        provider.resetRetry()
    }

    /**
     * 设备是否加载
     */
    open fun isCanLoad(isRecordEvent: Boolean = false): Boolean {
        return provider.loadAd(isRecordEvent)
    }

    /**
     * 子类重写
     */
    open fun allowReload(): Boolean {
        return true
    }

    open fun isLoaded(isRecordEvent: Boolean = false): Boolean {
        if (!isCanLoad(isRecordEvent)) {
            log("isLoaded false")
            return false
        }
        //广告是否加载完成
        val hasLoaded = provider.hasLoadedAd()
        // A not-filled show failure is reported only when event recording was requested and
        // nothing is loaded.
        if (isRecordEvent && !hasLoaded) {
            AdStatUtil.reportShowFail(
                provider.placementId,
                false,
                StatConst.ShowFailReason.NOT_FILLED
            )
        }
        // 是否有其他重试逻辑，子类重写此方法
        val otherRetryLogic = provider.otherRetryLogic()
        log("provider.otherRetryLogic():$otherRetryLogic")
        // For example, hasLoaded=false with allowReload()=true retries, and so does hasLoaded=true
        // with otherRetryLogic=true; in that second case the method still returns true.
        if ((!hasLoaded && allowReload()) || otherRetryLogic) {
            //未加载成功，主动发起一次加载
            log("isLoaded $hasLoaded 重新加载广告")
            provider.retryLoad()
        } else {
            log("isLoaded $hasLoaded")
        }
        return hasLoaded
    }

    fun log(msg: String) {
        LogUtil.debug("BBAd", msg, logTag)
    }


    val isAdLoading: T
        get() = provider

}
