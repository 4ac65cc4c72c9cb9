/*
 * Works out the display size of a reward ad's native image or video from the material's aspect
 * ratio, the screen orientation and fixed container sizes. checkIsLandAsset decides the material's
 * direction. When the bean has no size, it starts a Glide load of the first image instead.
 * updateAssetSize then picks one of four calc methods and stores the result in assetSize. All
 * callers share this object's fields: imgWidth and imgHeight are used when the bean reports zero
 * size, and isLandAsset steers the size branch. So direction must be settled before
 * updateAssetSize runs.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.bean.AdAssetSize
import com.jalnoren.plugin.adbase.interstitial.InterstitialRenderConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.superdo.magina.autolayout.util.AutoLayoutUtils

/**
 * 激励视频的原生渲染广告工具类
 */
object RewardNativeManager {
    /**
     * 图片的原始宽高
     */
    var imgWidth = 0
    var imgHeight = 0

    /**
     * 素材的尺寸
     */
    var assetSize: AdAssetSize? = null
        /**
         * Only updateAssetSize writes this. It becomes null whenever the chosen calc method finds
         * a zero ratio.
         */
        private set
    /**
     * true 横向的图片 false 竖向的图片
     */
    var isLandAsset = true

    /**
     * 根据横竖屏和素材方向计算素材尺寸
     */
    fun updateAssetSize(adNativeBean: AdNativeBean) {
        // The choice has four cases. For example, a portrait screen with isLandAsset true uses
        // calcPlAssetSize, and a landscape screen with isLandAsset false uses calcLpAssetSize.
        assetSize = if (!App.instance.isPortrait) {
            if (isLandAsset) {
                // ll
                calcLandAssetSize(adNativeBean)
            } else {
                // lp
                calcLpAssetSize(adNativeBean)
            }
        } else {
            if (isLandAsset) {
                // pl
                calcPlAssetSize(adNativeBean)
            } else {
                // pp
                calcPortraitAssetSize(adNativeBean)
            }
        }
    }

    /**
     * 加载图片尺寸信息. 视频的尺寸信息可以直接从上游sdk 获取到实际的横竖比
     */
    fun loadImgAssetSize(adNativeBean: AdNativeBean) {
        log("getAdImgAssetSize")
        // For a video the ratio comes from videoAspectRatio, so the size can be computed right
        // away without loading anything.
        if (adNativeBean.content.isHasVideo) {
            log("getAdImgAssetSize adNativeContentBean is video aspectRatio = ${adNativeBean.content.videoAspectRatio}")
            updateAssetSize(adNativeBean)
        } else {
            // With no image URL this returns and leaves assetSize unchanged.
            val imgUrl = adNativeBean.content.imgList.firstOrNull() ?: return
            // The bitmap is decoded at most 100 by 100 so the decode stays small. The load is
            // asynchronous, so this method returns before the image size is known and leaves
            // further handling to AdImageSizeTarget.
            Glide.with(App.instance.applicationContext).asBitmap().load(imgUrl)
                .downsample(DownsampleStrategy.AT_MOST)
                .override(100, 100)
                .into(AdImageSizeTarget(adNativeBean))
        }
    }

    /**
     * 横屏 --> 横图
     */
    fun calcLandAssetSize(adNativeBean: AdNativeBean): AdAssetSize? {
        // The ratio here comes from InterstitialRenderConfig.calculateAdAssetRatio, not from this
        // object's own calculateAdAssetRatio; the other three calc methods do the same.
        log("calculateLlAdAssetSize")
        val assetWidth: Int
        val assetheight: Int
        val adAssetSize = AdAssetSize()

        // 拿到图片的正确尺寸信息
        val assetRatio = InterstitialRenderConfig.calculateAdAssetRatio(adNativeBean)
        log("adapterAdAssetRatio assetRatio = $assetRatio")
        // A zero ratio means the size is unknown, and updateAssetSize then stores null.
        if (assetRatio == 0f) return null

        var adContainerWidth = App.screen.width
        // The container is the full screen width, and its height is the screen height minus 224
        // scaled units.
        var adContainerHeight = App.screen.height - AutoLayoutUtils.scaleSize((214 + 10).toFloat())
        log("adapterAdAssetRatio adContainerWidth = $adContainerWidth adContainerHeight = $adContainerHeight")
        // The material is fitted inside the container. Example with a 1920 by 1000 container
        // (ratio 1.92): a ratio of 2.0 is wider, so the width is 1920 and the height 960; a ratio
        // of 1.5 is not, so the height is 1000 and the width 1500.
        if (assetRatio > adContainerWidth.toFloat() / adContainerHeight) {
            // 比容器宽.以宽度计算
            assetWidth = adContainerWidth
            assetheight = (assetWidth / assetRatio).toInt()
        } else {
            // 比容器高.以高度计算
            assetheight = adContainerHeight
            assetWidth = (assetheight * assetRatio).toInt()
        }
        adAssetSize.width = assetWidth
        adAssetSize.height = assetheight
        return adAssetSize
    }

