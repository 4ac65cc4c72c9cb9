/*
 * Gives the reward native renderer an interstitial layout and adds the image work on top of the
 * shared flow. showNative calls the base version first, so the base setup and the adaptAssetRatio,
 * initExtra and initPageBg hooks all run before the main image and icon load here. The page
 * background switches to the image version only on phones that are not low-end. The asset
 * container is resized to the landscape size that RewardNativeManager computes.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render.native_

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.rewardvideo.RewardNativeManager
import com.jalnoren.plugin.adbase.utils.AdImageLoader
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

class InterstitialNativeView : RewardBaseNativeView() {
    override fun getLayoutRes(): Int = R.layout.adbase_native_interstitial_render_view_ll

    override fun initExtra() {
        // 不需要加载扩展容器
    }


    override fun initPageBg() {
        val ivPageBg: ImageView? = rootView?.findViewById(R.id.iv_page_bg)
        val llPageBgSimple: LinearLayout? = rootView?.findViewById(R.id.ll_page_bg_simple)
        // Both views must exist, or the page background is left alone.
        if (ivPageBg == null || llPageBgSimple == null) {
            logDebug("initPageBg ivPageBg is null")
            return
        }
        // Low-end phones keep whatever visibility the layout itself defines for the two background
        // views.
        if (!ThreadUtil.isLowEndPhone()) {
            ivPageBg.visibility = View.VISIBLE
            llPageBgSimple.visibility = View.GONE
        }
    }

    override fun showNative(
        adParam: AdParam.Native?,
        nativeBean: AdNativeBean,
        rootView: ViewGroup?,
        callback: IBaseNativeViewListener?,
    ) {
        super.showNative(adParam, nativeBean, rootView, callback)
        val contentBean = nativeBean.content
        val ivAd: ImageView? = this.rootView?.findViewById(R.id.iv_ad)
        val ivAdIcon: ImageView? = this.rootView?.findViewById(R.id.iv_ad_icon)
        // The string template calls toString on contentBean, and any exception it throws is
        // printed and ignored.
        try {
            logDebug("showNative adNativeContentBean = $contentBean")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ivAd != null) {
            // The main image loads only for non-video content; for video ads iv_ad keeps its
            // layout visibility.
            if (!contentBean.isHasVideo) {
                ivAd.visibility = View.VISIBLE
                AdImageLoader.loadImage(ivAd, contentBean.imgList, callback)
            }
        }
        if (ivAdIcon != null) {
            // A null or empty icon hides the icon view. Otherwise the single icon URL loads
            // through the same callback as the main image.
            if (TextUtils.isEmpty(contentBean.icon)) {
                ivAdIcon.visibility = View.GONE
            } else {
                AdImageLoader.loadImage(ivAdIcon, listOf(contentBean.icon), callback)
                ivAdIcon.visibility = View.VISIBLE
            }
        }
    }

    override fun adaptAssetRatio(nativeBean: AdNativeBean) {
        logDebug("adapterAdAssetRatio")
        val adAssetContainer: ViewGroup? = rootView?.findViewById(R.id.rl_ad_container)
        if (adAssetContainer == null) {
            logDebug("adapterAdAssetRatio adAssetContainer is null")
            return
        }

        val params = adAssetContainer.layoutParams
        val assetSize = RewardNativeManager.calcLandAssetSize(nativeBean)
        // A null size from calcLandAssetSize leaves the container at its layout dimensions.
        if (assetSize == null) return
        val assetWidth = assetSize.width
        val assetHeight = assetSize.height
        logDebug("adapterAdAssetRatio assetWidth = $assetWidth, assetHeight = $assetHeight")
        params.width = assetWidth
        params.height = assetHeight
        adAssetContainer.layoutParams = params
    }
}
