package com.jalnoren.plugin.videoalbumbase.impl;

/**
 * Description：视频专辑下载回调
 */
public interface VideoAlbumDownloadCallback {

    /**
     * 下载进度
     *
     * @param mediaId 视频id
     * @param progress 当前下载进度
     */
    void onProgress(String mediaId, int progress);

    /**
     * 下载完成
     */
    void onDownloadFinished(String mediaId);
}
