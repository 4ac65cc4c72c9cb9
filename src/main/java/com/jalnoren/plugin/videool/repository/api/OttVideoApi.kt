/*
 * Retrofit call that posts a caller-built request body to the OTT album endpoint and reads back a
 * list of OttVideo entries inside BBResponse; create() asks MediaDataApiManager's shared instance
 * for the implementation.
 */
package com.jalnoren.plugin.videool.repository.api

import androidx.annotation.Keep
import com.ralbetec.jalnoren.baseservice.net.MediaDataApiManager
import com.ralbetec.jalnoren.bbnetwork.BBResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * OTT 专辑视频列表接口，表单参数 id、lang
 */
interface OttVideoApi {

    @POST("/Ott/GetAlbumVideoList")
    suspend fun getOttVideolist(@Body body: RequestBody): BBResponse<List<OttVideo>>

    @Keep
    class OttVideo {
        var id: String = ""
        var name: String? = null
        var img: String? = null
        var standby_url: String? = null
    }

    companion object {
        fun create(): OttVideoApi = MediaDataApiManager.getInstance().create(OttVideoApi::class.java)
    }
}
