/*
 * Shows an error panel with two tip texts and a button, inflated through view binding into this
 * layout by every constructor. hide and the show methods switch its visibility, and click
 * listeners set on the layout go to the button instead.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.jalnoren.plugin.videoalbumbase.R
import com.jalnoren.plugin.videoalbumbase.databinding.VideoalbumbaseLayoutVideoErrorBinding
import com.ralbetec.jalnoren.utils.BBAnimatorUtil

/**
 * 视频解错误布局
 */
class VideoErrorLayout : RelativeLayout {
    var binding: VideoalbumbaseLayoutVideoErrorBinding? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        binding =
            VideoalbumbaseLayoutVideoErrorBinding.inflate(layoutInflater, this, true)
        // The button's touch feedback comes from BBAnimatorUtil's scale-and-sound listener, set
        // once at inflation.
        binding?.btnError?.setOnTouchListener(BBAnimatorUtil.OnScaleAndSoundTouchListener())
    }

    fun hide() {
        this.visibility = GONE
    }

    fun show(isShowDataError: Boolean) {
        this.visibility = VISIBLE
    }

    fun showNetworkError() {
        // The second tip is cleared so text from an earlier state is not left under the network
        // message.
        binding?.tvTip1?.text = context.getString(R.string.setting_net)
        binding?.tvTip2?.text = ""
        this.visibility = VISIBLE
    }

    fun showNetworkErrorState() {
        binding?.tvTip1?.text = context.getString(R.string.setting_net)
        binding?.tvTip2?.text = ""
        this.visibility = VISIBLE
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Forwards to btnError, so the panel itself gets no click listener and only the button
        // responds.
        binding?.btnError?.setOnClickListener(listener)
    }

}
