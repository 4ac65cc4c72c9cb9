/*
 * Routes AdRetryLoader's requestAd to the subclass's loadAd, takes the retry log tag from
 * getAdKey, and asks for another retry whenever isWeMediaSuccessAndOtherFail is true. set and log
 * pass straight through to setAd and logRetry.
 */
package com.jalnoren.plugin.adbase.base

import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 广告控制器基类：在失败重试加载器之上约定请求（loadAd）、展示条件（canShow）与日志
 *
 * @param placementId 广告位ID
 */
abstract class BaseAdController<T : IBaseAd>(placementId: Int) : AdRetryLoader<T>(placementId) {

    /**
     * 创建并请求广告（子类实现）
     */
    abstract fun loadAd()

    override fun requestAd() {
        loadAd()
    }

    /**
     * 当前是否允许展示（子类重写）
     */
    open fun canShow(): Boolean = true

    fun isLoadAllowed(): Boolean = canShow()

    /**
     * 广告标识，用作日志标记
     */
    open fun getAdKey(): String = placementId.toString()

    /**
     * With no override the tag is the placement id as text, for example "16" for placement 16.
     */
    override fun getRetryLogTag(): String = getAdKey()

    /**
     * 仅互推（WeMedia）填充成功、其他广告源失败
     */
    open fun isWeMediaSuccessAndOtherFail(): Boolean = false

    /**
     * 仅互推填充时继续请求，以期换成其他广告源
     */
    override fun otherRetryLogic(): Boolean = isWeMediaSuccessAndOtherFail()

    fun set(ad: T) {
        setAd(ad)
    }

    fun log(msg: String) {
        logRetry(msg)
    }
}
