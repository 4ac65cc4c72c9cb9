/*
 * Shows a loading animation parsed from an SVGA asset. The asset is decoded lazily on the first
 * showLoading, and the parsed item is kept for later calls. isLoaded and isLoading guard the parse
 * so only one runs at a time. showLoading makes the layout visible before the parse finishes, and
 * the animation starts only if the layout is still visible when the callback runs.
 */
package com.jalnoren.plugin.videoalbumbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.jalnoren.plugin.videoalbumbase.databinding.VideoalbumbaseLayoutVideoLoadingBinding
import com.jalnoren.utils.LogUtil2
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 视频加载布局
 */
class VideoLoadingLayout : RelativeLayout {

    // loading动画加载资源文件名称
    private val svgaFileName = "plugin_video_album_loading.svga"

    // 当前的标记
    private val logTag = "VideoLoadingLayout_TAG"

    // 绑定UI
    private var binding: VideoalbumbaseLayoutVideoLoadingBinding? = null

    // 是否加载SVG
    private var isLoaded = false

    // 是否正在加载SVG
    private var isLoading = false

    constructor(context: Context) : super(context) {
        initBinding(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding(context, attrs)
    }

    /**
     * 加载SVG动画资源
     */
    private fun loadSvga(loadingCompletion: (() -> Unit)?) {
        // Once parsed, the item is already set on ivLoading, so the callback runs at once.
        if (isLoaded) {
            loadingCompletion?.invoke()
            return
        }
        // A call made while a parse is in flight returns without keeping its callback; only the
        // first caller's callback runs when the parse completes.
        if (isLoading) return
        isLoading = true
        val svgaParser = SVGAParser(context)
        svgaParser.decodeFromAssets(svgaFileName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                logMessage("SVGAParser.onComplete")
                videoItem.antiAlias = true
                binding?.ivLoading?.setVideoItem(videoItem)
                isLoaded = true
                isLoading = false
                loadingCompletion?.invoke()
            }

            override fun onError() {
                logMessage("SVGAParser.onError")
                // Both flags are cleared, so the next showLoading retries the parse. The callback
                // is not run, so the layout stays visible without animation.
                isLoaded = false
                isLoading = false
            }
        })

    }

    /**
     * 初始化控件
     */
    private fun initBinding(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        binding =
            VideoalbumbaseLayoutVideoLoadingBinding.inflate(
                layoutInflater,
                this,
                true
            )
    }

    /**
     * 日志标记
     */
    private fun logMessage(message: String?) {
        LogUtil2.log(logTag, message.toString())
    }

    // 外部API

    /**
     * 是否显示中
     */
    fun isShowing(): Boolean {
        return this.visibility == VISIBLE
    }

    /**
     * 显示布局
     */
    fun showLoading() {
        logMessage("showLayout")
        this.visibility = VISIBLE
        loadSvga {
            // hideLoading may have run while the asset was being parsed; this check keeps a hidden
            // layout from starting the animation.
            if (this@VideoLoadingLayout.visibility == VISIBLE) {
                binding?.ivLoading?.startAnimation()
            }
        }
    }

    /**
     * 取消加载
     */
    override fun onDetachedFromWindow() {
        logMessage("onDetachedFromWindow")
        binding?.ivLoading?.stopAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * 隐藏布局
     */
    fun hideLoading() {
        logMessage("hideLayout")
        this.visibility = GONE
        // Hiding only pauses the animation; stopAnimation is called when the view leaves the
        // window.
        binding?.ivLoading?.pauseAnimation()
    }

}
