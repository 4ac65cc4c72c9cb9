/*
 * Maps a fixed collection list to VideoOlItemBean entries and stores the given cacheKey on the
 * base repository. With no network it returns an empty list at once and records no event. The
 * request and the mapping sit in separate try blocks. A failed request logs its exception and
 * returns empty. A failure while mapping logs its exception and returns whatever items were
 * already added.
 */
package com.jalnoren.plugin.videool.repository

import com.jalnoren.plugin.videool.bean.CollectVideoBean
import com.jalnoren.plugin.videool.bean.VideoOlItemBean
import com.jalnoren.plugin.videool.repository.api.VideoListApi
import com.jalnoren.utils.NetworkUtils
import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.bbnetwork.BBResponse

class CollectVideoRepository(cacheKey: String?) : BaseVideoRepository() {

    init {
        this.cacheKey = cacheKey
    }

    override suspend fun fetchVideoList(): List<VideoOlItemBean> {
        val videoOlItemList = mutableListOf<VideoOlItemBean>()
        if (!NetworkUtils.isNetworkAvailable()) {
            return videoOlItemList
        }
        val response: BBResponse<CollectVideoBean>
        try {
            AnalysisManager.recordEvent("D6CA4A76A5564BBFED61845790B53F64")
            // Sends a fixed list id, offset 0, a count of 10000 and flag 1.
            response = VideoListApi.get().getVideoList("7a91a681f0794c6aa678c9fc8281a9a5", 0, 10000, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisManager.recordEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", e.toString())
            return videoOlItemList
        }
        try {
            if (response.isSuccess && response.data != null && !response.data?.data.isNullOrEmpty()) {
                for (item in response.data?.data!!) {
                    val videoOlItem = VideoOlItemBean()
                    videoOlItem.id = item.id
                    // Falls back to title when fieldData or its name is null or empty.
                    videoOlItem.name = if (!item.fieldData?.name.isNullOrEmpty()) {
                        item.fieldData?.name
                    } else {
                        item.title
                    }
                    videoOlItem.coverUrl = item.picUrl
                    videoOlItem.tag = item.markTag
                    // These are substring checks, so one tag can set several flags. A null tag
                    // leaves all three flags at the bean's defaults.
                    item.markTag?.apply {
                        videoOlItem.isNew = contains("新")
                        videoOlItem.isHot = contains("热")
                        videoOlItem.isLimitFree = contains("限免")
                    }
                    videoOlItemList.add(videoOlItem)
                }
                AnalysisManager.recordEvent("07C038067B05F32FF159F410E4C7A01B")
                return videoOlItemList
            }
            // A successful response with no items also ends here and logs the response code.
            AnalysisManager.recordEvent(
                "A26859EEA87AD3BA41B314AA2BA2E7C2",
                "videolist response code:${response.code}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisManager.recordEvent("A26859EEA87AD3BA41B314AA2BA2E7C2", e.toString())
        }
        return videoOlItemList
    }

}
