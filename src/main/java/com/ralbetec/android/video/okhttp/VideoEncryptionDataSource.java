/*
 * Serves a local encrypted video to ExoPlayer as a data source: the file begins with a fixed tag
 * and a 16-byte key, and every byte after that header is XOR-decrypted with the key. open resolves
 * the file from a loopback HTTP URI, stores the requested start position in resultLength and
 * returns the length left after the header. read reopens the file, re-reads the key, skips the
 * header plus the bytes already read, and XORs the chunk with the key rotated to match that
 * position. close clears the uri and file, and ends the transfer only if open succeeded.
 */
package com.ralbetec.android.video.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;

/**
 * 读取本地加密视频文件，并用文件头中的key做异或解密
 */
class VideoEncryptionDataSource extends BaseDataSource {

    /**
     * The file must begin with the bytes of this tag. Its byte length plus MD5_SIZE is the header
     * size skipped before the video data.
     */
    public static final String VIDEO_HEADER_TAG = "jalnoren_video_encryption";
    /**
     * Length of the key stored right after the tag.
     */
    private static final int MD5_SIZE = 16;

    private Uri uri;
    private boolean opened;
    private File file;
    private long bytesRemaining;
    /**
     * Offset of the next byte to read within the video data after the header. open sets it from
     * the DataSpec position and each successful read advances it.
     */
    private long resultLength = 0;

    public VideoEncryptionDataSource() {
        // false marks this source as non-network for transfer listeners.
        super(false);
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSource.FileDataSourceException {
        try {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            file = openLocalFile(dataSpec.uri);
            if (file == null) {
                throw new FileNotFoundException(String.valueOf(dataSpec.uri));
            }
            // The header size is subtracted as well as the position, so only decryptable video
            // bytes are counted.
            bytesRemaining = file.length() - getOffsetSize() - dataSpec.position;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        }

        opened = true;
        // Reading starts at the requested position, so resultLength begins there rather than at
        // zero.
        resultLength = dataSpec.position;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int bytesRead = -1;
        FileInputStream fi = null;
        try {
            byte[] key = getSecretKey(file);
            if (key == null) {
                // A file whose tag does not match yields no key and is treated as ended.
                return C.RESULT_END_OF_INPUT;
            }
            // 按已读取位置轮转key，使异或与文件偏移对齐
            if(resultLength != 0) {
                byte[] newKey = new byte[key.length];
                for (int i = 0; i < newKey.length; i++) {
                    // Example: with a 16-byte key and resultLength 20, 20 % 16 = 4, so newKey[0] =
                    // key[4]. Video byte n is then always XORed with key[n % 16].
                    newKey[i] = key[(int) ((resultLength % key.length + i) % key.length)];
                }
                key = newKey;
            }
            fi = new FileInputStream(file);
            // The header is skipped too, because resultLength counts only video bytes.
            fi.skip(resultLength+getOffsetSize());
            byte[] temp = new byte[readLength];
            bytesRead = fi.read(temp, 0, readLength);
            if (key != null) {
                for (int i = 0; i < temp.length; i++) {
                    temp[i] = (byte) (temp[i] ^ key[i % key.length]);
                }
            }
            for (int i = 0; i < temp.length; i++) {
                buffer[i + offset] = temp[i];
            }
            if (bytesRead > 0) {
                resultLength += bytesRead;
                bytesTransferred(bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Marking the input as used up makes the next call return end of input.
            bytesRemaining = 0;
            return 0;
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
        file = null;
        if (opened) {
            opened = false;
            transferEnded();
        }
    }

    private static File openLocalFile(Uri uri)  {
        try {
            String urlPath = uri.toString();
            // Only loopback HTTP URIs are mapped. Any other URI yields null, which open turns into
            // FileNotFoundException.
            if (urlPath.startsWith("http://127.0.0.1")) {
                String[] split = urlPath.split("/");
                String newPath = split[split.length - 1];
                try {
                    newPath = URLDecoder.decode(newPath, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newPath.startsWith("file://")) {
                    newPath = newPath.replaceFirst("file://", "");
                    File file = new File(newPath);
                    if (file.exists()) {
                        return file;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getSecretKey(File file) {
        if (file.exists()) {
            FileInputStream fi = null;
            byte[] key;
            try {
                fi = new FileInputStream(file);
                // Reads as many bytes as the tag encodes to and compares them one by one. Any
                // mismatch returns null.
                byte[] temp = new byte[VIDEO_HEADER_TAG.getBytes().length];
                fi.read(temp);
                byte[] headerByte = VIDEO_HEADER_TAG.getBytes();
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i] != headerByte[i]) {
                        return null;
                    }
                }
                key = new byte[MD5_SIZE];
                // The key is the 16 bytes right after the tag.
                fi.read(key);
            } catch (IOException e) {
                e.printStackTrace();
                key = null;
            } finally {
                if (fi != null) {
                    try {
                        fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return key;
        }
        return null;
    }

    public static int getOffsetSize() {
        // Header size in bytes, skipped before the encrypted video data.
        return VIDEO_HEADER_TAG.getBytes().length + MD5_SIZE;
    }

}
