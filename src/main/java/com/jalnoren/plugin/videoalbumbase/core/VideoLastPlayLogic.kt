/*
 * Holds the playback state for one album screen and decides, for each video, which
 * VideoItemListener callback fires. setAlbumInfo must run before loadAlbum so that
 * ModuleEquityLogic knows the album and module. loadAlbum then sets isCanWatchAlbum and
 * playFromStart, and switchVideo reads isCanWatchAlbum. playVideo and switchVideo send non-cached
 * videos through checkNetVerify, and its Int result selects the callback. saveLastPlayInfo and
 * findLastPlayIndex share one album/video record in the play config, so only the most recent album
 * is remembered.
 */
package com.jalnoren.plugin.videoalbumbase.core

import android.text.TextUtils
import com.jalnoren.managers.UserManager
import com.jalnoren.managers.verify.VerifyHelper
import com.jalnoren.plugin.videoalbumbase.R
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.plugin.videoalbumbase.bean.LastPlayInfoBean
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.impl.VideoItemListener
import com.jalnoren.utils.ListUtil
import com.jalnoren.utils.NetworkUtils
import com.google.gson.Gson
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.utils.ToastUtil

/**
 * 视频上次播放业务类
 * 管理专辑状态、上次观看视频记录、播放状态控制
 */
class VideoLastPlayLogic {

    /** 网络验证回调结果常量 */
    @Retention(AnnotationRetention.SOURCE)
    annotation class NetVerifyResult {
        /**
         * Codes that checkNetVerify passes to its callback; playVideo and switchVideo branch on
         * them.
         */
        companion object {
            const val RESULT_BLOCKED = 0
            const val RESULT_ALLOWED = 1
            const val RESULT_PROMPT = 2
        }
    }

    var currentAlbum: AlbumBean? = null

    private var albumStateHelper: ModuleEquityLogic = ModuleEquityLogic()

    var playFromStart: Boolean = false

    var isNetVerifyPending: Boolean = false

    val albumId: String get() = currentAlbum?.id ?: ""

    var currentVideoId: String = ""

    val albumTitle: String get() = currentAlbum?.title ?: ""

    val isAlbumCharge: Boolean get() = currentAlbum?.isCharge() ?: false

    var isCanWatchAlbum: Boolean = true

    var isPlaying: Boolean = false

    /**
     * 初始化专辑相关信息（状态、权限）
     */
    fun setAlbumInfo(albumID: String?, moduleID: String?) {
        albumStateHelper.init(albumID, moduleID)
    }

    /**
     * 加载专辑状态（权限）
     */
    fun loadAlbum(isReset: Boolean = false, loadCompleteFunction: (() -> Unit)? = null) {
        // 初始化未完成，默认是不可以观看
        isCanWatchAlbum = false
        // Both flags start locked-and-restart, so anything that reads them before loading
        // completes treats the album as unwatchable and plays from the start.
        playFromStart = true

        // When this check passes, permission loading is skipped: the album is watchable, playback
        // resumes, and the callback runs synchronously.
        if (VideoAlbumLog.isPluginEnabled()) {
            playFromStart = false
            isCanWatchAlbum = true
            loadCompleteFunction?.invoke()
            return
        }

        // isReset forces a fresh load, while an already loaded helper is reused and
        // refreshAlbumState runs at once.
        if (isReset) {
            albumStateHelper.load { refreshAlbumState(loadCompleteFunction) }
        } else {
            if (albumStateHelper.loaded) {
                refreshAlbumState(loadCompleteFunction)
            } else {
                albumStateHelper.load { refreshAlbumState(loadCompleteFunction) }
            }
        }
    }

    /**
     * 更新专辑状态（权限）
     */
    private fun refreshAlbumState(loadCompleteFunction: (() -> Unit)?) {
        val albumState = albumStateHelper
        val album = currentAlbum
        val isAlbumActivated = albumState.isEquityUnlocked(album?.id)

        // In the default module playback always restarts. In any other module, an assigned and
        // unlocked album resumes (false), while a locked or unassigned album restarts (true).
        if (albumState.isDefaultModule()) {
            playFromStart = true
        } else {
            playFromStart = if (albumState.isAssignedAlbum(album?.id)) {
                !isAlbumActivated
            } else {
                true
            }
        }

        // Free albums are always watchable, while charged ones are watchable only once their
        // equity is unlocked.
        isCanWatchAlbum = if (isAlbumCharge) isAlbumActivated else true

        logLastPlay { "专辑是否可以观看处理结束" }
        loadCompleteFunction?.invoke()
    }

    /**
     * 播放指定视频
     */
    fun playVideo(videoBean: VideoBean, iVideoPlayListener: VideoItemListener) {
        if (videoBean.isVideoCache()) {
            // 缓存视频，不需考虑其它情况，直接播放
            iVideoPlayListener.onVideoSelected(videoBean)
            return
        }
        // Unlike switchVideo, this path does not check isCanWatchAlbum or the try-see flag, so a
        // non-empty localPlayUrl alone decides between played and locked.
        checkNetVerify { result ->
            when (result) {
                NetVerifyResult.RESULT_BLOCKED -> {
                    iVideoPlayListener.onPageHide()
                }

                NetVerifyResult.RESULT_ALLOWED -> {
                    if (!TextUtils.isEmpty(videoBean.localPlayUrl)) {
                        iVideoPlayListener.onVideoPlayed(videoBean)
                    } else {
                        iVideoPlayListener.onVideoLocked(videoBean)
                    }
                }

                NetVerifyResult.RESULT_PROMPT -> {
                    iVideoPlayListener.onPageShow()
                }
            }
        }
    }

