/*
 * Holds a Retrofit converter that turns an encrypted answer body into plain text, using the
 * network's encryption type and the business XXTEA key from ProjectHelper.
 */
package com.ralbetec.jalnoren.jianmu.network.converter;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/** Answers of the H5 runtime's requests, decrypted with the framework's XXTEA key. */
final class JianMuResponseBodyConverters {
    /**
     * Private constructor: the class exists only to hold the nested converter.
     */
    private JianMuResponseBodyConverters() {
    }

    static final class StringResponseBodyConverter implements Converter<ResponseBody, String> {
        /**
         * The converter keeps no state, so one shared instance serves every call.
         */
        static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

        @Override
        public String convert(ResponseBody value) throws IOException {
            String data = EncryptHelper.decryptWith(BBNetwork.getInstance().getEncryptTypeEnum(),
                    ProjectHelper.getBusinessXxteaKey(), value.string());
            // decryptWith gives null for a wrong key or damaged text; throwing
            // ServerErrorException instead lets BaseObserver report the failure as code 1003.
            if (data == null) {
                throw new ServerErrorException("the answer does not decrypt");
            }
            return data;
        }
    }
}
