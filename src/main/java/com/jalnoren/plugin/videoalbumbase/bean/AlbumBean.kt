/*
 * A Gson-mapped album record with an optional nested detail block. Its helpers read fieldData
 * first and fall back to the top-level fields or to defaults when that block or its parts are
 * null.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class AlbumBean {
    var id: String? = ""
    var title: String? = ""
    var picUrl: String? = ""


    ///falg 付费 false  收费 true
    var localIsCharge: Boolean = false

    var fieldData: AlbumData? = null

    @Keep
    class CaptionBean {
        var videoID: String? = ""
        var subTitle: String? = ""
    }

    class AlbumData {
        var imageUrl: String? = ""
        var title: String? = ""
        var price: Float? = 0f
        var originalPrice: Float? = 0f
        var priceInfo: PriceInfo? = null
        var id: String? = ""

        @SerializedName("videos")
        var videos: ArrayList<CaptionBean>? = null
    }

    class PriceInfo {
        var discount: Float? = null
        var limitValue: Int? = null
        var priceType: Int? = null
    }

    /**
     * Returns the subTitle of the first caption whose videoID equals the argument. A blank id, a
     * missing fieldData or video list, or no match each give "".
     */
    fun getCaptionTitle(pVideoID: String?): String {
        if (pVideoID.isNullOrBlank()) return ""
        var title = ""
        fieldData ?: return title
        fieldData?.videos?.forEach {
            if (it.videoID == pVideoID) {
                title = it.subTitle ?: ""
                return title
            }
        }
        return title
    }

    /**
     * Example: if fieldData.imageUrl is "", picUrl is used; if both are null, the result is "".
     */
    fun getImageUrl(): String {
        var imageUrl: String? = fieldData?.imageUrl ?: ""
        if (imageUrl.isNullOrEmpty()) imageUrl = picUrl
        return imageUrl.orEmpty()
    }

    /**
     * A null fieldData gives false. With priceInfo null and price 2.5 the result is true. A
     * priceType of 1 gives false. A null priceType gives true, since null != 1.
     */
    fun isCharge(): Boolean {
        fieldData ?: return false
        // without price info any positive price counts as charged, otherwise only limited-time free is not
        return if (fieldData?.priceInfo == null) fieldData?.price ?: 0f > 0 else fieldData?.priceInfo?.priceType != PriceType.LIMIT_FREE
    }

}
