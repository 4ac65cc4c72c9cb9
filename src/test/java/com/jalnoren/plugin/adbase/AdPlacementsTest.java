/*
 * Robolectric tests of ad placements other than the game interstitial, built on AdTestData fills
 * and configs and on the registered ad routes. showParentCentreInsert loads placement 16 and shows
 * it in its dialog; the tests then close it through its close view, or destroy the host and expect
 * the container to be emptied. The remaining tests show placement 24 as a bottom banner through a
 * route and remove it again. They also check that a cross-promotion click is logged only when the
 * facade's goToNextWeMedia runs, and that an own ad with a link starts an ACTION_VIEW intent for
 * that link.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.managers.ActivityRegistry;
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd;
import com.jalnoren.plugin.parentcenterinsert.ParentCenterInsertManager;
import com.jalnoren.plugin.parentcenterinsert.dialog.ParentCenterDialog;
import com.jalnoren.plugins.facade.AdFacade;
import com.jalnoren.route.routetable.AdRoutes;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The parent-centre insert, native placement 24 as the banner, the facade's
 * pass-throughs with a cross-promotion click, and an ad's landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {

    @Before
    public void setUp() {
        AdTestData.reset();
        AdRoutes.registerActions();
    }

    /**
     * Returns true if any captured log message contains the text; messages that are null are
     * skipped.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Loads the parent centre insert (ownPicType 3) and shows it over host. */
    private static ParentCenterDialog showParentCentreInsert(Activity host) {
        AdTestData.fill(16).getContent().setOwnPicType(3);
        AdTestData.configs(16);
        ParentCenterInsertManager manager = ParentCenterInsertManager.getInstance();
        manager.load();
        // Idling lets the posted load finish before isLoaded is checked.
        AdTestData.idle();
        assertTrue(manager.isLoaded());
        assertTrue(manager.show(host));
        AdTestData.idle();
        // The latest dialog is the one show opened; the cast fails if any other dialog opened
        // after it.
        return (ParentCenterDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theParentCentreInsertLoadsShowsInItsDialogAndClosesWithIt() {
        ParentCenterDialog dialog = showParentCentreInsert(AdTestData.host());
        ParentCenterInsertManager manager = ParentCenterInsertManager.getInstance();
        // ownPicType 3: the text and image style
        assertEquals("ad 16", ((TextView) dialog.getAdContainer().findViewById(R.id.titleTv)).getText().toString());
        // Closing from the ad container dismisses the dialog and drops the loaded insert, so
        // another load is needed before the next show.
        dialog.getAdContainer().findViewById(R.id.closeView).performClick();
        AdTestData.idle();
        assertFalse(dialog.isShowing());
        assertFalse(manager.isLoaded());
    }

    @Test
    public void theParentCentreInsertIsReleasedWhenItsHostIsDestroyed() {
        Activity host = AdTestData.host();
        ParentCenterDialog dialog = showParentCentreInsert(host);
        // Destroying the host releases the ad view, leaving the dialog's container with no
        // children.
        ParentCenterInsertManager.getInstance().onDestroy(host);
        AdTestData.idle();
        assertEquals(0, dialog.getAdContainer().getChildCount());
    }

    @Test
    public void theBannerRouteShowsPlacement24AtTheBottomUntilRemoved() {
        Activity host = AdTestData.host();
        // the banner shows on the app's host pages
        ActivityRegistry.INSTANCE.register(host.toString());
        AdTestData.fill(24);
        BBRoute.openProtocol(1, "jalnoren://ad/showBanner");
        AdTestData.idle();
        ViewGroup content = host.findViewById(android.R.id.content);
        // The banner is taken as the last child added to the activity's content frame.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, banner.getChildCount());
        BBRoute.openProtocol(1, "jalnoren://ad/removeBanner");
        // Removing the banner detaches its view from the parent.
        assertNull(banner.getParent());
    }

    @Test
    public void aCrossPromotionClickGoesOnOnlyWhenTheFacadeSaysSo() throws Exception {
        // initSdk clears the once-per-process init flag, runs initAdSDK and idles the looper.
        AdTestData.initSdk();
        Activity host = AdTestData.host();
        // A WEMEDIA creative with action type 5, an app key and an app name is the cross-promotion
        // case.
        AdTestData.fill(21, AdProviderType.WEMEDIA, 0, content -> {
            content.setActionType(5);
            content.setAppKey("com.example.game");
            content.setAppName("Game");
        });
        AdTestData.configs(21);
        InterstitialAd.INSTANCE.getAd();
        AdTestData.idle();
        InterstitialAd.INSTANCE.showPage(host, null);
        // cross-promotion ads render as a normal interstitial (with a border) whatever the type
        assertNotNull(host.findViewById(R.id.borderView));
        // The click alone logs no action; the next step happens only when goToNextWeMedia is
        // called.
        host.findViewById(R.id.bottomIv).performClick();
        assertFalse(logged("wemedia_action_5"));
        AdFacade.Companion.goToNextWeMedia("com.example.game", "Game", "21", false);
        assertTrue(logged("wemedia_action_5"));
        // When the last argument is true, the same call logs a cancel.
        AdFacade.Companion.goToNextWeMedia("com.example.game", "Game", "21", true);
        assertTrue(logged("wemedia_cancel"));

        // No immersive ad has been set, so the info is null.
        assertNull(AdFacade.Companion.getImmersiveAdInfo());
        boolean[] finished = {false};
        // finished is checked without idling the looper, so sendDataOnExit must run its callback
        // synchronously.
        AdFacade.Companion.sendDataOnExit(() -> finished[0] = true);
        assertTrue(finished[0]);
    }

    @Test
    public void anAdWithALinkOpensItsLandingPageInTheBrowser() throws Exception {
        AdTestData.initSdk();
        Activity host = AdTestData.host();
        // An own creative with picture type 1, a landing link and openType "1".
        AdTestData.fill(21, AdProviderType.OWN, 0, content -> {
            content.setOwnPicType(1);
            content.setLink("https://ads.example/landing");
            content.setOpenType("1");
        });
        AdTestData.configs(21);
        InterstitialAd.INSTANCE.getAd();
        AdTestData.idle();
        InterstitialAd.INSTANCE.showPage(host, null);
        // Clicking the first click view starts an activity from the application, so the Intent is
        // read from the application's shadow.
        InterstitialAd.INSTANCE.getProvider().getRenderer().getClickViewList().get(0).performClick();
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ads.example/landing", opened.getDataString());
    }
}
