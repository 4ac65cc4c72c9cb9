/*
 * A card view that inflates its layout binding at construction and shows an album's image and
 * title through bindAlbum. It turns its parentRl child with a Rotate3dAnimation in two steps.
 * playHideAnimation runs from 0f to -90f over 600 ms, and playShowAnimation runs from -90f back to
 * 0f over 300 ms. AlbumListView chains them and rebinds the card between the two, and setFillAfter
 * holds the hide end state until the show animation starts.
 */
package com.jalnoren.plugin.videoalbum.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation.AnimationListener
import android.view.animation.LinearInterpolator
import com.jalnoren.plugin.videoalbum.databinding.VideoalbumtalkViewAlbumBinding
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.managers.ImageManager
import com.jalnoren.widgets.Rotate3dAnimation
import com.superdo.magina.autolayout.AutoLayoutConfig
import com.superdo.magina.autolayout.widget.AutoFrameLayout

class AlbumView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    /**
     * Assigned once in the init block from inflate, which also attaches the layout to this view.
     */
    private var binding: VideoalbumtalkViewAlbumBinding? = null

    init {
        binding = VideoalbumtalkViewAlbumBinding.inflate(LayoutInflater.from(mContext), this, true)
        init(mContext, mAttrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {}

    //执行隐藏动画
    fun playHideAnimation(animationListener: AnimationListener?) {
        // Both pivot values are multiplied by AutoLayoutConfig.getScale(), so they follow the
        // layout scale.
        val centerX = 119 * AutoLayoutConfig.getScale()
        val centerY = 124 * AutoLayoutConfig.getScale()
        val rotate3dAnimation = Rotate3dAnimation(0f, -90f, centerX, centerY, 0f, "Y", false)
        rotate3dAnimation.setDuration(600)
        // Keeps parentRl at the end state after the animation, so the card stays hidden until
        // playShowAnimation starts.
        rotate3dAnimation.setFillAfter(true)
        rotate3dAnimation.setInterpolator(LinearInterpolator())
        rotate3dAnimation.setAnimationListener(animationListener)
        binding?.parentRl?.startAnimation(rotate3dAnimation)//开始动画
    }

    //执行显示动画
    fun playShowAnimation(animationListener: AnimationListener?) {
        val centerX = 119 * AutoLayoutConfig.getScale()
        val centerY = 124 * AutoLayoutConfig.getScale()
        val rotate3dAnimation = Rotate3dAnimation(-90f, 0f, centerX, centerY, 0f, "Y", false)
        rotate3dAnimation.setDuration(300)
        rotate3dAnimation.setFillAfter(true)
        rotate3dAnimation.setInterpolator(LinearInterpolator())
        rotate3dAnimation.setAnimationListener(animationListener)
        binding?.parentRl?.startAnimation(rotate3dAnimation)//开始动画
    }

    //绑定专辑
    fun bindAlbum(albumBean: AlbumBean) {
        // Only the image and title are set; AlbumListView keeps the album id in the view tag.
        ImageManager.loadImage(binding?.albumIv, albumBean.getImageUrl())
        binding?.titleTv?.text = albumBean.title
    }

}
