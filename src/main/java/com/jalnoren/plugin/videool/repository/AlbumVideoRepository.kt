/*
 * Turns one album's media list into VideoOlItemBean entries and sets the inherited cacheKey to the
 * album id. fetchVideoList asks the album API for up to 1000 items of publish types 1,2,3 and maps
 * each one. It records analytics events at the start, on success and on failure. A failed request
 * or an empty list gives an empty list rather than an exception.
 */
package com.jalnoren.plugin.videool.repository

import com.jalnoren.plugin.videool.bean.VideoOlItemBean
import com.jalnoren.plugin.videool.repository.api.AlbumVideoApi
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

class AlbumVideoRepository(var albumId: String?) : BaseVideoRepository() {

    init {
        cacheKey = albumId
    }

    override suspend fun fetchVideoList(): List<VideoOlItemBean> {
        val videoOlItemList = mutableListOf<VideoOlItemBean>()
        try {
            AnalysisManager.recordEvent("D6CA4A76A5564BBFED61845790B53F64")
            // A null albumId makes the !! throw here; the catch below records the failure and
            // returns the empty list.
            val response = AlbumVideoApi.get().getAlbumVideoList(albumId!!, 0, 1000, "1,2,3")
            if (response.isSuccess && response.data != null) {
                val data = response.data?.albumMediaData
                if (!data.isNullOrEmpty()) {
                    for (item in response.data?.albumMediaData!!) {
                        val videoOlItem = VideoOlItemBean()
                        videoOlItem.id = item.mediaID.toString()
                        videoOlItem.name = item.name
                        videoOlItem.coverUrl = item.coverUrl
                        videoOlItem.tag = item.markTag
                        // Publish type 3 marks the item limited-free, and any positive price
                        // clears the flag. With price 0 and another type, the flag keeps the
                        // bean's default.
                        if (item.publishType == 3) {//限免
                            videoOlItem.isLimitFree = true
                        } else if (item.mediaPrice > 0) {
                            videoOlItem.isLimitFree = false
                        }
                        // The tag must match exactly, so a tag such as "新热" sets neither flag.
                        when (item.markTag) {//新、热
                            "新" -> {
                                videoOlItem.isNew = true
                            }

                            "热" -> {
                                videoOlItem.isHot = true
                            }
                        }
                        videoOlItemList.add(videoOlItem)
                    }
                    AnalysisManager.recordEvent("07C038067B05F32FF159F410E4C7A01B")
                    return videoOlItemList
                }
            }
            // This runs when the request fails or returns no items, and it logs the response
            // message.
            AnalysisManager.recordEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", response.msg)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisManager.recordEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", e.toString())
        }
        return videoOlItemList
    }

}
