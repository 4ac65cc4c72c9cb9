/*
 * Builds the regular interstitial on InsertAdView, with a border view sized around the ad image.
 * getLayout fills mBinding, which every other member reads, so it must run first. showNative calls
 * the parent, then gives the image load a callback that receives the loaded size. That callback
 * drives the offset, bottom button, border and close button layout, and none of it runs until the
 * size arrives. The retry image and the placeholder image both resolve to the same default
 * background drawable.
 */
package com.jalnoren.plugin.adbase.base

import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseCommonInterstitialNormalTypeBinding
import com.jalnoren.utils.LayoutUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 常规插屏
 */
abstract class BaseNormalInterstitial(private var baseAd: IBaseAd?) : InsertAdView(baseAd) {

    protected lateinit var mBinding: AdbaseCommonInterstitialNormalTypeBinding

    override fun getLayout(): ViewGroup {
        mBinding =
            AdbaseCommonInterstitialNormalTypeBinding.inflate(LayoutInflater.from(App.get()))
        return mBinding.root
    }

    /**
     * While a retry is pending, the border view is a click target along with the bottom button;
     * otherwise the bottom button alone is clickable.
     */
    override fun getClickViewList(): List<View> {
        return if (isWaitingRetry()) {
            mutableListOf(mBinding.borderView, mBinding.bottomIv)
        } else {
            mutableListOf(mBinding.bottomIv)
        }
    }

    override fun getCloseViewList(): List<View> {
        return mutableListOf(mBinding.closeView)
    }

    override fun showNative(
        nativeAdParam: AdParam.Native?,
        adBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        super.showNative(nativeAdParam, adBean, container, nativeViewCallback)
        // Everything here waits for the loaded size; the border is sized from it, and
        // layoutCloseButton runs last.
        loadNativeImage(mBinding.adIv, adBean, nativeViewCallback) { size ->
            applyOffset(size)
            bindBottomButton(getPlacementId(), adBean, mBinding.bottomIv)
            showBorder(mBinding.borderView, size)
            layoutCloseButton()
        }
    }

    override fun getPlacementName(): String {
        return "常规"
    }

    /**
     * Open so subclasses can change how the close button is placed; with getCloseSize() of 60, the
     * RectF right value passed below is -30.
     */
    open fun layoutCloseButton() {
        applyCloseSize(mBinding.closeView, getCloseSize())
        // Shift the close button half its size to the right
        LayoutUtil.updateLayout(mBinding.closeView, 0f, 0f, RectF(0f, 0f, -getCloseSize() / 2f, 0f))
    }

    override fun getLogoView(): ImageView? {
        return mBinding.logoIv
    }

    override fun adapterUI(rootView: ViewGroup) {
        super.adapterUI(rootView)
        logDebug("adapterUI")
    }

    /**
     * Does nothing, so this layout gets no close-view top margin change.
     */
    override fun adapterCloseTopMargin(rootView: ViewGroup) {
    }

    override fun getRetryLoadImageId(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }

    override fun getPlaceholderResId(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }
}
