/*
 * Holds page settings: the VIP purchase popup image and the recommended album ID.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

/**
 * Describe:视频页面配置对象
 */
@Keep
class VideoPageConfigBean {
    //会员购买弹窗图片
    var vipBuyPopImg: String = ""

    var recAlbumCollectID: String = "" //推荐专辑的ID

}
