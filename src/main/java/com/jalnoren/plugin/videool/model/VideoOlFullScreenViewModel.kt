/*
 * Turns a VideoData description into a playable URL and publishes progress through LiveData.
 * bindVideoData must run first: it picks the source by setting playUrl for local or asset files,
 * remoteUrl for http links, or a CategoryVideoRepository for album playback. loadVideo then tries
 * these in that order; a local URL is published at once, while the remote and repository paths
 * need a network connection, post Loading and may pass through VideoVerifyManager. On the
 * repository path, the repository picks an item from the fetched list, and playVideoItem resolves
 * it to a VideoOlInfoBean whose url lands in urlLiveData; failures reach resultLiveData as
 * VideoLoadError.
 */
package com.jalnoren.plugin.videool.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoren.listeners.VerifyListener
import com.jalnoren.plugin.videool.bean.VideoOlInfoBean
import com.jalnoren.plugin.videool.bean.VideoOlItemBean
import com.jalnoren.plugin.videool.manager.VideoCacheManager
import com.jalnoren.plugin.videool.manager.VideoLoadResult
import com.jalnoren.plugin.videool.manager.VideoVerifyManager
import com.jalnoren.plugin.videool.repository.BaseVideoRepository
import com.jalnoren.plugin.videool.repository.CategoryVideoRepository
import com.jalnoren.utils.NetworkUtils
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Desc ViewModel，处理视频加载和验证
 */
class VideoOlFullScreenViewModel : ViewModel() {

    // 视频数据
    lateinit var videoData: VideoData

    //视频资源来源
    var repository: BaseVideoRepository? = null

    /**
     * Checked first in loadVideo, so a non-empty playUrl wins over remoteUrl and the repository.
     */
    var playUrl: String = ""// 本地视频

    var remoteUrl: String = ""// 远程视频

    /**
     * Receives the final URL to play, whichever of the three sources produced it.
     */
    val urlLiveData = MutableLiveData<String>()

    /**
     * Carries Loading and Error states; this class never posts a success value to it.
     */
    val resultLiveData = MutableLiveData<VideoLoadResult>()

    var itemLiveData = MutableLiveData<VideoOlItemBean>() // 选择播放的视频item

    /**
     * Holds the last resolved info, which is passed back to getVideoInfo when the next item is
     * played.
     */
    var infoLiveData = MutableLiveData<VideoOlInfoBean>() // 缓存的视频信息

    fun bindVideoData(videoData: VideoData) {
        this.videoData = videoData // 存储原始数据
        videoData.run {
            // A sourceType other than URL or REPOSITORY leaves all sources unset, so once online,
            // loadVideo ends with the noSource error.
            when (sourceType) {
                SourceType.REPOSITORY -> {
                    repository = CategoryVideoRepository(albumId, title)
                }
                SourceType.URL -> {
                    url?.let {
                        if (!TextUtils.isEmpty(it)) {
                            if (it.startsWith("http") || it.startsWith("https")) {
                                remoteUrl = it
                            } else if (it.startsWith("assets/")) {
                                playUrl = "file:///android_asset/" + it.replaceFirst("assets/".toRegex(), "")
                            } else {
                                playUrl = it
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    fun loadVideo() {
        if (!TextUtils.isEmpty(playUrl)) {
            // Local files skip the network check and verification; setValue requires this call to
            // be made on the main thread.
            urlLiveData.value = playUrl
            return
        }
        if (!NetworkUtils.isNetConnected()) {
            resultLiveData.postValue(VideoLoadResult.VideoLoadError("loadVideo noNet"))
            return
        }
        // Loading is posted only after the network check, so an offline load goes straight to an
        // error.
        resultLiveData.postValue(VideoLoadResult.VideoLoadLoading())
        if (!TextUtils.isEmpty(remoteUrl)) {
            // When verification is needed, remoteUrl is published only from onVerifySuccess; a
            // failure posts an error instead.
            if (VideoVerifyManager.isNeedVerify()) {
                VideoVerifyManager.startVerify(9003, object : VerifyListener {
                    override fun onVerifyFailed(isLock: Boolean) {
                        resultLiveData.postValue(VideoLoadResult.VideoLoadError("loadVideo verifyFailure"))
                    }

                    override fun onVerifySuccess() {
                        urlLiveData.value = remoteUrl
                    }
                })
            } else {
                urlLiveData.value = remoteUrl
            }
            return
        }

        // With no URL of either kind, the repository is used; if it is null, an error is posted
        // after Loading.
        viewModelScope.launch {
            // The list from fetchVideoList goes to loadVideoList, whose callback plays the item at
            // the given index; getOrNull skips an index outside the list, e.g. 3 for a 3-item
            // list.
            val repo = repository ?: run {
                resultLiveData.postValue(VideoLoadResult.VideoLoadError("loadVideo noSource"))
                return@launch
            }
            // 1. 拉取视频列表
            val items = repo.fetchVideoList()
            // 2. 调用仓库的回调方法，处理结果并回调
            repo.loadVideoList(items) { list, index, _ -> list.getOrNull(index)?.let { playVideoItem(it) } }
            // 3. 确保列表不为空再缓存
            if (!items.isNullOrEmpty()) {
                // The list is cached under the repository's cacheKey only when it is non-empty,
                // and only after loadVideoList has run.
                VideoCacheManager.getInstance().putVideoList(repo.cacheKey, items)
            }
        }
    }

    private fun playVideoItem(playItem: VideoOlItemBean) {
        // The item is published before verification, so observers see the selection even if
        // verification fails.
        itemLiveData.value = playItem
        //有验证运行验证流程
        if (VideoVerifyManager.isNeedVerify()) {
            // On success the method calls itself again; it reaches the info lookup only once
            // isNeedVerify returns false.
            VideoVerifyManager.startVerify(9003, object : VerifyListener {
                override fun onVerifyFailed(isLock: Boolean) {
                    resultLiveData.postValue(VideoLoadResult.VideoLoadError("playByVideoItem verifyFailure"))
                }

                override fun onVerifySuccess() {
                    playVideoItem(playItem)
                }
            })
        } else {
            viewModelScope.launch {
                // Without a repository nothing is published, not even an error.
                val repo = repository ?: return@launch
                // The previous info (null for the first item) goes to getVideoInfo. A non-null
                // result replaces it and its url is published; a null result posts an error.
                repo.getVideoInfo(playItem, infoLiveData.value)?.let {
                    infoLiveData.value = it
                    urlLiveData.value = it.url
                } ?: run {
                    resultLiveData.value = VideoLoadResult.VideoLoadError("video info is empty")
                }
            }
        }
    }

    /**
     * Serializable, so it can be carried in an Intent or Bundle; bindVideoData reads only
     * sourceType, url, albumId and title.
     */
    class VideoData : Serializable {
        var sourceType: Int = SourceType.URL  // 默认使用 URL

        var url: String? = null

        var locked = false

        var albumId: String? = null

        var cover: String? = null

        var title: String? = null

        var localPath: String? = null
    }

    /**
     * 视频数据来源类型
     */
    annotation class SourceType {
        companion object {
            const val URL: Int = 0    // 通过URL播放
            const val REPOSITORY: Int = 1 // 通过Repository加载
        }
    }
}
