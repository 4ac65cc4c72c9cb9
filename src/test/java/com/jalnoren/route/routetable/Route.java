package com.jalnoren.route.routetable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.robolectric.RuntimeEnvironment;

/**
 * Calls routes as the engine does and reads the reply.
 */
final class Route {

    static void init() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    static JsonObject call(String uri) {
        return JsonParser.parseString(BBRoute.openProtocol(1, "jalnoren://" + uri)).getAsJsonObject();
    }

    static int code(String uri) {
        return call(uri).get("code").getAsInt();
    }

    static String data(String uri) {
        JsonObject reply = call(uri);
        return reply.has("data") ? reply.get("data").toString() : null;
    }
}
