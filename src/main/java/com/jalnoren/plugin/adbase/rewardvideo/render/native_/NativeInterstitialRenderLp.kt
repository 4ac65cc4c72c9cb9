/*
 * Renders a native ad as an interstitial page on the hooks of RewardBaseNativeView.
 * adaptAssetRatio sizes the ad container from RewardNativeManager.calcLpAssetSize and narrows the
 * background container to match. After the base call, showNative loads the still image and the
 * icon into their ImageViews through AdViewUtils.AdImageLoader. Each step looks its views up in
 * rootView, and it logs and returns early when a view it needs is missing.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render.native_

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.rewardvideo.RewardNativeManager
import com.jalnoren.plugin.adbase.utils.AdViewUtils
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.superdo.magina.autolayout.util.AutoLayoutUtils

class NativeInterstitialRenderLp : RewardBaseNativeView() {
    override fun getLayoutRes(): Int = R.layout.adbase_native_interstitial_render_view_lp

    override fun initPageBg() {
        val ivPageBg = rootView?.findViewById<ImageView>(R.id.iv_page_bg)
        if (ivPageBg == null) {
            logDebug("initPageBg ivPageBg is null")
            return
        }
        // The background image is only ever made visible here, never hidden, so when
        // ThreadUtil.shouldHidePageBg is true it keeps whatever visibility the layout gives it.
        if (!ThreadUtil.shouldHidePageBg()) {
            ivPageBg.visibility = View.VISIBLE
        }
    }

    override fun initExtra() {
    }

    /**
     * 适配广告素材尺寸
     */
    override fun adaptAssetRatio(adNativeBean: AdNativeBean) {
        logDebug("adapterAdAssetRatio")
        val adAssetContainer = rootView?.findViewById<ViewGroup>(R.id.rl_ad_container)
        val adAssetBgContainer = rootView?.findViewById<View>(R.id.rl_ad_bg_container)
        // Both containers are required, and if either is missing nothing is resized.
        if (adAssetContainer == null || adAssetBgContainer == null) {
            logDebug("adapterAdAssetRatio adAssetContainer is null")
            return
        }
        val layoutParams = adAssetContainer.layoutParams
        val bgLayoutParams = adAssetBgContainer.layoutParams
        val sizeBean = RewardNativeManager.calcLpAssetSize(adNativeBean)
        if (sizeBean == null) {
            logDebug("adapterAdAssetRatio sizeBean is null")
            return
        }
        val assetWidth = sizeBean.width
        val assetHeight = sizeBean.height
        logDebug("adapterAdAssetRatio assetWidth = $assetWidth, assetHeight = $assetHeight")
        val bgContainerMaxWidth = AutoLayoutUtils.scale(608f) // 背景区域的最大宽度
        layoutParams.width = assetWidth
        layoutParams.height = assetHeight
        adAssetContainer.layoutParams = layoutParams
        // The background only shrinks when the asset is narrower than the scaled 608 cap. If the
        // cap scales to 700 and the asset is 500 wide, the background becomes 500 wide; an asset
        // 800 wide leaves the background at its layout width.
        if (assetWidth < bgContainerMaxWidth) {
            bgLayoutParams.width = assetWidth
            adAssetBgContainer.layoutParams = bgLayoutParams
        }
    }

    override fun showNative(
        adParam: AdParam.Native?,
        adNativeBean: AdNativeBean,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        super.showNative(adParam, adNativeBean, container, nativeViewCallback)
        val adNativeContentBean = adNativeBean.content
        val ivAdAsset = rootView?.findViewById<ImageView>(R.id.iv_ad)
        val ivAdIcon = rootView?.findViewById<ImageView>(R.id.iv_ad_icon)
        // Wrapped so that an exception thrown while turning the content bean into the log string
        // is printed instead of stopping the render.
        try {
            logDebug("showNative adNativeContentBean = $adNativeContentBean")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ivAdAsset != null) {
            // For video content the image view is left as the layout sets it, and only non-video
            // content loads imgList.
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
            // A null or empty icon hides the icon view.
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
