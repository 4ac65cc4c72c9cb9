/*
 * A SeekBar whose response to touch can be switched off at runtime through canTouch, so the user
 * cannot drag the thumb while it is off.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Desc 可通过 canTouch 控制是否响应触摸事件的SeekBar
 */
class VideoPlaySeekBar @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AppCompatSeekBar(mContext, mAttrs, mDefStyleAttr) {

    var canTouch = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (canTouch) {
            return super.onTouchEvent(event)
        }
        // Returning false without calling super means the touch is not consumed and the thumb does
        // not move.
        return false
    }
}
