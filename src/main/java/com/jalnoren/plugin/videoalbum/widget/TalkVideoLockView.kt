/*
 * Supplies the base lock view with its layout resource and the two child views it looks up in that
 * layout, and reports a page view whenever the base invokes onReset.
 */
package com.jalnoren.plugin.videoalbum.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.jalnoren.plugin.videoalbum.R
import com.jalnoren.plugin.videoalbumbase.core.VipEventReporter
import com.jalnoren.plugin.videoalbumbase.widget.BaseVideoLockView
import com.jalnoren.plugin.videoalbumbase.widget.SectorProgressView

/**
 * 对白动画视频锁定 View
 */
class TalkVideoLockView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : BaseVideoLockView(mContext, mAttrs, mDefStyleAttr) {

    /**
     * This is looked up in parentView on every access rather than cached.
     */
    override val sectorProgressView: SectorProgressView
        get() = parentView.findViewById(R.id.sectorProgressView)

    override val unLockIv: ImageView
        get() = parentView.findViewById(R.id.unLockIv)

    override val layoutId: Int
        get() = R.layout.videoalbumtalk_view_video_lock

    override fun onReset() {
        VipEventReporter.reportPageView("大屏锁屏按钮")
    }

}
