/*
 * Keeps an in-memory map from media ID to VideoBean and mirrors the whole map to shared
 * preferences as JSON under one fixed key. Loading is lazy: the videoCacheMap getter and
 * putVideoCache both call ensureLoaded, which reads storage once and then reuses the in-memory
 * map. putVideoCache stamps a bean, stores it and then rewrites the whole stored JSON through
 * persistCache.
 */
package com.jalnoren.plugin.videoalbumbase.core

import android.text.TextUtils
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.core.sp.CommonSpStore
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * 视频缓存管理类
 * 封装视频缓存映射表的读取、内存管理和 SP 持久化
 */
object VideoCacheManager {

    private var cacheMap: MutableMap<String, VideoBean>? = null

    private var initialized = false

    private val spKey: String
        get() = "SP_VIDEO_CACHE_INFO"

    var videoCacheMap: MutableMap<String, VideoBean>
        get() {
            ensureLoaded()
            return cacheMap!!
        }
        set(value) {
            cacheMap = value
        }

    fun clearCache() {
        // Resetting the flag without touching storage means the next access reloads whatever was
        // last persisted.
        initialized = false
        cacheMap?.clear()
    }

    fun putVideoCache(videoBean: VideoBean) {
        ensureLoaded()
        // Beans without a media ID are ignored, and a bean whose ID is already present replaces
        // the old entry with a fresh timestamp.
        videoBean.mediaID?.let { mediaId ->
            videoBean.localPlayTime = System.currentTimeMillis()
            cacheMap?.put(mediaId, videoBean)
            persistCache()
        }
    }

    fun ensureLoaded() {
        if (initialized) return
        // The flag is set before loading, so a failed parse is not retried on later calls.
        initialized = true
        loadCacheFromSp()
    }

    fun persistCache() {
        // Only fields marked with @Expose are written, which matches the reader in
        // loadCacheFromSp.
        val mJsonString = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create()
            .toJson(cacheMap)
        logCache { "saveVideoCacheMapJson 视频缓存信息：$mJsonString" }
        CommonSpStore.putString(spKey, mJsonString)
    }

    private fun loadCacheFromSp() {
        val cacheInfo = CommonSpStore.getString(spKey, "")
        logCache { "initVideoCacheMap 视频缓存信息：$cacheInfo" }
        if (!TextUtils.isEmpty(cacheInfo)) {
            val objectType = object : TypeToken<Map<String, VideoBean>>() {}.type
            try {
                val gson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                cacheMap = gson.fromJson<MutableMap<String, VideoBean>>(cacheInfo, objectType)
            } catch (@Suppress("UNUSED_EXCEPTION_PARAMETER") e: Exception) {
                // On a parse failure the stored value is blanked, so the bad JSON is not read
                // again on the next load.
                CommonSpStore.putString(spKey, "")
            }
        }
        val cache = cacheMap
        // A missing, failed or empty result becomes a new mutable map, so the !! in the
        // videoCacheMap getter does not meet null after loading.
        if (cache == null || cache.isEmpty()) {
            cacheMap = mutableMapOf()
        }
    }

    private fun logCache(msgFunc: () -> String) {
        VideoAlbumLog.logLazy { "${TAG}，${msgFunc()}" }
    }

    const val TAG: String = "VideoCacheLogic_TAG"

}
