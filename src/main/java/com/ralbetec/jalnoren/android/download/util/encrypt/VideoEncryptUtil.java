/*
 * Exposes the static VideoFileEncryption routines through the IVideoFileEncrypt interface as one
 * lazily created shared instance; each method forwards straight to the matching static call.
 */
package com.ralbetec.jalnoren.android.download.util.encrypt;

import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;

import java.io.File;

public class VideoEncryptUtil implements IVideoFileEncrypt {
    private static VideoEncryptUtil videoEncryptUtil;

    private VideoEncryptUtil() {

    }

    public static VideoEncryptUtil getInstance() {
        // This is double-checked creation. The outer test skips locking once the instance exists,
        // and the inner test stops two threads that both passed the first check from each building
        // an instance.
        if (videoEncryptUtil == null) {
            synchronized (VideoEncryptUtil.class) {
                if (videoEncryptUtil == null) {
                    videoEncryptUtil = new VideoEncryptUtil();
                }
            }
        }
        return videoEncryptUtil;
    }

    @Override
    public boolean encryptionFile(File fromFile, File toFile) {
        return VideoFileEncryption.encryptionFile(fromFile, toFile);
    }

    @Override
    public byte[] getSecretKey(File encryFile) {
        return VideoFileEncryption.getSecretKey(encryFile);
    }

    @Override
    public int getOffsetSize() {
        return VideoFileEncryption.getOffsetSize();
    }

    @Override
    public boolean isJumpHeaderCheck(File encryFile) {
        return VideoFileEncryption.isJumpHeaderCheck(encryFile);
    }

    @Override
    public byte[] getHeaderByte() {
        // Returns only the tag bytes, without the 16-byte key that follows them in an encrypted
        // file.
        return VideoFileEncryption.getOffsetByte();
    }
}
