/*
 * Reads the whole response body as one string and decrypts it with EncryptHelper, using
 * BBNetwork's current encryption type and the business key. It logs the decrypted text and parses
 * it with the Gson TypeAdapter that the factory chose for the declared return type.
 */
package com.ralbetec.android.game.adapter.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FrameworkGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    FrameworkGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * value.string() reads and consumes the entire body, so it can be read only once here.
     */
    @Override public T convert(ResponseBody value) throws IOException {
        String data = EncryptHelper.decryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), ProjectHelper.getBusinessXxteaKey(), value.string());
        L.e("ad", "data: " + data);
        return adapter.fromJson(data);
    }
}
