package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.jalnoren.jianmu.BridgePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Opening games through GameAccessHelper as the host does: the screen in its process slot, the package through the main process. */
@RunWith(RobolectricTestRunner.class)
public class GameAccessHelperTest {
    private GameHarness game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = new GameHarness(":game0");
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void servedPackageIsDownloadedUnzippedAndLoadedInGameZero() throws Exception {
        game.serveGame("7", "1.0.0");
        GameAccessHelper.updateAndOpenGame("7", null, (ok, desc) -> results.add(ok + " " + desc));
        assertTrue(TestServer.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(game.app).peekNextStartedActivity();
        assertEquals(GameZeroActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = game.startedScreen();
        String dir = BBGame.getInstance().getGamePath("7");
        assertTrue(TestServer.await(() -> GameHarness.webView(screen) != null
                && ("file://" + dir + "/index.html").equals(shadowOf(GameHarness.webView(screen)).getLastLoadedUrl())));
        assertEquals("var version = '1.0.0';", new String(Files.readAllBytes(new File(dir, "js/game.js").toPath())));
        assertEquals("1.0.0", GameAccessHelper.getGameInfo("7").getVersion());

        WebView webView = GameHarness.webView(screen);
        new BridgePage(webView).host("BusinessService", "gameLoaded", "{}");
        assertTrue(TestServer.await(() -> results.contains("true 游戏加载成功")));
    }
}
