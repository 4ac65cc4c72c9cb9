/*
 * Persists album lists, recommended album pairs and per-album video lists as JSON strings through
 * the inherited getString and putString, under the companion's key constants. Every getter parses
 * the stored JSON with a Gson TypeToken and copies the result into a fresh mutable list, returning
 * an empty list when nothing is stored. Video lists for all albums share one JSON map, so
 * saveVideoList reads, merges and rewrites the whole map, and getVideoList reads back from that
 * same map. Subclasses choose the storage file only by supplying its name through getSpName.
 */
package com.jalnoren.plugin.videoalbumbase.core.sp

import android.text.TextUtils
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.base.sp.BaseSp

/**
 * 功能：专辑 Sp 存取工具类
 */
abstract class AlbumSpStore : BaseSp() {

    companion object {

        // 视频缓存信息 key
        const val VIDEO_CACHE_INFO_KEY = "SP_VIDEO_CACHE_INFO"

        // 上次播放信息 key
        const val LAST_PLAY_INFO_KEY = "SP_LAST_PLAY_INFO"

        // 所有专辑数据
        const val SERVICE_ALBUM_LIST_KEY = "SP_SERVICE_ALBUM_LIST_JSON"

        // 上次推荐专辑列表
        const val LAST_RECOMMEND_ALBUM_LIST_KEY = "SP_LAST_RECOMMEND_ALBUM_LIST"

        // 所有视频数据
        const val SERVICE_VIDEO_LIST_MAP_KEY = "SP_SERVICE_VIDEO_LIST_MAP_JSON"
    }

    /**
     * 保存所有视频数据
     */
    fun saveVideoList(albumId: String, list: List<VideoBean>) {
        // With an empty album id nothing is read or written.
        if (TextUtils.isEmpty(albumId)) return
        val videoListMapJson = getString(SERVICE_VIDEO_LIST_MAP_KEY, "")
        val videoListMap: MutableMap<String, List<VideoBean>> = mutableMapOf()
        if (!TextUtils.isEmpty(videoListMapJson)) {
            val readType = VideoListMapWriteType()
            // Entries already stored for other albums are carried over, so only this album's entry
            // changes.
            val videoListMap1: MutableMap<String, List<VideoBean>> =
                JsonUtil.fromJson(videoListMapJson, readType.type)
            videoListMap.putAll(videoListMap1)
        }
        // Overwrites any earlier list for this album; e.g. stored {a1:[v1,v2]} plus
        // saveVideoList("b2", [v3]) gives {a1:[v1,v2], b2:[v3]}, while saving a1 with an empty
        // list leaves a1 with no videos.
        videoListMap[albumId] = list
        val newJson = JsonUtil.toJson(videoListMap)
        putString(SERVICE_VIDEO_LIST_MAP_KEY, newJson)
    }

    /**
     * 根据上次的推荐专辑 Json 得到原始数据
     */
    fun getRecommendAlbumList(): MutableList<Pair<Int, String>> {
        val recommendAlbumList = getString(LAST_RECOMMEND_ALBUM_LIST_KEY, "")
        val finalRecommendAlbumList: MutableList<Pair<Int, String>> = mutableListOf()
        if (TextUtils.isEmpty(recommendAlbumList)) {
            return finalRecommendAlbumList
        }
        val readType = RecommendAlbumListType()
        val list: MutableList<Pair<Int, String>> =
            JsonUtil.fromJson(recommendAlbumList, readType.type)
        finalRecommendAlbumList.addAll(list)
        return finalRecommendAlbumList
    }

    fun getVideoList(albumId: String): MutableList<VideoBean> {
        if (TextUtils.isEmpty(albumId)) return mutableListOf()
        val videoListMapJson = getString(SERVICE_VIDEO_LIST_MAP_KEY, "")
        if (TextUtils.isEmpty(videoListMapJson)) return mutableListOf()
        val readType = VideoListMapReadType()
        val videoListMap: MutableMap<String, List<VideoBean>> =
            JsonUtil.fromJson(videoListMapJson, readType.type)
        // An unknown album id, or an entry whose list is null or empty, yields a new empty list.
        if (!videoListMap.containsKey(albumId)) return mutableListOf()
        val videoList: MutableList<VideoBean> = mutableListOf()
        val videoList1 = videoListMap[albumId]
        if (videoList1 != null && videoList1.isNotEmpty()) {
            videoList.addAll(videoList1)
        }
        return videoList
    }

    fun getAlbumList(): MutableList<AlbumBean> {
        val recommendAlbumList = getString(SERVICE_ALBUM_LIST_KEY, "")
        val finalRecommendAlbumList: MutableList<AlbumBean> = mutableListOf()
        if (TextUtils.isEmpty(recommendAlbumList)) {
            return finalRecommendAlbumList
        }
        val readType = AlbumListType()
        val list: MutableList<AlbumBean> = JsonUtil.fromJson(recommendAlbumList, readType.type)
        finalRecommendAlbumList.addAll(list)
        return finalRecommendAlbumList
    }

    fun saveRecommendAlbumList(list: MutableList<Pair<Int, String>>) {
        val recommendAlbumListJson = JsonUtil.toJson(list)
        putString(LAST_RECOMMEND_ALBUM_LIST_KEY, recommendAlbumListJson)
    }

    fun saveAlbumList(list: MutableList<AlbumBean>) {
        val json = JsonUtil.toJson(list)
        putString(SERVICE_ALBUM_LIST_KEY, json)
    }


    /**
     * Type tokens keep the generic element types for the JSON parser, which a plain class literal
     * would lose through erasure.
     */
    private class AlbumListType : TypeToken<MutableList<AlbumBean>>()
    private class VideoListMapWriteType : TypeToken<MutableMap<String, List<VideoBean>>>()

    private class VideoListMapReadType : TypeToken<MutableMap<String, MutableList<VideoBean>>>()
    private class RecommendAlbumListType : TypeToken<MutableList<Pair<Int, String>>>()
}
