/*
 * Supplies a native-style interstitial for placement 21. It names the layout, and each getter
 * looks up one view in the inflated root for AdNativeViewBase to use: headline, advertiser, body,
 * call-to-action, icon, media and close controls. showNative first calls the base binding. Then,
 * for non-InMobi ads that have content and no video, it loads the image list and the icon itself.
 * The ready flag is handled as in the other interstitial renders, and the activity is finished on
 * destroy only when reload is allowed.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.AdNativeViewBase
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.jalnoren.plugin.adbase.utils.AdViewUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

/**
 * 原生样式
 */
class NativeInterstitialRender : AdNativeViewBase() {

    override fun getPlacementId(): Int {
        return 21
    }

    override fun getLogTag(): String {
        return InterstitialAd.logTag
    }

    override fun getPlacementName(): String {
        return "第三方广告"
    }

    override fun getLayoutRes(): Int {
        return R.layout.adbase_native_interstitial_render_view
    }

    override fun getTitleView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.ad_headline)
    }

    override fun getSourceView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.ad_advertiser)
    }

    override fun getDescView(): TextView? {
        return rootView?.findViewById<TextView>(R.id.ad_body)
    }

    override fun getCreativeView(): View? {
        return rootView.findViewById(R.id.ad_call_to_action)
    }

    override fun getLogoView(): ImageView? {
        // Returns null because this layout exposes no logo view.
        return null
    }

    override fun getCloseViewList(): MutableList<View> {
        // The list holds exactly one entry, iv_close; the non-null assertion throws if the root
        // view or that id is absent.
        return mutableListOf(rootView?.findViewById<View>(R.id.iv_close)!!)
    }

    override fun getImageViewList(): MutableList<ImageView> {
        // The list holds only iv_ad, and it throws in the same way if that view cannot be found.
        return mutableListOf(rootView?.findViewById<ImageView>(R.id.iv_ad)!!)
    }

    override fun getIconView(): ImageView? {
        return rootView?.findViewById(R.id.ad_app_icon)
    }

    override fun getVideoLayout(): ViewGroup? {
        return rootView?.findViewById(R.id.ad_media)
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
    }

    /**
     * Only logs a message; the root view is not repositioned.
     */
    override fun centerRootView(rootView: ViewGroup) {
        logDebug("adapterUI")
    }

    /**
     * Leaves the root view unchanged.
     */
    override fun setupRootView(rootView: ViewGroup) {
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base binding runs before the extra image loading below.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        val adNativeContentBean = adNativeBean.content
        // Example: a non-InMobi ad whose content has isHasVideo false gets iv_ad shown and the
        // icon loaded. An InMobi ad, null content or a video ad skips this block.
        if (adNativeBean.adProviderType != AdProviderType.INMOBI && adNativeContentBean != null && !adNativeContentBean.isHasVideo) {
            val ivAd = rootView?.findViewById<ImageView?>(R.id.iv_ad)
            val appIcon = rootView?.findViewById<ImageView?>(R.id.ad_app_icon)
            try {
                logDebug("showNative adNativeContentBean = $adNativeContentBean")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ivAd?.let {
                // iv_ad is made visible before loading, so every qualifying ad shows the image
                // slot.
                it.visibility = View.VISIBLE
                AdViewUtils.AdImageLoader.loadImage(
                    it,
                    adNativeContentBean.imgList,
                    nativeViewCallback
                )
            }
            // The single icon URL is wrapped in a list to match the list form used for imgList
            // above.
            appIcon?.let {
                AdViewUtils.AdImageLoader.loadImage(
                    it,
                    listOf<String>(adNativeContentBean.icon),
                    nativeViewCallback
                )
            }
        }
    }

    override fun onActivityStart() {
        ready = true
    }

    override fun onActivityResume(activity: Activity?) {
    }

    override fun onActivityDestroy(activity: Activity?) {
        // ready is reset and the activity finished only when reload is allowed.
        if (InterstitialAd.allowReload()) {
            ready = false
            activity?.finish()
        }
    }
}
