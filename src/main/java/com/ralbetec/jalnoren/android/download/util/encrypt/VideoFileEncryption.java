/*
 * Encrypts a downloaded video file in place of the plain one and reads back its header. The layout
 * is the tag bytes, then a 16-byte MD5 key, then the content XORed with that key, so readers skip
 * getOffsetSize bytes, 25 + 16 = 41. isJumpHeaderCheck tests for the tag, and getSecretKey returns
 * the key after checking it.
 */
package com.ralbetec.jalnoren.android.download.util.encrypt;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.xutils.common.util.IOUtil;

/**
 * 视频文件加密类
 */
public class VideoFileEncryption {
    // 标识位
    private final static String VIDEO_HEADER_TAG = "jalnoren_video_encryption";
    // MD5 加密数据长度
    private final static int MD5_SIZE = 16;

    /**
     * 文件加密
     *
     * @param inputFile  原始文件
     * @param outputFile 输出文件
     * @return 是否加密成功
     */
    public static boolean encryptionFile(File inputFile, File outputFile) {
        // A missing input returns false before any output file is created.
        if (!inputFile.exists()) {
            return false;
        }
        byte[] secretKey = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            byte[] tag = VIDEO_HEADER_TAG.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(inputFile);
            // If the input already begins with the tag, only the tag bytes are skipped.
            if (isJumpHeaderCheck(inputFile)) {
                //跳过文件的总Header
                in.skip(tag.length);
            }
            out = new FileOutputStream(outputFile);
            byte[] dataBytes = new byte[8192];
            int read;

            while ((read = in.read(dataBytes)) != -1) {
                // The key is made once, as the MD5 of the whole first 8192-byte buffer, including
                // unfilled bytes when the file is shorter. It is written after the tag, before any
                // data.
                if (secretKey == null) {
                    secretKey = messageDigest.digest(dataBytes);
                    out.write(tag);
                    out.write(secretKey);
                    Log.i(VideoFileEncryption.class.getName(), "文件加密完成");
                }
                // The key index restarts with each buffer; because a full buffer is 8192 bytes, a
                // multiple of 16, data byte 16 and data byte 8208 both use key[0].
                for (int i = 0; i < dataBytes.length; i++) {
                    dataBytes[i] = (byte) (dataBytes[i] ^ secretKey[i % secretKey.length]);
                }
                // Only the bytes actually read are written, so a short last chunk adds no padding.
                out.write(dataBytes, 0, read);
            }
            out.flush();
            // An empty input never enters the loop, so an empty output is left behind and true is
            // returned.
            inputFile.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            outputFile.delete();
            return inputFile.renameTo(outputFile);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取加密密钥
     *
     * @param encryptionFile 已加密的文件
     * @return 返回秘钥
     */
    public static byte[] getSecretKey(File encryptionFile) {
        // Null means a missing file, a wrong tag or a read error.
        if (!encryptionFile.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(encryptionFile);
            //1.验证头文件
            int headerSize = VIDEO_HEADER_TAG.getBytes().length;
            byte[] header = new byte[headerSize];
            in.read(header);
            byte[] tag = VIDEO_HEADER_TAG.getBytes();//验证头
            for (int i = 0; i < headerSize; i++) {
                if (header[i] != tag[i]) {
                    return null;
                }
            }
            //2.读取秘钥
            byte[] secretKey = new byte[MD5_SIZE];
            // These are the 16 bytes that encryptionFile wrote after the tag.
            in.read(secretKey);
            Log.i(VideoFileEncryption.class.getName(), "获取了秘钥");
            return secretKey;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取加密文件头的字节长度;
     *
     * @return 文件头的自己长度;
     */
    public static int getOffsetSize() {
        return VIDEO_HEADER_TAG.getBytes().length + MD5_SIZE;
    }

    /**
     * 获取标记常量;
     *
     * @return 标记常量;
     */
    public static byte[] getOffsetByte() {
        return VIDEO_HEADER_TAG.getBytes();
    }

    /**
     * 检查文件是否以加密标记头开始；
     *
     * @param mCacheFile 待检查的文件
     * @return true 带有标记头 false 没有标记头
     */
    public static boolean isJumpHeaderCheck(File mCacheFile) {
        // Files shorter than the tag are rejected without being opened.
        if (mCacheFile.exists() && mCacheFile.length() >= getOffsetByte().length) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(mCacheFile);
                int headerSize = getOffsetByte().length;
                byte[] header = new byte[headerSize];
                fileInputStream.read(header);
                byte[] tag = getOffsetByte();
                for (int i = 0; i < headerSize; i++) {
                    if (header[i] != tag[i]) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(fileInputStream);
            }
            return false;
        }
        return false;
    }
}
