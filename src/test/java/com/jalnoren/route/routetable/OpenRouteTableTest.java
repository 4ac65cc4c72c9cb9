/*
 * Drives each push route and checks its effect as an analytics record, a vibration, a started
 * activity's intent, or a stored value. The helper next() takes intents from the application
 * shadow in start order, so each assertion consumes exactly one started activity.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;

import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.utils.LocalStorage;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenRouteTableTest {

    private static Intent next() {
        // Each call removes the intent it returns, so a second call yields the next activity or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushPayloadsBrowserAppWebViewHomeAndGameScheme() {
        Route.init();
        OpenRouteTable.registerActions();
        HardwareRoute.registerActions();
        // The inner URI is percent-encoded. openPush records an event carrying the push type and
        // id, then opens the decoded route, hardware/vibrate, which is why HardwareRoute is
        // registered too.
        code("push/openPush?id=7&type=getui&uri=jalnoren%3A%2F%2Fhardware%2Fvibrate");
        assertTrue(AiolosAnalysisManager.getInstance().getCalls().contains("recordEvent|b99f7371-8ffd-4908-b30c-1cdab041e40c|getui|7"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating());

        // Every push action without its key answers a parameter error before it starts anything.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("push/openBrowser"));
        code("push/openBrowser?url=https://example.org");
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("push/openApp"));
        // The package is not installed, so openApp falls back to the Play Store details page for
        // that package.
        code("push/openApp?key=com.example.none");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.none", next().getDataString());

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("push/openWebView"));
        // Both landscape=true and addHeader=1 arrive as boolean extras set to true on the
        // PushWebViewActivity intent.
        code("push/openWebView?url=https://example.org/p&landscape=true&addHeader=1");
        Intent page = next();
        assertEquals(PushWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra(PushWebViewActivity.EXTRA_LANDSCAPE, false));
        assertTrue(page.getBooleanExtra(PushWebViewActivity.EXTRA_ADD_HEADER, false));

        // openHome starts its activity with FLAG_ACTIVITY_CLEAR_TOP set.
        code("push/openHome");
        assertTrue((next().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // openGame does not start an activity. It stores the URL in LocalStorage under
        // SCHEME_URL_PARAMS.
        code("push/openGame?url=jalnoren://game/x");
        assertEquals("jalnoren://game/x", LocalStorage.getString("SCHEME_URL_PARAMS", ""));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("push/openActivity"));
    }
}
