/*
 * Drives the rate guide through RateFacade, through its own screen and through the home start
 * chain, and checks when the guide may open. setUp clears the static instance field of
 * RateShowGate and of RateDialogManager by reflection, so each test gets a fresh gate and manager.
 * nextStarted pops the application's next started intent, and logged scans the Robolectric log for
 * a text fragment. The tests cover a five-star rating sending the user to the store, the never
 * button turning the guide off, game asks refused unless forced or when offline, and the config
 * and start-count rules of the home chain.
 */
package com.jalnoren.plugin.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnoren.plugin.rate.manager.RateDialogManager;
import com.jalnoren.plugin.rate.manager.RateShowGate;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.facade.RateFacade;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;
import com.ralbetec.jalnoren.baseservice.manager.StartProcessManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PluginRateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the rate gate and manager are per process
        for (Class<?> type : new Class<?>[]{RateShowGate.class, RateDialogManager.class}) {
            // getDeclaredField throws NoSuchFieldException if either class has no field named
            // instance, so setUp fails loudly instead of running on old state.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private Intent nextStarted() {
        // The intent is popped, so each call returns the next start or null once none is left; the
        // assertNull checks depend on that.
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches a substring of any log item of any tag, such as the already_show and
            // net_error reasons.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGuideOpensFromTheFacadeAndAGoodRatingGoesToTheStoreAndEndsIt() {
        assertTrue(RateFacade.canShowRateDialog());
        RateFacade.showRateDialog("home");
        Intent guide = nextStarted();
        assertEquals(RateGuideActivity.class.getName(), guide.getComponent().getClassName());

        RateGuideActivity activity = Robolectric.buildActivity(RateGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.rate_star_5).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertFalse(RateFacade.canShowRateDialog());
    }

    @Test
    public void aGameAskIsRefusedOfflineOrOnceTheGuideIsOffUnlessForced() {
        RateGuideActivity guide = Robolectric.buildActivity(RateGuideActivity.class).setup().get();
        // Pressing never turns the guide off for every later ask in this test.
        guide.findViewById(R.id.rate_never).performClick();
        assertFalse(RateFacade.canShowRateDialog());

        // With the guide off, a game ask whose last argument is 0 opens nothing and logs
        // already_show, while the same ask with 1 still opens the guide.
        RateFacade.showRateDialog("game", "g1", "Ball", "0");
        assertNull(nextStarted());
        assertTrue(logged("already_show"));
        RateFacade.showRateDialog("game", "g1", "Ball", "1");
        assertEquals(RateGuideActivity.class.getName(), nextStarted().getComponent().getClassName());

        // With no active network even a forced ask fails: no activity starts, the no-network toast
        // shows and net_error is logged.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RateFacade.showRateDialog("game", "g1", "Ball", "1");
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.common_no_network_call_parent_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("net_error"));
    }

    @Test
    public void theHomeStartChainShowsTheGuideOnceWhenConfigAllowsAndNotOnAVersionsFirstStart() {
        // The config turns the home rate dialog on and the game rate switch off.
        ConfigManager.getInstance().onConfigDelivered(
                "{\"matrix_Show_Rate_Dialog\":{\"show\":true},\"matrix_Game_Rate\":{\"switch\":false}}");
        // this version has started once before
        app.getSharedPreferences("bb_app_start_info", 0).edit()
                .putLong("version_code", 1).putInt("version_start_count", 1).commit();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        // The Rate module must see the home page before the start chain runs. The first chain run
        // opens the guide and the second opens nothing, so the guide shows once.
        AppModuleManager.get().getAppModule("Rate").onHomePageCreate(home, null);
        StartProcessManager.getInstance().startProcess(home, null);
        assertEquals(RateGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(RateFacade.canShowRateInWelcomePage());

        StartProcessManager.getInstance().startProcess(home, null);
        assertNull(nextStarted());
        assertFalse(RateFacade.canShowRateDialogInWindowLinks());
    }

    @Test
    public void theFirstStartOfAVersionAndASwitchedOffConfigShowNoGuide() {
        ConfigManager.getInstance().onConfigDelivered("{\"matrix_Show_Rate_Dialog\":{\"show\":true}}");
        // This test writes no start record, so this start counts as the version's first, and the
        // window-link check is refused even though show is true.
        assertFalse(RateFacade.canShowRateDialogInWindowLinks());

        // With show false the welcome-page check is refused as well.
        ConfigManager.getInstance().onConfigDelivered("{\"matrix_Show_Rate_Dialog\":{\"show\":false}}");
        assertFalse(RateFacade.canShowRateInWelcomePage());
    }
}
