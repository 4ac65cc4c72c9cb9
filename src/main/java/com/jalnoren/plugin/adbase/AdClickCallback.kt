/*
 * Answers API ad clicks from the ad SDK by passing all nine arguments, unchanged and in order, to
 * the shared AdClickHandler instance.
 */
package com.jalnoren.plugin.adbase

import com.jalnoren.plugin.googlead.logic.AdClickHandler
import com.ralbetec.jalnoren.ad.core.IApiClickCallBack

/**
 * API 广告点击：交给 AdClickHandler 打开落地页
 */
class AdClickCallback : IApiClickCallBack {
    override fun onApiClick(
        title: String?, url: String?, id: String?, adTemplateId: String?, openTypeBrowser: String?,
        isShowTitle: Boolean, isShareUrl: Boolean, landscape: Boolean, adPos: Int,
    ) {
        // Null strings go through as null, so any null handling rests with openAd.
        AdClickHandler.getInstance()
            .openAd(title, url, id, adTemplateId, openTypeBrowser, isShowTitle, isShareUrl, landscape, adPos)
    }
}
