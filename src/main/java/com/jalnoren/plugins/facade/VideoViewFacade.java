/*
 * Forwards cached-frame, boxed-movie and local-video playback to the plugin named by PLUGIN_NAME,
 * looking it up on each call.
 */
package com.jalnoren.plugins.facade;

import com.jalnoren.analytics.Analytics;
import com.jalnoren.listeners.CacheFrameListener;
import com.jalnoren.plugins.interfaces.VideoViewPlugin;

/**
 * Description： 视频播放功能
 */
public class VideoViewFacade extends PluginFacade {

    private final static String PLUGIN_NAME = "VideoView";

    public static void prepareCacheFrame(CacheFrameListener onVideoPlayListener) {
        VideoViewPlugin plugin = PluginFacade.getPlugin(PLUGIN_NAME);
        if (plugin == null) {
            // Unlike the other methods, this one reports a missing plugin to the listener through
            // onError, so the listener is not left waiting when no plugin exists.
            onVideoPlayListener.onError();
            return;
        }

        plugin.createCacheFrame(onVideoPlayListener);
    }

    public static void playBoxMovie(String fileName) {
        VideoViewPlugin plugin = PluginFacade.getPlugin(PLUGIN_NAME);
        if (plugin == null) {
            return;
        }

        // The event is recorded only when a plugin exists, and the plugin's boolean result is
        // ignored.
        Analytics.getInstance().recordEvent("开场动画");
        plugin.playBoxMovie(fileName);
    }

    public static Boolean isVideoViewAvailable() {
        VideoViewPlugin plugin = PluginFacade.getPlugin(PLUGIN_NAME);
        return plugin != null;
    }

    public static void playLocalVideo(String localPath) {
        VideoViewPlugin plugin = PluginFacade.getPlugin(PLUGIN_NAME);
        if (plugin == null) {
            return;
        }
        plugin.playLocalVideo(localPath);
    }

}
