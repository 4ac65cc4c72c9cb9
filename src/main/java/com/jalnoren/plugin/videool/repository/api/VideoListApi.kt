/*
 * Retrofit call that reads one page of a collection's content, sending collectId, page position
 * and a numeric content type, and parses the reply into CollectVideoBean; get() asks
 * MediaDataApiManager for an implementation on every call.
 */
package com.jalnoren.plugin.videool.repository.api

import com.jalnoren.plugin.videool.bean.CollectVideoBean
import com.ralbetec.jalnoren.baseservice.net.MediaDataApiManager
import com.ralbetec.jalnoren.bbnetwork.BBResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 合集内容列表接口（媒体数据服务）
 */
interface VideoListApi {

    @GET("/PageData/CollectData")
    suspend fun getVideoList(
        @Query("collectID") collectId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("contentType") contentType: Int
    ): BBResponse<CollectVideoBean>

    companion object {
        fun get(): VideoListApi = MediaDataApiManager.getInstance().create(VideoListApi::class.java)
    }
}
