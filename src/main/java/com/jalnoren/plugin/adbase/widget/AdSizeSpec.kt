/*
 * Builds the skip view as a centered TextView with the skip text, a dark text color and the close
 * background. Its padding and vertical offset are scaled from design units with AutoLayoutUtils.
 */
package com.jalnoren.plugin.adbase.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jalnoren.plugin.adbase.R
import com.ralbetec.jalnoren.ad.core.IBaseSkipView
import com.superdo.magina.autolayout.util.AutoLayoutUtils

/**
 * 全屏广告的跳过按钮，可下移 [topOffset]（设计尺寸），避开广告的标题栏
 */
open class AdSizeSpec @JvmOverloads constructor(private val topOffset: Float = 0f) : IBaseSkipView {

    override fun createSkipView(context: Context): View = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.adbase_skip)
        setTextColor(context.resources.getColor(R.color.adbase_text_dark, null))
        setBackgroundResource(R.drawable.adbase_close_bg)
        val padding = AutoLayoutUtils.scaleSize(16f)
        setPadding(padding, padding, padding, padding)
        // The translation shifts the view after layout without changing its layout slot. The
        // default 0 leaves it where its parent puts it.
        translationY = AutoLayoutUtils.scale(topOffset)
    }
}
