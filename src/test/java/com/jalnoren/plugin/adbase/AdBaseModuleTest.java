/*
 * Robolectric tests of ad module start-up and placement checks, using AdTestData to put configs
 * and fills into AdInventory and to drive the main looper. The first test clears the init flag,
 * runs the module's initSDK, checks that placement 21 can load and the welcome ads are loaded,
 * then checks that the home page's first preload loads the interstitial within 2 s. The second
 * test shows that a placement cannot load without a config, with an empty ad source, or right
 * after a show. The third test checks that the interstitial preloads before the reward video and
 * that paid users get only the reward.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd;
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoGroup;
import com.jalnoren.plugin.adbase.welcomerightbottom.WelcomeRightBottomAdLoader;
import com.jalnoren.plugins.ad.AdEventTracker;
import com.jalnoren.plugins.facade.AdFacade;
import com.jalnoren.route.routetable.AdRoutes;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.strategy.api.AdInventory;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AdBase module: SDK init and configs, the first preload, placement checks. */
@RunWith(RobolectricTestRunner.class)
public class AdBaseModuleTest {

    @Before
    public void setUp() {
        // reset destroys loaded ads, cancels pending retries, and clears the inventory and the
        // paid-user flags left by earlier tests.
        AdTestData.reset();
    }

    @Test
    public void sdkInitLoadsTheConfigsAndWelcomeAdsAndTheHomePageStartsTheFirstPreload() throws Exception {
        // the first init runs once per process: undo an earlier test's
        java.lang.reflect.Field done = AdPlacementConfigs.class.getDeclaredField("adSdkInitialized");
        done.setAccessible(true);
        done.setBoolean(null, false);
        Activity host = AdTestData.host();
        // Placements 4, 5, 10012 and 21 each get a default config and one creative.
        for (int id : new int[]{4, 5, 10012, 21}) {
            AdInventory.putConfig(id, new BPlacementConfig());
            AdTestData.fill(id);
        }

        AppModuleManager.get().initSDK();
        // Idling runs the posted loads before the checks.
        AdTestData.idle();
        assertTrue(AdFacade.Companion.isAdCanLoad(21));
        assertTrue(AdEventTracker.instance.isWelcomeInsertLoaded());
        assertTrue(WelcomeRightBottomAdLoader.INSTANCE.getLoader().getProvider().isAdLoaded());

        AppModuleManager.get().onHomePageCreate(host, null);
        // The first preload is delayed, so the clock moves 2000 ms forward before the interstitial
        // is expected to be loaded.
        AdTestData.advance(2000);
        assertTrue(InterstitialAd.INSTANCE.getProvider().isAdLoaded());
    }

    @Test
    public void placementsWithoutConfigOrAdsOrShownRecentlyCannotLoad() {
        AdTestData.configs(21);
        assertTrue(AdFacade.Companion.isAdCanLoad(21));
        // Placement 5 has no config in this test, so it cannot load.
        assertFalse(AdFacade.Companion.isAdCanLoad(5));
        AdTestData.configs(config -> config.setEmptyAdSource(true), 21);
        assertFalse(AdFacade.Companion.isAdCanLoad(21));
        // With this setting at 5 and a show tracked just now, placement 21 cannot load.
        AdTestData.configs(config -> config.setShowAdAfteractivatedMinite(5), 21);
        AdEventTracker.INSTANCE.trackShow();
        assertFalse(AdFacade.Companion.isAdCanLoad(21));
    }

    @Test
    public void aConfigRefreshPreloadsTheInterstitialThenTheRewardAndPaidUsersGetNoInterstitial() {
        AdTestData.host();
        AdTestData.fill(21);
        // Placement 23 gets an AdMob creative with hybrid type 0.
        AdTestData.fill(23, AdProviderType.ADMOB, 0, content -> { });
        AdTestData.configs(21, 23);
        // After 2 s only the interstitial has loaded; the reward video loads only after a further
        // 10 s.
        AdTestData.advance(2000);
        assertTrue(InterstitialAd.INSTANCE.getProvider().isAdLoaded());
        assertFalse(RewardVideoGroup.Companion.getInstance().hasLoadedAd());
        AdTestData.advance(10000);
        assertTrue(RewardVideoGroup.Companion.getInstance().hasLoadedAd());

        // The second half starts clean, so nothing loaded above carries over.
        AdTestData.reset();
        AdTestData.fill(21);
        AdTestData.fill(23, AdProviderType.ADMOB, 0, content -> { });
        AdTestData.configs(21, 23);
        // The paid-user flag is set before the first preload runs, so the preload skips the
        // interstitial.
        BBPayHelper.setIsUnionVip(true);
        AdRoutes.registerActions();
        // The route starts the first preload directly rather than through a config refresh.
        BBRoute.openProtocol(1, "jalnoren://ad/adFirstPreLoad");
        AdTestData.idle();
        assertFalse(InterstitialAd.INSTANCE.getProvider().isAdLoaded());
        assertTrue(RewardVideoGroup.Companion.getInstance().hasLoadedAd());
    }
}