    /**
     * 竖屏 --> 横图
     */
    fun calcPlAssetSize(adNativeBean: AdNativeBean): AdAssetSize? {
        log("calculatePlAdAssetSize")
        val assetWidth: Int
        val assetheight: Int
        val adAssetSize = AdAssetSize()

        val assetRatio = InterstitialRenderConfig.calculateAdAssetRatio(adNativeBean)
        if (assetRatio == 0f) {
            log("adapterAdAssetRatio assetRatio = $assetRatio")
            return null
        }

        // The container width is taken from the screen height, and the height is 610 scaled units.
        // Example: 1920 by 900 (ratio 2.13) with a 16:9 material of ratio 1.78 fits the height,
        // giving 900 by 1600.
        var adContainerWidth = App.screen.height
        var adContainerHeight = AutoLayoutUtils.scaleSize((200 + 410).toFloat())
        if (assetRatio > adContainerWidth.toFloat() / adContainerHeight) {
            // 比容器宽.以宽度计算
            assetWidth = adContainerWidth
            assetheight = (assetWidth / assetRatio).toInt()
        } else {
            // 比容器高.以高度计算
            assetheight = adContainerHeight
            assetWidth = (assetheight * assetRatio).toInt()
        }

        log("adapterAdAssetRatio assetWidth = $assetWidth, assetHeight = $assetheight")
        adAssetSize.width = assetWidth
        adAssetSize.height = assetheight
        return adAssetSize
    }

    /**
     * 竖屏 --> 竖图
     */
    fun calcPortraitAssetSize(adNativeBean: AdNativeBean): AdAssetSize? {
        log("calculatePpAdAssetSize")
        val assetWidth: Int
        val assetheight: Int
        val adAssetSize = AdAssetSize()

        val assetRatio = InterstitialRenderConfig.calculateAdAssetRatio(adNativeBean)
        if (assetRatio == 0f) {
            log("adapterAdAssetRatio assetRatio = $assetRatio")
            return null
        }
        // 需要扣除刘海屏的尺寸
        val notchHeight = NotchScreenUtil.getNotchUnitSize(App.instance.applicationContext)
        var adContainerWidth = App.screen.width
        // The height is derived from the screen width minus the scaled notch, 530 and 60 units.
        var adContainerHeight =
            App.screen.width - AutoLayoutUtils.scaleSize((notchHeight + 530 + 60).toFloat())

        // Example: a 1080 by 490 container has ratio 2.2. A portrait material of ratio 0.5625 is
        // not wider, so the height is 490 and the width 275.
        if (assetRatio > adContainerWidth.toFloat() / adContainerHeight) {
            // 比容器宽.以宽度计算
            assetWidth = adContainerWidth
            assetheight = (assetWidth / assetRatio).toInt()
        } else {
            // 比容器高.以高度计算
            assetheight = adContainerHeight
            assetWidth = (assetheight * assetRatio).toInt()
        }

        log("adapterAdAssetRatio assetWidth = $assetWidth, assetHeight = $assetheight")
        adAssetSize.width = assetWidth
        adAssetSize.height = assetheight
        return adAssetSize
    }

