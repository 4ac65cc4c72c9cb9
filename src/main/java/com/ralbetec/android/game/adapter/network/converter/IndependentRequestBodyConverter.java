/*
 * Sends a String body as its raw bytes, with no media type, encryption or compression.
 * IndependentConverterFactory returns the single INSTANCE for methods marked with its independent
 * header.
 */
package com.ralbetec.android.game.adapter.network.converter;

import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * @Description: 不经过任何的加解密操作
 */

final class IndependentRequestBodyConverter implements Converter<String, RequestBody> {
    public static final IndependentRequestBodyConverter INSTANCE = new IndependentRequestBodyConverter();

    private IndependentRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(String value) {
        return RequestBody.create(null, value.getBytes());
    }
}
