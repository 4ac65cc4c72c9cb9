/*
 * Opens served games through GameAccessHelper in a Robolectric app that runs as the first game
 * process, using the GameHarness and the StandInServer it holds. Host results reach the results
 * list through result() as "ok desc" strings, and tests wait on that list with GameHarness.await.
 * The cases cover downloading, unzipping, slot assignment and eviction, version and price checks,
 * error codes shown on the screen, the capsule menu, navigation, offline packages, try-play and
 * play-time limits, and error upload. Each test gets a new harness, and the harness is stopped
 * afterwards.
 */
package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.android.game.activity.gamefive.GameFiveActivity;
import com.ralbetec.android.game.activity.gameone.GameOneActivity;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSendV2;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceReceive;
import com.ralbetec.android.game.bean.GameErrorBean;
import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IForbiddenDialogSuccessListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameServicePriceInfoCallback;
import com.ralbetec.android.game.interfaces.IGameStateListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.game.preload.GameOneService;
import com.ralbetec.android.game.tryplay.ITryPlayDialogCallback;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.android.service.R;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.jianmu.BridgePage;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;
import com.ralbetec.jalnoren.webview.nativewebview.NativeDWebViewFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Opening games through GameAccessHelper as the host does: the screen in its process slot, the package through the main process. */
@RunWith(RobolectricTestRunner.class)
public class GameAccessHelperTest {
    /**
     * Created in setUp and stopped in tearDown. It holds the app, the server and the screens that
     * have been started.
     */
    private GameHarness game;
    /**
     * Filled asynchronously by result() and the listeners. Assertions mostly wait for an entry
     * instead of checking at once.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // ":game0" runs the test as the first game process, the slot whose screen is
        // GameZeroActivity.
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
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop empties the queue. The
        // check then passes whatever the order of the services.
        for (Intent service; (service = shadowOf(game.app).getNextStartedService()) != null; ) {
            started.add(String.valueOf(service.getComponent()));
        }
        // Opening a game in slot zero also starts GameOneService, the service of the next slot.
        assertTrue(started.toString(), started.contains(new ComponentName(game.app, GameOneService.class).toString()));
        String dir = BBGame.getInstance().getGamePath("7");
        // The served package carries its version in js/game.js, so this shows the archive was
        // unpacked into the game's folder.
        assertEquals("var version = '1.0.0';", new String(Files.readAllBytes(new File(dir, "js/game.js").toPath())));
        assertEquals("1.0.0", GameAccessHelper.getGameInfo("7").getVersion());

        // The page announces gameLoaded through the bridge. Only after that does the open report
        // success.
        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertTrue(GameHarness.await(() -> results.contains("true 游戏加载成功")));
    }

    @Test
    public void gameProcessStartSetsUpTheModuleWithTheAppsWebViewAndServices() throws Exception {
        // Checked before any game is opened: the process start itself set up the SDK and the
        // native WebView factory.
        assertTrue(AppModuleManager.get().hasInitSDK());
        assertTrue(BBGame.getInstance().getWebViewFactory() instanceof NativeDWebViewFactory);
        BridgePage page = new BridgePage(GameHarness.webView(openAndLoad("7")));
        // 101 is the productId that TestServer.start writes into server.json.
        assertEquals(101, new JSONObject(page.host("DeviceService", "getHostInfo", "{}").getString("result")).getInt("productId"));
        assertTrue(page.host("DeviceService", "updateHost", "{}").getBoolean("success"));
    }

    @Test
    public void openUsesTheLocalCopyWithoutTheServer() throws Exception {
        // Closing after one full open leaves a local copy. Stopping the server then proves
        // openGame needs nothing from it.
        game.close(openAndLoad("7"));
        game.server.stop();
        Activity screen = game.openAndLoad("7", () -> GameAccessHelper.openGame("7", null, this::result));
        assertEquals(GameZeroActivity.class, screen.getClass());
    }

    @Test
    public void checkVersionAndPricePolicyAgainstTheServer() throws Exception {
        openAndLoad("7");
        game.serveGame("9", "1.0.0");
        // Written after serveGame, so this metadata with a price policy replaces the served one
        // for game 9.
        TestServer.write(game.server.getDataDir(), "games/9.json", "{\"verCode\":\"1.0.0\",\"package\":\"games/9.zip\",\"policy\":{\"priceType\":1}}");
        for (String id : new String[] {"7", "9", "404"}) {
            GameAccessHelper.checkVersion(id, (type, msg, bean) -> results.add("check " + id + " " + type));
        }
        // Type 1 for game 7, already local at the served version. Type 2 for game 9, not
        // downloaded and carrying a policy. Type 4 for 404, which has no metadata.
        assertTrue(GameHarness.await(() -> results.containsAll(List.of("check 7 1", "check 9 2", "check 404 4"))));

        IGameServicePriceInfoCallback prices = new IGameServicePriceInfoCallback() {
            @Override
            public void serviceGamePriceInfo(List<MiniProgramPriceInfoBean> policies) {
                results.add("policies " + policies.size());
            }

            @Override
            public void onError(String errorMsg) {
                results.add("error " + errorMsg);
            }
        };
        BBGame.getInstance().getGameServicePriceInfo(prices, new String[] {"7", "9"});
        BBGame.getInstance().getGameServicePriceInfo(prices, new String[0]);
        // Asking for games 7 and 9 returns one policy, since only game 9 has one. An empty id
        // array gets the error callback.
        assertTrue(GameHarness.await(() -> results.containsAll(List.of("policies 1", "error 查询的游戏id为空"))));
    }

    @Test
    public void secondOpenOfRunningGameHotStartsInItsScreen() throws Exception {
        Activity screen = openAndLoad("7");
        GameAccessHelper.updateAndOpenGame("7", null, this::result);
        // A second open of a running game starts no new screen: the intent goes to the screen that
        // is already open.
        assertSame(screen, game.startedScreen());
        assertTrue(GameHarness.await(() -> results.contains("true 打开在后台运行的游戏成功")));
    }

    @Test
    public void pauseAndResumeReachTheGameAndBackMovesTheTaskBack() throws Exception {
        BBGame.getInstance().registerBackBtnListener(activity -> results.add("back " + activity.getClass().getSimpleName()));
        Activity screen = openAndLoad("7");
        BridgePage page = new BridgePage(GameHarness.webView(screen));
        page.host("BusinessService", "gameLoaded", "{}");
        // gameLoaded was sent first, so the pause and resume of the activity are passed on to the
        // page as GameService calls.
        game.controller(screen).pause();
        assertTrue(gameServiceCalled(page, "pause"));
        game.controller(screen).resume();
        assertTrue(gameServiceCalled(page, "resume"));

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("back GameZeroActivity", results.get(results.size() - 1));
        // The back key goes to the registered listener, and the screen is not finished.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sixthProcessEvictsLeastRecentAndSeventhGameReusesItsSlot() throws Exception {
        List<Activity> screens = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            screens.add(openAndLoad("g" + i));
        }
        // The sixth game gets the sixth slot. Its start finishes the screen of game g1, the one
        // opened longest ago, while g2 keeps running.
        assertEquals(GameFiveActivity.class, screens.get(5).getClass());
        assertTrue(GameHarness.await(() -> screens.get(0).isFinishing()));
        assertFalse(screens.get(1).isFinishing());

        game.serveGame("g7", "1.0.0");
        GameAccessHelper.updateAndOpenGame("g7", null, this::result);
        assertTrue(GameHarness.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        // Game g7 starts in GameZeroActivity, the slot g1 freed, not in a new one.
        assertEquals(GameZeroActivity.class.getName(), shadowOf(game.app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void corruptPackageEndsInUnzipError() throws Exception {
        // Game 123 comes from TestServer.start, and its package is plain text. Unzipping it fails
        // with code 1004, and no game info is recorded.
        GameAccessHelper.updateAndOpenGame("123", null, this::result);
        assertTrue(GameHarness.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Activity screen = game.startedScreen();
        TextView error = screen.findViewById(R.id.tv_err);
        assertTrue(GameHarness.await(() -> "Could not open the game (1004)".equals(error.getText().toString())));
        assertTrue(GameHarness.await(() -> results.stream().anyMatch(r -> r.startsWith("false"))));
        assertNull(GameAccessHelper.getGameInfo("123"));
    }

    @Test
    public void packageThatFailsWhileUnzippingEndsInUnzipError() throws Exception {
        // a file "a" and then "a/b", which needs "a" as a folder
        TestServer.write(game.server.getDataDir(), "games/124.json", "{\"verCode\":\"1.0.0\",\"package\":\"games/124.zip\"}");
        // Arguments are alternating entry names and contents.
        game.serveZip("games/124.zip", "a", "file", "a/b", "under the file");
        GameAccessHelper.updateAndOpenGame("124", null, this::result);
        assertTrue(GameHarness.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Activity screen = game.startedScreen();
        TextView error = screen.findViewById(R.id.tv_err);
        assertTrue(GameHarness.await(() -> "Could not open the game (1004)".equals(error.getText().toString())));
        assertNull(GameAccessHelper.getGameInfo("124"));
        // what the failed run left unpacked doesn't reach the next game
        game.close(screen);
        openAndLoad("7");
        // Game 7 is unpacked into its own folder, and none of the failed archive's files appear
        // there.
        assertFalse(new File(BBGame.getInstance().getGamePath("7"), "a").exists());
    }

    @Test
    public void forcedUpdateDownloadsAgainOverTheLocalCopy() throws Exception {
        game.close(openAndLoad("7"));
        // The third argument becomes the start of index.html. The version stays 1.0.0, so only a
        // forced update can fetch it again.
        game.serveGame("7", "1.0.0", "<!-- forced -->");
        Activity screen = game.openAndLoad("7", () -> GameAccessHelper.forceUpdateAndOpenGame(new SimpleGameBean("7", "", "1.0.0"), this::result));
        // The forced open reuses the running task's screen through FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        File index = new File(BBGame.getInstance().getGamePath("7"), "index.html");
        assertTrue(new String(Files.readAllBytes(index.toPath())).startsWith("<!-- forced -->"));
    }

    @Test
    public void failedDownloadAndLoadTimeoutShowTheirCodes() throws Exception {
        game.serveGame("5", "1.0.0");
        game.server.handle("/files/games/5.zip", exchange -> {
            // A length of -1 sends the 500 status with no body. The download therefore fails with
            // code 1003 and no game info is stored.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        GameAccessHelper.updateAndOpenGame("5", null, this::result);
        assertTrue(GameHarness.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        TextView error = game.startedScreen().findViewById(R.id.tv_err);
        assertTrue(GameHarness.await(() -> "Could not open the game (1003)".equals(error.getText().toString())));
        assertNull(GameAccessHelper.getGameInfo("5"));

        Activity screen = openAndLoad("7");
        TextView loadError = screen.findViewById(R.id.tv_err);
        // gameLoaded is never sent, so idling the main looper for the whole load timeout lets the
        // timeout fire and show code 1006.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BBGame.getInstance().getGameLoadTimeOut()));
        assertEquals("Could not open the game (1006)", loadError.getText().toString());
    }

    @Test
    public void updateOfARunningGameDownloadsItsNewPackageWithoutUnzipping() throws Exception {
        openAndLoad("7");
        game.serveGame("7", "2.0.0");
        GameAccessHelper.updateGame("7", new IUpdateListener() {
            @Override
            public void result(boolean ok, int code, String msg, SimpleGameBean bean, boolean force) {
                results.add(ok + " " + code + " " + bean.getVersion());
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        // The update reports success with the new version 2.0.0. The running game still has
        // version 1.0.0 installed, because the package is not unpacked.
        assertTrue(GameHarness.await(() -> results.contains("true 1 2.0.0")));
        assertEquals("1.0.0", GameAccessHelper.getGameInfo("7").getVersion());
        GameAccessHelper.checkVersion("7", (type, msg, bean) -> results.add("check " + type));
        // With the new package downloaded but not installed, checkVersion answers with type 3.
        assertTrue(GameHarness.await(() -> results.contains("check 3")));
    }

    @Test
    public void openWithoutIdOrOfUnknownGameFailsWithoutScreen() throws Exception {
        GameAccessHelper.openGame("", null, this::result);
        // An empty id fails synchronously, so no wait is needed. An unknown id fails only after
        // the server answers.
        assertEquals(List.of("false 游戏id为空"), results);
        GameAccessHelper.updateAndOpenGame("404", null, this::result);
        assertTrue(GameHarness.await(() -> results.size() == 2));
        assertTrue(results.get(1), results.get(1).startsWith("false") && results.get(1).contains("not found"));
        // Neither failure started a screen.
        assertNull(shadowOf(game.app).peekNextStartedActivity());
    }

    @Test
    public void deleteRemovesRunningGameFilesRegistryEntryAndDownload() throws Exception {
        openAndLoad("8");
        File dir = new File(BBGame.getInstance().getGamePath("8"));
        // Game 8 is still running while it is deleted. Completion is marked by
        // onAllGameDeletedCompleted, and the per-game success arrives before it.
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
        assertTrue(GameHarness.await(() -> results.contains("done")));
        assertTrue(results.toString(), results.contains("deleted 8"));
        assertFalse(dir.exists());
        assertNull(GameAccessHelper.getGameInfo("8"));
        assertTrue(GameAccessHelper.getGameList().isEmpty());
        assertNull(DownloadManager.getDownloadInfoByGameId("8"));
        // The files, the registry entry and the download record are all gone, so a second delete
        // returns false.
        assertFalse(GameAccessHelper.delete("8"));
    }

    @Test
    public void capsuleMenuFeedbackAndRestartReachTheHost() throws Exception {
        BBGame.getInstance().registFeedbackListener((bean, source) -> results.add("feedback " + bean.getGameId() + " " + source));
        BBGame.getInstance().setCustomReportListener(new ICustomReportListener() {
            @Override
            public void onPlayTimeReport(long seconds) {
            }

            @Override
            public void onAppRestart(SimpleGameBean bean) {
                results.add("restart " + bean.getGameId());
            }
        });
        Activity screen = openAndLoad("7");
        WebView first = GameHarness.webView(screen);

        GameHarness.tapMenu(screen, R.id.btn_feedback);
        assertTrue(GameHarness.await(() -> results.contains("feedback 7 " + GameZeroActivity.class.getName())));

        GameHarness.tapMenu(screen, R.id.btn_restart);
        assertTrue(GameHarness.await(() -> results.contains("restart 7") && shadowOf(game.app).peekNextStartedActivity() != null));
        // A restart reuses the same screen and replaces its WebView with a new one that loads the
        // game's local index.html.
        assertSame(screen, game.startedScreen());
        String index = "file://" + BBGame.getInstance().getGamePath("7") + "/index.html";
        assertTrue(GameHarness.await(() -> GameHarness.webView(screen) != null && GameHarness.webView(screen) != first
                && index.equals(shadowOf(GameHarness.webView(screen)).getLastLoadedUrl())));
    }

    @Test
    public void capsuleMenuForbidReachesHostOnlyAfterParentCheckPasses() throws Exception {
        // The array lets the lambda read a value the test changes between the two taps.
        boolean[] pass = {false};
        BBGame.getInstance().setCommonParentCheckListener((title, type, result) -> {
            results.add(title);
            result.onResult(pass[0]);
        });
        BBGame.getInstance().registerForbiddenListener(new IForbiddenListener() {
            @Override
            public void forbidden(SimpleGameBean bean) {
                results.add("forbidden " + bean.getGameId());
            }

            @Override
            public boolean isForbidden(String gameId) {
                return false;
            }

            @Override
            public void showForbiddenSuccessDialog(String gameId, IForbiddenDialogSuccessListener listener) {
            }
        });
        Activity screen = openAndLoad("7");
        GameHarness.tapMenu(screen, R.id.btn_forbidden);
        // With the check failing, parentCheck reports 1000 and the forbidden listener is not
        // called. The title naming the game still reaches the check.
        assertEquals(1000, GameHarness.parentCheck(screen));
        assertTrue(results.contains("请确认禁止体验该互动启蒙程序\n《Game 7》"));
        pass[0] = true;
        GameHarness.tapMenu(screen, R.id.btn_forbidden);
        assertEquals(1001, GameHarness.parentCheck(screen));
        assertTrue(GameHarness.await(() -> results.contains("forbidden 7")));
        // Only the tap after the passed check reached the host, so the forbidden callback ran
        // exactly once.
        assertEquals(1, results.stream().filter(r -> r.startsWith("forbidden")).count());
    }

    @Test
    public void gameNavigatesToAnotherGameThroughTheMainProcess() throws Exception {
        // No-op navigation handlers are enough here. The test checks only the error and the next
        // screen started.
        BBGame.getInstance().getServiceCallback().setNavigationServiceSend(new INavigationServiceSendV2() {
            @Override
            protected void show(String type, boolean needResult, String params, NavigationServiceReceive receiver) {
            }

            @Override
            protected void showOfReplace(String type, String params) {
            }
        });
        game.serveGame("9", "1.0.0");
        BridgePage page = new BridgePage(GameHarness.webView(openAndLoad("7")));
        // A call without programId is refused with empty_programId and starts nothing.
        assertTrue(page.host("NavigationService", "navigateToMiniProgram", "{}").toString().contains("empty_programId"));
        assertNull(shadowOf(game.app).peekNextStartedActivity());

        assertTrue(page.host("NavigationService", "navigateToMiniProgram", "{\"programId\":\"9\"}").getBoolean("success"));
        assertTrue(GameHarness.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        // Slot zero holds game 7, so game 9 opens in GameOneActivity.
        assertEquals(GameOneActivity.class.getName(), shadowOf(game.app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDownloadFromInsideTheGameThenOfflineOpen() throws Exception {
        BBGame.getInstance().registDownloadHandleListener((bean, activity, permit) -> {
            results.add("permit " + bean.getGameId());
            permit.permit(true);
        });
        // The script makes the game's remote resource root the server's files/res7 folder, where
        // res.zip is served next.
        game.serveGame("7", "1.0.0", "<script>var REMOTE_SERVER_ROOT = \"" + game.server.baseUrl() + "files/res7\";</script>");
        game.serveZip("res7/res.zip", "img/a.txt", "offline");
        // Uses updateAndOpenGame directly, since the package served just above has to stay as it
        // is.
        Activity screen = game.openAndLoad("7", () -> GameAccessHelper.updateAndOpenGame("7", null, this::result));
        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertTrue(GameHarness.await(() -> results.contains("true 游戏加载成功")));

        GameHarness.tapMenu(screen, R.id.btn_download);
        assertTrue(GameHarness.await(() -> results.contains("permit 7")));
        assertTrue(GameHarness.await(() -> GameOfflineManager.checkOfflineGameIdExist("7") != null
                && GameOfflineManager.checkOfflineGameIdExist("7").getState() == DownloadState.FINISHED));
        assertTrue(GameHarness.await(() -> "The download is complete".equals(ShadowToast.getTextOfLatestToast())));

        game.close(screen);
        game.openAndLoad("7", () -> GameAccessHelper.openOfflineGame("7", null, this::result));
        // The offline open puts the resource archive's files under res in the game folder.
        File res = new File(BBGame.getInstance().getGamePath("7"), "res/img/a.txt");
        assertEquals("offline", new String(Files.readAllBytes(res.toPath())));
    }

    @Test
    public void tryPlayTimeEndsInItsDialogAndClosesTheGameForNonMembers() throws Exception {
        Set<String> tried = new HashSet<>();
        BBGame.getInstance().registerTryPlayService(new ITryPlayService() {
            @Override
            public boolean isVipMember() {
                return false;
            }

            @Override
            public boolean isTryPlay(String gameId) {
                return true;
            }

            @Override
            public long getAvailableTime(String gameId) {
                // The game may be tried for 2 units with a threshold of 1. The test shows the
                // resulting end: the dialog appears, and the game is marked as tried.
                return 2;
            }

            @Override
            public boolean isGameTried(String gameId) {
                return tried.contains(gameId);
            }

            @Override
            public void setGameTried(String gameId) {
                tried.add(gameId);
            }

            @Override
            public long getTryPlayThreshold() {
                return 1;
            }

            @Override
            public void showTryPlayDialog(String gameId, ITryPlayDialogCallback callback) {
                results.add("try-play dialog " + gameId);
                // Dismissing at once takes the path where a non-member is sent out of the game.
                callback.onDialogDismiss();
            }

            @Override
            public void dismissTryPlayDialog(String gameId) {
            }
        });
        Activity screen = openAndLoad("7");
        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertEquals(1002, GameHarness.parentCheck(screen));
        assertEquals(Set.of("7"), tried);
        assertTrue(results.contains("try-play dialog 7"));
        // parentCheck gives 1002 for this path, the game is recorded as tried, and the screen
        // closes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playTimeLimitShowsTheCheckInTheGameAndAFailedCheckClosesIt() throws Exception {
        // the main process's part, as the module's configuration does there
        AntiAddictionTimeManagerHelper.setAntiAddictionTimeManager(AntiAddictionTimeManager.getInstance());
        // Two seconds of play time. The night window runs from 23:59 to 00:00.
        AntiAddictionTimeManager.getInstance().setAntiAddictionTime(2, 60, "23:59", "00:00");
        AntiAddictionTimeManagerCallback timerCallback = new AntiAddictionTimeManagerCallback();
        AntiAddictionTimeManager.getInstance().addAntiAddictionTimeManagerCallback(timerCallback);
        BBGame.getInstance().setAntiAddiction(new IAntiAddictionListener<SimpleGameBean>() {
            @Override
            public void exemptionAntiAddictionCheck(SimpleGameBean bean, String type) {
            }

            @Override
            public void antiAddictionCheck(Context context, SimpleGameBean bean, String type, IAntiAddictionParentCheckListener check) {
                results.add("check " + bean.getGameId() + " " + type);
                // Failing every check makes the play-time limit close the game.
                check.antiAddictionCheckFail(type);
            }
        });
        try {
            Activity screen = openAndLoad("7");
            new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
            assertEquals(1000, GameHarness.parentCheck(screen));
            assertTrue(results.contains("check 7 ANTI_ADDICTION_LEFT_TIME_TYPE"));
            assertTrue(screen.isFinishing());
        } finally {
            // The manager is a singleton, so the callback is removed even on failure and does not
            // reach later tests.
            AntiAddictionTimeManager.getInstance().removeAntiAddictionTimeManagerCallback(timerCallback);
        }
    }

    @Test
    public void gameStartStepsReachTheHostAnalyticsThroughTheMainProcess() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // Listeners may be called off the test thread, hence the CopyOnWriteArrayList.
        BBGame.getInstance().registReportAnalyticsListener((id, map) -> events.add(id + " " + map.get("AppID") + " " + map.get("StartupStep")));
        openAndLoad("7");
        // The event id and step name are compared as they are sent. The test matches only the step
        // where startup begins.
        assertTrue(GameHarness.await(() -> events.stream().anyMatch(e -> e.startsWith("启动自研小程序 7 ") && e.endsWith("启动加载-启动开始"))));
    }

    @Test
    public void gameScreenTakesTheLanguageOfTheMainProcess() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CANADA_FRENCH);
        try {
            Activity screen = openAndLoad("7");
            assertEquals(Locale.CANADA_FRENCH, screen.getResources().getConfiguration().getLocales().get(0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void stoppedGameReportsItsLifecycleAndUploadsStoredErrorsInBatchesKeepingRefusedOnes() throws Exception {
        List<String> life = new ArrayList<>();
        BBGame.getInstance().setGameLifeCycleListener(new IGameLifeCycleListener() {
            @Override
            public void onStart(String screen) {
                life.add("start " + screen);
            }

            @Override
            public void onResume() {
                life.add("resume");
            }

            @Override
            public void onPause() {
                life.add("pause");
            }

            @Override
            public void onStop(String screen) {
                life.add("stop " + screen);
            }

            @Override
            public void onCreate() {
                life.add("create");
            }
        });
        BBGame.getInstance().setGameStateListener(new IGameStateListener() {
            @Override
            public void onGameStart(SimpleGameBean bean) {
                results.add("game start " + bean.getGameId());
            }

            @Override
            public void onGameDestroy(SimpleGameBean bean) {
                results.add("game destroy " + bean.getGameId());
            }
        });
        // errors an earlier run left in the error database
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("db_game_err").setDbVersion(2));
        for (int i = 0; i < 120; i++) {
            GameErrorBean error = new GameErrorBean();
            error.setMessage("error " + i);
            db.save(error);
        }
        List<String> uploads = new CopyOnWriteArrayList<>();
        boolean[] refuse = {true};
        game.server.handle("/Bug/ErrorData", exchange -> {
            uploads.add(exchange.getRequestMethod());
            // The reply is Base64 of an XXTEA-encrypted JSON body, using the key that
            // TestServer.start writes into server.json.
            byte[] answer = Base64.getEncoder().encode(XXTEA.encrypt("{\"ResultCode\":\"0\",\"ResultMessage\":\"ok\",\"Data\":1}"
                    .getBytes(StandardCharsets.UTF_8), "standin-xxtea-key".getBytes(StandardCharsets.UTF_8)));
            // While refusing, the handler answers 500 with no body. Otherwise it sends the
            // encrypted reply with its exact length.
            exchange.sendResponseHeaders(refuse[0] ? 500 : 200, refuse[0] ? -1 : answer.length);
            exchange.getResponseBody().write(refuse[0] ? new byte[0] : answer);
            exchange.close();
        });
        Activity screen = openAndLoad("7");
        assertTrue(BBGame.getInstance().isGameRunning("7"));
        game.close(screen);
        String name = GameZeroActivity.class.getName();
        assertTrue(GameHarness.await(() -> life.size() == 5));
        // The listener sees the lifecycle in this order of five steps, ending with stop when the
        // screen closes.
        assertEquals(List.of("create", "start " + name, "resume", "pause", "stop " + name), life);
        assertTrue(results.containsAll(List.of("game start 7", "game destroy 7")));
        assertFalse(BBGame.getInstance().isGameRunning("7"));
        // refused batches stay in the database for the next stop
        assertTrue(GameHarness.await(() -> uploads.size() == 3));
        // Three requests carry the 120 stored errors. All are refused, so every row is still
        // stored.
        assertEquals(120, storedErrors().size());
        refuse[0] = false;
        game.close(openAndLoad("7"));
        // The next stop sends three more requests. They are accepted, and the database ends empty.
        assertTrue(GameHarness.await(() -> uploads.size() == 6 && storedErrors().isEmpty()));
    }

    private static List<GameErrorBean> storedErrors() {
        try {
            // findAll can return null for an empty table, which is turned into an empty list. A
            // database error fails the test.
            List<GameErrorBean> stored = x.getDb(new DbManager.DaoConfig().setDbName("db_game_err").setDbVersion(2)).selector(GameErrorBean.class).findAll();
            return stored == null ? List.of() : stored;
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app calls the game's GameService method among the next scripts it sends the page. */
    private static boolean gameServiceCalled(BridgePage page, String method) throws Exception {
        // Tries up to five scripts. Other messages to the page may come before the GameService
        // call.
        for (int i = 0; i < 5; i++) {
            String script;
            try {
                script = page.waitForScript("window._handleMessageFromNative(");
            } catch (AssertionError slow) {
                continue; // no script within 10 s on a machine under load: wait once more
            }
            // The message is JSON text escaped inside the script, so the quotes around the service
            // and method appear as \".
            if (script.contains("[\\\"GameService\\\",\\\"" + method + "\\\"")) {
                return true;
            }
        }
        return false;
    }

    private void result(boolean ok, String desc) {
        results.add(ok + " " + desc);
    }

    /** Opens a served game as the host does and waits until its screen has loaded the package. */
    private Activity openAndLoad(String id) throws Exception {
        game.serveGame(id, "1.0.0");
        // Each call serves the game at 1.0.0 before opening it, so tests may open any id without
        // setting it up first.
        return game.openAndLoad(id, () -> GameAccessHelper.updateAndOpenGame(id, null, this::result));
    }
}
