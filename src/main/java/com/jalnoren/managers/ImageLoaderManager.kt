/*
 * Forwards image loads into views to the core image loader singleton, either with the caller's
 * config and listener or with just a success callback.
 */
package com.jalnoren.managers

import android.widget.ImageView
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.ralbetec.jalnoren.core.image.ImageLoaderManager as CoreImageLoader

/**
 * 应用里加载图片到视图的入口
 */
object ImageLoaderManager {

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?, config: ImageLoadConfig?, listener: ImageLoaderListener?) =
        CoreImageLoader.getInstance().loadImage(view, url, config, listener)

    /**
     * 加载成功后调用 onLoaded
     */
    @JvmStatic
    fun loadImageWithCallback(view: ImageView?, url: String?, onLoaded: () -> Unit) =
        CoreImageLoader.getInstance().loadImage(view, url, null, object : ImageLoaderListener {
            // No config is passed here, so the core loader's defaults apply, and onLoaded runs
            // only on success.
            override fun onSuccess() = onLoaded()
            // A failed load calls nothing back.
            override fun onError() {}
        })
}
