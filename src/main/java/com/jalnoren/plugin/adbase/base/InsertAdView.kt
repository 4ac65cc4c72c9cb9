/*
 * Base class for interstitial-style native ad views that fits the ad image to the screen and sizes
 * the surrounding views from the result. loadNativeImage fetches the first image URL through Glide
 * at its original size, computeImageSize fits those dimensions into a box that is a fraction of
 * the screen, and the image view is sized to the result. The image is then loaded into the view
 * through ImageLoaderManager, and when that finishes the size is passed to the caller's callback,
 * which can hand it to applyOffset and showBorder, and listener event 1 follows 100 ms later.
 * bindBottomButton picks the button picture source, and isFullScreenClickEnabled chooses a config
 * flag by ad type.
 */
package com.jalnoren.plugin.adbase.base

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.managers.ImageLoaderManager
import com.jalnoren.plugin.adbase.AdPlacementConfigs
import com.jalnoren.plugin.adbase.NativeAdManager
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.widget.InsertCloseView
import com.jalnoren.utils.ImageUtil
import com.jalnoren.utils.ThreadUtil
import com.jalnoren.utils.ViewSizeUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.util.AutoLayoutUtils

/**
 * 插屏广告基类
 * 提供插屏广告的通用逻辑，包括图片加载、尺寸计算、底部按钮绑定、边框显示等
 *
 * @property baseAd 关联的广告实例
 */
abstract class InsertAdView(private var baseAd: IBaseAd?) : AdNativeViewBase() {

    /**
     * 广告区域宽度
     */
    val adWidth = 98f

    /**
     * 广告区域高度
     */
    val adHeight = 160f

    /**
     * 边框大小
     */
    val borderSize = 14f

    /**
     * Supplies this module's tips drawable as the logo resource defined by BaseNativeView.
     */
    override fun getLogoRes(): Int = R.drawable.adbase_insert_adtips

