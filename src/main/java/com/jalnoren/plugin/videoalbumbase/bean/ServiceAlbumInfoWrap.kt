/*
 * Server album response made of album details plus an optional price block. isCharge combines them
 * with the same rule AlbumBean.isCharge uses.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

@Keep
class ServiceAlbumInfoWrap {
    var albumInfo: AlbumInfo? = null
    var albumPriceInfo: ServiceAlbumPriceInfo? = null

    class AlbumInfo {
        var coverUrl: String? = null
        var episodeCount: Int? = null
        var id: String? = null
        var type: Int? = null
        var url: String? = null
        var description: String? = null
        var name: String? = null
        var order: Int? = null
        var status: Int? = null
        var level: Int? = null
        var price: Float? = null
        var totalCount: Int? = null
        var author: String? = null
        var subTitle: String? = null
        var language: String? = null
    }

    /**
     * priceType is compared against the PriceType constants; discount and limitValue are not read
     * here.
     */
    class ServiceAlbumPriceInfo {
        var discount: Float? = null
        var limitValue: Int? = null
        var priceType: Int? = null
    }

    /**
     * A null albumInfo gives false. Example: with no price block and a null price, 0f > 0 is
     * false. With a price block whose priceType is 3, the result is true.
     */
    fun isCharge(): Boolean {
        albumInfo ?: return false
        // without price info any positive price counts as charged, otherwise only limited-time free is not
        return if (albumPriceInfo == null) albumInfo?.price ?: 0f > 0 else albumPriceInfo?.priceType != PriceType.LIMIT_FREE
    }
}
