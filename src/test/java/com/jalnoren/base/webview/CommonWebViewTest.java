/*
 * A Robolectric test of CommonWebView. It builds the view in a bare activity, takes the JS bridge
 * from its WebView, and drives bridge protocols and methods, checking the replies, the close hook,
 * the analytics call logs and the package info. It then loads an address without a scheme and
 * forces a load error so the error view shows. Clicking that view while offline shows the
 * network-settings toast and keeps the view; clicking it again once online hides the view.
 */
package com.jalnoren.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.base.JsBridge;
import com.jalnoren.managers.WebViewManager;
import com.jalnoren.route.routetable.UtilRouteTable;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;
import com.ralbetec.jalnoren.base.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @Test
    public void pageCallsTheBridgeAndRetriesFromTheErrorView() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        UtilRouteTable.registerActions();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> closed = new ArrayList<>();
        // The anonymous subclass records each onWebViewReady call, which makes it visible that
        // closeWebClick reaches that hook.
        CommonWebView view = new CommonWebView(activity) {
            @Override
            protected void onWebViewReady() {
                closed.add("close");
            }
        };
        // In this view the WebView is child 0 and the error view is child 1.
        WebView web = (WebView) view.getChildAt(0);
        View errorView = view.getChildAt(1);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface(WebViewManager.JS_BRIDGE_NAME);

        JsonObject reply = JsonParser.parseString(bridge.openProtocol("jalnoren://util/hasNotch")).getAsJsonObject();
        assertEquals(0, reply.get("code").getAsInt());
        // An empty protocol returns an empty string; so does closeWebClick, whose effect shows
        // only in the recorded hook call.
        assertEquals("", bridge.openProtocol(""));
        assertEquals("", bridge.openProtocol("jalnoren://util/closeWebClick"));
        assertEquals("[close]", closed.toString());
        bridge.recordEvent("tip", "name");
        // The analytics managers keep a log of calls, with the method name and its arguments
        // joined by '|'.
        assertTrue(AiolosAnalysisManager.getInstance().getCalls().contains("recordEvent|tip|name"));
        bridge.sendEvent("e");
        assertTrue(UmengAnalysisManager.getInstance().getCalls().contains("onEvent|e"));
        assertEquals("1", bridge.getMaskType());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                JsonParser.parseString(bridge.getInfo()).getAsJsonObject().get("packName").getAsString());

        view.loadUrl("example.org/page");
        assertEquals("http://example.org/page", shadowOf(web).getLastLoadedUrl());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; calling the four-argument error callback directly
        // acts as a failed load of that URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://example.org/page");
        assertEquals(View.VISIBLE, errorView.getVisibility());
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // The current network is saved here so the second click can run online again.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With a null active network the retry counts as offline, so it shows the settings toast
        // and leaves the error view visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        errorView.performClick();
        assertEquals(activity.getString(com.jalnoren.R.string.setting_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, errorView.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        errorView.performClick();
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
