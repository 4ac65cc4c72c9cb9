/*
 * A Glide target that measures the loaded bitmap and stores its width, height and orientation in
 * RewardNativeManager's shared fields. It then asks RewardNativeManager to recompute the asset
 * size from them. A square image counts as landscape.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

/**
 * 素材未给出宽高时，由图片得到宽高比：记录图片尺寸、横竖向，并计算素材展示尺寸
 */
class AdImageSizeTarget(private val adNativeBean: AdNativeBean) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        RewardNativeManager.imgWidth = resource.width
        RewardNativeManager.imgHeight = resource.height
        RewardNativeManager.isLandAsset = resource.width >= resource.height
        RewardNativeManager.updateAssetSize(adNativeBean)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
