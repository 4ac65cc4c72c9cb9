/*
 * Nested mutable holders: materials, each with an id, a mark tag and field data (name and cover
 * URL), all nullable.
 */
package com.jalnoren.plugin.videool.bean

import androidx.annotation.Keep

/**
 * 按分类读取的素材列表
 */
@Keep
class ZTVideoTagBean {
    var materialsData: List<Material>? = null

    @Keep
    class Material {
        var id: String? = null
        var fieldData: FieldData? = null
        var markTag: String? = null
    }

    @Keep
    class FieldData {
        var name: String? = null
        var coverUrl: String? = null
    }
}
