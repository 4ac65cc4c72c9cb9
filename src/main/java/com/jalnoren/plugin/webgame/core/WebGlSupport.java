package com.jalnoren.plugin.webgame.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.jalnoren.plugin.webgame.core.callback.WebGlCallback;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.sp.SpHelper;

/**
 * Whether the device's web view runs WebGL, which the web games need. The home page loads a probe
 * page that reports through WebGlCallback; the answer is kept in the default store, so later starts
 * know it at once.
 */
public class WebGlSupport {
    /** The name the probe page calls WebGlCallback by. */
    public static final String JS_NAME = "WebGlCallback";
    private static final String PROBE_PAGE = "<script>var c=document.createElement('canvas');"
            + JS_NAME + ".callback(String(!!(window.WebGLRenderingContext"
            + "&&(c.getContext('webgl')||c.getContext('experimental-webgl')))));</script>";
    private static final WebGlSupport INSTANCE = new WebGlSupport();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView probe;
    private boolean checked;
    private boolean supportedBefore;

    public static WebGlSupport getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return "true".equals(SpHelper.getDefault().getString(WebGlCallback.WEB_GAME_SUPPORT_WEBGL, ""));
    }

    /** Loads the probe page once a run, while the home page opens. */
    public void prepareHomePage() {
        if (probe != null || checked) {
            return;
        }
        supportedBefore = isSupported();
        probe = new WebView(BBHelper.getAppContext());
        probe.getSettings().setJavaScriptEnabled(true);
        probe.addJavascriptInterface(new WebGlCallback(), JS_NAME);
        probe.loadDataWithBaseURL(null, PROBE_PAGE, "text/html", "utf-8", null);
    }

    /**
     * The probe page answered (on the web view's thread; the answer is stored right after): the
     * probe is released on the main thread, and a game module that was left out for want of WebGL
     * is set up now.
     */
    public void onWebGlChecked() {
        handler.post(() -> {
            checked = true;
            if (probe != null) {
                probe.destroy();
                probe = null;
            }
            if (!supportedBefore && isSupported()) {
                WebGameManager.initBBGame();
            }
        });
    }
}
