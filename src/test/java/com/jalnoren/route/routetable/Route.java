package com.jalnoren.route.routetable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.LaunchFromLauncherTest;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Calls routes as the engine does and reads the reply.
 */
final class Route {

    static void init() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the app from the launcher; the activity on top, the home screen. */
    static android.app.Activity launch() {
        java.util.List<android.app.Activity> started = LaunchFromLauncherTest.launch();
        return started.get(started.size() - 1);
    }

    /** A route called through the engine's dispatch, as the started app's engine calls it. */
    static JsonObject dispatch(String uri) {
        return JsonParser.parseString(EngineMessageManager.dispatchProtocol("jalnoren://" + uri)).getAsJsonObject();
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