    private fun checkNetVerify(
        netVerifyFunction: (Int) -> Unit
    ) {
        // Wi-Fi allows playback at once. Any other connection either shows the verify dialog to
        // logged-in users or allows playback after a toast, and no connection blocks.
        if (NetworkUtils.isWifi()) {
            netVerifyFunction(NetVerifyResult.RESULT_ALLOWED)
        } else if (NetworkUtils.isNetworkAvailable()) {
            if (UserManager.isLogin()) {
                // Success and failure both refresh verification, re-arm the toast flag and allow
                // playback, so the dialog's outcome never stops playback.
                VerifyHelper.createVerifyBuilder()
                    .setTitleKind(3)
                    .setRequestCode(273)
                    .addSuccessListener { _ ->
                        UserManager.refreshVerify()
                        VideoAlbumLog.ready = true
                        netVerifyFunction(NetVerifyResult.RESULT_ALLOWED)
                    }
                    .addFailListener { _ ->
                        UserManager.refreshVerify()
                        VideoAlbumLog.ready = true
                        netVerifyFunction(NetVerifyResult.RESULT_ALLOWED)
                    }
                    .show(AppContextHolder.currentActivity())
            } else {
                // VideoAlbumLog.ready acts as a one-shot gate: the toast shows once and stays
                // suppressed until a verify dialog closes and sets the flag back to true.
                if (VideoAlbumLog.ready) {
                    ToastUtil.showToastShort(R.string.va_toast_txt_no_wifi)
                    VideoAlbumLog.ready = false
                }
                netVerifyFunction(NetVerifyResult.RESULT_ALLOWED)
            }
        } else {
            netVerifyFunction(NetVerifyResult.RESULT_BLOCKED)
        }
    }
    /**
     * 切换视频
     */
    fun switchVideo(videoBean: VideoBean, iVideoPlayListener: VideoItemListener) {
        // Cleared at the start of every switch, before the network check runs.
        isNetVerifyPending = false
        checkNetVerify { result ->
            when (result) {
                NetVerifyResult.RESULT_BLOCKED -> {
                    // Without network, a locked video that is not a trial is hidden. A watchable
                    // or trial video still plays only if it is cached.
                    if (!isCanWatchAlbum && !videoBean.isTrySee()) {
                        iVideoPlayListener.onPageHide()
                        return@checkNetVerify
                    }
                    if (videoBean.isVideoCache()) {
                        // 缓存视频，不需考虑其它情况，直接播放
                        iVideoPlayListener.onVideoSelected(videoBean)
                    } else {
                        iVideoPlayListener.onPageHide()
                    }
                }

                NetVerifyResult.RESULT_ALLOWED -> {
                    // With network, a locked video that is not a trial gets onPageRetry instead of
                    // being hidden. Otherwise the order is cached, then localPlayUrl, then locked.
                    if (!isCanWatchAlbum && !videoBean.isTrySee()) {
                        iVideoPlayListener.onPageRetry()
                        return@checkNetVerify
                    }
                    if (videoBean.isVideoCache()) {
                        // 缓存视频，不需考虑其它情况，直接播放
                        iVideoPlayListener.onVideoSelected(videoBean)
                    } else if (!TextUtils.isEmpty(videoBean.localPlayUrl)) {
                        iVideoPlayListener.onVideoPlayed(videoBean)
                    } else {
                        iVideoPlayListener.onVideoLocked(videoBean)
                    }
                }

                NetVerifyResult.RESULT_PROMPT -> {
                    iVideoPlayListener.onPageShow()
                }

            }
        }
    }

    /**
     * 获取上次播放的索引
     *    - 本地没有上次播放信息，或专辑 id 与上次播放的不一致，返回 0
     *    - 专辑 id 一致时，返回列表中上次播放视频的索引，找不到则返回 0
     * @return Int 上次播放索引
     */
    fun findLastPlayIndex(videoList: List<VideoBean>?): Int {
        val lastPlayInfo = readLastPlayInfo()
        if (lastPlayInfo == null) {
            logLastPlay { "本地没有上次播放信息，从 0 开始" }
            return 0
        }
        if (!TextUtils.equals(currentAlbum?.id, lastPlayInfo.albumId)) {
            logLastPlay { "当前播放和上次播放的专辑不一致，从 0 开始" }
            return 0
        }
        if (ListUtil.isEmpty(videoList)) {
            return 0
        }
        // Example: the stored record is {albumId A, videoId v2}, the current album is A and the
        // list is [v1, v2, v3], so the result is 1. If the current album is B or v2 is absent, the
        // result is 0.
        videoList?.let { list ->
            list.forEachIndexed { index, videoBean ->
                if (TextUtils.equals(videoBean.mediaID, lastPlayInfo.videoId)) {
                    return index
                }
            }
        }
        return 0
    }

    fun saveLastPlayInfo() {
        // Overwrites the single stored record with the current album ID and currentVideoId, so
        // callers set currentVideoId before calling.
        val lastPlayInfo = LastPlayInfoBean()
        lastPlayInfo.albumId = currentAlbum?.id ?: ""
        lastPlayInfo.videoId = currentVideoId
        val mJson = Gson().toJson(lastPlayInfo)
        VideoAlbumLog.getPlayConfig().putString("SP_LAST_PLAY_INFO", mJson)
    }

    private fun readLastPlayInfo(): LastPlayInfoBean? {
        val strLastPlayInfo = VideoAlbumLog.getPlayConfig().getString("SP_LAST_PLAY_INFO", "")
        return JsonUtil.fromJson(strLastPlayInfo, LastPlayInfoBean::class.java)
    }

    private fun logLastPlay(
        funLogMsg: () -> String,
    ) {
        VideoAlbumLog.logLazy { "VideoLastPlayLogic，${funLogMsg()}" }
    }
}
