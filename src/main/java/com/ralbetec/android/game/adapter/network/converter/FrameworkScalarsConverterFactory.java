/*
 * Retrofit converter factory that supplies encrypting converters only for service methods whose
 * Headers annotation has a value containing the FrameworkXXTeaHeader class name. For those
 * methods, scalar types go to the scalar converters and every other type goes to a Gson-backed
 * converter sharing this factory's Gson. For any other method both lookups return null, which
 * Retrofit treats as not handled, and it moves on to the next registered factory.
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

public class FrameworkScalarsConverterFactory extends BaseConverterFactory {
    /**
     * A default Gson is used, so no custom type adapters or field naming policies apply to the
     * JSON built or parsed here.
     */
    public static FrameworkScalarsConverterFactory create() {
        return new FrameworkScalarsConverterFactory(new Gson());
    }

    private final Gson gson;

    private FrameworkScalarsConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only method annotations are examined; parameter annotations are ignored. contains
        // matches the class name anywhere in a header string, such as inside a longer name:value
        // header, and the first matching header decides the converter.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (header.contains(FrameworkXXTeaHeader.class.getName())) {
                        // Types are compared as exact Class objects, so a parameter declared as
                        // CharSequence, Object or a generic type falls through to Gson. Both
                        // primitive and boxed forms are listed because Retrofit passes the
                        // declared parameter type.
                        if (type == String.class || type == boolean.class || type == Boolean.class
                                || type == byte.class || type == Byte.class || type == char.class
                                || type == Character.class || type == double.class
                                || type == Double.class || type == float.class || type == Float.class
                                || type == int.class || type == Integer.class || type == long.class
                                || type == Long.class || type == short.class || type == Short.class) {
                            return FrameworkScalarRequestBodyConverter.INSTANCE;
                        }
                        // The adapter is looked up for the full generic Type, so a List<Foo>
                        // parameter keeps its element type when serialized.
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new FrameworkGsonRequestBodyConverter<>(gson, adapter);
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
                    if (header.contains(FrameworkXXTeaHeader.class.getName())) {
                        // The same scalar set is mapped to the scalar response converters. Any
                        // other type, including Object, is parsed from decrypted JSON by
                        // FrameworkGsonResponseBodyConverter.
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
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new FrameworkGsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Returning null lets Retrofit try the factories registered after this one.
        return null;
    }
}
