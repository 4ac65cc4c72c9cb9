/*
 * Checks that cross-promotion exposure and click events reach the log once the ad config is
 * loaded. The log is read with AdRoutesTest.logged, and the ad inventory is cleared afterwards so
 * later tests start without placement 21.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.AdRoutesTest.logged;
import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.plugins.facade.AdFacade;
import com.ralbetec.jalnoren.ad.strategy.api.AdInventory;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeMediaRouteTableTest {

    @Test
    public void crossPromotionExposureAndClickAreRecordedOnceTheAdConfigIsIn() {
        Route.init();
        WeMediaRouteTable.registerActions();
        // clickApp requires the app key.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("wemedia/clickApp"));
        // This exposure is sent before any ad config exists. The assertions below still expect it
        // in the log once the config is in.
        code("wemedia/exposureApp?app=com.example.game");
        // Placement 21 is given a config and the request is made. Idling the main looper lets the
        // config be delivered before the click is sent.
        AdInventory.putConfig(21, new BPlacementConfig());
        AdFacade.Companion.requestAdConfig();
        shadowOf(Looper.getMainLooper()).idle();
        code("wemedia/clickApp?app=com.example.game");
        assertTrue(logged("wemedia_exposure [app=com.example.game]"));
        assertTrue(logged("wemedia_click [app=com.example.game]"));
        // Clearing the inventory keeps placement 21 from carrying over into other tests.
        AdInventory.clear();
    }
}
