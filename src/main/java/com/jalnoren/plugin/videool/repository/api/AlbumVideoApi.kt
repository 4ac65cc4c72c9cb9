/*
 * Declares the media data service's Retrofit calls for paging through an album's media and for
 * fetching one media item's play information. Both are suspend functions whose bodies arrive
 * wrapped in BBResponse. AlbumMediaList and Media are the JSON shapes of an album page, marked
 * @Keep so shrinking leaves their field names intact. get() delegates to Factory.create(), which
 * asks MediaDataApiManager's shared instance for an implementation on every call.
 */
package com.jalnoren.plugin.videool.repository.api

import androidx.annotation.Keep
import com.jalnoren.plugin.videool.bean.ZTVideoTagInfoBean
import com.ralbetec.jalnoren.baseservice.net.MediaDataApiManager
import com.ralbetec.jalnoren.bbnetwork.BBResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 专辑视频列表与播放地址接口（媒体数据服务）
 */
interface AlbumVideoApi {

    @GET("/AlbumInfo/GetAlbumMediaInfoPage")
    suspend fun getAlbumVideoList(
        @Query("AlbumID") albumId: String,
        @Query("PageIndex") pageIndex: Int,
        @Query("PageSize") pageSize: Int,
        @Query("SupportPublishTypes") publishTypes: String
    ): BBResponse<AlbumMediaList>

    @GET("/MediaInfo/GetPlayUrl")
    suspend fun getVideoInfo(
        @Query("MediaID") mediaId: String,
        @Query("Retry") retryCount: Int,
        @Query("level") level: Int,
        @Query("Definition") definition: String
    ): BBResponse<ZTVideoTagInfoBean>

    @Keep
    class AlbumMediaList {
        var albumMediaData: List<Media>? = null
    }

    @Keep
    class Media {
        var mediaID: String = ""
        var name: String? = null
        var coverUrl: String? = null
        var markTag: String? = null
        var publishType: Int = 0
        var mediaPrice: Float = 0f
    }

    companion object {
        fun get(): AlbumVideoApi = Factory.create()
    }

    object Factory {
        fun create(): AlbumVideoApi = MediaDataApiManager.getInstance().create(AlbumVideoApi::class.java)
    }
}
