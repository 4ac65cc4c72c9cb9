/*
 * Exercises the Cocos world game. Route actions are registered before each test, and RxJava's
 * computation scheduler is replaced by a TestScheduler, so its timers fire only when clock is
 * advanced; the hook is reset afterward. The tests open the game by protocol, step from the splash
 * to the game activity, and follow the loading view. They check that the game finishes on timeout,
 * at night rest and on exit, and stays open after the game reports it started. They also check
 * that the game service is pre-started once per session. nextStarted polls for activities started
 * on a worker thread, and idle advances the main looper.
 */
package com.jalnoren.plugin.cocos2dxpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalnoren.plugins.facade.NightRestPlugin;
import com.jalnoren.route.routetable.GameRoute;
import com.jalnoren.route.routetable.GameRoutes;
import com.jalnoren.route.routetable.RestRouteTableTest;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.Cocos2dxEngineView;
import com.ralbetec.jalnoren.pc.core.once.Once;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The Cocos world game: opened by the engine's route, in its game processes, and pre-started. */
@RunWith(RobolectricTestRunner.class)
public class WorldGameTest {

    /**
     * The Robolectric application; its shadow is read for started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A virtual clock whose time moves only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Every computation-scheduler request during the test returns clock, so timeouts stay
        // under the test's control.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        GameRoute.registerActions();
        GameRoutes.registerActions();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the hook does not leak into other tests in the same
        // JVM.
        RxJavaHooks.reset();
    }

    @Test
    public void openGameRunsSplashThenGameWithConfigAndFinishesWhenTheGameNeverStarts() throws Exception {
        // An even launchCount means the main splash is expected, an odd one the sub splash. It is
        // read before the open so the expectation matches this launch.
        boolean main = GameUtil.launchCount % 2 == 0;
        BBRoute.openProtocol(1, "jalnoren://game/openGame?params=world1");
        Intent splashIntent = nextStarted();
        assertEquals((main ? GameSplashActivity.class : GameSplashSubActivity.class).getName(),
                splashIntent.getComponent().getClassName());
        assertEquals("world1", splashIntent.getStringExtra("startGameConfig"));

        Activity splash = Robolectric.buildActivity(GameSplashActivity.class, splashIntent).setup().get();
        assertTrue(AppModuleManager.get().hasInitSDK());
        // Building the splash must have initialized the SDK, and the splash must finish after
        // handing off to the game.
        assertTrue(splash.isFinishing());
        Intent gameIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), gameIntent.getComponent().getClassName());
        assertEquals("world1", gameIntent.getStringExtra("startGameConfig"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class, gameIntent).setup().get();
        assertTrue(game.getEngineView() instanceof Cocos2dxEngineView);
        // getGameInfo's data is the start config as a JSON string, which is why the expected value
        // keeps its quotes.
        assertEquals("\"world1\"", data("world/getGameInfo"));
        // The loading view starts out visible.
        assertEquals(View.VISIBLE, loadingView(game).getVisibility());
        // 15 s pass on the virtual clock with no game-start status, so the game is expected to
        // give up. idle(1000) then runs the main-looper work that the timeout posts.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        idle(1000);
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameStartHidesTheLoadingViewAndKeepsTheGame() {
        Intent intent = new Intent(app, GameSubActivity.class).putExtra("startGameConfig", "world2");
        GameActivity game = Robolectric.buildActivity(GameSubActivity.class, intent).setup().get();
        View loading = loadingView(game);
        // A gameStatus of type 1 reports that the game started, and the loading view must then be
        // gone.
        BBRoute.openProtocol(1, "jalnoren://world/gameStatus?type=1");
        idle(500);
        assertEquals(View.GONE, loading.getVisibility());
        // 20 s pass, longer than the first test's 15 s, yet the started game must stay open.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        idle(1000);
        assertFalse(game.isFinishing());

        // no config: nothing to run
        GameActivity empty = Robolectric.buildActivity(GameActivity.class, new Intent(app, GameActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void atNightRestTheResumedGameEndsAsItsOwnExitEndsItAndAPausedGameStopsChecking() throws Exception {
        // Puts the app in the night-rest state through the route table test's helper.
        RestRouteTableTest.restNow();
        // Copy-on-write list, since sleep events may arrive from other threads while the loop
        // below clears it.
        List<Boolean> sleep = new CopyOnWriteArrayList<>();
        RxBus.get().register(NightRestPlugin.EVENT_SLEEP_TIME, Boolean.class).subscribe(sleep::add);
        Intent intent = new Intent(app, GameActivity.class).putExtra("startGameConfig", "world4");
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Polls up to 100 times, each with 20 ms of real time and 10 ms of looper time, so about 2
        // s at most, until the resumed game finishes.
        for (int i = 0; i < 100 && !game.get().isFinishing(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(game.get().isFinishing());
        // The game is paused from here on, and it should post no more sleep events.
        game.pause();
        // Runs only while events keep arriving. Each round clears the list, then advances the
        // looper 61 s. The assertion requires a round with no new event within 100 rounds.
        for (int i = 0; i < 100 && !sleep.isEmpty(); i++) {
            sleep.clear();
            Thread.sleep(20);
            idle(61_000);
        }
        assertTrue(sleep.isEmpty());
    }

    @Test
    public void gameProcessIsPreStartedOncePerSessionAndExited() throws Exception {
        // a new app session: the JVM outlives the app process of earlier tests
        Once.clearDone(GameStartUpService.class.getName());
        Once.clearDone(GameStartUpSubServer.class.getName());
        EngineManager.intoGame();
        // The home page resumes twice, but only one service start is expected, since the pre-start
        // happens once per session.
        AppModuleManager.get().onHomePageResume(null);
        AppModuleManager.get().onHomePageResume(null);
        Intent prestart = shadowOf(app).getNextStartedService();
        assertNotNull(prestart);
        // The pre-start intent carries no GameAction, unlike the exit intent below.
        assertNull(prestart.getStringExtra("GameAction"));
        assertNull(shadowOf(app).getNextStartedService());

        BBRoute.openProtocol(1, "jalnoren://game/openGame?params=world3");
        // Waits for the worker thread to start the game activity before exiting.
        nextStarted();
        GameUtil.exitGame();
        Intent exit = shadowOf(app).getNextStartedService();
        assertEquals("exit", exit.getStringExtra("GameAction"));
        Activity game = Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("startGameConfig", "world3")).setup().get();
        // Delivers the exit intent to the service with start id 1, and the game activity built
        // above must finish in response.
        Robolectric.buildService(GameStartUpService.class, exit).create().startCommand(0, 1);
        assertTrue(game.isFinishing());
    }

    /**
     * Takes the second child of the content frame as the loading view. getChildAt returns null if
     * the frame has fewer than two children, and callers would then fail on getVisibility.
     */
    private static View loadingView(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return ((android.view.ViewGroup) content).getChildAt(1);
    }

    /**
     * Opens a protocol as platform 1 and returns its data field as raw JSON text, so a string
     * value keeps its quotes.
     */
    private static String data(String uri) {
        return com.google.gson.JsonParser.parseString(BBRoute.openProtocol(1, "jalnoren://" + uri))
                .getAsJsonObject().get("data").toString();
    }

    /**
     * Runs the main-looper tasks due within the span while advancing Robolectric's clock.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The game opens on a worker thread: waits for the activity it starts. */
    private Intent nextStarted() throws InterruptedException {
        // Tries up to 100 times, 20 ms apart, so about 2 s, before failing.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }
}
