/*
 * Serializes a request object to JSON with Gson and passes the JSON text through EncryptHelper.
 * The encryption type comes from BBNetwork's current setting and the key from ProjectHelper's
 * business key, and the result is sent as an application/json body. Before the body is built,
 * checkContent reports a statistics event through BBGame when XXTEA is configured but the output
 * still starts with "{". FrameworkScalarsConverterFactory creates one per call type for methods
 * whose Headers annotation names FrameworkXXTeaHeader.
 */
package com.ralbetec.android.game.adapter.network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class FrameworkGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    FrameworkGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * JSON is written into an okio Buffer through a UTF-8 writer. Closing the JsonWriter also
     * closes and flushes that writer, so readByteArray sees the whole document. For example, an
     * object with one int field a=1 yields {"a":1}, which becomes the plaintext handed to
     * encryptWith.
     */
    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        jsonWriter.close();
        // The encryption type is read on every call, so a change to BBNetwork's setting takes
        // effect on the next request without rebuilding the converter.
        String content = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(),
                ProjectHelper.getBusinessXxteaKey(),
                new String(buffer.readByteArray()));
        checkContent(content);
        return RequestBody.create(MEDIA_TYPE, content.getBytes());
    }

    /**
     * 检查请求提交的数据是不是密文，报文加密时以"{"开头的内容视为明文
     */
    private void checkContent(String content) {
        // A null or empty result skips the check, so no event is reported for it.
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
        // Compression happens fully in memory. finish writes the gzip trailer before toByteArray
        // copies the bytes, so the array is a complete gzip stream. Any exception is only printed
        // and leaves the result null.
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
