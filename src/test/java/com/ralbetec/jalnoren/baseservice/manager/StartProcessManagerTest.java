/*
 * Checks the start-up chain held by StartProcessManager's shared instance. Steps added in any
 * order run from highest priority down. A step whose startProcess returns true holds the chain
 * until markDone is called with its tag. markStart lets a step begun outside the chain resume it
 * when done. Each step is a stub that records its tag in ran when it runs and returns a fixed
 * flag.
 */
package com.ralbetec.jalnoren.baseservice.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.ralbetec.jalnoren.baseservice.template.IStartProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartProcessManagerTest {

    /**
     * Holds tags in the order the stubs' startProcess was called; the assertions compare against
     * it.
     */
    private final List<String> ran = new ArrayList<>();

    /**
     * takesOver is what startProcess returns; the first test shows true holds the chain and false
     * lets it go on.
     */
    private IStartProcess step(String tag, int priority, boolean takesOver) {
        return new IStartProcess() {
            @Override
            public int getPriority() {
                return priority;
            }

            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public boolean startProcess(Activity activity, Bundle savedInstanceState) {
                ran.add(tag);
                return takesOver;
            }

            @Override
            public void stopProcess() {
            }
        };
    }

    @Test
    public void stepsRunByPriorityAndAStepThatTakesOverHoldsTheChainUntilItIsDone() {
        StartProcessManager chain = StartProcessManager.getInstance();
        chain.addProcess(step("End", 0, false));
        chain.addProcess(step("MainActivity", 1000, true));
        chain.addProcess(step("Loading", 600, false));

        // Only MainActivity (priority 1000) runs: it returns true, so Loading (600) and End (0)
        // wait.
        chain.startProcess(null, null);
        assertEquals(List.of("MainActivity"), ran);
        // markDone for a tag that has not run leaves the chain held.
        chain.markDone("Loading", null, null);
        assertEquals(List.of("MainActivity"), ran);
        // Done for the holding step runs the rest in priority order, Loading then End, since both
        // return false.
        chain.markDone("MainActivity", null, null);
        assertEquals(List.of("MainActivity", "Loading", "End"), ran);
        // A second done for the same tag runs nothing again.
        chain.markDone("MainActivity", null, null);
        assertEquals(3, ran.size());
    }

    @Test
    public void aStepStartedOutsideTheChainResumesItWhenDone() {
        StartProcessManager chain = StartProcessManager.getInstance();
        chain.addProcess(step("MainActivity", 1000, true));
        chain.addProcess(step("End", 0, false));

        // MainActivity is marked started without its startProcess being called, so ran stays empty
        // until it is done; then only End runs.
        chain.markStart("MainActivity");
        chain.markDone("MainActivity", null, null);
        assertEquals(List.of("End"), ran);
    }
}
