/*
 * Builds the interstitial with text above an image on InsertAdView. Unlike the size-driven
 * variants, showNative lays everything out without waiting for the image. After the parent call it
 * sizes the close view to a fixed 102, fills or hides the title and description, and sets up the
 * bottom button. It then starts the image load through ImageManager and fires the event callback.
 * mBinding is lateinit and set in getLayout, so getLayout must run before any other member.
 */
package com.jalnoren.plugin.adbase.base

import android.graphics.RectF
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.managers.ImageManager
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.databinding.AdbaseCommonInterstitialTextImageTypeBinding
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig

/**
 * 上文下图
 */
abstract class BaseTextImageInterstitial(
    private var baseAd: IBaseAd?,
) : InsertAdView(baseAd) {

    protected lateinit var mBinding: AdbaseCommonInterstitialTextImageTypeBinding

    override fun getLayout(): ViewGroup {
        mBinding = AdbaseCommonInterstitialTextImageTypeBinding.inflate(
            LayoutInflater.from(
                App.get(),
            ),
        )
        return mBinding.root
    }

    /**
     * While a retry is pending, the ad image is also clickable alongside the bottom view.
     */
    override fun getClickViewList(): List<View> {
        return if (isWaitingRetry()) {
            mutableListOf(mBinding.adIv, mBinding.bottomView)
        } else {
            mutableListOf(mBinding.bottomView)
        }
    }

    override fun getCloseViewList(): List<View> {
        return mutableListOf(mBinding.closeView)
    }

    override fun showNative(
        nativeAdParam: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        super.showNative(nativeAdParam, adNativeBean, container, nativeViewCallback)
        val adContent = adNativeBean?.content
        applyCloseSize(mBinding.closeView, 102f)
        // A null or empty title hides the title layout and gives bgView an all-zero RectF; a
        // present title shows the layout and passes a top value of 38 instead.
        adContent?.title?.takeIf { it.isNotEmpty() }?.let { title ->
            mBinding.titleTv.text = title
            mBinding.titleLayout.visibility = View.VISIBLE
            LayoutUtil.updateLayout(mBinding.bgView, 0f, 0f, RectF(0f, 38f, 0f, 0f))
        } ?: run {
            mBinding.titleLayout.visibility = View.GONE
            LayoutUtil.updateLayout(mBinding.bgView, 0f, 0f, RectF(0f, 0f, 0f, 0f))
        }
        // With no description, the text is left as inflated and desTv's layout is updated with 0
        // and 21 instead.
        adContent?.description?.takeIf { it.isNotEmpty() }?.let { description ->
            mBinding.desTv.text = description
        } ?: run {
            LayoutUtil.updateLayout(mBinding.desTv, 0f, 21f)
        }
        updateButton(adNativeBean)
        loadImage(adNativeBean, nativeViewCallback)
        // Sent as soon as loadImage returns, even when it returned early because no usable URL was
        // found.
        nativeViewCallback?.onEventCallBack(1)
    }

    override fun getPlacementName(): String {
        return "上文下图"
    }

    private fun loadImage(adNativeBean: AdNativeBean?, nativeViewCallback: IBaseNativeViewListener?) {
        // Only the first URL is used; a null bean, an empty list or an empty first URL returns
        // early and leaves adIv untouched.
        val imageList = adNativeBean?.content?.imgList?.takeIf { it.isNotEmpty() } ?: return
        val imageUrl = imageList[0]
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        val imageLoadConfig = ImageLoadConfig.Builder()
            .setErrorResId(getRetryLoadImageId())
            .setPlaceHolderResId(getPlaceholderResId())
            .setCropType(1)
            .build()
        ImageManager.displayImage(mBinding.adIv, imageUrl, imageLoadConfig)
    }

    private fun updateButton(adNativeBean: AdNativeBean?) {
        // A content invokeTypeCode of NoOperate hides the bottom view entirely and skips setting
        // the label.
        if (adNativeBean?.content?.invokeTypeCode == "NoOperate") {
            logDebug("底部按钮，不展示")
            mBinding.bottomView.visibility = View.GONE
            return
        }
        mBinding.bottomView.visibility = View.VISIBLE
        // ifEmpty turns an empty btnText into null, so "" falls through to the learn_more string
        // just as a null btnText does.
        mBinding.btnTv.text = adNativeBean?.content?.btnText?.let { btnText ->
            btnText.ifEmpty { null }
        } ?: ThreadUtil.getString(R.string.learn_more)
    }

    override fun getLogoView(): ImageView? {
        return mBinding.logoIv
    }

    override fun adapterUI(rootView: ViewGroup) {
        super.adapterUI(rootView)
        logDebug("adapterUI")
    }

    override fun adapterCloseTopMargin(rootView: ViewGroup) {
    }

    override fun getRetryLoadImageId(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }

    override fun getPlaceholderResId(): Int {
        return R.drawable.adbase_pc_insert_default_bg
    }
}
