/*
 * Center-crops an image file to the aspect ratio outputX:outputY, scales it to exactly that size
 * and overwrites the same file. It returns false for bad input or a file that cannot be decoded.
 */
package com.jalnoren.plugins.facade

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * 图片裁剪：按 outputX:outputY 的比例从中间裁出，缩放到 outputX x outputY，写回原文件
 */
object ImageCropPlugin {

    fun cropImage(path: String?, outputX: Int, outputY: Int): Boolean {
        if (path.isNullOrEmpty() || outputX <= 0 || outputY <= 0 || !File(path).exists()) return false
        val source = BitmapFactory.decodeFile(path) ?: return false
        val ratio = outputX.toFloat() / outputY
        var width = source.width
        // Example: a 1000x800 source with output 300x200 gives ratio 1.5. Full width 1000 needs
        // height 666, which fits, so the crop starts at (0, 67).
        var height = (width / ratio).toInt()
        if (height > source.height) {
            height = source.height
            width = (height * ratio).toInt()
        }
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2,
            width.coerceAtLeast(1), height.coerceAtLeast(1))
        val result = Bitmap.createScaledBitmap(cropped, outputX, outputY, true)
        // The format comes from the extension: anything not ending in .png is rewritten as JPEG at
        // quality 100.
        val format = if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        // Returns the result of compress; use closes the stream even when compress fails.
        FileOutputStream(path).use { return result.compress(format, 100, it) }
    }
}
