/*
 * Draws a quarter-circle ring gauge centred on the view's bottom-right corner: a filled inner
 * wedge, a full background arc and a round-capped progress arc over it. Each onDraw clears an
 * offscreen bitmap, draws the three arcs into it with one shared Paint, then copies it onto the
 * view's canvas. onSizeChanged creates that bitmap and both bounding rectangles, so it must run
 * before drawing. setProgress turns 0..100 into the progress arc's sweep and requests a redraw.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalnoren.plugin.videoalbumbase.R
import com.jalnoren.utils.LogUtil2
import com.jalnoren.utils.ThreadUtil
import com.superdo.magina.autolayout.AutoLayoutConfig

/**
 * 扇形的View
 * 解锁的进度原型
 */
class SectorProgressView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : View(mContext, mAttrs, mDefStyleAttr) {

    companion object {
        const val TAG = "ProgressView_TAG"

        //起始角度
        const val START_ANGLE = 180f

        //扇形角度
        const val SWEEP_ANGLE = 90f
    }

    /**
     * Both rectangles are centred on the origin, which drawSector moves to the bottom-right
     * corner, so only their top-left quarter falls inside the view.
     */
    private lateinit var progressRectF: RectF
    private lateinit var innerRectF: RectF

    private val defaultProgressBgColor = ThreadUtil.getColor(R.color.white50)
    private val defaultProgressColor = ThreadUtil.getColor(R.color.white)
    private val defaultInnerBgColor = ThreadUtil.getColor(R.color.white)

    /**
     * readAttributes always overwrites this value; when the attribute is absent, its default of 0
     * gives a width of 0, not 10.
     */
    private var strokeWidth: Int = 10
    private var progressBgColor: Int = defaultProgressBgColor
    private var progressColor: Int = defaultProgressColor
    private var innerBgColor: Int = defaultInnerBgColor
    private val paint by lazy {
        Paint().apply { isAntiAlias = true }
    }

    /**
     * Only sweepAngle changes; startAngle stays at 180, so the progress arc always begins at the
     * left edge.
     */
    private var startAngle = START_ANGLE
    private var sweepAngle = SWEEP_ANGLE
    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null

    init {
        readAttributes(mContext, mAttrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SectorProgressView,
            0, 0
        )
        typedArray.also {
            // The attribute is read as a plain integer, multiplied by the AutoLayoutConfig scale,
            // then truncated.
            strokeWidth =
                (it.getInt(R.styleable.SectorProgressView_sectorprogressview_stroke_width, 0) * AutoLayoutConfig.getScale()).toInt()
            progressBgColor =
                it.getColor(
                    R.styleable.SectorProgressView_sectorprogressview_progress_bg_color,
                    defaultProgressBgColor
                )
            progressColor =
                it.getColor(
                    R.styleable.SectorProgressView_sectorprogressview_progress_color,
                    defaultProgressColor
                )
            innerBgColor =
                it.getColor(
                    R.styleable.SectorProgressView_sectorprogressview_inner_bg_color,
                    defaultInnerBgColor
                )
            it.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        bitmap?.eraseColor(Color.TRANSPARENT)
        // 绘制扇形
        drawSector()
        bitmap?.also { canvas.drawBitmap(it, 0f, 0f, paint) }
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A fresh ARGB_8888 bitmap and new rectangles are made only when the size really changes.
        if (oldw != w || oldh != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap?.let { canvas = Canvas(it) }
            // 带有宽度的扇形的区域
            progressRectF = RectF(
                (-width + strokeWidth / 2).toFloat(),
                (-height + strokeWidth / 2).toFloat(),
                (width - strokeWidth / 2).toFloat(),
                (height - strokeWidth / 2).toFloat()
            )
            // The inset is the full stroke so the filled wedge ends where the ring's inner edge
            // begins.
            innerRectF = RectF(
                (-width + strokeWidth).toFloat(),
                (-height + strokeWidth).toFloat(),
                (width - strokeWidth).toFloat(),
                (height - strokeWidth).toFloat()
            )
        }
    }

    private fun drawSector() {
        canvas?.save()
        // Moves the origin to the bottom-right corner. In Android's clockwise angles, 180 points
        // left and 270 points up, so each arc runs from the left edge to the top edge.
        canvas?.translate(width.toFloat(), height.toFloat())

        // Style, cap, colour and width of the shared paint are all set before each arc, so nothing
        // carries over from the previous arc.
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.BUTT
        paint.color = innerBgColor
        paint.strokeWidth = 0f
        canvas?.drawArc(innerRectF, START_ANGLE, SWEEP_ANGLE, true, paint)

        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.BUTT
        paint.color = progressBgColor
        paint.strokeWidth = strokeWidth.toFloat()
        canvas?.drawArc(progressRectF, START_ANGLE, SWEEP_ANGLE, false, paint)

        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = progressColor
        paint.strokeWidth = strokeWidth.toFloat()
        canvas?.drawArc(progressRectF, startAngle, sweepAngle, false, paint)
        canvas?.restore()
    }

    /**
     * 设置进度
     * 0-100
     */
    fun setProgress(progress: Int) {
        var progressTemp = progress
        if (progressTemp < 0) progressTemp = 0
        else if (progressTemp > 100) progressTemp = 100
        // Higher progress shortens the arc: 25 gives 90 - (22.5).toInt() = 90 - 22 = 68 degrees,
        // 100 gives 0, and 0 gives the full 90.
        sweepAngle = SWEEP_ANGLE - (SWEEP_ANGLE * (progressTemp * 1f / 100)).toInt()
        logMessage("startAngle: $startAngle")
        logMessage("sweepAngle: $sweepAngle")
        // Only the sweep is stored here; the new value reaches the screen in the next onDraw.
        ThreadUtil.runOnUiThread {
            invalidate()
        }
    }

    private fun logMessage(message: String?) {
        LogUtil2.log(TAG, message.toString())
    }
}
