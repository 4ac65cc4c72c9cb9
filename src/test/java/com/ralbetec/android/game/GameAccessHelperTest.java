package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.game.activity.gamefive.GameFiveActivity;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.android.service.R;
import com.ralbetec.jalnoren.android.download.DownloadManager;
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
        Activity screen = openAndLoad("7");
        assertEquals(GameZeroActivity.class, screen.getClass());
        String dir = BBGame.getInstance().getGamePath("7");
        assertEquals("var version = '1.0.0';", new String(Files.readAllBytes(new File(dir, "js/game.js").toPath())));
        assertEquals("1.0.0", GameAccessHelper.getGameInfo("7").getVersion());

        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertTrue(TestServer.await(() -> results.contains("true 游戏加载成功")));
    }

    @Test
    public void secondOpenOfRunningGameHotStartsInItsScreen() throws Exception {
        Activity screen = openAndLoad("7");
        GameAccessHelper.updateAndOpenGame("7", null, this::result);
        assertSame(screen, game.startedScreen());
        assertTrue(TestServer.await(() -> results.contains("true 打开在后台运行的游戏成功")));
    }

    @Test
    public void sixthProcessEvictsLeastRecentAndSeventhGameReusesItsSlot() throws Exception {
        List<Activity> screens = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            screens.add(openAndLoad("g" + i));
        }
        assertEquals(GameFiveActivity.class, screens.get(5).getClass());
        assertTrue(TestServer.await(() -> screens.get(0).isFinishing()));
        assertFalse(screens.get(1).isFinishing());

        game.serveGame("g7", "1.0.0");
        GameAccessHelper.updateAndOpenGame("g7", null, this::result);
        assertTrue(TestServer.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        assertEquals(GameZeroActivity.class.getName(), shadowOf(game.app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void corruptPackageEndsInUnzipError() throws Exception {
        GameAccessHelper.updateAndOpenGame("123", null, this::result);
        assertTrue(TestServer.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Activity screen = game.startedScreen();
        TextView error = screen.findViewById(R.id.tv_err);
        assertTrue(TestServer.await(() -> "Could not open the game (1004)".equals(error.getText().toString())));
        assertTrue(TestServer.await(() -> results.stream().anyMatch(r -> r.startsWith("false"))));
        assertNull(GameAccessHelper.getGameInfo("123"));
    }

    @Test
    public void openWithoutIdOrOfUnknownGameFailsWithoutScreen() throws Exception {
        GameAccessHelper.openGame("", null, this::result);
        assertEquals(List.of("false 游戏id为空"), results);
        GameAccessHelper.updateAndOpenGame("404", null, this::result);
        assertTrue(TestServer.await(() -> results.size() == 2));
        assertTrue(results.get(1), results.get(1).startsWith("false") && results.get(1).contains("not found"));
        assertNull(shadowOf(game.app).peekNextStartedActivity());
    }

    @Test
    public void deleteRemovesRunningGameFilesRegistryEntryAndDownload() throws Exception {
        openAndLoad("8");
        File dir = new File(BBGame.getInstance().getGamePath("8"));
        BBGame.getInstance().deleteGameAsync(List.of("8"), new GameDeleteTask.GameDeleteCallback() {
            @Override
            public void onGameDeletedSuccess(String gameId) {
                results.add("deleted " + gameId);
            }

            @Override
            public void onGameDeletedFailed(String gameId) {
                results.add("failed " + gameId);
            }

            @Override
            public void onAllGameDeletedCompleted() {
                results.add("done");
            }
        });
        assertTrue(TestServer.await(() -> results.contains("done")));
        assertTrue(results.toString(), results.contains("deleted 8"));
        assertFalse(dir.exists());
        assertNull(GameAccessHelper.getGameInfo("8"));
        assertTrue(GameAccessHelper.getGameList().isEmpty());
        assertNull(DownloadManager.getDownloadInfoByGameId("8"));
        assertFalse(GameAccessHelper.delete("8"));
    }

    private void result(boolean ok, String desc) {
        results.add(ok + " " + desc);
    }

    /** Opens a served game as the host does and waits until its screen has loaded the package. */
    private Activity openAndLoad(String id) throws Exception {
        game.serveGame(id, "1.0.0");
        GameAccessHelper.updateAndOpenGame(id, null, this::result);
        assertTrue(TestServer.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Activity screen = game.startedScreen();
        String index = "file://" + BBGame.getInstance().getGamePath(id) + "/index.html";
        assertTrue(TestServer.await(() -> GameHarness.webView(screen) != null
                && index.equals(shadowOf(GameHarness.webView(screen)).getLastLoadedUrl())));
        return screen;
    }
}
