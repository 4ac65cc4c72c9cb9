/*
 * encrypt packs the bytes into little-endian ints, appends the byte count as one extra word, runs
 * the mixing rounds in place and unpacks every word. decrypt packs the bytes without a length
 * word, runs the rounds backwards and unpacks up to the length held in the last word. Empty input
 * comes back as it is on both paths.
 */
package com.ralbetec.jalnoren.network.encrypt;

/**
 * The XXTEA block cipher (corrected Block TEA) over bytes. The key is 16 bytes (shorter keys are
 * zero-padded, longer ones cut); the plain length is kept in the last word, so a wrong key or a
 * damaged text gives null on decryption.
 */
public final class XXTEA {
    /**
     * Added to sum once per round; decrypt starts at q * DELTA and subtracts it, and since DELTA
     * is odd, sum first wraps to zero after exactly q rounds.
     */
    private static final int DELTA = 0x9E3779B9;

    private XXTEA() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        return toBytes(encrypt(toInts(data, true), toInts(fixKey(key), false)), false);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Encrypted output is always whole words, at least one data word plus the length word, so
        // any other length cannot be cipher text.
        if ((data.length & 3) != 0 || data.length < 8) {
            return null;
        }
        return toBytes(decrypt(toInts(data, false), toInts(fixKey(key), false)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int p;
        // Round count is 6 + 52 / words: the minimum of 2 words gives 6 + 26 = 32 rounds, and 52
        // words give 7.
        int q = 6 + 52 / (n + 1);
        int z = v[n];
        int y;
        int sum = 0;
        int e;
        while (q-- > 0) {
            sum += DELTA;
            // Bits 2 and 3 of sum, together with p, choose which key word is mixed in.
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // Each word mixes its right neighbour y with the just-updated left word z; the
                // first word's left is the last word, so the chain wraps.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // After the loop p equals n, which sets the last word's key index.
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        int p;
        int q = 6 + 52 / (n + 1);
        int z;
        int y = v[0];
        // Starts from the sum of the last encryption round and undoes the rounds, and the words
        // within each round, in reverse order.
        int sum = q * DELTA;
        int e;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        // Short keys keep trailing zeros, and only the first 16 bytes of a longer key count, so a
        // 20-byte key encrypts like its 16-byte prefix.
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean includeLength) {
        // Rounds up to whole words: 5 bytes give n = 2, and with the length word that makes 3
        // ints.
        int n = (data.length + 3) >>> 2;
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fall within the last word's bytes: with 2 data words (n = 8),
            // only 5 to 8 pass, and any other value gives null.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // Takes the low byte of each word first, mirroring toInts.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
