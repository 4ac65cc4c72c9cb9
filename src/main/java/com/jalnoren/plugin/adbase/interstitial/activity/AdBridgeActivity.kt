/*
 * Starts for a result from another Activity, optionally shows a spinner for one second, then asks
 * InterstitialAd to show an interstitial in this page. The page closes through finishBridge, which
 * is reached from the ad's finish listener, from the check that no ad is showing, or from a back
 * press, and it sets RESULT_OK once. Resume, pause and destroy are forwarded to InterstitialAd.
 */
package com.jalnoren.plugin.adbase.interstitial.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.jalnoren.plugin.adbase.interstitial.InterstitialListener
import com.ralbetec.jalnoren.utils.HandlerUtil

/**
 * 游戏层插屏的承载页：可先显示加载圈，再展示插屏；插屏结束后关闭并返回结果
 */
class AdBridgeActivity : Activity() {

    /**
     * Guards finishBridge. If the listener fires before the isAdShowing check, both paths reach
     * finishBridge, so the flag keeps setResult and finish to one run.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        setContentView(content)
        if (intent.getBooleanExtra(EXTRA_SHOW_LOADING, false)) {
            val loading = ProgressBar(this)
            // -2 is WRAP_CONTENT for both width and height, and the spinner is centred.
            content.addView(loading, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
            HandlerUtil.postTaskDelay({
                content.removeView(loading)
                showAd()
            }, LOADING_MILLIS)
        } else {
            showAd()
        }
    }

    private fun showAd() {
        // The delayed task can run after the page has started finishing, and showing is then
        // skipped.
        if (isFinishing) {
            return
        }
        InterstitialAd.showInterstitial(this, InterstitialListener { finishBridge() })
        // isAdShowing() 返回插屏是否正在展示；未展示（被拦截或改由原生页面展示）时直接结束
        if (!InterstitialAd.isAdShowing()) {
            finishBridge()
        }
    }

    private fun finishBridge() {
        if (finished) {
            return
        }
        finished = true
        setResult(RESULT_OK)
        finish()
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
        // 互推 H5 自行处理返回（网页后退）
        if (!InterstitialAd.isReady()) {
            InterstitialAd.closeFromActivity(this)
            finishBridge()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        InterstitialAd.destroy()
    }

    companion object {
        private const val EXTRA_SHOW_LOADING = "show_loading"
        private const val LOADING_MILLIS = 1000L
        const val REQUEST_CODE = 2101

        @JvmStatic
        fun startForResult(activity: Activity, showLoading: Boolean) {
            val intent = Intent(activity, AdBridgeActivity::class.java)
                .putExtra(EXTRA_SHOW_LOADING, showLoading)
            activity.startActivityForResult(intent, REQUEST_CODE)
            // Must come right after startActivityForResult so the fade-in applies to that start.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        }
    }
}
