/*
 * Retrofit call that reads one page of the media data service's materials for an app key and
 * category; Factory.create() asks MediaDataApiManager's shared instance for the implementation.
 */
package com.jalnoren.plugin.videool.repository.api

import com.jalnoren.plugin.videool.bean.ZTVideoTagBean
import com.ralbetec.jalnoren.baseservice.net.MediaDataApiManager
import com.ralbetec.jalnoren.bbnetwork.BBResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 按应用与分类读取素材列表（媒体数据服务）
 */
interface CategoryVideoApi {

    /**
     * Retrofit leaves a null appKey or category out of the query.
     */
    @GET("/MaterialInfo/GetCategoryMaterials")
    suspend fun getVideoUrl(
        @Query("AppKey") appKey: String?,
        @Query("Category") category: String?,
        @Query("PageIndex") pageIndex: Int,
        @Query("PageSize") pageSize: Int
    ): BBResponse<ZTVideoTagBean>

    object Factory {
        fun create(): CategoryVideoApi = MediaDataApiManager.getInstance().create(CategoryVideoApi::class.java)
    }
}
