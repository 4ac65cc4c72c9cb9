/*
 * Draws a rounded outline only while selected. setSelectedState stores the flag and colour and
 * requests a redraw, and onDraw strokes the border inside the view's bounds. Stroke width and
 * corner radius both scale with AutoLayoutConfig.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.superdo.magina.autolayout.AutoLayoutConfig

/**
 * 选中时在条目外围画一圈镂空的圆角边框，边框宽度即 hollowMargin
 */
class HollowOutRoundRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Six units times the layout scale, e.g. 9 px at scale 1.5; getHollowMargin returns this same
     * value.
     */
    private val hollowMargin = 6 * AutoLayoutConfig.getScale()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()
    private var selectedState = false

    fun getHollowMargin(): Float = hollowMargin

    fun setSelectedState(selected: Boolean, color: Int) {
        selectedState = selected
        paint.color = color
        // The stroke width equals hollowMargin, so the border is exactly that thick.
        paint.strokeWidth = hollowMargin
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!selectedState) return
        val half = hollowMargin / 2
        // A stroke is centred on its path, so insetting the rect by half the width keeps it inside
        // the view: with a 9 px margin, the path sits 4.5 px in and the outer edge lands on the
        // bound.
        rect.set(half, half, width - half, height - half)
        canvas.drawRoundRect(rect, 24 * AutoLayoutConfig.getScale(), 24 * AutoLayoutConfig.getScale(), paint)
    }
}
