/*
 * Renders a native ad as an interstitial page on the hooks of RewardBaseNativeView, using its own
 * layout. initExtra pushes the close row down on notched screens. adaptAssetRatio gives the ad
 * container the size computed by RewardNativeManager.calcPlAssetSize. After the base call,
 * showNative fills the image and icon views through AdViewUtils.AdImageLoader. Each step finds its
 * views in rootView, and it logs and returns early when one is absent.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render.native_

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.rewardvideo.RewardNativeManager
import com.jalnoren.plugin.adbase.utils.AdViewUtils
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.superdo.magina.autolayout.util.AutoLayoutUtils

class NativeInterstitialRenderPl : RewardBaseNativeView() {
    override fun getLayoutRes(): Int {
        return R.layout.adbase_native_interstitial_render_view_pl
    }

    override fun initPageBg() {
        val ivPageBg = rootView?.findViewById<ImageView>(R.id.iv_page_bg)
        if (ivPageBg == null) {
            logDebug("initPageBg ivPageBg is null")
            return
        }
        // The background is only switched to visible, never hidden, so when
        // ThreadUtil.shouldHidePageBg is true the layout's own visibility stays.
        if (!ThreadUtil.shouldHidePageBg()) {
            ivPageBg.visibility = View.VISIBLE
        }
    }

    override fun initExtra() {
        val llClose = rootView?.findViewById<LinearLayout>(R.id.ll_close)
        if (llClose == null) {
            logDebug("initPageBg ivPageBg is null")
            return
        }
        // 刘海屏对应的距离
        var notchHeight = NotchScreenUtil.getNotchUnitSize(App.get().applicationContext)
        // The margin changes only when a notch is reported, and a size of 0 or less leaves the
        // layout margins untouched.
        if (notchHeight > 0) {
            val autoLayoutParams = AutoLayoutUtils
            // Twenty is added before the value goes to setMargin, so a notch size of 30 is passed
            // as 50, alongside the fixed value 40.
            notchHeight += 20
            autoLayoutParams.setMargin(llClose, 0f, 0f, 0f, notchHeight.toFloat(), 40f, 0f, null)
        }
    }

    /**
     * 适配广告素材尺寸
     */
    override fun adaptAssetRatio(adNativeBean: AdNativeBean) {
        logDebug("adapterAdAssetRatio")
        val adAssetContainer = rootView?.findViewById<ViewGroup>(R.id.rl_ad_container)
        if (adAssetContainer == null) {
            logDebug("adapterAdAssetRatio adAssetContainer is null")
            return
        }
        val layoutParams = adAssetContainer.layoutParams
        val sizeBean = RewardNativeManager.calcPlAssetSize(adNativeBean)
        // Without a computed size, the container keeps its layout dimensions.
        if (sizeBean == null) {
            logDebug("adapterAdAssetRatio sizeBean is null")
            return
        }
        val assetWidth = sizeBean.width
        val assetHeight = sizeBean.height
        logDebug("adapterAdAssetRatio assetWidth = $assetWidth, assetHeight = $assetHeight")
        // Both dimensions are written, and layoutParams is assigned back so the view takes up the
        // new size.
        layoutParams.width = assetWidth
        layoutParams.height = assetHeight
        adAssetContainer.layoutParams = layoutParams
    }

    override fun showNative(
        adParam: AdParam.Native?,
        adNativeBean: AdNativeBean,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The view lookups below come after the base call, so they see whatever that call set up
        // in rootView.
        super.showNative(adParam, adNativeBean, container, nativeViewCallback)
        val adNativeContentBean = adNativeBean.content
        val ivAdAsset = rootView?.findViewById<ImageView>(R.id.iv_ad)
        val ivAdIcon = rootView?.findViewById<ImageView>(R.id.iv_ad_icon)
        // Guarded so that a failure while building the log string from the content bean is printed
        // rather than aborting the render.
        try {
            logDebug("showNative adNativeContentBean = $adNativeContentBean")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ivAdAsset != null) {
            // The still image loads only for non-video content, and the video case leaves the
            // image view untouched.
            if (!adNativeContentBean.isHasVideo) {
                ivAdAsset.visibility = View.VISIBLE
                AdViewUtils.AdImageLoader.loadImage(
                    ivAdAsset,
                    adNativeContentBean.imgList,
                    nativeViewCallback
                )
            }
        }
        if (ivAdIcon != null) {
            // An icon that is null or empty hides the view; otherwise the single icon is loaded
            // and then shown.
            if (TextUtils.isEmpty(adNativeContentBean.icon)) {
                ivAdIcon.visibility = View.GONE
            } else {
                AdViewUtils.AdImageLoader.loadImage(
                    ivAdIcon,
                    listOf(adNativeContentBean.icon),
                    nativeViewCallback
                )
                ivAdIcon.visibility = View.VISIBLE
            }
        }
    }
}
