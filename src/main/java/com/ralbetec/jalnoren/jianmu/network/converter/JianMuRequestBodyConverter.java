/*
 * Turns any body value into text with String.valueOf and encrypts it with the encryption type
 * configured in BBNetwork and the business XXTEA key from ProjectHelper. The output is sent as
 * plain text labelled UTF-8, through the one shared INSTANCE that JianMuConverterFactory returns.
 */
package com.ralbetec.jalnoren.jianmu.network.converter;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JianMuRequestBodyConverter<T> implements Converter<T, RequestBody> {
    static final JianMuRequestBodyConverter<Object> INSTANCE = new JianMuRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private JianMuRequestBodyConverter() {
    }

    @Override
    public RequestBody convert(T value) {
        // A null value becomes the text "null" before encryption; the encrypted string's bytes
        // form the request body.
        return RequestBody.create(MEDIA_TYPE, EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(),ProjectHelper.getBusinessXxteaKey(),String.valueOf(value)).getBytes());
    }
}
