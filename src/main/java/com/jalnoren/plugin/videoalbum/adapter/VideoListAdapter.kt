/*
 * Binds VideoBean rows with a cover, a title, a tag icon and a highlight on the single selected
 * row, which selectedPosition tracks. selectPosition moves the highlight by rebinding the old and
 * the new row. nextPosition and previousPosition compute wrap-around neighbours for stepping
 * through the list. vipUser and showMarkTags decide which tag icon each row shows.
 */
package com.jalnoren.plugin.videoalbum.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.managers.ImageManager
import com.jalnoren.plugin.videoalbum.R
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.widget.HollowOutRoundRectView
import com.jalnoren.utils.ThreadUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.AutoLayoutUtils

/**
 * 视频列表适配器，继承自BaseAdapter，用于管理视频列表数据的展示和交互。
 * @property vipUser 用户是否为vip用户
 * @property showMarkTags 是否显示标签
 * @property selectedPosition 当前选中的项的位置，默认为-1
 * @property selectedId 当前选中的视频项的ID，默认为空字符串
 */
class VideoListAdapter : BaseAdapter<VideoBean>(R.layout.videoalbumtalk_vh_video) {

    var vipUser = false

    var showMarkTags = false

    /**
     * 当前选中的项的位置
     */
    var selectedPosition = -1

    /**
     * 当前选中的id
     */
    var selectedId = ""
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val videoBean = mData[position] ?: return
        holder.getView<RelativeLayout>(R.id.parentRl)
        val mBgView = holder.getView<View>(R.id.bgView)
        val mCoverIv = holder.getView<ImageView>(R.id.coverIv)
        val mTitleTv = holder.getView<TextView>(R.id.titleTv)
        val mTagIv = holder.getView<ImageView>(R.id.tagIv)
        val mHollowOutRoundRectView = holder.getView<HollowOutRoundRectView>(R.id.hollowOutRoundRectView)
        ImageManager.loadImage(mCoverIv, videoBean.coverUrl, R.drawable.videoalbumbase_default_circle)
        mTitleTv?.text = videoBean.name
        // With showMarkTags off, only the hot or new mark is shown. With it on, a VIP user sees
        // the mark on trial items and the VIP tag on the others, while a non-VIP user sees the
        // try-see tag on trial items and the VIP tag on the others.
        if (showMarkTags) {
            if (vipUser) {
                if (videoBean.isTrySee()) {
                    applyMarkTag(videoBean, mTagIv)
                } else {
                    mTagIv?.setImageResource(R.drawable.videoalbumbase_tag_vip)
                }
            } else {
                if (videoBean.isTrySee()) {
                    mTagIv?.setImageResource(R.drawable.videoalbumbase_tag_try_see)
                } else {
                    mTagIv?.setImageResource(R.drawable.videoalbumbase_tag_vip)
                }
            }
        } else {
            applyMarkTag(videoBean, mTagIv)
        }
        val bgColor: Int
        // The selected row uses the select colours and a design text size of 28, against 26 for
        // the other rows; both sizes are scaled by AutoLayoutUtils and applied in pixels.
        if (position == selectedPosition) {
            bgColor = R.color.videoalbum_video_list_item_bg_select
            mTitleTv?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoLayoutUtils.scaleSize(28f).toFloat(),
            )
            mTitleTv?.setTextColor(ThreadUtil.getColor(R.color.videoalbum_video_list_item_title_select))
        } else {
            bgColor = R.color.videoalbum_video_list_item_bg_normal
            mTitleTv?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoLayoutUtils.scaleSize(26f).toFloat(),
            )
            mTitleTv?.setTextColor(ThreadUtil.getColor(R.color.videoalbum_video_list_item_title_normal))
        }
        ShapeBuilder.create().solid(bgColor).radius(24f).into(mBgView)
        // The same background colour is passed to the hollow-out view so that its selected state
        // matches the row.
        mHollowOutRoundRectView?.setSelectedState(position == selectedPosition, ThreadUtil.getColor(bgColor))
        // The background is inset on both sides by the hollow view's margin, and the tag only on
        // its right side; with no hollow view the margin is 0.
        val hollowMargin: Float = mHollowOutRoundRectView?.getHollowMargin() ?: 0f
        val rlBgParam = mBgView?.layoutParams as RelativeLayout.LayoutParams
        rlBgParam.rightMargin = hollowMargin.toInt()
        rlBgParam.leftMargin = hollowMargin.toInt()
        mBgView?.layoutParams = rlBgParam
        val mTagIvParam = mTagIv?.layoutParams as RelativeLayout.LayoutParams
        mTagIvParam.rightMargin = hollowMargin.toInt()
        mTagIv?.layoutParams = mTagIvParam

        // Every title is marked selected, whatever selectedPosition is.
        mTitleTv?.isSelected = true
    }

    /**
     * 设置选中的位置
     */
    fun selectPosition(position: Int) {
        // Out-of-range positions and re-selecting the current row are ignored, so no row is
        // rebound without need.
        if (position < 0 || itemCount <= position) return
        if (this.selectedPosition == position) return
        // The previous row, if there is one, is rebound to drop its highlight; -1 means nothing
        // was selected.
        if (this.selectedPosition != -1) {
            notifyItemChanged(this.selectedPosition)
        }
        notifyItemChanged(position)
        this.selectedPosition = position
    }

    /**
     * 获取下一个位置
     */
    fun nextPosition(): Int {
        // Returns -1 for an empty list and 0 when nothing is selected, and wraps from the last row
        // to the first. With 5 items, selection 4 gives 0 and selection 2 gives 3.
        if (itemCount <= 0) return -1
        if (selectedPosition == -1) return 0
        if (selectedPosition == itemCount - 1) return 0
        return selectedPosition + 1
    }

    /**
     * 获取上一个位置
     */
    fun previousPosition(): Int {
        // Mirrors nextPosition in the other direction: with 5 items, selection 0 wraps to 4 and
        // selection 3 gives 2.
        if (itemCount <= 0) return -1
        if (selectedPosition == -1) return 0
        if (selectedPosition == 0) return itemCount - 1
        return selectedPosition - 1
    }

    override fun convert(holder: BaseViewHolder?, item: VideoBean?) {}

    companion object {
        /**
         * 根据视频项的标签类型，应用对应的视频图标。
         * @param event 视频项数据
         * @param tagIv 视频图标ImageView
         */
        private fun applyMarkTag(event: VideoBean, tagIv: ImageView?) {
            // Only the marks 热 and 新 map to the hot and new icons. Any other or null markTag
            // clears the image, so a recycled row does not keep a previous tag.
            val iconRes = when (event.markTag) {
                "热" -> R.drawable.videoalbumbase_tag_hot
                "新" -> R.drawable.videoalbumbase_tag_new
                else -> null
            }
            if (iconRes == null) {
                tagIv?.setImageBitmap(null)
            } else {
                tagIv?.setImageResource(iconRes)
            }
        }
    }

}
