/*
 * Drives the web game module end to end: it starts the SDK, feeds a WebGL probe answer through the
 * probe page's JavaScript interface, then opens games through the route protocol with and without
 * a network. The harness made in setUp serves the game files and is stopped after each test, and
 * GameRoute actions are registered before any openProtocol call needs them. Started screens are
 * taken off the shadow application's queue by the started helper, and route answers are read back
 * as JSON text by data.
 */
package com.jalnoren.plugin.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.webgame.core.WebGameManager;
import com.jalnoren.plugin.webgame.core.WebGlSupport;
import com.jalnoren.plugin.webgame.core.callback.WebGlCallback;
import com.jalnoren.plugin.webgame.ui.EmptyWebGameActivity;
import com.jalnoren.route.routetable.GameRoute;
import com.jalnoren.server.TestServer;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.GameHarness;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;

/** Web games: the module waits for the home page's WebGL probe, then the engine's route opens a game online and offline. */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {
    /**
     * A fresh harness for each test; its app field is the application whose started activities the
     * test inspects.
     */
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness("");
        // Without this registration the game protocols opened below would have no action to reach.
        GameRoute.registerActions();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void webGlProbeEnablesTheModuleThenTheRouteOpensTheGameOnlineAndOffline() throws Exception {
        AppModuleManager.get().initSDK();
        // Before the probe answers, the module reports no WebGL support.
        assertEquals("false", data("game/isSupportWebGl"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        App.get().mainActivity = home;
        AppModuleManager.get().onHomePageCreate(home, null);
        // The probe WebView is held in a private field, so reflection is the only way to reach the
        // JavaScript interface that the page itself would call.
        Field probe = WebGlSupport.class.getDeclaredField("probe");
        probe.setAccessible(true);
        WebView page = (WebView) probe.get(WebGlSupport.getInstance());
        ((WebGlCallback) shadowOf(page).getJavascriptInterface(WebGlSupport.JS_NAME)).callback("true");
        // The back button listener only appears once the probe answer has enabled the module, so
        // waiting for it marks the end of that setup; TestServer.await polls the condition.
        assertTrue(TestServer.await(() -> BBGame.getInstance().getBackBtnClickListener() != null));
        assertEquals("true", data("game/isSupportWebGl"));

        // Game 7 is served at version 1.0.0 so that the online open has something to check
        // against.
        game.serveGame("7", "1.0.0");
        BBRoute.openProtocol(1, "jalnoren://game/openH5Game?programId=7&name=Seven&appVersion=1.0.0&url=games/7");
        // With the network up the game screen starts with isCheckRemote set to true.
        assertTrue(started(GameZeroActivity.class).getBooleanExtra("isCheckRemote", false));

        // offline: the game opens as given, with no check on the server
        shadowOf((ConnectivityManager) game.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BBRoute.openProtocol(1, "jalnoren://game/openH5Game?programId=8&name=Eight&orientation=portrait&appId=a1&appVersion=1.0.0&url=games/8");
        Intent offline = started(null);
        // With orientation set to portrait the screen class ends in PortActivity, where the online
        // open, which had no orientation, got GameZeroActivity.
        assertTrue(offline.getComponent().getClassName().endsWith("PortActivity"));
        assertFalse(offline.getBooleanExtra("isCheckRemote", true));
        assertEquals("portrait", offline.getStringExtra("orientation"));
        assertTrue(offline.getStringExtra("gameBean").contains("Eight"));

        // the back button of a game screen, in its game process, brings the main task forward
        ShadowApplication.setProcessName(GameHarness.PKG + ":game0");
        // The IPC provider is set up under the com.jalnoren.ipc authority before the back click,
        // which runs as the game process named just above.
        Robolectric.setupContentProvider(IPCIntercept.Provider.class, "com.jalnoren.ipc");
        BBGame.getInstance().getBackBtnClickListener().onClick(home);
        Intent back = started(EmptyWebGameActivity.class);
        // The started EmptyWebGameActivity finishes itself as soon as it has been set up.
        assertTrue(Robolectric.buildActivity(EmptyWebGameActivity.class, back).setup().get().isFinishing());

        File dir = new File(BBGame.getInstance().getGamePath("7"));
        // mkdirs answers false if the directory already exists, so this also checks that game 7
        // had no cache left before this point.
        assertTrue(dir.mkdirs() && new File(dir, "index.html").createNewFile());
        WebGameManager.clearGameCache();
        assertFalse(dir.exists());
    }

    /**
     * Each call waits until a start has been queued and then removes it, so successive calls read
     * successive starts; null skips the class check when the caller checks the component itself.
     */
    private Intent started(Class<?> screen) throws InterruptedException {
        assertTrue(TestServer.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(game.app).getNextStartedActivity();
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /**
     * Answers the data member as JSON text, so a boolean comes back as true or false and a string
     * keeps its quotes.
     */
    private static String data(String uri) {
        return com.google.gson.JsonParser.parseString(BBRoute.openProtocol(1, "jalnoren://" + uri))
                .getAsJsonObject().get("data").toString();
    }
}