    /**
     * 横屏 --> 竖图
     */
    fun calcLpAssetSize(adNativeBean: AdNativeBean): AdAssetSize? {
        log("calculateLpAdAssetSize")
        val assetWidth: Int
        val assetheight: Int
        val adAssetSize = AdAssetSize()

        val assetRatio = InterstitialRenderConfig.calculateAdAssetRatio(adNativeBean)
        if (assetRatio == 0f) {
            log("adapterAdAssetRatio assetRatio = $assetRatio")
            return null
        }

        // The container is 608 scaled units wide and the full screen height tall. Example: 600 by
        // 1080 gives a ratio of 0.556. A 0.5625 material is wider, so the width is 600 and the
        // height 1066.
        var adContainerWidth = AutoLayoutUtils.scaleSize(608f)
        var adContainerHeight = App.screen.height
        if (assetRatio > adContainerWidth.toFloat() / adContainerHeight) {
            // 比容器宽.以宽度计算
            assetWidth = adContainerWidth
            assetheight = (assetWidth / assetRatio).toInt()
        } else {
            // 比容器高.以高度计算
            assetheight = adContainerHeight
            assetWidth = (assetheight * assetRatio).toInt()
        }

        log("adapterAdAssetRatio assetWidth = $assetWidth, assetHeight = $assetheight")
        adAssetSize.width = assetWidth
        adAssetSize.height = assetheight
        return adAssetSize
    }

    /**
     * 确定当前的广告素材是横向的还是纵向的
     */
    fun checkIsLandAsset(adNativeBean: AdNativeBean?) {
        log("checkIsLandAsset")
        // With no bean, the landscape direction is assumed.
        if (null == adNativeBean) {
            log("checkIsLandAsset adNativeBean is null default view land")
            isLandAsset = true
            return
        }
        // The size will come from the image URL later. For an image, isLandAsset keeps its
        // previous value on this path.
        if (adNativeBean.content.width == 0 || adNativeBean.content.height == 0) {
            log("img size is 0 get img size form url")
            // A video with zero bean size uses its own aspect ratio. A ratio of 0 or at least 1
            // counts as landscape.
            if (adNativeBean.content.isHasVideo) {
                val videoRatio = calculateAdAssetRatio(adNativeBean)
                isLandAsset = videoRatio == 0f || videoRatio >= 1
            }
            // For a video this ends in an immediate updateAssetSize with the direction just set.
            // For an image the size is resolved later through Glide.
            loadImgAssetSize(adNativeBean)
            return
        }
        // 能拿到宽高的情况
        val ratio = calculateAdAssetRatio(adNativeBean)
        if (ratio == 0f) {
            log("checkIsLandAsset ratio = $ratio default view land")
            isLandAsset = true
            return
        }
        log("checkIsLandAsset ratio = $ratio")
        // A ratio of exactly 1 counts as landscape. For example, 1280 by 720 gives 1.78 and
        // landscape, while 720 by 1280 gives 0.5625 and portrait.
        isLandAsset = if (ratio >= 1) true else false
        log("checkIsLandAsset isLandAsset = $isLandAsset")
    }

    /**
     * 素材真实宽高比获取
     * @param adNativeBean 广告素材
     */
    fun calculateAdAssetRatio(adNativeBean: AdNativeBean): Float {
        log("calculateAdAssetRatio")
        var adAssetRatio: Float
        // The video ratio is returned unchecked, so it may be 0, which callers treat as unknown.
        if (adNativeBean.content.isHasVideo) {
            log("calculateAdAssetRatio adNativeContentBean is video aspectRatio = ${adNativeBean.content.videoAspectRatio}")
            adAssetRatio = adNativeBean.content.videoAspectRatio
            return adAssetRatio
        }
        log("calculateAdAssetRatio adNativeContentBean is Image width = ${adNativeBean.content.width} height = ${adNativeBean.content.height}")
        if (adNativeBean.content.width == 0 || adNativeBean.content.height == 0) {
            log("calculateAdAssetRatio adNativeContentBean width or height is 0")
            // 素材宽高拿不到时使用 imgWidth imgHeight
            if (imgWidth == 0 || imgHeight == 0) {
                return 0f
            }
            log("calculateAdAssetRatio adNativeContentBean width or height is 0 use imgWidth imgHeight")
            // The image size stored in imgWidth and imgHeight is used in place of the missing bean
            // size.
            adAssetRatio = imgWidth.toFloat() / imgHeight.toFloat()
        } else {
            adAssetRatio = adNativeBean.content.width.toFloat() / adNativeBean.content.height.toFloat()
        }
        return adAssetRatio
    }

    private fun log(msg: String) {
        // Messages go to RewardVideoManager's log with a RewardNativeManager_ prefix.
        RewardVideoManager.log("RewardNativeManager_$msg")
    }
}
