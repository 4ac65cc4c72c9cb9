/*
 * Builds the irregular-image interstitial on top of InsertAdView. getLayout inflates the binding
 * into mBinding, and the view getters pass its children to the parent for click, close and logo
 * handling. showNative lets the parent run first, then starts the native image load. Only when a
 * size comes back does it apply the offset, bind the bottom button and size the close view.
 * Because mBinding is lateinit, getLayout must run before any other member that reads it, or
 * Kotlin throws UninitializedPropertyAccessException.
 */
package com.jalnoren.plugin.adbase.base

import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.databinding.AdbaseCommonInterstitialIrregularTypeBinding
import com.jalnoren.utils.LayoutUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 异形图
 */
abstract class BaseIrregularInterstitial(
    private var baseAd: IBaseAd?,
) : InsertAdView(baseAd) {

    protected lateinit var mBinding: AdbaseCommonInterstitialIrregularTypeBinding

    override fun getLayout(): ViewGroup {
        mBinding = AdbaseCommonInterstitialIrregularTypeBinding.inflate(
            LayoutInflater.from(
                App.get(),
            ),
        )
        return mBinding.root
    }

    /**
     * While isWaitingRetry() is true the ad image is also a click target; otherwise only the
     * bottom button is.
     */
    override fun getClickViewList(): List<View> {
        return if (isWaitingRetry()) {
            mutableListOf(mBinding.adIv, mBinding.bottomIv)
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
        loadNativeImage(mBinding.adIv, adBean, nativeViewCallback) { size ->
            applyOffset(size)
            bindBottomButton(getPlacementId(), adBean, mBinding.bottomIv)
            layoutCloseView()
        }
    }

    override fun getPlacementName(): String {
        return "异形图"
    }

    private fun layoutCloseView() {
        // The close view is sized from getCloseSize() first; with a size of 60, the RectF below
        // gets a right value of -30.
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
     * Does nothing, so this layout gets no close-view top margin adjustment.
     */
    override fun adapterCloseTopMargin(rootView: ViewGroup) {
    }
}
