/*
 * Static Gson wrappers over one shared default Gson instance; the Type overload is for generic
 * targets such as a list type built with a TypeToken, which a Class cannot express.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from objects (Gson).
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
