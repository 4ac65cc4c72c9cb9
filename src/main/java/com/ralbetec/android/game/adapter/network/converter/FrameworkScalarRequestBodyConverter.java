/*
 * Turns scalar request values (strings, primitives and their wrappers) into text with
 * String.valueOf. It encrypts that text in the same way as the Gson request converter and sends it
 * gzip-compressed as a text/plain body. FrameworkScalarsConverterFactory returns the shared
 * INSTANCE for those types. The converter holds no state, and the private constructor makes
 * INSTANCE the only instance.
 */
package com.ralbetec.android.game.adapter.network.converter;

import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * A {@linkplain Converter converter} which uses {@link String#valueOf} to convert values.
 */
public class FrameworkScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final FrameworkScalarRequestBodyConverter<Object> INSTANCE =
            new FrameworkScalarRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE =
            MediaType.parse("text/plain; charset=UTF-8");

    private FrameworkScalarRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // String.valueOf turns a null value into the text "null" instead of throwing, and Integer
        // 5 into "5". That text is what gets encrypted.
        String content = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(),
                ProjectHelper.getBusinessXxteaKey(),
                String.valueOf(value));
        checkContent(content);
        // The encrypted text is gzip-compressed before it becomes the body. gzipWrapPostData
        // returns null instead of throwing when compression fails.
        return RequestBody.create(MEDIA_TYPE, gzipWrapPostData(content.getBytes()));
    }

    /**
     * 检查请求提交的数据是不是密文，报文加密时以"{"开头的内容视为明文
     */
    private void checkContent(String content) {
        // A null or empty result skips the check. Otherwise, text starting with "{" while XXTEA is
        // configured is treated as unencrypted and reported.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //如果提交的是明文，则进行统计
        if (BBNetwork.getInstance().getEncryptTypeEnum() == EncryptTypeEnum.XXTEA
                && content.startsWith("{")) {
            BBGame.getInstance().upUmeng("z020", "GsonConverter", "当前为报文加密，但提交了明文");
        }
    }

    /**
     * 对请求的内容进行gzip压缩
     *
     * @param postContentBytes 压缩前内容数据
     * @return 压缩后的数据或压缩失败返回null
     */
    private byte[] gzipWrapPostData(byte[] postContentBytes) {
        // finish writes the gzip trailer before toByteArray, so the copied array is a complete
        // gzip stream. Closing gStream in finally also closes the wrapped ByteArrayOutputStream.
        // Exceptions are printed and leave the result null.
        byte[] wrapedContent = null;
        ByteArrayOutputStream stream = null;
        GZIPOutputStream gStream = null;
        try {
            stream = new ByteArrayOutputStream();
            gStream = new GZIPOutputStream(stream);
            gStream.write(postContentBytes);
            gStream.flush();
            gStream.finish();
            wrapedContent = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gStream != null) {
                    gStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wrapedContent;
    }
}
