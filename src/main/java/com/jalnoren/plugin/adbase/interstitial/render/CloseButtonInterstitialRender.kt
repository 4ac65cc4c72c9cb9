/*
 * Renders interstitial placement 21 on top of InterstitialH5Ad, logging under the interstitial
 * tag, and lets callers reveal the iv_close view on demand. Lifecycle callbacks drive the shared
 * ready flag: start sets it, and destroy clears it and finishes the activity only when
 * InterstitialAd.allowReload() returns true.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.InterstitialH5Ad
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 插屏按钮的渲染类<br/>
 */
class CloseButtonInterstitialRender(private val baseAd: IBaseAd?) : InterstitialH5Ad(baseAd) {

    override fun getPlacementId(): Int {
        return 21
    }

    override fun getLogTag(): String {
        return InterstitialAd.logTag
    }

    /**
     * 显示关闭按钮
     */
    fun showCloseButton() {
        // If there is no root view yet or the layout has no iv_close, the safe calls make this do
        // nothing.
        val ivClose = rootView?.findViewById<ImageView>(R.id.iv_close)
        ivClose?.visibility = View.VISIBLE
    }

    override fun onActivityStart() {
        ready = true
    }

    override fun onActivityResume(activity: Activity?) {
    }

    override fun onActivityDestroy(activity: Activity?) {
        // When reload is not allowed, ready stays true and the activity keeps running.
        if (InterstitialAd.allowReload()) {
            ready = false
            activity?.finish()
        }
    }
}
