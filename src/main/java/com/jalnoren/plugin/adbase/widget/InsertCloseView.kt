/*
 * A TextView that styles itself as the close button in init, so inflation from XML and creation in
 * code get the same look. setCloseSize then gives it a square size.
 */
package com.jalnoren.plugin.adbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.jalnoren.plugin.adbase.R
import com.superdo.magina.autolayout.util.AutoLayoutUtils

/**
 * 插屏关闭按钮：浅色圆底上的 ✕，边长按设计尺寸设置
 */
class InsertCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setText(R.string.adbase_close)
        setTextColor(context.resources.getColor(R.color.adbase_text_dark, null))
        setBackgroundResource(R.drawable.adbase_close_bg)
    }

    /**
     * 设置关闭按钮边长（设计尺寸）
     */
    fun setCloseSize(size: Float) {
        val px = AutoLayoutUtils.scaleSize(size)
        // Before the view has layout params, a new set is made. Existing params keep their type,
        // and only the width and height change, both to the same scaled value.
        val params = layoutParams ?: ViewGroup.LayoutParams(px, px)
        params.width = px
        params.height = px
        layoutParams = params
    }
}
