/*
 * Registers the VideoAlbum app module and serves as its own VideoAlbumNavigator implementation.
 * When the home page is created it shows the album menu, and showVideoAlbum opens the album screen
 * on top of whatever activity App reports as current.
 */
package com.jalnoren.plugin.videoalbum

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.plugin.videoalbum.activity.VideoAlbumActivity
import com.jalnoren.plugin.videoalbum.manager.VideoAlbumMenu
import com.jalnoren.plugins.interfaces.VideoAlbumNavigator

/**
 * 视频专辑的插件实现。
 *
 * 该插件实现了 VideoAlbumNavigator 接口，负责处理视频专辑的展示。
 *
 * 功能：
 * - 提供视频专辑的展示功能。
 * - 在主页创建时显示专辑菜单。
 */
class PluginVideoAlbum(context: Context?) : AppModule<VideoAlbumNavigator>(context), VideoAlbumNavigator {

    override fun getModuleName(): String {
        return "VideoAlbum"
    }

    override fun desc(): String {
        return "VideoAlbum"
    }

    /**
     * Returning this exposes the module itself as the navigator that other code obtains.
     */
    override fun getModuleImpl(): VideoAlbumNavigator {
        return this
    }

    override fun onHomePageCreate() {
        super.onHomePageCreate()
        VideoAlbumMenu.showAlbumMenu()
    }

    override fun showVideoAlbum(albumId: String?, moduleId: String?, albumName: String?, priceType: Int?) {
        // All four arguments are passed through as they are, nulls included, inside a LaunchData
        // object.
        VideoAlbumActivity.launch(App.get().currentActivity, VideoAlbumActivity.LaunchData().apply {
            this.albumId = albumId
            this.moduleId = moduleId
            this.albumName = albumName
            this.priceType = priceType
        })
    }
}
