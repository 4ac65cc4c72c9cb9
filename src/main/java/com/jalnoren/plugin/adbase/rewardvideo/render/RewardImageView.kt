/*
 * Shows the reward ad as an image. After the base setup it hides the cover and, except on low-end
 * devices, loads the first configured image URL with Glide at original size. It then scales the
 * image to the target view and falls back to a white background on failure. Clicks go to
 * clickLayout, adIv is exposed as the image view, and calculateImageSize derives a fixed-ratio
 * size from the screen width.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.BitmapUtils
import com.jalnoren.utils.ThreadUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 图片样式
 */
class RewardImageView(
        private var rewardAd2: IBaseAd?
) : RewardBaseView(rewardAd2) {

    override fun getClickViewList(): List<View> {
        return mutableListOf<View>().apply {
            add(binding.clickLayout)
        }
    }

    override fun getImageViewList(): List<ImageView> {
        return mutableListOf<ImageView>().apply {
            add(binding.adIv)
        }
    }

    override fun showNative(param: AdParam.Native?, adNativeBean: AdNativeBean?, container: ViewGroup?, nativeViewCallback: IBaseNativeViewListener?) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        binding.coverLayout.visibility = View.GONE
        // Low-end devices skip the network image and get a plain white background; an exception
        // thrown while starting the load does the same.
        if (!ThreadUtil.isLowEndDevice()) {
            try {
                val ivAd = binding.bgIv
                // The background view, not adIv, receives the loaded image here.
                loadImage(ivAd, adNativeBean, nativeViewCallback) { }
            } catch (e: Exception) {
                binding.bgIv.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white))
            }
        } else {
            binding.bgIv.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white))
        }
    }

    fun loadImage(adView: ImageView, adNativeBean: AdNativeBean?, nativeViewCallback: IBaseNativeViewListener?, succeedFun: ((Pair<Int, Int>) -> Unit)?) {
        //使用后台配置的图片，按原图尺寸加载
        val urls = adNativeBean?.content?.imgList ?: return
        if (urls.isEmpty()) return
        val url = urls[0]
        if (TextUtils.isEmpty(url)) return
        val loadOptions = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        // A resource id of 0 means none, so placeholder and error drawables are applied only when
        // non-zero.
        getPlaceholderRes().takeIf { it != 0 }?.let {
            loadOptions.placeholder(it)
        }
        getErrorRes().takeIf { it != 0 }?.let {
            loadOptions.error(it)
        }
        Glide.with(App.get())
                .load(url)
                .apply(loadOptions)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        logDebug("onResourceReady 图片: ${resource.intrinsicWidth}*${resource.intrinsicHeight}")
                        // If the ad view has been torn down and rootView is null, the result is
                        // dropped instead of being set on a detached view.
                        rootView ?: return
                        // Uses the view's laid-out width and height at the moment the image
                        // arrives.
                        adView.setImageBitmap(BitmapUtils.fitBitmap(resource.toBitmap(), adView.width, adView.height))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // A failed load always whitens bgIv, whichever view was passed in.
                        binding.bgIv.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white))
                    }
                })
    }

    fun calculateImageSize(isScreenVertical: Boolean, intrinsicWidth: Int, intrinsicHeight: Int): Pair<Int, Int> {
        //根据适配的宽高比调整图片大小
        val width = 1f * App.getScreenInfo().getScreenWidth() * 1f
        // Width is the full screen width and height keeps a 938:1920 ratio. For example, 1080 px
        // gives 1080*938/1920 = 527.6, which is truncated to 527.
        val height = 1f * width * 938 / 1920
        logDebug("onResourceReady 计算图片最终: ${width}*${height}")
        return width.toInt() to height.toInt()
    }

}
