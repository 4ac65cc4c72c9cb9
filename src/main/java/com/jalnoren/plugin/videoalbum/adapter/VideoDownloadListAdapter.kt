/*
 * Binds VideoBean rows that each show a cover, a title and one of three download states: finished,
 * in progress with a progress bar, or not started with a download icon. Tapping a row asks
 * downloadListener for a play URL through a DownloadClickCallback, which shrinks the download icon
 * away and hands the URL to VideoAlbumDownloader. updateProgress and updateProgressByMediaId
 * change the bar on a row that is already bound without rebinding it. refreshItem and
 * refreshItemByMediaId rebind the row, so updateDownloadState recomputes its state from the bean.
 */
package com.jalnoren.plugin.videoalbum.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.managers.ImageManager
import com.jalnoren.plugin.downloadmanager.helper.DownloadUrlHelper
import com.jalnoren.plugin.videoalbum.R
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.impl.PlayUrlCallback
import com.jalnoren.plugin.videoalbumbase.impl.PlayUrlRequester
import com.jalnoren.plugin.videoalbumbase.manager.VideoAlbumDownloader
import com.jalnoren.plugin.videoalbumbase.widget.RoundRectangleProgressView
import com.jalnoren.utils.ClickGuard

/**
 * 视频下载列表适配器，用于显示正在下载或已经下载好的视频列表。
 *
 * @constructor 继承自BaseAdapter，初始化时绑定视频下载列表项布局。
 * @property downloadListener 播放URL请求监听器，用于处理下载链接的请求。
 */
class VideoDownloadListAdapter : BaseAdapter<VideoBean>(R.layout.videoalbumtalk_vh_download_video) {

    /**
     * When this is null, taps on rows do nothing beyond the fast-click check.
     */
    var downloadListener: PlayUrlRequester? = null

    /**
     * 当前的视频ID
     */
    var currentMediaId: String = ""

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val videoBean = mData[position] ?: return
        val mCoverIv = holder.getView<ImageView>(R.id.coverIv)
        val mRectangleProgressView = holder.getView<RoundRectangleProgressView>(R.id.rectangleProgressView)
        val mDownloadIv = holder.getView<ImageView>(R.id.downloadIv)
        val mDownloadCompleteIv = holder.getView<ImageView>(R.id.downloadCompleteIv)
        val mTitleTv = holder.getView<TextView>(R.id.titleTv)

