/*
 * Registers the ad route group on a fresh route table and calls it through Route's helpers,
 * judging the results by the log lines written and by BBPayHelper's interstitial state. The logged
 * helper searches Robolectric's captured log for a piece of text.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.call;
import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalnoren.helper.BBPayHelper;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad route group as the engine calls it (the banner is in AdPlacementsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AdRoutesTest {

    /**
     * True when any captured log message contains the text; entries without a message are skipped.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void interstitialShowCheckPreloadImmersiveInfoAndTheInterstitialSwitch() {
        Route.init();
        AdRoutes.registerActions();
        code("ad/showInterstitial?isLoading=true&from=home");
        assertTrue(logged("interstitial asked from home"));
        assertEquals("false", Route.data("ad/isInterstitialLoad?from=home"));

        // The preload's log line is looked for only after idling the main looper.
        code("ad/adFirstPreLoad");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("ad_preload"));
        JsonObject info = call("ad/getImmersiveAdInfo");
        assertEquals(BBRoute.CODE_SUCCESS, info.get("code").getAsInt());

        // Without the openInterstitialAd switch the route answers a parameter error.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("ad/openInterstitialAd?blockTime=5"));
        // With the switch at 0, a blockTime of 600 makes openInterstitialAd answer false, while a
        // blockTime of 0 below makes it answer true.
        code("ad/openInterstitialAd?openInterstitialAd=0&blockTime=600");
        assertFalse(BBPayHelper.openInterstitialAd());
        code("ad/openInterstitialAd?openInterstitialAd=0&blockTime=0");
        assertTrue(BBPayHelper.openInterstitialAd());
        // Setting the switch to 1 sets interstitialAdAllowed.
        code("ad/openInterstitialAd?openInterstitialAd=1");
        assertTrue(BBPayHelper.interstitialAdAllowed);
    }
}
