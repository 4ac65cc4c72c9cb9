/*
 * Runs the app's start-up under Robolectric the way the launcher would, then checks where it ends.
 * launch builds and sets up one activity for each intent, then idles the main looper in 10 ms
 * steps, taking the next start the application has recorded. The chain ends after a wait in which
 * nothing new is started. The test registers an engine listener before launching, so the events
 * fired along the chain can be compared afterwards. print and find both walk the final decor view
 * recursively: print to show it, find to locate the engine view.
 */
package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.baseservice.engine.EngineListener;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start as the launcher runs it: the launcher intent starts SplashAct, the main looper runs,
 * each activity the app starts is started in turn. Prints the activities started, in order, and
 * the view tree of the last screen; the start must reach Main hosting its engine view, and start
 * the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFromLauncherTest {

    @Test
    public void launcherIntentReachesMainAndStartsTheGame() {
        List<String> engineEvents = new ArrayList<>();
        // The listener is added before launch so it hears the events fired during start-up; it
        // records their names in call order.
        EngineManager.addListener(new EngineListener() {
            @Override
            public void onGameStart() {
                engineEvents.add("onGameStart");
            }

            @Override
            public void initHomePage() {
                engineEvents.add("initHomePage");
            }
        });
        List<Activity> started = launch();
        // launch always adds SplashAct before it waits, so the list is never empty and this index
        // is in range; the last entry is the activity after which no further start came.
        Activity last = started.get(started.size() - 1);
        System.out.println("view tree of " + last.getClass().getSimpleName() + ":");
        print(last.getWindow().getDecorView(), "  ");

        assertEquals(SplashAct.class, started.get(0).getClass());
        assertEquals(Main.class, last.getClass());
        // find searches the whole decor tree, so the engine view may sit at any depth inside Main.
        assertNotNull(find(last.getWindow().getDecorView(), BaseEngineView.class));
        // The comparison is on an exact list, so a missing, repeated or reordered event fails.
        assertEquals(List.of("onGameStart", "initHomePage"), engineEvents);
    }

    /** Starts the app as the launcher does and each activity it starts in turn; the activities, in order. */
    public static List<Activity> launch() {
        // setClassName makes the intent explicit; activityClass reads its component back to choose
        // the class to build.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashAct.class.getName());
        List<Activity> started = new ArrayList<>();
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            started.add(activity);
            System.out.println("started: " + activity.getClass().getName());
            // Clearing the intent makes the inner loop wait for a new start; if none is recorded
            // within 50 rounds of 10 ms, about 0.5 s of looper time, intent stays null and the
            // chain ends.
            intent = null;
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                // getNextStartedActivity takes the recorded start off the application's queue, so
                // each started intent is built once.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A class name that can't be loaded fails the test as an AssertionError rather than a
            // checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view, String indent) {
        // Each line shows the class, the laid-out size and a hidden mark for any view that isn't
        // VISIBLE; each level down adds two spaces.
        System.out.println(indent + view.getClass().getName()
                + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the first match in depth-first order
        // is returned; null when the subtree has none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
