/*
 * One-method callback that lambdas can implement, plus an alias for the same type.
 */
package com.jalnoren.plugin.adbase.interstitial

/**
 * 插屏结束（关闭或展示失败）回调
 */
fun interface InterstitialFinishListener {
    fun onFinish()
}

/**
 * 插屏页面回调，与 [InterstitialFinishListener] 为同一类型
 */
typealias InterstitialListener = InterstitialFinishListener
