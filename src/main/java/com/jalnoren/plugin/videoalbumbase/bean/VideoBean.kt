/*
 * Describes one video for the album screens: its ID, name, cover, price and try-watch data, a
 * corner tag, and local download state. isVideoCache is the entry point for the cache check. On
 * first use it builds localFullFilePath from generateCacheName through DownloadUrlHelper. It then
 * checks that the file exists and updates the download icon flag and the progress to match.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.jalnoren.plugin.downloadmanager.helper.DownloadUrlHelper
import com.google.gson.annotations.Expose
import com.ralbetec.android.base.util.LanguageUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import java.io.File

/**
 * Describe:视频数据对象
 */
@Keep
class VideoBean {
    /**
     * SOURCE retention means markTag is not checked at runtime, so any string can be stored in it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Keep
    annotation class TagType {
        companion object {
            //新
            const val NEW = "新"

            //热门
            const val HOT = "热"

            //推荐
            const val RECOMMEND = "荐"
        }
    }


    @TagType
    var markTag: String? = null //视频角标类型

    @Expose
    var mediaID = ""
    var duration: Int? = null
    var publishType: Int? = null

    @Expose
    var name: String? = null
    var sortIndex: Int? = null

    @Expose
    var coverUrl: String? = null

    @Expose
    var localPlayTime: Long = 0

    //视频价格信息
    var mediaPriceInfo: MediaPriceInfo? = null
    //视频价格
    var mediaPrice: Float? = null

    var clickDownload: Boolean = false 

    /**
     * True only when mediaPriceInfo is present and its trySeeFlag is exactly 1. A missing price
     * info counts as not a trial.
     */
    fun isTrySee(): Boolean {
        return mediaPriceInfo?.let {
            return it.trySeeFlag == 1
        } ?: kotlin.run {
            false
        }
    }

    class MediaPriceInfo {
        var trySeeFlag: Int = 0 // 是否试看 1 试看
        var price: Float = 0f
        var originalPrice: Float = 0f
    }


    var localPlayUrl: String = ""
    var localFullFilePath: String = ""
    var localDownloadProgress: Int = 0//下载进度
    var localIsShowDownloadIcon: Boolean = true//是否显示下载按钮

    /*
    * 判断是否缓存视频，用于获取播放url或设置脚标状态
    * */
    fun isVideoCache(): Boolean {
        // The path is derived lazily, so a bean whose path is already set skips the rebuild.
        if (TextUtils.isEmpty(localFullFilePath)) {
            initLocalVideoFilePath()
        }

        // The path can still be empty if both mediaID and name are empty, and that counts as not
        // cached.
        if (TextUtils.isEmpty(localFullFilePath)) {
            return false
        }
        LogUtil.e("Nemo", "本地路径：${localFullFilePath}")
        val file = File(localFullFilePath)
        val exists = file.exists()
        if (exists) {
            LogUtil.e("Nemo", "本地路径：已经下载")
            localIsShowDownloadIcon = false//已经下载过,
        } else {
            localIsShowDownloadIcon = true
            // A missing file resets progress to 0 so that an earlier partial value is not shown.
            localDownloadProgress = 0
        }
        return exists
    }


    /*
    * 初始化本地的缓存路径
    * */
    private fun initLocalVideoFilePath() {
        if (!TextUtils.isEmpty(localFullFilePath)) {
            return
        }

        // Without an ID or a name, no cache name can tell this video apart, so the path stays
        // empty.
        if (TextUtils.isEmpty(mediaID) && TextUtils.isEmpty(name)) {
            return
        }
        localFullFilePath = DownloadUrlHelper.getFilePath(null, generateCacheName())
    }


    fun generateCacheFullName(): String {
        return generateCacheName() + ".mp4"
    }

    /**
     * A null name is treated as an empty name. For example, mediaID "12" and
     * name "ABCDEFGHI" give "12_ABCDEFG" followed by the language.
     */
    fun generateCacheName(): String {
        //名字：mediaId + 视频名字 + Lang 生成
        val name: String? = if ((name?.length ?: 0) > 7) {//名字长度限制7位
            // From here the local name shadows the property. With mediaID "5" and name "AB", the
            // result is "5_AB" followed by the language string.
            name?.substring(0, 7)
        } else {
            name ?: ""
        }

        return "${mediaID}_${name}${LanguageUtil.getLanguage()}"
    }
}
