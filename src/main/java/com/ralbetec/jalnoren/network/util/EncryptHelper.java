package com.ralbetec.jalnoren.network.util;

import android.util.Base64;

import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encryption of bodies and headers: XXTEA or AES (ECB, PKCS5 padding) over the UTF-8
 * text, sent as Base64 without line breaks. Text that cannot be encrypted or decrypted (a wrong key,
 * a damaged or plain body) gives null.
 */
public class EncryptHelper {

    public static String encryptWith(EncryptTypeEnum type, String key, String plain) {
        if (type == null || plain == null) {
            return plain;
        }
        try {
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            byte[] out = type == EncryptTypeEnum.AES ? aes(Cipher.ENCRYPT_MODE, key, data) : XXTEA.encrypt(data, keyBytes(key));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptWith(EncryptTypeEnum type, String key, String cipher) {
        if (type == null || cipher == null) {
            return cipher;
        }
        try {
            byte[] data = Base64.decode(cipher.trim(), Base64.NO_WRAP);
            byte[] out = type == EncryptTypeEnum.AES ? aes(Cipher.DECRYPT_MODE, key, data) : XXTEA.decrypt(data, keyBytes(key));
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] keyBytes(String key) {
        return key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
    }

    /** AES takes a 16, 24 or 32 byte key; any other length is zero-padded or cut to 16. */
    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        byte[] k = keyBytes(key);
        if (k.length != 16 && k.length != 24 && k.length != 32) {
            k = Arrays.copyOf(k, 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data);
    }
}
