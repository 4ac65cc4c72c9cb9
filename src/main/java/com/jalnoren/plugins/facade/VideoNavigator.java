/*
 * Routes video navigation requests to the plugin registered under ModuleNames.videoOl, fetched on
 * each call, and does nothing when it is absent. Each method maps onto one VideoPlugin navigation
 * method and passes its arguments unchanged.
 */
package com.jalnoren.plugins.facade;

import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugins.interfaces.VideoPlugin;

/**
 * Description： 视频播放功能
 */
public class VideoNavigator extends PluginFacade {

    /**
     * 跳转视频列表 旧
     */
    public static void showVideoList() {
        VideoPlugin videoPlugin = getPlugin(ModuleNames.videoOl);
        if (videoPlugin != null) {
            videoPlugin.toVideoList();
        }
    }

    /**
     * 跳转单个视频 旧
     */
    public static void showPackVideo(String mediaID, String mediaTitle, String frameID, String fromMediaId, boolean forceOtt) {
        // Calls the five-argument toPackVideo, in which fromMediaId comes after frameID.
        VideoPlugin videoPlugin = getPlugin(ModuleNames.videoOl);
        if (videoPlugin != null) {
            videoPlugin.toPackVideo(mediaID, mediaTitle, frameID, fromMediaId, forceOtt);
        }
    }

    /**
     * 跳转视频列表 新
     */
    public static void showPackVideoList(String mediaID, String mediaTitle, boolean forceOtt) {
        VideoPlugin videoPlugin = getPlugin(ModuleNames.videoOl);
        if (videoPlugin != null) {
            videoPlugin.toPackVideoList(mediaID, mediaTitle, forceOtt);
        }
    }

    /**
     * 跳转视频-简介
     */
    public static void showPackVideoBrief(String mediaID, String mediaTitle, String mediaTag, boolean forceOtt) {
        // Calls the four-argument toPackVideo overload, so mediaTag goes in the third slot, the
        // one the five-argument form uses for frameID.
        VideoPlugin videoPlugin = getPlugin(ModuleNames.videoOl);
        if (videoPlugin != null) {
            videoPlugin.toPackVideo(mediaID, mediaTitle, mediaTag, forceOtt);
        }
    }

    /**
     * 跳转专辑 音视频新样式列表页
     */
    public static void showVideoAlbum(String albumId) {
        VideoPlugin videoPlugin = getPlugin(ModuleNames.videoOl);
        // The early return does nothing, just like the null checks in the other methods.
        if (videoPlugin == null) {
            return;
        }
        videoPlugin.toVideoAlbum(albumId);
    }

    /**
     * 跳转专辑 音视频OTT样式列表页
     */
    public static void showVideoAlbumOTT(String albumId, String from) {
        VideoPlugin videoPlugin = getPlugin(ModuleNames.videoOl);
        if (videoPlugin != null) {
            // The from argument becomes the plugin's source parameter.
            videoPlugin.toVideoAlbumOTT(albumId, from);
        }
    }
}
