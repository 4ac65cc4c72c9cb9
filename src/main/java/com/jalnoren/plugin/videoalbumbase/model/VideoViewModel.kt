/*
 * Holds a video playback screen's state as LiveData, filled by AlbumRepository calls launched in
 * viewModelScope, which cancels them when the ViewModel is cleared. playVideoAt picks a video by
 * index from the list that loadVideoList stored, so that load must finish first. playStateLiveData
 * reports loading and error states, while playStatusLiveData holds a separate idle or playing flag
 * as the PlayStateFlag integers.
 */
package com.jalnoren.plugin.videoalbumbase.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.plugin.videoalbumbase.bean.PlayState
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.repository.api.AlbumRepository
import com.jalnoren.utils.ListUtil
import kotlinx.coroutines.launch

/**
 * 功能：视频播放界面 ViewModel 类
 */
class VideoViewModel : ViewModel() {

    // 视频播放界面状态
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PlayStateFlag {
        companion object {
            const val STATE_IDLE = 0
            const val STATE_PLAYING = 1
        }
    }

    // Repository
    var repository: AlbumRepository = AlbumRepository()

    // 专辑信息
    val albumListLiveData = MutableLiveData<MutableList<AlbumBean>>()

    // 视频列表
    val videoListLiveData = MutableLiveData<MutableList<VideoBean>>()

    // 当前播放状态
    val playStateLiveData = MutableLiveData<PlayState>()

    // 总界面状态
    var playStatusLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 以视频专辑RouteCode和视频专辑相关ID加载（两个不能同时为空）
     */
    fun loadCollectVideoList(
        albumCollectID: String? = "", // 视频专辑
        routeCode: String? = "", // 路由码
    ) {
        // At least one of the two ids is required; a null repository result stores null in
        // albumListLiveData.
        if (TextUtils.isEmpty(albumCollectID) && TextUtils.isEmpty(routeCode)) return
        viewModelScope.launch {
            albumListLiveData.value = repository.fetchAlbumList(
                albumCollectID,
                routeCode
            )?.toMutableList()
        }
    }

    /**
     * 以专辑ID加载专辑信息
     */
    fun loadAlbumInfo(albumID: String) {
        if (TextUtils.isEmpty(albumID)) return
        viewModelScope.launch {
            repository.fetchAlbumInfo(albumID)
        }
    }

    /**
     * 获取视频的播放Url
     */
    fun requestPlayUrl(videoId: String, playUrlFunction: ((String?) -> Unit)?) {
        // An empty id answers the callback at once with an empty string, before any coroutine
        // starts; a null repository result gives the callback null.
        if (TextUtils.isEmpty(videoId)) {
            playUrlFunction?.invoke("")
            return
        }
        viewModelScope.launch {
            val videoPlay = repository.getPlayUrl(videoId)
            playUrlFunction?.invoke(videoPlay?.playUrl)
        }
    }

    /**
     * 加载专辑下所有视频
     */
    fun loadVideoList(albumID: String, loadVideoListFunction: (() -> Unit)?) {
        viewModelScope.launch {
            val videoListBean = repository.fetchVideoList(albumID)
            // 没拿到数据的话，直接根据 state 返回，对应的页面显示逻辑
            if (ListUtil.isEmpty(videoListBean.albumMediaData)) {
                playStateLiveData.postValue(PlayState.PlayError(""))
            } else {
                videoListLiveData.value = videoListBean.albumMediaData
                loadVideoListFunction?.invoke()
            }
        }
    }

    /**
     * 播放指定位置视频
     */
    fun playVideoAt(index: Int, playUrlFunction: ((String?) -> Unit)?) {

        playStateLiveData.value = PlayState.Loading()
        // index must lie within the loaded list; with no list loaded yet the id falls back to
        // empty, so the callback gets an empty string.
        val videoId = videoListLiveData.value?.get(index)?.mediaID ?: ""
        // 获取播放视频 url
        requestPlayUrl(videoId, playUrlFunction)
    }

    /**
     * 是否处于停止状态
     */
    fun isStatusIdle(): Boolean {
        return playStatusLiveData.value == PlayStateFlag.STATE_IDLE
    }

    /**
     * 是否处于播放状态
     */
    fun isStatusPlaying(): Boolean {
        return playStatusLiveData.value == PlayStateFlag.STATE_PLAYING
    }

    /**
     * 设置当前状态为停止状态
     */
    fun setStatusIdle() {
        // postValue applies the flag later on the main thread, so a check right after this call
        // can still see the old value; before any set the value is null and both checks return
        // false.
        if (!isStatusIdle()) {
            playStatusLiveData.postValue(PlayStateFlag.STATE_IDLE)
        }
    }

    /**
     * 设置当前状态为播放状态
     */
    fun setStatusPlaying() {
        if (!isStatusPlaying()) {
            playStatusLiveData.postValue(PlayStateFlag.STATE_PLAYING)
        }
    }
}
