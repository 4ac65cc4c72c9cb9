/*
 * Robolectric tests of the game interstitial reached through the ad routes. setUp clears state,
 * registers the routes, creates a host page and loads the config for placement 21. route parses a
 * route's JSON reply, and startedFrom builds the page an activity started. One test goes through
 * own picture types 1 to 4 and AdMob, checking that each shows in AdBridgeActivity with the
 * expected renderer and closes with its visible close view. Another test follows a hybrid native
 * ad from the bridge to NativeInterstitialActivity. The last test checks the retry after no fill
 * and that paid users get no page.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugin.adbase.base.AdNativeViewBase;
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd;
import com.jalnoren.plugin.adbase.interstitial.NativeInterstitialActivity;
import com.jalnoren.plugin.adbase.interstitial.activity.AdBridgeActivity;
import com.jalnoren.plugin.adbase.interstitial.render.CloseButtonInterstitialRender;
import com.jalnoren.plugin.adbase.interstitial.render.CompactInterstitialRender;
import com.jalnoren.plugin.adbase.interstitial.render.NativeInterstitialRender;
import com.jalnoren.plugin.adbase.interstitial.render.SimpleInterstitialRender;
import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeStaticRender;
import com.jalnoren.plugins.ad.AdEventTracker;
import com.jalnoren.route.routetable.AdRoutes;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game interstitial from the ad/showInterstitial and ad/isInterstitialLoad routes. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    /**
     * The host page for each test; the show route starts the ad page from it.
     */
    private Activity host;

    @Before
    public void setUp() {
        AdTestData.reset();
        AdRoutes.registerActions();
        host = AdTestData.host();
        // Every test puts its fill into placement 21, whose config is loaded here.
        AdTestData.configs(21);
    }

    private static JsonObject route(String uri) {
        return JsonParser.parseString(BBRoute.openProtocol(1, "jalnoren://" + uri)).getAsJsonObject();
    }

    /** The page that {@code activity} started, built as the system would. */
    private static Activity startedFrom(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so callers can check that no page opened.
        if (intent == null) {
            return null;
        }
        // The started class is loaded by name from the Intent's component and must be an Activity,
        // or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the page is attached to its window as it would
        // be on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AdNativeViewBase renderer() {
        return InterstitialAd.INSTANCE.getProvider().getRenderer();
    }

    @Test
    public void eachRenderTypeShowsFromTheRouteAndItsCloseButtonEndsThePage() throws Exception {
        // Each row holds the provider, the ownPicType and the expected renderer class; for the
        // AdMob row the 0 is never applied, because ownPicType is set only for OWN.
        Object[][] cases = {
                {AdProviderType.OWN, 1, SimpleInterstitialRender.class},
                {AdProviderType.OWN, 2, SimpleInterstitialRender.class},
                {AdProviderType.OWN, 3, CompactInterstitialRender.class},
                {AdProviderType.OWN, 4, CloseButtonInterstitialRender.class},
                {AdProviderType.ADMOB, 0, NativeInterstitialRender.class},
        };
        for (Object[] c : cases) {
            AdProviderType provider = (AdProviderType) c[0];
            int picType = (Integer) c[1];
            AdTestData.fill(21, provider, 0, content -> {
                // Providers other than OWN get a null ownPicType.
                content.setOwnPicType(provider == AdProviderType.OWN ? picType : null);
                if (picType == 4) {
                    // an H5 page with its title bar, closable after 3 s
                    content.setOwnBean(new OwnBean("{\"isShowTitle\":1,\"title\":\"H5 ad\",\"link\":\"https://ads.example/page\"}"));
                    content.setWebView(new WebView(host));
                    content.setInAppH5ShowTime(3);
                }
            });
            InterstitialAd.INSTANCE.getAd();
            AdTestData.idle();
            // data is the JSON literal true, so its toString is "true".
            assertEquals("true", route("ad/isInterstitialLoad?from=test").get("data").toString());
            // Code 0 is the route's reply when the show starts.
            assertEquals(0, route("ad/showInterstitial?isLoading=false&from=test").get("code").getAsInt());
            Activity page = startedFrom(host);
            assertTrue(page instanceof AdBridgeActivity);
            // The renderer depends on the row, for example OWN with type 3 gives
            // CompactInterstitialRender.
            assertEquals(c[2], renderer().getClass());
            assertTrue(renderer().getRootView().isAttachedToWindow());
            assertTrue(AdEventTracker.INSTANCE.isInterstitialShowing());

            // Three seconds pass, so the close view of the H5 row can appear; the other rows
            // simply wait as well.
            AdTestData.advance(3000);
            // Only the first visible close view is clicked, since the rows differ in which close
            // views they show.
            for (View close : renderer().getCloseViewList()) {
                if (close.getVisibility() == View.VISIBLE) {
                    close.performClick();
                    break;
                }
            }
            assertTrue(page.isFinishing());
            assertFalse(AdEventTracker.INSTANCE.isInterstitialShowing());
        }
    }

    @Test
    public void aHybridNativeAdShowsInItsOwnPage() throws Exception {
        // Hybrid type 1 instead of 0 sends the ad to its own native page.
        AdTestData.fill(21, AdProviderType.ADMOB, 1, content -> { });
        InterstitialAd.INSTANCE.getAd();
        AdTestData.idle();
        // With isLoading=true the hand-off is delayed: after 1 s the bridge starts the native page
        // and then finishes.
        route("ad/showInterstitial?isLoading=true&from=test");
        Activity bridge = startedFrom(host);
        AdTestData.advance(1000);
        Activity page = startedFrom(bridge);
        assertTrue(page instanceof NativeInterstitialActivity);
        assertTrue(bridge.isFinishing());
        assertEquals(NativeStaticRender.class, renderer().getClass());
        renderer().getClickViewList().get(0).performClick();
        renderer().getCloseViewList().get(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noFillRetriesAfterTheBackOffAndPaidUsersGetNoInterstitial() {
        // No fill is in the inventory yet, so this load fails.
        InterstitialAd.INSTANCE.getAd();
        AdTestData.idle();
        assertEquals("false", route("ad/isInterstitialLoad?from=test").get("data").toString());
        // the preload 2 s after the config fails too; its retry waits the first interval, 15 s
        AdTestData.advance(13000);
        AdTestData.fill(21);
        // With the preload at 2 s and its retry 15 s later, at 17 s, the fill added at 13 s is
        // still not loaded at 16 s.
        AdTestData.advance(3000);
        assertFalse(InterstitialAd.INSTANCE.getProvider().isAdLoaded());
        // One more second reaches 17 s, when the retry loads the fill.
        AdTestData.advance(1000);
        assertTrue(InterstitialAd.INSTANCE.getProvider().isAdLoaded());

        // With the paid-user flag on, the show route starts no page from the host.
        BBPayHelper.setIsUnionVip(true);
        route("ad/showInterstitial?isLoading=false&from=test");
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
