/*
 * Loads an OTT album's videos with a form POST through OttVideoApi and maps each entry to a
 * VideoOlItemBean that already carries its play URL. Because the URL arrives with the list,
 * getVideoInfo is overridden to wrap that URL directly instead of running the base class's retry
 * request. The companion fields are shared by all instances: language selects the request
 * language, and lastFetchTime records the last fetch that returned entries. An analytics event is
 * recorded before the request, and another records its success or failure.
 */
package com.jalnoren.plugin.videool.repository

import com.jalnoren.plugin.videool.bean.VideoOlInfoBean
import com.jalnoren.plugin.videool.bean.VideoOlItemBean
import com.jalnoren.plugin.videool.repository.api.OttVideoApi
import com.ralbetec.android.base.util.LanguageUtil
import okhttp3.FormBody
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * OTT视频读取Repository
 *
 * @param albumId 专辑ID
 */
class OttVideoRepository(var albumId: String?) : BaseVideoRepository() {
    companion object {
        /**
         * Shared by all instances. Null or empty falls back to LanguageUtil.getLanguage().
         */
        var language: String? = null // 请求使用的语言，为空时使用默认语言
        var lastFetchTime: Long = 0//最后一次成功读取接口的时间
    }

    init {
        // The album id alone is the cache key, so repositories for the same album share one cached
        // list and last position.
        cacheKey = albumId
    }

    /**
     * The returned bean has only url set; its other fields keep their defaults. An item without a
     * URL yields null and makes no network request.
     */
    override suspend fun getVideoInfo(videoItem: VideoOlItemBean, videoInfo: VideoOlInfoBean?): VideoOlInfoBean? {
        // 没有Url时返回null
        if (!videoItem.url.isNullOrEmpty()) {
            val centerBean = VideoOlInfoBean()
            centerBean.url = videoItem.url
            return centerBean
        }
        return null
    }

    override suspend fun fetchVideoList(): List<VideoOlItemBean> {
        val videoList = mutableListOf<VideoOlItemBean>()
        try {
            var lang = if (!language.isNullOrEmpty()) {
                language
            } else {
                LanguageUtil.getLanguage()
            }
            AnalysisManager.recordEvent("D6CA4A76A5564BBFED61845790B53F64")
            // Sends the album id and the chosen language as form fields.
            val body = FormBody.Builder()
                .add("id", albumId)
                .add("lang", lang)
                .build()
            val result = OttVideoApi.create().getOttVideolist(body)
            if (result.isSuccess) {
                val ottVideoList = result.data
                if (!ottVideoList.isNullOrEmpty()) {
                    for (ottVideoItemBean in ottVideoList) {
                        val videoItem = VideoOlItemBean()
                        videoItem.id = ottVideoItemBean.id
                        videoItem.name = ottVideoItemBean.name
                        videoItem.coverUrl = ottVideoItemBean.img
                        videoItem.url = ottVideoItemBean.standby_url
                        videoList.add(videoItem) // 只返回一条url地址用来播放
                    }
                    AnalysisManager.recordEvent("07C038067B05F32FF159F410E4C7A01B")
                    // Set only when a non-empty list arrives, so failed or empty fetches leave the
                    // previous time in place.
                    lastFetchTime = System.currentTimeMillis()
                    return videoList
                }
            }
            // 请求失败或列表为空时进行统计
            AnalysisManager.recordEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", result.code)
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception records the same failure event, with the exception text in place of the
            // response code, and an empty list is returned.
            AnalysisManager.recordEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", e.toString())
        }
        // Reached only after a failure or an empty result, so the list is always empty here.
        return videoList
    }
}
