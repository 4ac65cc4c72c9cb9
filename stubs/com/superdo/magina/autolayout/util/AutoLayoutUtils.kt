// Stand-in for the superdo autolayout library: design units to screen pixels, and layout changes
// in design units (width, height, then left, top, right and bottom margins; 0 = unchanged).
package com.superdo.magina.autolayout.util

import android.view.View
import android.view.ViewGroup
import com.superdo.magina.autolayout.AutoLayout
import kotlin.math.roundToInt

object AutoLayoutUtils {

    @JvmStatic
    fun scale(value: Float): Float = value * AutoLayout.getUnitSize()

    @JvmStatic
    fun scaleSize(value: Float): Int = scale(value).roundToInt()

    @JvmStatic
    fun scaleInt(value: Int): Float = scale(value.toFloat())

    @JvmStatic
    fun scaleValue(value: Int): Float = scale(value.toFloat())

    @JvmStatic
    fun fitSize(value: Float): Float = scale(value)

    @JvmStatic
    fun toPixel(value: Float): Int = scaleSize(value)

    @JvmStatic
    fun toScreenPx(value: Int): Int = scaleSize(value.toFloat())

    @JvmStatic
    fun setSize(view: View?, width: Float, height: Float, left: Float, top: Float, right: Float, bottom: Float) =
        AutoLayout.apply(view, width, height, left, top, right, bottom)

    @JvmStatic
    fun applyLayout(view: View?, width: Float, height: Float, left: Float, top: Float, right: Float, bottom: Float) =
        AutoLayout.apply(view, width, height, left, top, right, bottom)

    @JvmStatic
    fun setMargins(view: View?, width: Float, height: Float, left: Float, top: Float, right: Float, bottom: Float) =
        AutoLayout.apply(view, width, height, left, top, right, bottom)

    /** As [setMargins]; [params], when given, are the layout params to change and set. */
    @JvmStatic
    fun setMargin(view: View?, width: Float, height: Float, left: Float, top: Float, right: Float, bottom: Float,
                  params: ViewGroup.LayoutParams?) {
        if (view != null && params != null) view.layoutParams = params
        AutoLayout.apply(view, width, height, left, top, right, bottom)
    }
}