    /**
     * 将根视图在 RelativeLayout 中居中
     *
     * @param rootView 根视图
     */
    override fun centerRootView(rootView: ViewGroup) {
        // Centering only happens when the params are RelativeLayout ones; any other layout leaves
        // the root view unchanged.
        val layoutParams = rootView.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            // The params are assigned back so the view picks up the added rule.
            rootView.layoutParams = layoutParams
        }
    }

    /**
     * 计算图片显示尺寸
     * 根据屏幕方向和图片原始尺寸，计算图片的最终显示宽高
     *
     * @param isScreenVertical 是否为竖屏
     * @param imageWidth       图片原始宽度
     * @param imageHeight      图片原始高度
     * @return [Pair] 最终显示的宽度和高度
     */
    fun computeImageSize(
        isScreenVertical: Boolean,
        imageWidth: Int,
        imageHeight: Int,
    ): Pair<Int, Int> {
        val screenWidth: Int
        val screenHeight: Int
        // The screen sides are chosen by orientation, so screenWidth is the short side in portrait
        // and the long side in landscape.
        if (isScreenVertical) {
            screenWidth = App.getScreenInfo().getShortSide()
            screenHeight = App.getScreenInfo().getLongSide()
        } else {
            screenWidth = App.getScreenInfo().getLongSide()
            screenHeight = App.getScreenInfo().getShortSide()
        }
        logDebug("onResourceReady 屏幕: ${screenWidth}*${screenHeight}")
        var maxW = 0
        var maxH = 0
        // Example: portrait on a 1080 by 2340 screen gives a box of maxW 972 and maxH 842;
        // landscape allows a wider share of the width and a taller share of the height.
        if (isScreenVertical) {
            maxW = (0.9f * screenWidth).toInt()
            maxH = (0.36f * screenHeight).toInt()
        } else {
            maxW = (0.68f * screenWidth).toInt()
            maxH = (0.7f * screenHeight).toInt()
        }

        var finalW = imageWidth
        var finalH = imageHeight
        // Wide or square images are fitted to the box width first and fall back to the box height
        // when too tall. Example with box 972 by 842: a 1000 by 500 image gives calcH 486, which
        // fits, so the result is 972 by 486. Integer division truncates.
        if (imageWidth >= imageHeight) {
            val calcH = maxW * imageHeight / imageWidth
            if (calcH > maxH) {
                finalH = maxH
                finalW = maxH * imageWidth / imageHeight
            } else {
                finalW = maxW
                finalH = calcH
            }
        } else {
            // Tall images are fitted to the box height first. Example with box 972 by 842: a 500
            // by 1000 image gives calcW 421, which fits, so the result is 421 by 842.
            val calcW = maxH * imageWidth / imageHeight
            if (calcW > maxW) {
                finalW = maxW
                finalH = maxW * imageHeight / imageWidth
            } else {
                finalW = calcW
                finalH = maxH
            }
        }
        // Both sides pass through AutoLayoutUtils.fitSize after fitting, so the returned pair is
        // in that function's output, not the raw box values.
        finalW = AutoLayoutUtils.fitSize(finalW.toFloat()).toInt()
        finalH = AutoLayoutUtils.fitSize(finalH.toFloat()).toInt()
        logDebug("onResourceReady 计算图片最终: ${finalW}*${finalH}")
        return finalW to finalH
    }

    /**
     * 根据图片尺寸调整根视图父容器的大小
     *
     * @param ivPair 图片显示的宽高
     */
    open fun applyOffset(ivPair: Pair<Int, Int>) {
        // The parent of the root view is resized, not the root view itself, and only when that
        // parent is a ViewGroup.
        val parent = rootView?.parent
        if (parent is ViewGroup) {
            val width =
                ivPair.first + AutoLayoutUtils.toPixel(adWidth)
            // Height adds both adWidth and adHeight to the image height, while width adds only
            // adWidth.
            val height =
                ivPair.second + AutoLayoutUtils.toPixel(adWidth) + AutoLayoutUtils.toPixel(adHeight)
            ViewSizeUtil.setSize(parent, width, height)
        }
    }

    /**
     * 绑定底部按钮
     * 设置插屏广告底部按钮的图片和尺寸
     *
     * @param adType    广告类型
     * @param adWrapper 广告数据
     * @param iv        底部按钮 ImageView
     */
    open fun bindBottomButton(
        adType: Int,
        adWrapper: AdNativeBean?,
        iv: ImageView,
    ) {
        val content = adWrapper?.content
        // NoOperate content hides the button and returns before any sizing or image loading.
        if (TextUtils.equals(content?.invokeTypeCode, "NoOperate")) {
            logDebug("底部按钮，不展示")
            iv.visibility = View.GONE
            return
        }
        // The button height is set from adHeight before the image source is known, so it also
        // applies to the fallback drawable.
        ViewSizeUtil.setScaledSize(iv, -2f, adHeight)

        // Ads from the OWN provider use their own btnPic; all other ads, and a null adWrapper, use
        // the page parameter btnPath.
        val btnImagePath = if (adWrapper != null && adWrapper.adProviderType?.index == AdProviderType.OWN.index) {
            content?.btnPic ?: ""
        } else {
            NativeAdManager.getInstance().getPageParam(16, "btnPath")
        }
        // A blank path falls back to the bundled button drawable, and for adType 16 the button is
        // hidden even though the drawable was set.
        if (btnImagePath.isNullOrBlank()) {
            iv.scaleType = ImageView.ScaleType.FIT_CENTER
            iv.setImageResource(R.drawable.adbase_pc_insert_bottom_btn)
            if (adType == 16) {
                iv.visibility = View.GONE
            }
            return
        }
        logDebug("底部按钮，展示网络图片")
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Paths with the res/img/ prefix are read as local bitmaps; anything else is loaded
        // through ImageLoaderManager with the bundled button as the error image.
        if (btnImagePath.startsWith("res/img/")) {
            iv.setImageBitmap(ImageUtil.loadLocalBitmap(btnImagePath))
        } else {
            val builder = ImageLoadConfig.Builder()
            builder.setCropType(1)
            builder.setErrorResId(R.drawable.adbase_pc_insert_bottom_btn)
            ImageLoaderManager.loadImage(
                iv,
                btnImagePath,
                builder.build(),
                null
            )
        }
    }

    /**
     * 显示边框
     * 为指定视图添加圆角矩形边框，并根据图片尺寸调整边框大小
     *
     * @param borderView 边框视图
     * @param ivPair     图片显示的宽高
     */
    open fun showBorder(borderView: View, ivPair: Pair<Int, Int>) {
        // The border is 27 units larger than the image on each axis, so it frames the image rather
        // than covering it.
        ShapeBuilder.create().stroke(15f, R.color.white)
            .radius(42f).into(borderView)
        ViewSizeUtil.setSize(
            borderView,
            ivPair.first + AutoLayoutUtils.toPixel(27f),
            ivPair.second + AutoLayoutUtils.toPixel(27f)
        )
        borderView.visibility = View.VISIBLE
    }

    /**
     * 加载图片（插屏广告实现）
     * 使用 Glide 加载网络图片，加载完成后进行显示
     *
     * @param adView          广告图片 ImageView
     * @param adWrapper       广告数据
     * @param adListener      广告视图监听器
     * @param onApplyCallback 加载完成回调
     */
    fun loadNativeImage(
        adView: ImageView,
        adWrapper: AdNativeBean?,
        adListener: IBaseNativeViewListener?,
        onApplyCallback: ((Pair<Int, Int>) -> Unit)?,
    ) {
        val content = adWrapper?.content
        val imgPaths = content?.imgList
        // With no image list, or an empty first URL, the method returns without calling
        // onApplyCallback or the listener.
        if (imgPaths.isNullOrEmpty()) {
            return
        }
        val url = imgPaths[0]
        if (TextUtils.isEmpty(url)) {
            return
        }
        val options = RequestOptions()
        // Loading at original size makes intrinsicWidth and intrinsicHeight the source dimensions,
        // which computeImageSize needs for the aspect ratio.
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        // A resource ID of 0 means the option is not set, so Glide uses no placeholder or error
        // image.
        getPlaceholderRes().let { if (it != 0) options.placeholder(it) }
        getErrorRes().let { if (it != 0) options.error(it) }
        Glide.with(App.get())
            .load(url)
            .apply(options)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?,
                ) {
                    logDebug("onResourceReady 图片: ${resource.intrinsicWidth}*${resource.intrinsicHeight}")
                    val finalSize = computeImageSize(App.get().isScreenVertical, resource.intrinsicWidth, resource.intrinsicHeight)
                    // The size is computed first, but if the root view is already gone nothing is
                    // resized and no callback or listener event fires.
                    if (rootView == null) return
                    //改变布局的大小
                    ViewSizeUtil.setSize(adView, finalSize.first.toFloat(), finalSize.second.toFloat())
                    // The callback and listener run only after this second load into adView
                    // completes, so the view already shows the image when the caller applies the
                    // size.
                    ImageLoaderManager.loadImageWithCallback(adView, url) {
                        onApplyCallback?.invoke(finalSize)
                        ThreadUtil.postDelayed({ adListener?.onEventCallBack(1) }, 100)
                    }
                }
            })


    }

    /**
     * 应用关闭按钮尺寸
     * 设置插屏关闭按钮的尺寸
     *
     * @param closeView 关闭按钮
     * @param size      尺寸
     */
    open fun applyCloseSize(closeView: InsertCloseView, size: Float) {
        closeView.setCloseSize(size)
    }

    /**
     * 获取广告图片占位图资源ID，0表示无占位图
     */
    open fun getPlaceholderRes(): Int = 0

    /**
     * 获取广告图片加载失败时的资源ID，0表示不设置
     */
    open fun getErrorRes(): Int = 0

    /**
     * 是否开启全屏点击
     * 插屏广告读取 interstitialFullViewClick，其他读取 nativeFullScreenClick
     */
    open fun isFullScreenClickEnabled(): Boolean {
        // A missing placement config counts as disabled for both ad types.
        val configuration = AdPlacementConfigs.getPlacementConfig(getPlacementId())
        // The flag is chosen by the runtime type of the ad passed to the constructor, so a null ad
        // reads nativeFullScreenClick.
        return when (baseAd) {
            is BInterstitial -> {
                configuration?.interstitialFullViewClick ?: false
            }

            else -> {
                configuration?.nativeFullScreenClick ?: false
            }
        }
    }

}
