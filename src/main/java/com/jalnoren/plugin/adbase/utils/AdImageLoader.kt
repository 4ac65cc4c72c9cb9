/*
 * Sends one image request through Glide, which ties the request to the view's lifecycle through
 * Glide.with(imageView). The native ad listener hears only about a successful load.
 */
package com.jalnoren.plugin.adbase.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener

/**
 * 原生广告图片加载：首张图片载入视图，成功后通知 SDK 素材已就绪
 */
object AdImageLoader {

    fun loadImage(imageView: ImageView, urls: List<String?>?, listener: IBaseNativeViewListener?) {
        // Picks the first url that is neither null nor empty; for [null, "", "b"] it loads "b". A
        // null list, an empty list, or one holding only null or empty entries returns with no load
        // and no event.
        val url = urls?.firstOrNull { !it.isNullOrEmpty() } ?: return
        Glide.with(imageView)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                // Returning false leaves Glide to handle the failure as usual, and no event is
                // sent.
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean,
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false afterwards lets Glide still set the drawable on the view.
                    listener?.onEventCallBack(IBaseNativeViewListener.EVENT_READY)
                    return false
                }
            })
            .into(imageView)
    }
}
