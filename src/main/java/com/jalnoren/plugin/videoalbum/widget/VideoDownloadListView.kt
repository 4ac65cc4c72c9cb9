/*
 * Shows a slide-in side panel listing videos in a three-column grid, with a dimming mask behind
 * it, and keeps each item's download progress current. showVideos loads the list into the adapter,
 * then fades the mask in and slides the panel left. hide, or a tap on the mask, fades the mask out
 * and slides the panel back before the view goes GONE. The shared isAnimating flag makes both
 * entry points ignore calls while a transition runs. A callback registered with
 * VideoAlbumDownloader sends progress and finish events to the adapter while the view is attached.
 */
package com.jalnoren.plugin.videoalbum.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalnoren.app.App
import com.jalnoren.plugin.videoalbum.adapter.VideoDownloadListAdapter
import com.jalnoren.plugin.videoalbum.databinding.VideoalbumtalkViewVideoDownloadBinding
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.impl.PlayUrlRequester
import com.jalnoren.plugin.videoalbumbase.impl.VideoAlbumDownloadCallback
import com.jalnoren.plugin.videoalbumbase.manager.VideoAlbumDownloader
import com.jalnoren.utils.ClickGuard
import com.superdo.magina.autolayout.AutoLayoutConfig
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * 视频下载列表视图组件
 */
