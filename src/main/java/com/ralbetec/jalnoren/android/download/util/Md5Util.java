/*
 * Turns a string into the lowercase hex form of its MD5 digest, which DownloadUtil uses as a
 * download file name.
 */
package com.ralbetec.jalnoren.android.download.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5转换工具类
 */
public class Md5Util {

    public static String computeMD5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(string.getBytes());
            return bytesToHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            // %02x gives two digits per byte, and a negative byte such as -1 prints as ff rather
            // than with a sign, so 16 bytes yield 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