        ImageManager.loadImage(mCoverIv, videoBean.coverUrl, R.drawable.videoalbumbase_default_circle)
        mTitleTv?.text = videoBean.name
        // The download state comes entirely from the bean and its cache check, so every rebind
        // recomputes icon and bar visibility from scratch.
        updateDownloadState(
            mRectangleProgressView,
            mDownloadCompleteIv,
            mDownloadIv,
            videoBean,
            videoBean.isVideoCache(),
        )
        holder.itemView.setOnClickListener {
            onItemClick(position, videoBean, mDownloadIv, it)
        }

    }


    /**
     * 通过位置刷新某个条目
     */
    fun refreshItem(recyclerView: RecyclerView, position: Int) {
        notifyItemChanged(position)
    }

    /**
     * 通过位置刷新某个条目的进度条
     */
    fun updateProgress(recyclerView: RecyclerView, position: Int, progress: Int) {
        // Only a row that is currently laid out has a view holder, so for an off-screen position
        // this finds nothing and the call is silently skipped.
        val currentItemProgressView =
            recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<RoundRectangleProgressView>(
                R.id.rectangleProgressView
            )
        // updateDownloadState may have hidden the bar for a cached item, so it is made visible
        // again before the progress is drawn.
        if (currentItemProgressView?.visibility == View.GONE) {
            currentItemProgressView.visibility = View.VISIBLE
        }

        currentItemProgressView?.setProgress(progress)
    }

    /**
     * 通过mediaId刷新下载进度条
     */
    fun updateProgressByMediaId(recyclerView: RecyclerView, mediaId: String?, progress: Int) {
        if (mData.isNullOrEmpty()) return
        // Every item whose mediaID matches is updated, not just the first. TextUtils.equals treats
        // two nulls as equal, so a null mediaId matches items with a null mediaID.
        for (f in mData) {
            if (TextUtils.equals(f.mediaID, mediaId)) {
                val currentItemProgressView =
                    recyclerView.findViewHolderForAdapterPosition(mData.indexOf(f))?.itemView?.findViewById<RoundRectangleProgressView>(
                        R.id.rectangleProgressView
                    )
                if (currentItemProgressView?.visibility == View.GONE) {
                    currentItemProgressView.visibility = View.VISIBLE
                }
                // Once progress is reported, the download icon is hidden to match the in-progress
                // state.
                recyclerView.findViewHolderForAdapterPosition(mData.indexOf(f))?.itemView?.findViewById<ImageView>(
                    R.id.downloadIv
                )?.apply {
                    if (visibility == View.VISIBLE) {
                        visibility = View.GONE
                    }
                }
                currentItemProgressView?.setProgress(progress)
            }
        }
    }

    /**
     * 通过mediaId刷新某个条目
     */
    fun refreshItemByMediaId(mediaId: String?) {
        // Exceptions thrown while notifying are caught and printed, so a failed refresh never
        // reaches the caller.
        try {
            if (mData.isNullOrEmpty()) return
            for (f in mData) {
                if (TextUtils.equals(f.mediaID, mediaId)) {
                    notifyItemChanged(mData.indexOf(f))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 开始下载
     *
     * @param videoBean 要下载的视频信息
     * @param playUrl 播放地址
     * @param position 当前位置
     */
    private fun startDownload(videoBean: VideoBean, playUrl: String?, position: Int) {
        // A null URL is stored on the bean as an empty string.
        videoBean.localPlayUrl = playUrl ?: ""
        // The download is skipped only when the cache file named by generateCacheName already
        // exists and clickDownload is set. For example, a cached item with clickDownload false is
        // still sent to VideoAlbumDownloader, together with the playUrl, which may be null.
        if (!(DownloadUrlHelper.isDownloaded(null, videoBean.generateCacheName()) && videoBean.clickDownload)) {
            VideoAlbumDownloader.getInstance().download(playUrl, videoBean)
        }
    }

    /**
     * 处理点击视频项的逻辑。
     *
     * @param position 点击的视频项在列表中的位置。
     * @param videoBean 视频实体对象。
     * @param mDownloadIv 下载图标视图。
     * @param view 点击的视频项视图。
     */
    private fun onItemClick(
        position: Int, videoBean: VideoBean,
        mDownloadIv: ImageView?, view: View,
    ) {
        // Repeated taps on the same view within ClickGuard's interval are dropped before any URL
        // is requested.
        if (ClickGuard.isFastClick(view)) return
        // A new callback is built for each tap and captures the bean, the icon view and the
        // position at the time of the tap.
        downloadListener?.requestPlayUrl(
            position, videoBean, DownloadClickCallback(
                videoBean, mDownloadIv, this, position
            )
        )
    }

    /**
     * All binding is done in onBindViewHolder, so the base class's convert hook is left empty.
     */
    override fun convert(holder: BaseViewHolder?, item: VideoBean?) {}

    /**
     * 下载点击回调类，用于处理下载按钮的点击事件
     * @property videoBean 下载的视频信息
     * @property mDownloadIv 下载按钮的ImageView
     * @property baseAdapter 当前Adapter
     * @property position 在列表中的位置
     */
    class DownloadClickCallback(
        private val videoBean: VideoBean,
        private val mDownloadIv: ImageView?,
        private val baseAdapter: VideoDownloadListAdapter,
        private val position: Int,
    ) :
        PlayUrlCallback {

        override fun onPlayUrlReceived(playUrl: String?) {
            baseAdapter.startDownload(videoBean, playUrl, position)
        }

        override fun setAnimationEndCallback(animationEndFunction: (() -> Unit)?) {
            // The icon shrinks to zero on both axes over 500 ms, but only while it is still shown
            // and no download has been clicked; otherwise nothing animates.
            if (videoBean.localIsShowDownloadIcon && !videoBean.clickDownload) {
                val scaleXAnimator = ObjectAnimator.ofFloat(mDownloadIv, "scaleX", 1.0f, 0.0f)
                val scaleYAnimator = ObjectAnimator.ofFloat(mDownloadIv, "scaleY", 1.0f, 0.0f)
                val animatorSet = AnimatorSet()
                animatorSet.duration = 500
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
                animatorSet.start()
            }
            // Clearing the flag makes every later bind hide the icon through updateDownloadState.
            videoBean.localIsShowDownloadIcon = false
            // The end callback runs right after the animation starts, not when it finishes.
            animationEndFunction?.invoke()
        }
    }

    companion object {
        /**
         * 更新下载状态，根据下载状态显示不同的图标和进度条。
         * @param mRectangleProgressView 矩形进度条视图
         * @param mDownloadCompleteIv 下载完成图标视图
         * @param mDownloadIv 下载图标视图
         * @param videoBean 视频数据模型
         * @param videoCache 视频缓存是否存在
         */
        private fun updateDownloadState(
            mRectangleProgressView: RoundRectangleProgressView?,
            mDownloadCompleteIv: ImageView?,
            mDownloadIv: ImageView?,
            videoBean: VideoBean,
            videoCache: Boolean,
        ) {
            if (videoCache) {
                mRectangleProgressView?.visibility = View.GONE
                mDownloadCompleteIv?.visibility = View.VISIBLE
                mDownloadIv?.visibility = View.GONE
            } else {
                mRectangleProgressView?.visibility = View.VISIBLE
                mDownloadCompleteIv?.visibility = View.GONE
                // Scale is reset to 1 because a recycled holder may still carry an icon that the
                // shrink animation in DownloadClickCallback left at scale 0.
                if (videoBean.localIsShowDownloadIcon) {
                    mDownloadIv?.scaleX = 1.0f
                    mDownloadIv?.scaleY = 1.0f
                    mDownloadIv?.visibility = View.VISIBLE
                } else {
                    mDownloadIv?.visibility = View.GONE
                }
            }
            // Progress is applied in both branches, even when the bar is hidden for a cached item.
            mRectangleProgressView?.setProgress(videoBean.localDownloadProgress)
        }
    }
}
