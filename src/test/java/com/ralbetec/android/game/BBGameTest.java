package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.activity.gameone.GameOneActivity;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.android.game.preload.GameZeroService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The game module in the main process, and the games it opens, each in a game process the app's own start sets up. */
@RunWith(RobolectricTestRunner.class)
public class BBGameTest {

    @Test
    public void mainProcessRegistersTheModuleWarmsUpTheFirstGameProcessAndLoadsTwoGamesEachInItsSlot() throws Exception {
        GameHarness game = new GameHarness("");
        try {
            Activity first = open(game, "7");
            assertNotNull(BBModuleManager.checkModule("game"));
            assertEquals(GameZeroService.class.getName(), shadowOf(game.app).getNextStartedService().getComponent().getClassName());
            assertEquals(GameZeroActivity.class, first.getClass());
            assertEquals(GameOneActivity.class, open(game, "8").getClass());
        } finally {
            game.stop();
        }
    }

    /** Opens a served game from the main process, whose home screen opens the games. */
    private static Activity open(GameHarness game, String id) throws Exception {
        game.serveGame(id, "1.0.0");
        ShadowApplication.setProcessName(GameHarness.PKG);
        return game.openAndLoad(id, () -> GameAccessHelper.updateAndOpenGame(id, null, (ok, desc) -> { }));
    }
}
