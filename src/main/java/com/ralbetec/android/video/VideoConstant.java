/*
 * Shared integer constants: player types 1 to 4 that key the policy control, file types 0 to 2,
 * video and audio mode codes, error codes in the 2000 range, and the module version that BBVideo
 * reports.
 */
package com.ralbetec.android.video;

/**
 * Info: 常量抽取
 */
public class VideoConstant {
    public static final int NATIVE_PLAYER = 1;

    public static final int YOUKU_PLAYER = 2;

    public static final int MANGO_PLAYER = 3;

    public static final int IJK_PLAYER = 4;

    public static final int FILE_TYPE_MP4 = 0;

    public static final int FILE_TYPE_M3U8 = 1;

    public static final int FILE_TYPE_MOV =2;

    public static final int MODULE_VERSION = 1500;

    public static final int MODE_VIDEO = 1;

    public static final int MODE_AUDIO = 2;

    public static final int VIDEO_SOURCE_ERROR = 2001;

    public static final int VIDEO_RENDERER_ERROR = 2002;

    public static final int VIDEO_UNKNOWN_ERROR = 2009;
}
