/*
 * Retrofit converter factory for methods whose Headers contain exactly INDEPENDENT_HEAD_STR. Their
 * request bodies go through IndependentRequestBodyConverter, which sends the string bytes with no
 * encryption. Responses for those methods, and for methods whose header contains the
 * FrameworkXXTeaHeader class name, use the same scalar or Gson-backed response converters as
 * FrameworkScalarsConverterFactory. Methods with neither header get null from both lookups, so
 * Retrofit falls through to the next factory.
 */
package com.ralbetec.android.game.adapter.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.game.adapter.network.header.FrameworkXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * @Description: 单独处理，请求体不做加密
 */
public class IndependentConverterFactory extends BaseConverterFactory {
    /**
     * Matched with equals against the whole header string, so a value with extra spaces or
     * different case does not select this factory.
     */
    public static final String INDEPENDENT_HEAD_STR = "dynamic-header:independent";

    public static IndependentConverterFactory create() {
        return new IndependentConverterFactory(new Gson());
    }

    private final Gson gson;

    private IndependentConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    // The parameter type is not checked here. IndependentRequestBodyConverter
                    // takes a String, so body parameters on methods carrying this header must be
                    // declared as String. The request side ignores FrameworkXXTeaHeader entirely.
                    if (INDEPENDENT_HEAD_STR.equals(header)) {
                        return IndependentRequestBodyConverter.INSTANCE;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type,
                                                        Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    // The response side accepts either header. For the XXTEA header it returns the
                    // same converters as FrameworkScalarsConverterFactory, so which factory
                    // handles such a method depends on the order in which the factories are
                    // registered with Retrofit.
                    if (header.contains(FrameworkXXTeaHeader.class.getName()) || header.equals(INDEPENDENT_HEAD_STR)) {
                        if (type == String.class) {
                            return FrameworkScalarResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
                        } else if (type == Boolean.class || type == boolean.class) {
                            return FrameworkScalarResponseBodyConverters.BooleanResponseBodyConverter.INSTANCE;
                        } else if (type == Byte.class || type == byte.class) {
                            return FrameworkScalarResponseBodyConverters.ByteResponseBodyConverter.INSTANCE;
                        } else if (type == Character.class || type == char.class) {
                            return FrameworkScalarResponseBodyConverters.CharacterResponseBodyConverter.INSTANCE;
                        } else if (type == Double.class || type == double.class) {
                            return FrameworkScalarResponseBodyConverters.DoubleResponseBodyConverter.INSTANCE;
                        } else if (type == Float.class || type == float.class) {
                            return FrameworkScalarResponseBodyConverters.FloatResponseBodyConverter.INSTANCE;
                        } else if (type == Integer.class || type == int.class) {
                            return FrameworkScalarResponseBodyConverters.IntegerResponseBodyConverter.INSTANCE;
                        } else if (type == Long.class || type == long.class) {
                            return FrameworkScalarResponseBodyConverters.LongResponseBodyConverter.INSTANCE;
                        } else if (type == Short.class || type == short.class) {
                            return FrameworkScalarResponseBodyConverters.ShortResponseBodyConverter.INSTANCE;
                        }
                        // Non-scalar responses still go through
                        // FrameworkGsonResponseBodyConverter, which decrypts before parsing, even
                        // for independent methods. Only the request side skips encryption here.
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new FrameworkGsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

}