class VideoDownloadListView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    companion object {
        /**
         * Milliseconds shared by the slide and fade, so both transitions start and finish
         * together.
         */
        private const val animationDuration = 400L
    }

    private var albumName: String = ""
    private lateinit var binding: VideoalbumtalkViewVideoDownloadBinding
    /**
     * Set by showVideos and hide, and cleared only by the slide's end listener or by detaching, so
     * a show or hide that arrives mid-transition is dropped.
     */
    private var isAnimating = false

    var hideFunction: (() -> Unit)? = null

    private var slideAnimator: ObjectAnimator? = null
    private var fadeAnimation: AlphaAnimation? = null
    private lateinit var downloadCallback: VideoAlbumDownloadCallback

    /*------------------- adapter -------------------*/
    private lateinit var mAdapter: VideoDownloadListAdapter

    /**
     * 视频下载点击事件
     */
    var iVideoDownloadClickListener: PlayUrlRequester? = null
        set(value) {
            field = value
            // mAdapter is already built here, because init creates it before any caller can assign
            // this property.
            mAdapter.downloadListener = value
        }

    init {
        binding = VideoalbumtalkViewVideoDownloadBinding.inflate(LayoutInflater.from(mContext), this, true)
        initViews(mContext, mAttrs)
    }

    /**
     * 初始化视频列表 RecyclerView
     */
    private fun initVideoRv() {
        // 创建 RecyclerView Adapter
        mAdapter = VideoDownloadListAdapter()
        binding.downloadListRecycler.layoutManager = GridLayoutManager(context, 3)
        // 创建动态的 ItemDecoration
        val topPx = (AutoLayoutConfig.getScale() * 30f).toInt()
        val bottomPx = (AutoLayoutConfig.getScale() * 30f).toInt()
        val leftPx = (AutoLayoutConfig.getScale() * 25f).toInt()
        val rightPx = (AutoLayoutConfig.getScale() * 25f).toInt()
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = topPx
                outRect.bottom = bottomPx
                outRect.left = leftPx
                outRect.right = rightPx
            }
        }
        // 关闭条目动画
        val itemAnimator = (binding.downloadListRecycler.itemAnimator as SimpleItemAnimator)
        // With every duration at zero and change animations off, frequent progress updates redraw
        // items in place without crossfading.
        itemAnimator.addDuration = 0L
        itemAnimator.removeDuration = 0L
        itemAnimator.moveDuration = 0L
        itemAnimator.changeDuration = 0L
        itemAnimator.supportsChangeAnimations = false
        binding.downloadListRecycler.addItemDecoration(itemDecoration)
        binding.downloadListRecycler.adapter = mAdapter
        
        // 注册下载回调
        downloadCallback = object : VideoAlbumDownloadCallback {
            override fun onProgress(mediaId: String?, progress: Int) {
                // 更新指定 mediaId 的进度
                mAdapter.updateProgressByMediaId(binding.downloadListRecycler, mediaId, progress)
            }

            override fun onDownloadFinished(mediaId: String?) {
                // 刷新指定 mediaId 的状态
                mAdapter.refreshItemByMediaId(mediaId)
            }
        }
        // Registered here so events flow as soon as the view exists; onAttachedToWindow registers
        // it again after a detach has cleared it.
        VideoAlbumDownloader.getInstance().setCallback(downloadCallback)
    }

    /**
     * 平移动画
     */
    private fun animateSlide(isShow: Boolean) {
        cancelSlideAnimation()
        // Starting from the current offset lets a hide run from wherever the show left the panel.
        val currentX = binding.downloadListParentRl.translationX
        val targetX = if (isShow) {
            // Showing moves the panel left by 1221 scaled units; at scale 1.5 it goes from 0 to
            // -1831.5, and hiding adds the same amount back.
            currentX - (1221 * AutoLayoutConfig.getScale())
        } else {
            currentX + (1221 * AutoLayoutConfig.getScale())
        }
        slideAnimator = ObjectAnimator.ofFloat(
            binding.downloadListParentRl,
            "translationX",
            currentX,
            targetX
        )
        slideAnimator!!.duration = animationDuration
        slideAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Only a hide ends by removing the view from layout; a show leaves it visible.
                if (!isShow) {
                    visibility = GONE
                }
                isAnimating = false
            }
        })
        slideAnimator!!.start()
    }

    private fun cancelSlideAnimation() {
        if (slideAnimator != null) {
            // Listeners come off before cancel, so a cancelled slide does not run onAnimationEnd
            // and cannot set GONE or clear isAnimating part way through.
            slideAnimator!!.removeAllListeners()
            slideAnimator!!.cancel()
            slideAnimator = null
        }
    }

    private fun cancelFadeAnimation() {
        if (fadeAnimation != null) {
            fadeAnimation!!.cancel()
            fadeAnimation = null
        }
    }

    /**
     * 透明度动画
     */
    private fun animateFade(isShow: Boolean) {
        cancelFadeAnimation()
        // After cancelFadeAnimation the field is always null, so each call builds a new animation
        // in the requested direction.
        if (fadeAnimation == null) {
            fadeAnimation = if (isShow) {
                AlphaAnimation(0f, 1f)
            } else {
                AlphaAnimation(1f, 0f)
            }
            fadeAnimation!!.duration = animationDuration
        }
        binding.maskView.startAnimation(fadeAnimation)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // 设置 RecyclerView Adapter
        initVideoRv()

        // 设置侧边栏整体宽度
        binding.downloadSideBarIv.layoutParams.width = (App.getScreenInfo().screenWidth * 300 / 1440f).toInt()

        // 设置点击事件
        binding.maskView.setOnClickListener { v: View ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            hide()
        }
    }

    /**
     * 设置视频专辑名称
     */
    fun setAlbumName(albumName: String) {
        this.albumName = albumName
    }

    /**
     * 显示视频列表
     */
    fun showVideos(list: List<VideoBean>) {
        if (isAnimating) return
        isAnimating = true
        visibility = VISIBLE
        // Resetting to 0 before sliding gives the show a fixed starting point, whatever offset an
        // earlier transition left.
        binding.downloadListParentRl.translationX = 0f
        // 将视频列表传递给 Adapter
        mAdapter.setData(list)

        // 滚动到顶部
        binding.downloadListRecycler.scrollToPosition(0)

        animateFade(true)
        animateSlide(true)
    }

    /**
     * 隐藏视频列表
     */
    fun hide() {
        if (isAnimating) return
        // hideFunction runs at the start of the transition, not at its end, and only when the hide
        // is accepted.
        hideFunction?.invoke()
        isAnimating = true
        animateFade(false)
        animateSlide(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        VideoAlbumDownloader.getInstance().setCallback(downloadCallback)
    }

    override fun onDetachedFromWindow() {
        cancelFadeAnimation()
        cancelSlideAnimation()
        // Cancelling above removed the slide listener, so the flag is cleared here; otherwise the
        // view would ignore every later show or hide.
        isAnimating = false
        // Clearing the callback stops download events from reaching the adapter of a detached
        // view.
        VideoAlbumDownloader.getInstance().setCallback(null)
        super.onDetachedFromWindow()
    }

    // 刷新UI
    fun refresh() {
        // A full rebind happens only while the panel is VISIBLE; a hidden panel gets fresh data
        // from the next showVideos.
        if (visibility == VISIBLE) {
            mAdapter.notifyDataSetChanged()
        }
    }
}
