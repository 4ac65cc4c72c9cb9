package com.ralbetec.jalnoren.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory chosen by the request's header tag: each returns null for calls that are not
 * its own, so the next factory is asked.
 */
public abstract class BaseConverterFactory extends Converter.Factory {

    public abstract Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                                Annotation[] methodAnnotations, Retrofit retrofit);

    public abstract Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit);

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return responseConverter(type, annotations, retrofit);
    }
}
