/*
 * Plain mutable holders kept from shrinking by @Keep. Only Item.id is non-null, and it defaults to
 * an empty string.
 */
package com.jalnoren.plugin.videool.bean

import androidx.annotation.Keep

/**
 * 合集内容列表
 */
@Keep
class CollectVideoBean {
    var data: List<Item>? = null

    @Keep
    class Item {
        var id: String = ""
        var title: String? = null
        var picUrl: String? = null
        var markTag: String? = null
        var fieldData: FieldData? = null
    }

    @Keep
    class FieldData {
        var name: String? = null
    }
}
