/*
 * Hosts an interstitial on a bare FrameLayout page and passes resume, pause, back and destroy on
 * to InterstitialAd. The page finishes when the listener reports the ad is done.
 */
package com.jalnoren.plugin.adbase.interstitial

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

/**
 * 自渲染（混合）插屏的承载页：页面内展示插屏，插屏结束后关闭
 */
class NativeInterstitialActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        InterstitialAd.showPage(this, InterstitialListener { finish() })
    }

    override fun onResume() {
        super.onResume()
        InterstitialAd.resume(this)
    }

    override fun onPause() {
        super.onPause()
        InterstitialAd.pause(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // InterstitialAd is told to close before the page finishes; destroy still runs later from
        // onDestroy.
        InterstitialAd.closeFromActivity(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        InterstitialAd.destroy()
    }
}
