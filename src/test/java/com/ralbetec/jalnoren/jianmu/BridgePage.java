package com.ralbetec.jalnoren.jianmu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Plays the page's side of the JS bridge under Robolectric, where no script runs: calls the web
 * view's bridge entry as the page's bridge script does, and reads the scripts the app evaluates.
 */
public class BridgePage {
    private final WebView webView;
    private final Object bridge;
    private final Method call;
    private int callbacks;
    private final List<String> scripts = new ArrayList<>();
    private String lastScript;
    /** Whether the clock moves on while waiting, for players that run by it. */
    public boolean clockRuns;

    public BridgePage(Object webView) throws Exception {
        this.webView = (WebView) webView;
        bridge = shadowOf(this.webView).getJavascriptInterface("_dsbridge");
        call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
    }

    private String call(String method, String args) throws Exception {
        return (String) call.invoke(bridge, method, args);
    }

    /** BabyNative.method(data) answered at once; returns the method's value. */
    public String callSync(String method, String data) throws Exception {
        return new JSONObject(call("BabyNative." + method, "{\"data\":" + data + "}")).getString("data");
    }

    /** BabyNative.method(data, callback); waits for the callback and returns its value. */
    public String callAsync(String method, String data) throws Exception {
        String name = "dscb" + (++callbacks);
        call("BabyNative." + method, "{\"data\":" + data + ",\"_dscbstub\":\"" + name + "\"}");
        String script = waitForScript(name + "(");
        return new JSONObject(script.substring(name.length() + 1, script.indexOf(".data);"))).getString("data");
    }

    /** {service, method, params, needResult:true} through callHostAsync. */
    public JSONObject host(String service, String method, String params) throws Exception {
        return new JSONObject(callAsync("callHostAsync", envelope(service, method, params)));
    }

    public static String envelope(String service, String method, String params) throws Exception {
        JSONObject args = new JSONObject().put("service", service).put("method", method).put("needResult", true);
        if (params != null) {
            args.put("params", params);
        }
        return args.toString();
    }

    /** Waits until the app evaluates a script starting with prefix (each script is taken once). */
    public String waitForScript(String prefix) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Iterator<String> it = scripts.iterator(); it.hasNext(); ) {
                String script = it.next();
                if (script.startsWith(prefix)) {
                    it.remove();
                    return script;
                }
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                if (clockRuns) {
                    ShadowPausedSystemClock.advanceBy(Duration.ofMillis(10));
                }
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && script != lastScript) {
                lastScript = script;
                scripts.add(script);
            }
        }
        throw new AssertionError("no script " + prefix + " in " + scripts);
    }

    /** The page's handler answers the app's call number id. */
    public void reply(int id, String value) throws Exception {
        call("_dsb.returnValue", "{\"data\":" + new JSONObject().put("id", id).put("data", value).put("complete", true) + "}");
    }
}
