/*
 * App module that plays movies full screen over the current activity. playBoxMovie takes an asset
 * path and playLocalVideo takes a file on disk, and both hand a URI to play(), which drives one
 * shared VideoFrameView. createCacheFrame builds that frame ahead of time, and play() builds it
 * itself if that never ran.
 */
package com.jalnoren.plugin.videoview

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.listeners.CacheFrameListener
import com.jalnoren.plugins.interfaces.VideoViewPlugin
import com.jalnoren.utils.ThreadUtil
import java.io.File

/**
 * 应用模块：VideoView，开场动画与本地视频的全屏播放
 */
class PluginVideoView(context: Context?) : AppModule<VideoViewPlugin>(context), VideoViewPlugin {

    /** The frame the movies play in, made once while the app starts. */
    private var cacheFrame: VideoFrameView? = null

    override fun getModuleName(): String = ModuleNames.videoView

    override fun desc(): String = "VideoView"

    override fun getModuleImpl(): VideoViewPlugin = this

    override fun createCacheFrame(onVideoPlayListener: CacheFrameListener) {
        // The frame is a view, so it is made on the UI thread; the listener is told every time,
        // even when the frame already existed.
        ThreadUtil.runOnUiThread {
            if (cacheFrame == null) {
                cacheFrame = VideoFrameView(App.get().applicationContext)
            }
            onVideoPlayListener.onCacheFrameReady()
        }
    }

    /**
     * fileName is a path inside the assets; false when there is no such asset or no page to show it on.
     */
    override fun playBoxMovie(fileName: String): Boolean {
        val exists = try {
            // Opening and closing the stream only tests that the asset exists; any exception
            // counts as missing.
            App.get().assets.open(fileName).close()
            true
        } catch (e: Exception) {
            false
        }
        return exists && play("asset:///$fileName")
    }

    override fun playLocalVideo(localPath: String) {
        if (File(localPath).isFile) {
            play(File(localPath).toURI().toString())
        }
    }

    private fun play(uri: String): Boolean {
        val activity: Activity = App.get().currentActivity ?: return false
        val frame = cacheFrame ?: VideoFrameView(App.get().applicationContext).also { cacheFrame = it }
        frame.play(activity.findViewById<ViewGroup>(android.R.id.content), uri)
        return true
    }
}
