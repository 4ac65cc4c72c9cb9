/*
 * Returns the same fixed string, "interstitial", on every call.
 */
package com.jalnoren.plugin.adbase.interstitial

/**
 * 插屏广告标识
 */
object InterstitialAdKeys {
    fun getKey(): String = "interstitial"
}
