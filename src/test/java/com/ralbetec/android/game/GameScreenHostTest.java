package com.ralbetec.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.game.activity.gamezero.GameZeroActivity;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.IForbiddenDialogSuccessListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.service.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game screen's hand-offs to the host: the capsule menu's remaining items, timers and notices, the loading ad and banner. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenHostTest {
    private GameHarness game;
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = new GameHarness(":game0");
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void capsuleMenuSettingsCollectAndForbidReachTheHostWithTheirSuccessDialogs() throws Exception {
        BBGame.getInstance().registAntiAddictionSettingListener((bean, source) -> results.add("setting " + bean.getGameId() + " " + source));
        BBGame.getInstance().setAntiAddiction(new IAntiAddictionListener<SimpleGameBean>() {
            @Override
            public void exemptionAntiAddictionCheck(SimpleGameBean bean, String type) {
            }

            @Override
            public void antiAddictionCheck(Context context, SimpleGameBean bean, String type, IAntiAddictionParentCheckListener check) {
                check.antiAddictionCheckSuccess(type);
            }
        });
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
                listener.onDialogClose();
            }
        });
        Activity screen = openAndLoad("7");

        GameHarness.tapMenu(screen, R.id.btn_anti_addiction);
        assertEquals(1001, GameHarness.parentCheck(screen));
        assertTrue(TestServer.await(() -> results.contains("setting 7 " + GameZeroActivity.class.getName())));

        GameHarness.tapMenu(screen, R.id.btn_collection);
        assertTrue(TestServer.await(() -> results.contains("collected dialog")));
        assertEquals(Set.of("7"), collected);
        GameHarness.tapMenu(screen, R.id.btn_collection);
        assertTrue(TestServer.await(() -> collected.isEmpty()));
        assertEquals(1, results.stream().filter("collected dialog"::equals).count());

        GameHarness.tapMenu(screen, R.id.btn_forbidden);
        assertEquals(1001, GameHarness.parentCheck(screen));
        assertTrue(TestServer.await(() -> results.contains("forbidden dialog Game 7")));
        assertTrue(screen.isFinishing());
    }

    /** Opens a served game as the host does and waits until its screen has loaded the package. */
    private Activity openAndLoad(String id) throws Exception {
        game.serveGame(id, "1.0.0");
        GameAccessHelper.updateAndOpenGame(id, null, (ok, desc) -> results.add(ok + " " + desc));
        assertTrue(TestServer.await(() -> shadowOf(game.app).peekNextStartedActivity() != null));
        Activity screen = game.startedScreen();
        String index = "file://" + BBGame.getInstance().getGamePath(id) + "/index.html";
        assertTrue(TestServer.await(() -> GameHarness.webView(screen) != null
                && index.equals(shadowOf(GameHarness.webView(screen)).getLastLoadedUrl())));
        return screen;
    }
}
