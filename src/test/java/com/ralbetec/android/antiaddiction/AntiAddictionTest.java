/*
 * Drives the AntiAddictionTimeManager singleton through its checks and records each callback in
 * the events list. The checks covered are a play-time quota followed by a forced rest, a night
 * window that crosses midnight, and a failed parent check. Time is advanced by idling
 * Robolectric's main looper. Night-window checks instead read the real clock, so localTime moves
 * the default time zone. Every test starts from a reset manager registered in
 * AntiAddictionTimeManagerHelper.
 */
package com.ralbetec.android.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.GameAccessHelper;
import com.ralbetec.android.game.GameHarness;
import com.ralbetec.android.base.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    /**
     * JUnit creates a new test instance for each test, so each test's callback writes to an empty
     * list. Callbacks added by earlier tests stay on the singleton manager but write to their own
     * old lists.
     */
    private final List<String> events = new ArrayList<>();
    private AntiAddictionTimeManager manager;

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        manager = AntiAddictionTimeManager.getInstance();
        // The manager is a singleton shared by all tests, so the countdown and both period checks
        // are reset here. Otherwise a pass or a running countdown from an earlier test would carry
        // over.
        manager.resetCountDownTime();
        manager.resetNightSleepTimePeriodCheck();
        manager.resetTimePeriodCheck();
        AntiAddictionTimeManagerHelper.setAntiAddictionTimeManager(manager);
        // Each callback is turned into a "kind:type" string so tests can compare whole event
        // sequences.
        manager.addAntiAddictionTimeManagerCallback(new IAntiAddictionTimeManagerCallback() {
            @Override
            public void antiAdditionCheckSleepPass(String stopType) {
                events.add("pass:" + stopType);
            }

            @Override
            public void showAntiAddictionCheck(String type) {
                events.add("check:" + type);
            }

            @Override
            public void antiAdditionPlayTimeSettingChanged() {
                events.add("changed");
            }
        });
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void gameModuleInTheMainProcessSetsTheRealManager() throws Exception {
        // Clearing the helper first shows that the game module's start sets the manager again,
        // rather than setUp having done it.
        AntiAddictionTimeManagerHelper.setAntiAddictionTimeManager(null);
        GameHarness game = new GameHarness("");
        GameAccessHelper.getGameList(); // the host's first call in the main process creates the game module
        game.stop();
        assertSame(manager, AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager());
    }

    @Test
    public void quotaRunsOutThenRestClearsIt() {
        // The test treats the first value as seconds of play and the second as seconds of rest:
        // nothing is reported 2 s into the countdown, and the left-time check has appeared by 4 s.
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().setAntiAddictionTime(3, 2, "22:00", "8:00");
        AntiAddictionCheckOperation.getInstance().startAntiAddictionCheckCountDown();
        idle(2);
        assertTrue(events.isEmpty());
        idle(2);
        assertEquals(Collections.singletonList("check:" + AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE), events);
        // Running out of quota is also stored as a flag in SpUtil, separate from the callback.
        assertTrue(SpUtil.getInstance().get(AntiAddictionTimeManager.PERSIST_ANTI_ADDICTION_TIME_FINISH, false));

        // The game leaves: the forced rest runs and, once over, frees play again.
        AntiAddictionCheckOperation.getInstance().stopAntiAddictionCheckCountDown();
        // Three seconds covers the 2 s rest. The rest ends with a pass of the left-time type,
        // clears the stored flag and sets play time back to 0.
        idle(3);
        assertEquals("pass:" + AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE, events.get(1));
        assertFalse(SpUtil.getInstance().get(AntiAddictionTimeManager.PERSIST_ANTI_ADDICTION_TIME_FINISH, true));
        assertEquals(0, manager.getPlayTime());
    }

    @Test
    public void nightWindowAcrossMidnight() {
        IAntiAddictionTimeManager m = AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager();
        m.setAntiAddictionTime(1800, 300, "22:00", "8:00");
        // The period runs from 21:30 to 07:00 and the night window from 22:00 to 08:00, so both
        // cross midnight and both hold at 23:00.
        m.setPeriodCheckList(Collections.singletonList(new String[]{"21:30", "07:00"}));
        TimeZone saved = TimeZone.getDefault();
        try {
            localTime(23);
            assertTrue(m.nightSleepTimePeriodCheck());
            assertTrue(m.isDuringPeriodCheck());

            // A parent's pass for the night lifts both checks until they are re-armed.
            AntiAddictionCheckOperation.getInstance().onAntiAddictionCheckPass(AntiAddictionMode.ANTI_ADDICTION_NIGHT_SLEEP_TYPE);
            assertFalse(m.nightSleepTimePeriodCheck());
            assertFalse(m.isDuringPeriodCheck());
            // A pass leaves both checks lifted, so they are re-armed before the 08:00 case.
            // Otherwise that case would show nothing.
            m.resetNightSleepTimePeriodCheck();
            m.resetTimePeriodCheck();


            // At 08:00:05 the night window ends at 8:00 and the period at 07:00, so both checks
            // are false.
            localTime(8);
            assertFalse(m.nightSleepTimePeriodCheck());
            assertFalse(m.isDuringPeriodCheck());

            // a window within one day has not begun at noon
            m.setAntiAddictionTime(1800, 300, "13:00", "14:00");
            localTime(12);
            assertFalse(m.nightSleepTimePeriodCheck());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /**
     * The checks read the wall clock through java.util.Date, which Robolectric's clock does not
     * drive: a default time zone is chosen in which it is now a few seconds past hour:00.
     */
    private static void localTime(int hour) {
        long now = System.currentTimeMillis();
        long dayMs = 24L * 3600 * 1000;
        // Worked example: at 10:00 UTC, hour 23 gives floorMod(23 h + 5 s − 10 h) = 13 h 5 s. That
        // is over half a day, so the offset becomes −10 h 59 min 55 s, and local time reads
        // 23:00:05 the previous day.
        long offset = Math.floorMod(hour * 3600_000L + 5_000 - now, dayMs);
        // Folding the offset into ±12 h keeps it a valid zone offset and within int range.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > dayMs / 2 ? offset - dayMs : offset), "test"));
    }

    @Test
    public void failedParentCheckReachesListenerAndForcesRest() {
        List<String> relayed = new ArrayList<>();
        AntiAddictionCheckOperation.getInstance().setOperationListener(new IAntiAddictionCheckOperationListener() {
            @Override
            public void onAntiAddictionCheckPass(String type) {
                relayed.add("pass:" + type);
            }

            @Override
            public void onAntiAddictionCheckFail(String type) {
                relayed.add("fail:" + type);
            }

            @Override
            public void onAntiAddictionGameDestroy() {
                relayed.add("destroy");
            }

            @Override
            public void startAntiAddictionCheckCountDown() {
                relayed.add("start");
            }

            @Override
            public void stopAntiAddictionCheckCountDown() {
                relayed.add("stop");
            }
        });
        manager.setAntiAddictionTime(1800, 2, "22:00", "8:00");
        // With the night check turned off, only the left-time rest remains to end in a pass.
        manager.setNeedNightSleepTimePeriodCheck(false);
        AntiAddictionCheckOperation.getInstance().onAntiAddictionCheckFail(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
        // The listener is removed right after the fail, so the later rest's pass cannot reach it.
        // relayed therefore holds only the fail.
        AntiAddictionCheckOperation.getInstance().setOperationListener(null);

        assertEquals(Collections.singletonList("fail:" + AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE), relayed);
        // The rest set above lasts 2 s, so after 3 s the manager's callback reports the left-time
        // pass.
        idle(3);
        assertEquals(Collections.singletonList("pass:" + AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE), events);
    }
}
