package com.jalnoren.plugins.interfaces;

import com.jalnoren.listeners.CacheFrameListener;

/**
 * Description： 视频播放功能
 */
public interface VideoViewPlugin {

    /**
     * 创建缓存帧
     *
     * @param onVideoPlayListener 回调
     */
    void createCacheFrame(CacheFrameListener onVideoPlayListener);

    /**
     * 播放视频
     *
     * @param fileName 视频名
     * @return true 开始播放，否则播放失败
     */
    boolean playBoxMovie(String fileName);

    /**
     * 播放本地视频
     */
    void playLocalVideo(String localPath);
}
