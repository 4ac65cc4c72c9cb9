/*
 * A Retrofit converter factory that handles only service methods whose @Headers values contain the
 * JianMuXXTeaHeader class name. For such methods it supplies the encrypting request-body converter
 * and, when the response type is String, a String response converter. Both lookups scan the
 * annotations and match by substring, and in every other case return null, which Retrofit treats
 * as this factory declining so the next registered factory is tried.
 */
package com.ralbetec.jalnoren.jianmu.network.converter;

import com.ralbetec.jalnoren.jianmu.network.header.JianMuXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public class JianMuConverterFactory extends BaseConverterFactory {
    public static JianMuConverterFactory create() {
        return new JianMuConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private JianMuConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations,
                                                      Retrofit retrofit) {
        // Any body parameter type is accepted once the header matches, e.g. getPostData's @Body
        // String.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] values = ((Headers) annotation).value();
                for (String value : values) {
                    if (value.contains(JianMuXXTeaHeader.class.getName())) {
                        return JianMuRequestBodyConverter.INSTANCE;
                    }
                }
            }
        }
        // No matching header, so this factory declines.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] values = ((Headers) annotation).value();
                for (String value : values) {
                    if (value.contains(JianMuXXTeaHeader.class.getName())) {
                        // With an RxJava call adapter, Observable<String> reaches here as type
                        // String; any other response type falls through to null.
                        if (type == String.class) {
                            return JianMuResponseBodyConverters.StringResponseBodyConverter.INSTANCE;
                        }
                    }
                }
            }
        }
        return null;
    }
}
