/*
 * Mutable width and height, both 0 until a caller assigns them.
 */
package com.jalnoren.plugin.adbase.bean

/**
 * 广告素材展示尺寸（像素）
 */
class AdAssetSize {
    var width: Int = 0
    var height: Int = 0
}
