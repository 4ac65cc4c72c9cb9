/*
 * Robolectric tests of two web page activities. Each activity is started through its static
 * starter, and the recorded Intent is built into a live activity. The first test checks that the
 * pushed page loads its URL, asks for sensor landscape and finishes when CLOSE_WEBVIEW is posted
 * on RxBus. The second sends an in-app payment request through the JS bridge and expects the named
 * page callback to be called with TradeStatus 0.
 */
package com.jalnoren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.jalnoren.base.JsBridge;
import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.managers.WebViewManager;
import com.ralbetec.jalnoren.LaunchFromLauncherTest;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseUnifyWebViewActivityTest {

    @Test
    public void pushPageLoadsItsUrlAndClosesOnRequest() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PushWebViewActivity.start("https://example.org/push", true, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The starter only records an Intent; setup() then runs the real create, start and resume
        // of the activity built from it.
        PushWebViewActivity activity = Robolectric.buildActivity(PushWebViewActivity.class, intent).setup().get();

        // The activity's web container holds the WebView as its first child, and the shadow of
        // that WebView keeps the last URL loaded.
        WebView web = (WebView) activity.getWebView().getChildAt(0);
        assertEquals("https://example.org/push", shadowOf(web).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // isFinishing is checked without idling the looper, so finishing has to happen during the
        // post call itself.
        RxBus.get().post("CLOSE_WEBVIEW", true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesInAppPaymentRequestEndsInItsCallbackWithTheFailedStatusWhenUnpaid() {
        // This test runs the launch path first instead of only initialising the context holder.
        LaunchFromLauncherTest.launch();
        BaseUnifyWebViewActivity.startWebView(null, false, "https://example.org/shop", "shop", false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseUnifyWebViewActivity activity = Robolectric.buildActivity(BaseUnifyWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.getWebView().getChildAt(0);
        // The bridge is fetched by the name it was registered under as a JavaScript interface, so
        // these calls behave like calls from the page's script.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface(WebViewManager.JS_BRIDGE_NAME);

        // payData carries URI-encoded JSON, and callbackName names the page function that receives
        // the outcome.
        bridge.openProtocol("jalnoren://inAppOrder/requestPay?payData=" + Uri.encode("{\"productId\":\"gems\"}") + "&callbackName=onPaid");
        // The reply is posted to the main looper, so the looper has to be idled before the loaded
        // URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The outcome reaches the page as a javascript: URL that calls onPaid with a JSON string
        // argument.
        assertEquals("javascript:onPaid('{\"TradeStatus\":\"0\"}')", shadowOf(web).getLastLoadedUrl());
    }
}
