/*
 * String tags naming the download categories: zip, video, audio, APK and game.
 */
package com.jalnoren.plugin.downloadmanager.constants;

/**
 * @描述: 下载类型定义
 */
public @interface DownloadTypes {

    String ZIP_TYPE = "BBDL_ZIP";
    String VIDEO_TYPE = "BBDL_VIDEO";
    String AUDIO_TYPE = "BBDL_AUDIO";
    String APK_TYPE = "BBDL_APK";
    String GAME_TYPE = "BBDL_GAME";
}
