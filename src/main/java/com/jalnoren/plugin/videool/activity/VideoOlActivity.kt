/*
 * Sets up one PlayerView and ExoPlayControl and lets VideoOlFullScreenViewModel decide what to
 * play. The intent's VideoData is bound, a repository may be chosen from the list extra, and
 * loadVideo starts the lookup. Each URL the view model publishes is prepared and started at once.
 * A load error or a playback failure closes the screen, and the player follows the activity's
 * resume, pause and destroy.
 */
package com.jalnoren.plugin.videool.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.google.android.exoplayer2.ui.PlayerView
import com.jalnoren.plugin.videool.VideoOlLog
import com.jalnoren.plugin.videool.manager.VideoLoadResult
import com.jalnoren.plugin.videool.model.VideoOlFullScreenViewModel
import com.jalnoren.plugin.videool.repository.AlbumVideoRepository
import com.jalnoren.plugin.videool.repository.CollectVideoRepository
import com.jalnoren.plugin.videool.repository.OttVideoRepository
import com.ralbetec.jalnoren.videoplayer.core.ExoPlayControl
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback

/**
 * 全屏视频页：按传入的 VideoData 取得播放地址并播放，出错时关闭
 */
class VideoOlActivity : ComponentActivity() {

    private val viewModel by viewModels<VideoOlFullScreenViewModel>()
    /**
     * Lateinit, used by the observers and the lifecycle methods; onCreate assigns it before any of
     * them can run.
     */
    private lateinit var playControl: ExoPlayControl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = PlayerView(this)
        setContentView(playerView)
        playControl = ExoPlayControl(this, object : IVideoPlayCallback {
            override fun onConnectStateChanged() {}
            override fun onIsPlayingChanged(isPlaying: Boolean) {}
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlayStateChanged(playWhenReady: Boolean, playbackState: Int) {}
            // The only callback acted on: any playback error ends the screen rather than leaving a
            // dead player.
            override fun onPlayFailed(error: Int, exception: VideoException?) {
                VideoOlLog.log { "play failed: $error" }
                finish()
            }
        })
        playControl.initPlayer(playerView)

        // LiveData delivers only once the activity is started, and gives a new observer the latest
        // value, so a recreated activity prepares the last URL again.
        viewModel.urlLiveData.observe(this) { url ->
            playControl.playPrepare(url)
            playControl.playStart()
        }
        viewModel.resultLiveData.observe(this) { result ->
            if (result is VideoLoadResult.VideoLoadError) {
                VideoOlLog.log { "load failed: ${result.message}" }
                finish()
            }
        }
        // Requires a VideoData under KEY_VIDEO_DATA, as every launch from PluginVideoOl supplies.
        val data = intent.getSerializableExtra(KEY_VIDEO_DATA) as VideoOlFullScreenViewModel.VideoData
        viewModel.bindVideoData(data)
        // A null or unknown list kind sets no repository here, so single videos go to loadVideo
        // with only the bound data.
        when (intent.getStringExtra(KEY_LIST)) {
            LIST_ALBUM -> viewModel.repository = AlbumVideoRepository(data.albumId)
            LIST_OTT -> viewModel.repository = OttVideoRepository(data.albumId)
            LIST_COLLECT -> viewModel.repository = CollectVideoRepository(data.albumId)
        }
        // Comes last, so the lookup sees both the bound data and any chosen repository.
        viewModel.loadVideo()
    }

    override fun onResume() {
        super.onResume()
        playControl.onResume()
    }

    override fun onPause() {
        super.onPause()
        playControl.onPause()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy.
        playControl.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val KEY_VIDEO_DATA = "KEY_VIDEO_DATA"
        const val KEY_LIST = "KEY_LIST"
        const val LIST_ALBUM = "album"
        const val LIST_OTT = "ott"
        const val LIST_COLLECT = "collect"
    }
}
