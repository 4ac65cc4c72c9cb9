package com.ralbetec.jalnoren.ad.core.internal.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): its JSON reader, over Gson.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
