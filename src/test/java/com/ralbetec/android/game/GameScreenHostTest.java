/*
 * Checks that a game screen hands the host's work back to listeners the host registers on BBGame,
 * inside a GameHarness that has already started the game process ":game0". Each test registers its
 * host services, opens game "7" through GameAccessHelper.updateAndOpenGame by way of the harness,
 * and waits for the package to load. It then drives the screen with menu taps, bridge calls from
 * the page, lifecycle steps and broadcasts, and asserts on the strings collected in results. Each
 * test gets a fresh harness and two cleared preference stores, and tearDown destroys the screens
 * and stops the server.
 */
package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.activity.BaseGameActivity;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.android.game.adapter.ad.AdPositionBean;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.ad.LoadingAdStateEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.IForbiddenDialogSuccessListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.rewardad.IRewardAdDialogCallback;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.jianmu.BridgePage;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** The game screen's hand-offs to the host: the capsule menu's remaining items, timers and notices, the loading ad and banner. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenHostTest {
    private GameHarness game;
    /**
     * Listeners and the open callback append entries here while TestServer.await polls it. A
     * copy-on-write list lets a reader and a writer work on it at the same time.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The non-empty process name makes the harness set itself up as the main process first,
        // then start ":game0", so BBGame is created afresh in the game process.
        game = new GameHarness(":game0");
        // The harness clears only the default SpUtil store, so these named stores are cleared here
        // to keep state from earlier tests' opens out of this one.
        SpUtil.getInstance("ProcessGameSP").clear();
        SpUtil.getInstance("bbframework_ad_first_open_spfile").clear();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void capsuleMenuSettingsCollectAndForbidReachTheHostWithTheirSuccessDialogs() throws Exception {
        // Records the game id and source. The assertion below expects the source to be
        // GameZeroActivity's class name.
        BBGame.getInstance().registAntiAddictionSettingListener((bean, source) -> results.add("setting " + bean.getGameId() + " " + source));
        BBGame.getInstance().setAntiAddiction(new IAntiAddictionListener<SimpleGameBean>() {
            @Override
            public void exemptionAntiAddictionCheck(SimpleGameBean bean, String type) {
            }

            @Override
            public void antiAddictionCheck(Context context, SimpleGameBean bean, String type, IAntiAddictionParentCheckListener check) {
                // Approves at once with the given type, so the screen can go on after the check.
                check.antiAddictionCheckSuccess(type);
            }
        });
        // Shared by the collect and forbid listeners. Forbid entries carry a "forbidden " prefix,
        // so isCollected and isForbidden never see each other's entries.
        Set<String> collected = new HashSet<>();
        BBGame.getInstance().registerCollectListener(new ICollectionListener() {
            @Override
            public boolean isCollected(String gameId) {
                return collected.contains(gameId);
            }

            @Override
            public void collect(SimpleGameBean bean) {
                collected.add(bean.getGameId());
            }

            @Override
            public void cancelCollect(String gameId) {
                collected.remove(gameId);
            }

            @Override
            public void showCollectSuccessDialog() {
                results.add("collected dialog");
            }

            @Override
            public boolean isNeedLoginWhenCollectVipGame() {
                return true;
            }
        });
        BBGame.getInstance().registerForbiddenListener(new IForbiddenListener() {
            @Override
            public void forbidden(SimpleGameBean bean) {
                collected.add("forbidden " + bean.getGameId());
            }

            @Override
            public boolean isForbidden(String gameId) {
                return collected.contains("forbidden " + gameId);
            }

            @Override
            public void showForbiddenSuccessDialog(String name, IForbiddenDialogSuccessListener listener) {
                results.add("forbidden dialog " + name);
                // Closes the success dialog straight away. The test then expects the game screen
                // to be finishing.
                listener.onDialogClose();
            }
        });
        Activity screen = openAndLoad("7", true);

        // The anti-addiction item starts the parent-check screen for a result. parentCheck runs
        // that screen and returns 1001, and only after that does the setting listener get id 7.
        GameHarness.tapMenu(screen, R.id.btn_anti_addiction);
        assertEquals(1001, GameHarness.parentCheck(screen));
        assertTrue(TestServer.await(() -> results.contains("setting 7 " + GameZeroActivity.class.getName())));

        // First tap: isCollected is false, so the game is collected and the success dialog is
        // shown. The second tap cancels the collection and empties the set, and the dialog count
        // stays at 1.
        GameHarness.tapMenu(screen, R.id.btn_collection);
        assertTrue(TestServer.await(() -> results.contains("collected dialog")));
        assertEquals(Set.of("7"), collected);
        GameHarness.tapMenu(screen, R.id.btn_collection);
        assertTrue(TestServer.await(() -> collected.isEmpty()));
        assertEquals(1, results.stream().filter("collected dialog"::equals).count());

        // Forbidding also goes through a parent check. After its dialog closes, the screen
        // finishes.
        GameHarness.tapMenu(screen, R.id.btn_forbidden);
        assertEquals(1001, GameHarness.parentCheck(screen));
        assertTrue(TestServer.await(() -> results.contains("forbidden dialog Game 7")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collectingAVipGameAsksTheHostToLogInFirst() throws Exception {
        // An array so the anonymous service can read a value the test flips later.
        boolean[] loggedIn = {false};
        BBGame.getInstance().registerBusinessAccountService(new IBusinessAccountService() {
            @Override
            public boolean isLogin() {
                return loggedIn[0];
            }

            @Override
            public boolean isVipMember() {
                return false;
            }

            @Override
            public void toLogin(String source, String gameId, String gameName, int requestCode) {
                // Starts login for a result from the top activity, using the request code the game
                // passes in, so the test can catch it on the game screen's shadow.
                ActivityUtils.getTopActivity().startActivityForResult(new Intent("host.LOGIN"), requestCode);
            }
        });
        BBGame.getInstance().registerCollectListener(new ICollectionListener() {
            @Override
            public boolean isCollected(String gameId) {
                return false;
            }

            @Override
            public void collect(SimpleGameBean bean) {
                results.add("collect " + bean.getGameId());
            }

            @Override
            public void cancelCollect(String gameId) {
            }

            @Override
            public void showCollectSuccessDialog() {
            }

            @Override
            public boolean isNeedLoginWhenCollectVipGame() {
                return true;
            }
        });
        // Marks the package as VIP, so collecting while logged out asks for login instead of
        // calling collect.
        serve("7", "\"isVip\":true");
        Activity screen = openAndLoad("7", false);
        GameHarness.tapMenu(screen, R.id.btn_collection);
        // The collection tap produced a login screen started for a result, not a collect entry.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("host.LOGIN", login.intent.getAction());
        // Flipped before the result is delivered, so whatever runs on that result sees a logged-in
        // user and collect goes through.
        loggedIn[0] = true;
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(TestServer.await(() -> results.contains("collect 7")));
    }

    @Test
    public void rewardAdFreeTimeEndingInTheBackgroundShowsItsDialogOnReturnAndClosesAVipGame() throws Exception {
        BBGame.getInstance().registerGameRewardAdService(new IGameRewardAdService() {
            @Override
            public boolean isVipMember() {
                return false;
            }

            @Override
            public boolean isOpenRewardAdModel() {
                return true;
            }

            @Override
            public long getFreeRewardTime() {
                return 1;
            }

            @Override
            public boolean isInFreeModel() {
                return false;
            }

            @Override
            public boolean isExpireAndHasRewardCount() {
                return false;
            }

            @Override
            public String getMotivateAdToken() {
                return "";
            }

            @Override
            public void showRewardAdDialog(String gameId, IRewardAdDialogCallback callback) {
                results.add("reward dialog " + gameId);
                // Dismisses at once. Because the game is VIP, the screen is then expected to
                // finish.
                callback.onDialogDismiss();
            }

            @Override
            public void dismissRewardAdDialog(String gameId) {
            }
        });
        // The package is VIP, and the service reports reward-ad mode on, no free mode and a free
        // reward time of 1.
        serve("7", "\"isVip\":true");
        Activity screen = openAndLoad("7", false);
        // Calls gameLoaded as the page would. The open callback then adds its success entry,
        // starting with "true".
        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertTrue(TestServer.await(() -> results.contains("true 游戏加载成功")));
        // Pauses the screen and runs 1500 ms of main-looper clock, which the test expects to
        // outlast the free time.
        game.controller(screen).pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Any screen started while in the background must have request code -1, meaning a plain
        // start, so no parent check runs until the game returns.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            assertEquals(-1, started.requestCode); // the dialog waits for the game's return
        }
        game.controller(screen).resume();
        // On resume the parent check runs and returns 1003, the reward dialog for 7 is shown, and
        // the VIP game closes.
        assertEquals(1003, GameHarness.parentCheck(screen));
        assertTrue(results.contains("reward dialog 7"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webGlCrashAfterLoadNotifiesTheHostOnce() throws Exception {
        // Records the game id, the notice type and the screen class for each notice.
        BBGame.getInstance().registNotifyHandleListener((bean, activity, type, done) ->
                results.add("notice " + bean.getGameId() + " " + type + " " + activity.getClass().getSimpleName()));
        BridgePage page = new BridgePage(GameHarness.webView(openAndLoad("7", true)));
        String crash = "{\"message\":\"Uncaught TypeError: Cannot read properties of null (reading 'getParameter')\"}";
        // A crash reported before gameLoaded produces no notice.
        page.host("ExceptionReportService", "reportExceptionMessage", crash);
        assertEquals(List.of(), notices());
        page.host("BusinessService", "gameLoaded", "{}");
        assertTrue(TestServer.await(() -> results.contains("true 游戏加载成功")));
        // After load, a different error gives no notice. The crash message sent twice gives
        // exactly one notice, of type 1, from GameZeroActivity.
        page.host("ExceptionReportService", "reportExceptionMessage", "{\"message\":\"ReferenceError: x is not defined\"}");
        page.host("ExceptionReportService", "reportExceptionMessage", crash);
        page.host("ExceptionReportService", "reportExceptionMessage", crash);
        assertEquals(List.of("notice 7 1 GameZeroActivity"), notices());
    }

    @Test
    public void aBusinessDialogDoesNotKeepTheGamePausedWhileAnotherDialogDoes() throws Exception {
        Activity screen = openAndLoad("7", true);
        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertTrue(TestServer.await(() -> results.contains("true 游戏加载成功")));
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        // Two host dialogs, one tagged CollectionGuideDialog. With both showing, the last call the
        // game receives after a pause and resume is resume.
        new HostDialog().show(fragments, "CollectionGuideDialog");
        new HostDialog().show(fragments, "other");
        assertEquals("resume", pauseAndResume(screen));
        ((DialogFragment) fragments.findFragmentByTag("CollectionGuideDialog")).dismissNow();
        new HostDialog().show(fragments, "another");
        assertEquals("pause", pauseAndResume(screen));
    }

    @Test
    public void homeKeyAndScreenOffTellTheGameItLeftTheForeground() throws Exception {
        BaseGameActivity screen = (BaseGameActivity) openAndLoad("7", true);
        // The "homekey" reason marks the app as leaving the foreground. Idling runs the receivers
        // before the check.
        game.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isAppForeground());
        // Unlocking brings the app back to the foreground, and screen-off sends it away again.
        game.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isAppForeground());
        game.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isAppForeground());
    }

    @Test
    public void firstOpenShowsNoLoadingAdThenABannerAndALaterOpenHoldsTheGameUntilItsAdCloses() throws Exception {
        BBGame.getInstance().setiAdService(new IAdService() {
            @Override
            public void initAd(Activity activity, SimpleGameBean bean) {
            }

            @Override
            public void setGameBean(SimpleGameBean bean) {
            }

            @Override
            public void showLoadingAd() {
                results.add("loading ad");
                // Dismisses the loading ad 2000 ms later on the main-looper clock, so it only
                // fires once that clock has been advanced.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    results.add("ad closed");
                    EventBus.getDefault().post(LoadingAdStateEvent.LOADING_AD_DISMISS);
                }, 2000);
            }

            @Override
            public void hideLoadingAd() {
                results.add("hide loading ad");
            }

            @Override
            public String createBanner(AdPositionBean position) {
                // The id depends on how many entries exist so far, so the assertion matches only
                // its "show banner" prefix.
                return "banner" + results.size();
            }

            @Override
            public void hideBanner(String id) {
            }

            @Override
            public void showBanner(String id) {
                results.add("show " + id);
            }

            @Override
            public void destroyBanner(String id) {
            }

            @Override
            public boolean isShowBannerAd() {
                return false;
            }

            @Override
            public void releaseAd() {
            }
        });
        // The slogan field from the package info is shown as text on the loading screen.
        serve("7", "\"slogan\":[\"Ready, set, play\"]");
        Activity screen = openAndLoad("7", false);
        assertEquals("Ready, set, play", ((TextView) screen.findViewById(R.id.loading_slogan_textview)).getText().toString());
        new BridgePage(GameHarness.webView(screen)).host("BusinessService", "gameLoaded", "{}");
        assertTrue(TestServer.await(() -> results.contains("hide loading ad")));
        // Advancing 1100 ms shows a banner. A first open never shows the loading ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("show banner")));
        assertFalse(results.contains("loading ad"));

        // Closing the screen and clearing results leaves only the second open's entries to
        // compare.
        game.close(screen);
        results.clear();
        BridgePage page = new BridgePage(GameHarness.webView(openAndLoad("7", false)));
        page.host("AdService", "disableReservedAd", "{}");
        page.clockRuns = true;
        page.host("BusinessService", "gameLoaded", "{}");
        // Removing the open callback's "true" entries leaves the ad order: the loading ad shows,
        // closes after its 2000 ms, and only then is hidden.
        assertTrue(TestServer.await(() -> results.contains("hide loading ad")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        results.removeIf(r -> r.startsWith("true"));
        assertEquals(List.of("loading ad", "ad closed", "hide loading ad"), results);
    }

    /**
     * Keeps only the entries added by the notice listener, in the order they were added.
     */
    private List<String> notices() {
        return results.stream().filter(r -> r.startsWith("notice")).collect(Collectors.toList());
    }

    /** A dialog the host shows over the game. */
    public static class HostDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }
    }

    /** Pauses and resumes the screen; returns the last GameService call the game got. */
    private String pauseAndResume(Activity screen) {
        // Idling first lets pending dialog transactions commit before the lifecycle steps.
        shadowOf(Looper.getMainLooper()).idle();
        game.controller(screen).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(GameHarness.webView(screen)).getLastEvaluatedJavascript();
        // The call name sits in a quoted string inside the evaluated script, so its quotes appear
        // backslash-escaped. If neither name is found, the whole script is returned so the failing
        // assertion shows it.
        return script.contains("\\\"resume\\\"") ? "resume" : script.contains("\\\"pause\\\"") ? "pause" : script;
    }

    /** Serves a game whose package info carries the given extra fields. */
    private void serve(String id, String fields) throws Exception {
        // serveGame writes the zip and a default json. The json is then rewritten with the extra
        // fields first, and the zip is kept.
        game.serveGame(id, "1.0.0");
        TestServer.write(game.server.getDataDir(), "games/" + id + ".json", "{" + fields
                + ",\"programName\":\"Game " + id + "\",\"verCode\":\"1.0.0\",\"package\":\"games/" + id + ".zip\"}");
    }

    /** Opens a served game as the host does and waits until its screen has loaded the package. */
    private Activity openAndLoad(String id, boolean serve) throws Exception {
        if (serve) {
            game.serveGame(id, "1.0.0");
        }
        // Opens through GameAccessHelper.updateAndOpenGame with a null second argument. Its
        // callback adds an "ok desc" entry to results.
        return game.openAndLoad(id, () -> GameAccessHelper.updateAndOpenGame(id, null, (ok, desc) -> results.add(ok + " " + desc)));
    }
}
