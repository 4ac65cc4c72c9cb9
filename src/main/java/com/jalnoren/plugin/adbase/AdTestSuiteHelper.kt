/*
 * Reads two debug ad flags from the private "test" preferences on every access and never caches
 * them.
 */
package com.jalnoren.plugin.adbase

import android.content.Context
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 调试设置（SharedPreferences "test"）中的广告开关：广告网络测试套件、互推 H5 展示
 */
object AdTestSuiteHelper {

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("test", Context.MODE_PRIVATE)

    fun isTestSuiteEnabled(): Boolean = prefs().getBoolean("test_ad_test_suite", false)

    /**
     * Defaults to true when the key was never written, while the test-suite flag defaults to
     * false.
     */
    val isH5ShowEnabled: Boolean
        get() = prefs().getBoolean("test_ad_h5_show", true)
}
