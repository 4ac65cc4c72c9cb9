package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.preload.GameZeroService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game module configured in the main process, as the host does at start. */
@RunWith(RobolectricTestRunner.class)
public class BBGameTest {

    @Test
    public void mainProcessRegistersTheModuleAndWarmsUpTheFirstGameProcess() throws Exception {
        GameHarness game = new GameHarness("");
        try {
            assertNotNull(BBModuleManager.checkModule("game"));
            assertEquals(GameZeroService.class.getName(), shadowOf(game.app).getNextStartedService().getComponent().getClassName());
        } finally {
            game.stop();
        }
    }
}
