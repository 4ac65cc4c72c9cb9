package com.jalnoren.plugins.interfaces;

/**
 * Description： 视频播放功能
 */
public interface VideoPlugin {

    /**
     * 跳转视频列表 旧
     */
    void toVideoList();

    /**
     * 跳转单个视频 旧
     *
     * @param fromMediaId 专辑ID
     * @param forceOtt    强制OTT模式
     */
    void toPackVideo(String mediaID, String mediaTitle, String frameID, String fromMediaId, boolean forceOtt);

    /**
     * 跳转视频列表 新
     */
    void toPackVideoList(String mediaID, String mediaTitle, boolean forceOtt);

    /**
     * 跳转视频-简介
     *
     * @param mediaTag   来源
     * @param forceOtt   强制OTT模式
     */
    void toPackVideo(String mediaID, String mediaTitle, String mediaTag, boolean forceOtt);


    /**
     * 跳转专辑 音视频新样式列表页
     */
    void toVideoAlbum(String albumId);

    /**
     * 跳转专辑 音视频OTT样式列表页
     */
    void toVideoAlbumOTT(String albumId, String source);

}
