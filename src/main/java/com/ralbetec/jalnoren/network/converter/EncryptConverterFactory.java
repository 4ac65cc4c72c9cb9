/*
 * Retrofit converter factory that takes only calls whose @Headers carry a dynamic-header tag
 * naming a BaseHeader class; for any other call it returns null, so Retrofit asks the next
 * factory. A request body becomes JSON through Gson (a String passes as it is), is encrypted with
 * the network's type and the header class's XXTEA key, and is sent as UTF-8. Answers are decrypted
 * the same way, then parsed as JSON, or returned as text when the call wants a String.
 */
package com.ralbetec.jalnoren.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * The network's own converters for calls tagged with a header class: the body goes as encrypted
 * JSON (a String as is, encrypted), the answer is decrypted and read as JSON (or kept as a String),
 * both with the header class's XXTEA key. A body that does not decrypt fails the call.
 */
public class EncryptConverterFactory extends BaseConverterFactory {
    /**
     * Content type sent with each encrypted body.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static EncryptConverterFactory create() {
        return new EncryptConverterFactory();
    }

    private static BaseHeader header(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                for (String value : ((Headers) annotation).value()) {
                    if (value.startsWith(BaseHeader.DYNAMIC_HEADER + ":")) {
                        return BaseHeader.forName(value.substring(BaseHeader.DYNAMIC_HEADER.length() + 1));
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations, Retrofit retrofit) {
        // The lambda captures this header object, so every body this converter encodes uses the
        // same instance's key.
        BaseHeader header = header(methodAnnotations);
        if (header == null) {
            return null;
        }
        // The adapter is looked up once, when Retrofit builds the converter; the unchecked cast
        // lets it accept the Object the lambda receives.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        // A String body skips Gson so that it is not quoted and escaped a second time.
        return value -> RequestBody.create(MEDIA_TYPE, EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(),
                header.getXXteaKey(), value instanceof String ? (String) value : adapter.toJson(value)).getBytes("UTF-8"));
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        BaseHeader header = header(annotations);
        if (header == null) {
            return null;
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (ResponseBody value) -> {
            String data = EncryptHelper.decryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), header.getXXteaKey(), value.string());
            // Null means the key or the text was wrong; ServerErrorException is an IOException, so
            // it fails the call, and BaseObserver maps it to code 1003.
            if (data == null) {
                throw new ServerErrorException("the answer does not decrypt");
            }
            // A call typed String gets the decrypted text itself; any other type, such as a
            // BaseResponse envelope, goes through the Gson adapter.
            return type == String.class ? data : adapter.fromJson(data);
        };
    }
}
