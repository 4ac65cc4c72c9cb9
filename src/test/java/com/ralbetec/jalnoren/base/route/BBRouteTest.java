package com.ralbetec.jalnoren.base.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBRouteTest {

    /**
     * Parses the reply string so that each check can read code, data and callbackName as JSON
     * fields.
     */
    private static JsonObject open(int platform, String uri) {
        return JsonParser.parseString(BBRoute.openProtocol(platform, uri)).getAsJsonObject();
    }

    @Test
    public void repliesInTheRouteShapeWithCallbackNameAndTakesTheNotFoundPath() {
        // Concatenates the four typed parameters, each with its default. Trace of the first call:
        // v "a", n "7" read as 7, b 1 read as true, l ["x"], giving "a7true[x]". Trace of the
        // second call: n "x" is not a number so it gives -1, b is missing so false, l is missing
        // so an empty list, giving "a-1false[]".
        BBRoute.addAction("t", "echo", r -> BBRoute.getJsonResult(r.getStringParam("v", "") + r.getIntParam("n", -1)
                + r.getBooleanParam("b", false) + r.getListParam("l", new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType())));
        List<String> seen = new ArrayList<>();
        // The callback records each request before it runs and each response code after it. The
        // order of these records is checked below.
        BBRoute.setRouteCallback(new BBRouteCallback() {
            @Override
            public void onRouteRequest(BBRouteRequest request) {
                seen.add("req " + request.getPlatform() + " " + request.getClassify() + "/" + request.getActionName());
            }

            @Override
            public void onRouteResponse(BBRouteRequest request, String response) {
                seen.add("resp " + JsonParser.parseString(response).getAsJsonObject().get("code"));
            }
        });

        // Parameters may follow '?' as a JSON object. Its callbackName is echoed back at the top
        // level of the reply.
        JsonObject json = open(1, "jalnoren://t/echo?{\"v\":\"a\",\"n\":\"7\",\"b\":1,\"l\":[\"x\"],\"callbackName\":\"cb\"}");
        assertEquals(0, json.get("code").getAsInt());
        assertEquals("a7true[x]", json.get("data").getAsString());
        assertEquals("cb", json.get("callbackName").getAsString());
        // Parameters may also be key=value pairs, and the platform number is free to differ
        // between calls.
        assertEquals("a-1false[]", open(3, "jalnoren://t/echo?v=a&n=x").get("data").getAsString());
        // Each call logs its request, with platform, classify and action, and then its response
        // code.
        assertEquals("[req 1 t/echo, resp 0, req 3 t/echo, resp 0]", seen.toString());
        // Clears the static callback so that later calls do not append to this test's list.
        BBRoute.setRouteCallback(null);

        // An unknown action under a known classify gives CODE_UNDEFINE, and the callbackName from
        // a query-form parameter is still echoed.
        JsonObject missing = open(1, "jalnoren://t/nothing?callbackName=cb2");
        assertEquals(BBRoute.CODE_UNDEFINE, missing.get("code").getAsInt());
        assertEquals("cb2", missing.get("callbackName").getAsString());
        assertEquals(BBRoute.CODE_UNDEFINE, open(1, "jalnoren://nope/echo").get("code").getAsInt());
        // A URI with no action segment, or parameters that start as JSON and do not parse, gives
        // CODE_FORMAT_ERROR instead of CODE_UNDEFINE.
        assertEquals(BBRoute.CODE_FORMAT_ERROR, open(1, "jalnoren://onlyclassify").get("code").getAsInt());
        assertEquals(BBRoute.CODE_FORMAT_ERROR, open(1, "jalnoren://t/echo?{bad").get("code").getAsInt());
    }

    @Test
    public void failingActionRepliesFailedAndJsonResultsStayJson() {
        BBRoute.addAction("t", "boom", r -> {
            // An action that throws is answered with CODE_FAILED and a reply with no data field.
            throw new IllegalStateException("x");
        });
        // Text that is a JSON object comes back under data as an object, not as a string, which is
        // why the check below can read the array k from it.
        BBRoute.addAction("t", "json", r -> BBRoute.getJsonResult("{\"k\":[1]}"));
        JsonObject failed = open(0, "jalnoren://t/boom");
        assertEquals(BBRoute.CODE_FAILED, failed.get("code").getAsInt());
        assertFalse(failed.has("data"));
        assertTrue(open(0, "jalnoren://t/json").getAsJsonObject("data").getAsJsonArray("k").size() == 1);
    }

    @Test
    public void ipcActionIsServedThroughTheMainProcessProvider() {
        // The reply's data is the request's platform. The check below then shows that platform 1
        // survives the trip through the provider.
        BBRoute.addIPCAction("t", "ipc", r -> BBRoute.getRequestSuccess(r.getPlatform()));
        com.ralbetec.jalnoren.base.BBHelper.init(org.robolectric.RuntimeEnvironment.getApplication());
        // The provider is registered under the authority "com.jalnoren.bbroute" after
        // BBHelper.init, so that BBRouteIpc.dispatch can reach it.
        org.robolectric.Robolectric.setupContentProvider(BBRouteIpc.class, "com.jalnoren.bbroute");
        assertEquals(1, JsonParser.parseString(BBRouteIpc.dispatch(1, "jalnoren://t/ipc")).getAsJsonObject()
                .get("data").getAsInt());
    }
}
