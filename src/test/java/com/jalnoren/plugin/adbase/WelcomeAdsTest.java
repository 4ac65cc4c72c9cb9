/*
 * Checks two welcome-screen ad paths, with data set up by AdTestData. The insert test confirms the
 * facade resolves the welcome-insert plugin, loads the insert, opens its page through
 * AdEventTracker, and watches the start-windows RxBus channel for the finish event sent on close.
 * The page test loads the native ad for placement 5 and the right-bottom ad for 10012, and shows
 * both in one FrameLayout. It then checks their order and headlines, and that closing the
 * right-bottom ad removes only its own view.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugin.adbase.welcomeactivity.WelcomeActivityAdLoader;
import com.jalnoren.plugin.adbase.welcomeinsert.WelcomeInsertActivity;
import com.jalnoren.plugin.adbase.welcomeinsert.WelcomeInsertManager;
import com.jalnoren.plugin.adbase.welcomerightbottom.WelcomeRightBottomAdLoader;
import com.jalnoren.plugin.welcomeinsert.PluginWelcomeInsert;
import com.jalnoren.plugins.ad.AdEventTracker;
import com.jalnoren.plugins.facade.PluginFacade;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Welcome ads: the insert and its switch module, the page native and right-bottom ads. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAdsTest {

    @Before
    public void setUp() {
        // Runs before each test so fills and configs from one test do not carry into the next.
        AdTestData.reset();
    }

    @Test
    public void theWelcomeInsertShowsInItsPageAndClosingItLetsTheStartWindowsGoOn() {
        assertTrue(PluginFacade.getPlugin(ModuleNames.welcomeInsert) instanceof PluginWelcomeInsert);
        // Called only for its side effect. The insert page's intent is later read from the
        // application's shadow, not from a host.
        AdTestData.host();
        AdTestData.fill(4).getContent().setOwnPicType(2);
        AdTestData.configs(4);
        // The load must settle on the main looper before isWelcomeInsertLoaded can report true.
        WelcomeInsertManager.INSTANCE.getAd();
        AdTestData.idle();
        assertTrue(AdEventTracker.instance.isWelcomeInsertLoaded());
        List<String> events = new ArrayList<>();
        // Subscribed before the insert is shown so the event sent on close is captured.
        RxBus.get().autoUnRegister("StartWindowsLinksManger", String.class).subscribe(events::add);

        // This call opens the loaded insert, which leads to the started intent read below.
        AdEventTracker.instance.loadWelcomeInsert();
        AdTestData.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WelcomeInsertActivity.class, intent).setup().get();
        // ownPicType 2: the irregular image, which has no border
        assertNull(page.findViewById(R.id.borderView));
        assertTrue(page.findViewById(R.id.adIv).isShown());
        page.findViewById(R.id.closeView).performClick();
        // Closing must send exactly one event, finish_welcome_insert_window, and must finish the
        // page.
        assertEquals(Collections.singletonList("finish_welcome_insert_window"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWelcomePageNativeAndRightBottomAdsShowInTheirParents() {
        Activity host = AdTestData.host();
        AdTestData.fill(5);
        AdTestData.fill(10012);
        AdTestData.configs(5, 10012);
        WelcomeActivityAdLoader.INSTANCE.getAd();
        WelcomeRightBottomAdLoader.INSTANCE.getAd();
        AdTestData.idle();
        // A fresh parent is set as content so its child count starts at zero and counts only the
        // two ads.
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        WelcomeActivityAdLoader.INSTANCE.getProvider().showAd(host, parent);
        WelcomeRightBottomAdLoader.INSTANCE.getLoader().getProvider().showAd(host, parent);
        // Child 0 must be placement 5 and child 1 placement 10012, following the order of the
        // showAd calls. Each headline reads "ad" followed by the placement id.
        assertEquals(2, parent.getChildCount());
        assertEquals("ad 5", ((TextView) parent.getChildAt(0).findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("ad 10012", ((TextView) parent.getChildAt(1).findViewById(R.id.ad_headline)).getText().toString());
        // Closing the right-bottom ad must leave the welcome native ad in place, so the count goes
        // from 2 to 1.
        WelcomeRightBottomAdLoader.INSTANCE.getLoader().getProvider().closeAd(host);
        assertEquals(1, parent.getChildCount());
    }
}
