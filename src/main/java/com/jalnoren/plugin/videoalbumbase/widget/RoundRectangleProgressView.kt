/*
 * Covers the part of the view that is not yet downloaded with a translucent black rounded
 * rectangle. setProgress clamps the value and redraws, and onDraw works out the covered area from
 * the current width and height.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 下载进度遮罩：未下载的部分以半透明圆角矩形盖住，进度 0-100
 */
class RoundRectangleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val rect = RectF()
    private var progress = 0

    fun setProgress(progress: Int) {
        // Out-of-range input is clamped, e.g. 130 becomes 100, which leaves a cover of zero width.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    /**
     * Recomputed on every draw, so it follows size changes: at progress 40, a 200 px wide view is
     * covered from x = 80 to 200.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The covered part shrinks from the left as the download goes on.
        rect.set(width * progress / 100f, 0f, width.toFloat(), height.toFloat())
        // The corner radius is a tenth of the height, e.g. 8 px for an 80 px tall view.
        val radius = height / 10f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
