/*
 * Stand-in for the M3U8 downloader library's MD5 helper (jaygoo.library.m3u8downloader.utils),
 * which no registry serves: the lower-case hex MD5 of a string's UTF-8 bytes.
 */
package jaygoo.library.m3u8downloader.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
