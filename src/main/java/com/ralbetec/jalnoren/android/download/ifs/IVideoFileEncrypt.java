package com.ralbetec.jalnoren.android.download.ifs;

import java.io.File;

/**
 * <p>描述：视频加密解密接口</p>
 */
public interface IVideoFileEncrypt {
    /**
     * ARouter path for looking up the implementation. The string must match the path the
     * implementing class is registered under.
     */
    String ROUTER_PATH_VIDEO_ENCRYPT = "/video/encrypt";

    /**
     * 设置通用密钥
     *
     * @return
     */
    byte[] getSecretKey(File file);

    /**
     * 设置偏移量，从开头算起，到哪里截断XOR异或运算
     *
     * @return
     */
    int getOffsetSize();


    byte[] getHeaderByte();

    /**
     * 加密上面偏移量文件，后面的文件直接complete
     *
     * @param inFile
     * @param outFile
     * @return
     */
    boolean encryptionFile(File inFile, File outFile);

    /**
     * 是否加密，一般是文件的后缀
     *
     * @param file
     * @return
     */
    boolean isJumpHeaderCheck(File file);
}
