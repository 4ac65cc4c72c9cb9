/*
 * Black full-screen FrameLayout around an ExoPlayer PlayerView. play() attaches it over a parent
 * and starts a new ExoPlayControl bound to that PlayerView, while stop() destroys the control and
 * detaches the frame. When playback ends or fails, the callback calls stop(), so the frame takes
 * itself off screen. isPlaying() reports whether the frame is attached to any parent.
 */
package com.jalnoren.plugin.videoview

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ralbetec.jalnoren.videoplayer.core.ExoPlayControl
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IPlayControl
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback

/**
 * 全屏视频帧：启动时预先建好，播放时盖在当前页面上，播完或出错后移除
 */
class VideoFrameView(context: Context) : FrameLayout(context) {

    private val playerView = PlayerView(context)
    private var playControl: IPlayControl? = null

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setBackgroundColor(0xFF000000.toInt())
    }

    fun isPlaying(): Boolean = parent != null

    /**
     * Shows the frame over parent and plays uri; a frame that is already playing starts the new uri.
     */
    fun play(parent: ViewGroup, uri: String) {
        // A view can have only one parent, so moving to a new parent detaches the frame first;
        // with the same parent the frame stays in place.
        if (this.parent !== parent) {
            (this.parent as? ViewGroup)?.removeView(this)
            parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // Each play() destroys the previous control before making the next, so only one player
        // drives the PlayerView.
        playControl?.onDestroy()
        playControl = ExoPlayControl(context, object : IVideoPlayCallback {
            override fun onConnectStateChanged() {}
            override fun onIsPlayingChanged(isPlaying: Boolean) {}
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlayStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // 4: ExoPlayer's ended state
                if (playbackState == 4) stop()
            }

            override fun onPlayFailed(error: Int, exception: VideoException?) {
                stop()
            }
        }).apply {
            initPlayer(playerView)
            playPrepare(uri)
            playStart()
        }
    }

    fun stop() {
        playControl?.onDestroy()
        playControl = null
        (parent as? ViewGroup)?.removeView(this)
    }
}
