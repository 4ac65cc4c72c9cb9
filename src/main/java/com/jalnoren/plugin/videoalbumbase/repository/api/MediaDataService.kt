package com.jalnoren.plugin.videoalbumbase.repository.api

import com.jalnoren.plugin.videoalbumbase.bean.ServiceAlbumInfoWrap
import com.jalnoren.plugin.videoalbumbase.bean.ServiceAlbumListWrap
import com.jalnoren.plugin.videoalbumbase.bean.ServiceVideoListWrap
import com.jalnoren.plugin.videoalbumbase.bean.ServiceVideoPlayInfoWrap
import com.ralbetec.jalnoren.baseservice.net.MediaDataApiManager
import com.ralbetec.jalnoren.bbnetwork.BBResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 媒体数据接口
 */
interface MediaDataService {

    /**
     * Each call asks MediaDataApiManager for an implementation, and AlbumRepository calls this
     * once per request instead of keeping one.
     */
    object ServiceHolder {
        fun getService(): MediaDataService {
            return MediaDataApiManager
                .getInstance()
                .create(MediaDataService::class.java)
        }
    }

    /**
     * 专辑列表接口
     * @param url 请求地址
     * @param albumCollectID CollectID
     * @param routeCode 路由码
     * @param pageIndex 页码
     * @param pageSize 每页显示内容数量
     */
    @GET
    suspend fun getAlbumList(
        @Url url: String,
        @Query("collectID") albumCollectID: String?,
        @Query("routeCode") routeCode: String?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BBResponse<ServiceAlbumListWrap>

    /**
     * 专辑详情信息接口
     * @param albumID 专辑 ID
     */
    @GET(ALBUM_INFO_PATH)
    suspend fun getAlbumInfo(
        @Query("AlbumID") albumID: String
    ): BBResponse<ServiceAlbumInfoWrap>

    /**
     * 获取视频地址接口
     * @param videoID 视频 ID
     * @param retryCount 重试次数
     * @param level 播放等级
     */
    @GET(PLAY_URL_PATH)
    suspend fun getPlayUrl(
        @Query("MediaID") videoID: String,
        @Query("Retry") retryCount: Int,
        @Query("level") level: Int
    ): BBResponse<ServiceVideoPlayInfoWrap>

    /**
     * 视频列表接口
     * @param albumID 专辑 ID
     * @param pageIndex 页码
     * @param pageSize 每页显示内容数量
     * @param sortType 成片类型
     */
    @GET(ALBUM_MEDIA_INFO_PAGE_PATH)
    suspend fun getVideoList(
        @Query("AlbumID") albumID: String,
        @Query("PageIndex") pageIndex: Int,
        @Query("PageSize") pageSize: Int,
        @Query("SupportPublishTypes") sortType: Int?
    ): BBResponse<ServiceVideoListWrap>


    // 接口常量
    companion object {
        const val CHINESE_CHAR = "ChineseChar"
        // Paths start with "/", so Retrofit resolves them from the host root and drops any path
        // segments on the base URL.
        const val ALBUM_MEDIA_INFO_PAGE_PATH = "/AlbumInfo/GetAlbumMediaInfoPage"
        // This path is never put in a @GET annotation. getAlbumList takes a full @Url, and
        // AlbumRepository joins it to the FantasticHouseMvDomain url.
        const val PAGE_DATA_COLLECT_PATH = "/PageData/CollectData"
        const val PLAY_URL_PATH = "/MediaInfo/GetPlayUrl"
        const val ALBUM_INFO_PATH = "/AlbumInfo/GetAlbumInfo"
    }
}
