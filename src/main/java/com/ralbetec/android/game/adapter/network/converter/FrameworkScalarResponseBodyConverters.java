/*
 * Turns the encrypted body of a game-framework response into a scalar for Retrofit. Each converter
 * reads the whole body as text, decrypts it with the network's encrypt type and the business XXTEA
 * key, and then parses the text into its type. A body that does not decrypt raises
 * ServerErrorException, and numeric text that does not parse raises NumberFormatException. The
 * Character converter needs exactly one character. Each converter is stateless and shared through
 * its INSTANCE.
 */
package com.ralbetec.android.game.adapter.network.converter;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/** Scalar answers of the game framework's calls: decrypted like FrameworkGsonResponseBodyConverter, then parsed. */
final class FrameworkScalarResponseBodyConverters {
    private FrameworkScalarResponseBodyConverters() {
    }

    /**
     * value.string() reads and closes the body, so it works once per response. The encrypt type is
     * read from BBNetwork on each call, so it follows the network's current setting.
     */
    private static String decrypt(ResponseBody value) throws IOException {
        String data = EncryptHelper.decryptWith(BBNetwork.getInstance().getEncryptTypeEnum(),
                ProjectHelper.getBusinessXxteaKey(), value.string());
        // A null from decryptWith counts as a failed decrypt and surfaces as ServerErrorException
        // instead of a null result.
        if (data == null) {
            throw new ServerErrorException("the answer does not decrypt");
        }
        return data;
    }

    static final class StringResponseBodyConverter implements Converter<ResponseBody, String> {
        /**
         * Stateless, so one instance serves every call.
         */
        static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

        @Override
        public String convert(ResponseBody value) throws IOException {
            return decrypt(value);
        }
    }

    static final class BooleanResponseBodyConverter implements Converter<ResponseBody, Boolean> {
        static final BooleanResponseBodyConverter INSTANCE = new BooleanResponseBodyConverter();

        @Override
        public Boolean convert(ResponseBody value) throws IOException {
            // Boolean.valueOf never fails: only "true", in any case, gives true, so "1" or "yes"
            // become false.
            return Boolean.valueOf(decrypt(value));
        }
    }

    static final class ByteResponseBodyConverter implements Converter<ResponseBody, Byte> {
        static final ByteResponseBodyConverter INSTANCE = new ByteResponseBodyConverter();

        @Override
        public Byte convert(ResponseBody value) throws IOException {
            // Byte.valueOf accepts -128 to 127, so "200" throws NumberFormatException.
            return Byte.valueOf(decrypt(value));
        }
    }

    static final class CharacterResponseBodyConverter implements Converter<ResponseBody, Character> {
        static final CharacterResponseBodyConverter INSTANCE = new CharacterResponseBodyConverter();

        @Override
        public Character convert(ResponseBody value) throws IOException {
            String body = decrypt(value);
            // Checked on the decrypted text: "ab" throws with length 2, and "" throws with length
            // 0.
            if (body.length() != 1) {
                throw new IOException("Expected body of length 1 for Character conversion but was " + body.length());
            }
            return body.charAt(0);
        }
    }

    static final class DoubleResponseBodyConverter implements Converter<ResponseBody, Double> {
        static final DoubleResponseBodyConverter INSTANCE = new DoubleResponseBodyConverter();

        @Override
        public Double convert(ResponseBody value) throws IOException {
            // Double.valueOf trims surrounding spaces, so " 1.5 " gives 1.5.
            return Double.valueOf(decrypt(value));
        }
    }

    static final class FloatResponseBodyConverter implements Converter<ResponseBody, Float> {
        static final FloatResponseBodyConverter INSTANCE = new FloatResponseBodyConverter();

        @Override
        public Float convert(ResponseBody value) throws IOException {
            return Float.valueOf(decrypt(value));
        }
    }

    static final class IntegerResponseBodyConverter implements Converter<ResponseBody, Integer> {
        static final IntegerResponseBodyConverter INSTANCE = new IntegerResponseBodyConverter();

        @Override
        public Integer convert(ResponseBody value) throws IOException {
            // Integer.valueOf does not trim, so " 42" throws NumberFormatException, and values
            // past 2147483647 fail the same way.
            return Integer.valueOf(decrypt(value));
        }
    }

    static final class LongResponseBodyConverter implements Converter<ResponseBody, Long> {
        static final LongResponseBodyConverter INSTANCE = new LongResponseBodyConverter();

        @Override
        public Long convert(ResponseBody value) throws IOException {
            // Long accepts values up to 9223372036854775807, so ids too large for Integer parse
            // here.
            return Long.valueOf(decrypt(value));
        }
    }

    static final class ShortResponseBodyConverter implements Converter<ResponseBody, Short> {
        static final ShortResponseBodyConverter INSTANCE = new ShortResponseBodyConverter();

        @Override
        public Short convert(ResponseBody value) throws IOException {
            // Short.valueOf accepts -32768 to 32767, so "40000" throws NumberFormatException.
            return Short.valueOf(decrypt(value));
        }
    }
}
