/*
 * Checks the services that tell a game about its host and report the game's actions back:
 * DeviceService, BusinessService, AnalysisService, an extra service put on BBGame, and the default
 * senders used when no ServiceCallback is given. Each test builds its own RegisteredGame with the
 * callback hooks it needs. Each hook appends a label to the shared host list, so the list's
 * toString shows in one string which hooks ran and in what order. BusinessService events arrive
 * instead through the default EventBus into onGameLoad. tearDown stops whichever game the test
 * built.
 */
package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.webgame.core.WebGameManager;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.adapter.device.IDeviceServiceSendV5;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.game.extral.analysis.IProgrammAnalysisService;
import com.ralbetec.jalnoren.jianmu.BridgePage;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Services that tell the game about its host and report back to it, as ServiceManager registers them. */
@RunWith(RobolectricTestRunner.class)
public class GameHostServicesTest {
    /**
     * Labels that the hooks and the event subscriber record in call order; assertions compare the
     * whole list at once, for example "[updateApp]".
     */
    private final List<String> host = new ArrayList<>();
    /**
     * Set inside each test rather than in a setUp, because each test registers a different
     * callback.
     */
    private RegisteredGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void deviceService() throws Exception {
        // The cast picks IDeviceServiceSendV5 as the lambda's type; updateHost should reach its
        // one method and record "updateApp".
        game = new RegisteredGame(new ServiceCallback.Builder().create()
                .registIDeviceService((IDeviceServiceSendV5) () -> host.add("updateApp")));

        // Results come back as JSON strings, so each is parsed again before its fields are read.
        JSONObject container = new JSONObject(game.page.host("DeviceService", "getContainerInfo", "{}").getString("result"));
        assertTrue(container.has("container") && container.has("safeArea"));
        JSONObject info = new JSONObject(game.page.host("DeviceService", "getHostInfo", "{}").getString("result"));
        assertEquals(101, info.getInt("productId"));
        assertTrue(game.page.host("DeviceService", "updateHost", "{}").getBoolean("success"));
        assertEquals("[updateApp]", host.toString());
        assertTrue(game.page.host("DeviceService", "getCloudsInfo", "{}").getString("result").contains("url1"));
        // The version is asked through callAsync with the service name in the params; the reply's
        // result holds it as the string "5".
        assertEquals("5", new JSONObject(game.page.callAsync("getVersionAsync", "{\"service\":\"DeviceService\"}")).getString("result"));
        assertTrue(game.page.host("DeviceService", "vibrate", "{}").getBoolean("notImplemented"));
        // a custom duration without its type still shows the toast
        assertTrue(game.page.host("DeviceService", "showToast", "{\"content\":\"hi\",\"durationCustom\":3000}").getBoolean("success"));
        // ShadowToast reports the text of the last toast Robolectric saw, which proves the toast
        // was really shown.
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void businessService() throws Exception {
        game = new RegisteredGame(new ServiceCallback.Builder().create());
        // Marks the game bean as VIP, which getMiniAppInfo then reports as isVipProgram.
        game.bean.setVip(true);
        // Subscribes this test object on the default EventBus so onGameLoad receives each
        // GameLoadEvent.
        EventBus.getDefault().register(this);

        JSONObject info = new JSONObject(game.page.host("BusinessService", "getMiniAppInfo", "{}").getString("result"));
        assertEquals("123", info.getString("programId"));
        assertEquals("Puzzle", info.getString("appName"));
        assertTrue(info.getBoolean("isVipProgram"));
        game.page.host("BusinessService", "gameLoaded", "{}");
        game.page.host("BusinessService", "gameLoadFailed", "{\"message\":\"no canvas\"}");
        game.page.host("BusinessService", "setAdVisibility", "{\"visible\":false}");
        // bad params hide ads
        game.page.host("BusinessService", "setAdVisibility", "not json");
        // Each of the four calls posts exactly one event, with states 1, 2, 4 and 4; the
        // unparseable setAdVisibility call still posts the same state as the explicit hide.
        assertEquals("[load 1, load 2, load 4, load 4]", host.toString());
        assertTrue(game.page.host("BusinessService", "share", "{}").getBoolean("notImplemented"));
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGameLoad(GameLoadEvent event) {
        host.add("load " + event.getState());
    }

    @Test
    public void analysisService() throws Exception {
        // Each analysis hook writes its arguments into host, so the expected string shows exactly
        // what each system received.
        game = new RegisteredGame(new ServiceCallback.Builder().create().registIAnalaysisService(new IProgrammAnalysisService() {
            @Override
            public void eventToTj(String event, String source, Map<String, Object> paramsMap, Map<String, Object> tjParamsMap) {
                host.add("tj " + event + " " + source + " " + paramsMap + " " + tjParamsMap);
            }

            @Override
            public void eventToUMeng(String event, String source, Map<String, Object> paramsMap) {
                host.add("umeng " + event);
            }

            @Override
            public void eventToGIO(String event, Map<String, Object> paramsMap) {
                host.add("gio " + event + " " + paramsMap);
            }

            @Override
            public void pageEnter(String system, String pageName) {
                host.add("enter " + system + " " + pageName);
            }

            @Override
            public void pageExit(String system, String pageName) {
                host.add("exit " + system + " " + pageName);
            }
        }));

        // A TJ event goes to eventToTj: eventId becomes the event, singleData the source, and
        // mapData and tjParams arrive as maps that print as {stars=3} and {t=x}.
        game.page.host("AnalysisService", "event", "{\"system\":\"TJ\",\"eventId\":\"win\",\"singleData\":\"lv1\",\"mapData\":{\"stars\":3},\"tjParams\":{\"t\":\"x\"}}");
        // A GIO event without mapData reaches eventToGIO with a null map, which prints as "null".
        game.page.host("AnalysisService", "event", "{\"system\":\"GIO\",\"eventId\":\"lose\"}");
        game.page.host("AnalysisService", "pageEnter", "{\"system\":\"UMENG\",\"pageName\":\"map\"}");
        game.page.host("AnalysisService", "pageExit", "{\"system\":\"UMENG\",\"pageName\":\"map\"}");
        // an unknown system is dropped; bad params are answered and dropped
        assertTrue(game.page.host("AnalysisService", "event", "{\"system\":\"XX\",\"eventId\":\"e\"}").getBoolean("success"));
        assertTrue(game.page.host("AnalysisService", "event", "not json").getBoolean("success"));
        // The XX event and the bad-JSON event add nothing to the list, and eventToUMeng is never
        // reached by these calls.
        assertEquals("[tj win lv1 {stars=3} {t=x}, gio lose null, enter UMENG map, exit UMENG map]", host.toString());
        assertTrue(game.page.host("AnalysisService", "flush", "{}").getBoolean("notImplemented"));
    }

    @Test
    public void extraServiceOfTheHost() throws Exception {
        // The game is built without services first; the extra service goes onto the BBGame
        // singleton before register runs below.
        game = new RegisteredGame();
        BBGame.getInstance().registExtralService("ScoreService", new MethodCallHandler() {
            @Override
            public void onMethodCall(String method, String params, InvokeResult result) {
                // Echoes the method and the raw params, so the reply shows exactly what was routed
                // to the extra service.
                result.success(method + " " + params);
            }

            @Override
            public void onDestroy() {
            }
        });
        game.register(new ServiceCallback.Builder().create());
        assertEquals("submit {\"score\":9}", game.page.host("ScoreService", "submit", "{\"score\":9}").getString("result"));
    }

    @Test
    public void hostSendersOfTheWebGameModule() throws Exception {
        // the game process's start has set the game module up with the web game module's senders
        game = new RegisteredGame().register(null);

        // The default account sender reports that no user is logged in.
        assertFalse(new JSONObject(game.page.host("AccountService", "getLoginState", "{}").getString("result")).getBoolean("alreadyLoggedIn"));
        assertTrue(game.page.host("DeviceService", "updateHost", "{}").getBoolean("success"));
        // Each entry packs a service name and its expected version, split on the space; the whole
        // entry is the assertion message, so a failure names the service.
        for (String service : new String[]{"DeviceService 5", "NavigationService 2", "AccountService 2", "VideoService 2"}) {
            String[] version = service.split(" ");
            assertEquals(service, version[1], new JSONObject(game.page.callAsync("getVersionAsync", "{\"service\":\"" + version[0] + "\"}")).getString("result"));
        }
        // the host's extra service only logs: a sync call is never answered
        assertEquals("Callback not invoked", new JSONObject(game.page.callSync("callHostSync",
                BridgePage.envelope(WebGameManager.METHOD_NAME, "any", "{}"))).getString("errMsg"));
    }
}
