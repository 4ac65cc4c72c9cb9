/*
 * Checks AdService, ConnectivityService and PersistService as the game page calls them. register
 * keeps the game and its page together for the shorter calls. tearDown first destroys the
 * process-wide BBNetWorkChange module, then stops the game. The ad test puts its ad host onto
 * BBGame before the services are registered, so the banners it records can be checked. The
 * connectivity test changes Robolectric's active network and triggers the change event, then reads
 * the event pushed to the page.
 */
package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.adapter.ad.AdHostStandIn;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.jalnoren.jianmu.BridgePage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Services that show things over the game or keep its data, as ServiceManager registers them and the game page calls them. */
@RunWith(RobolectricTestRunner.class)
public class GameViewServicesTest {
    private RegisteredGame game;
    /**
     * The page of the current game, kept alongside it so calls are shorter.
     */
    private BridgePage page;

    @After
    public void tearDown() {
        // the network module is process-wide: leave none bound to this test's system services
        BBNetWorkChange.getInstance(game.harness.app).destroyModule();
        // Stopped only after the network module is torn down.
        game.stop();
    }

    private void register(RegisteredGame registered) {
        game = registered;
        page = game.page;
    }

    @Test
    public void adService() throws Exception {
        // Records banners by id with a shown flag: show sets the flag to true, and destroy removes
        // the entry.
        AdHostStandIn host = new AdHostStandIn();
        RegisteredGame started = new RegisteredGame();
        // The ad host is set on the BBGame singleton after the game is built and before its
        // services are registered.
        BBGame.getInstance().setiAdService(host);
        register(started.register(new ServiceCallback.Builder().create()));

        String id = page.host("AdService", "createBanner",
                "{\"left\":0,\"top\":0,\"right\":100,\"bottom\":50,\"horizontalAlign\":\"center\",\"verticalAlign\":\"bottom\"}").getString("result");
        assertTrue(page.host("AdService", "show", "{\"id\":\"" + id + "\"}").getBoolean("success"));
        assertTrue(host.banners.get(id));
        page.host("AdService", "destroy", "{\"id\":\"" + id + "\"}");
        assertTrue(host.banners.isEmpty());

        // A negative left edge puts the banner outside the screen, and it is refused as a
        // parameter error.
        JSONObject outside = page.host("AdService", "createBanner", "{\"left\":-1,\"top\":0,\"right\":100,\"bottom\":50}");
        assertEquals("PARAM", outside.getString("errCode"));
        // Without a horizontal and vertical alignment the banner is refused, and the exact detail
        // text is checked.
        JSONObject noAlign = page.host("AdService", "createBanner", "{\"left\":0,\"top\":0,\"right\":100,\"bottom\":50}");
        assertEquals("未传递水平或垂直对齐方式", noAlign.getString("errDetail"));
    }

    @Test
    public void connectivityService() throws Exception {
        register(new RegisteredGame(new ServiceCallback.Builder().create()));
        ConnectivityManager manager = (ConnectivityManager) game.harness.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow makes Wi-Fi the active network before the state is read.
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));

        // The answer is compared as literal text, including the space after the colon.
        assertEquals("{\"state\": \"wifi\"}", page.host("ConnectivityService", "getConnectivityState", null).getString("result"));
        // The listener is registered before the network change, since the change event is what
        // reaches the page.
        page.host("ConnectivityService", "registerConnectivityStateListener", null);
        // the system reports a switch to mobile data
        shadowOf(manager).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // Delivers the change the way the system's broadcast would, which makes the service push
        // an event to the page.
        BBNetWorkChange.onConnectivityEvent();
        JSONArray event = new JSONArray(new JSONObject(HostPageServicesTest.scriptArgument(
                page.waitForScript("window._handleMessageFromNative("))).getString("data"));
        assertEquals("ConnectivityService.CONNECTIVITY_STATE_CHANGED", event.getString(0));
        // The event's payload is a JSON string of its own, parsed again to read the state.
        assertEquals("mobile", new JSONObject(event.getString(1)).getString("state"));
        // an unknown method is never answered
        assertEquals("Callback not invoked", new JSONObject(page.callSync("callHostSync",
                BridgePage.envelope("ConnectivityService", "getSignal", null))).getString("errMsg"));
    }

    private static NetworkInfo network(int type) {
        // A connected and available NetworkInfo of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void persistService() throws Exception {
        register(new RegisteredGame(new ServiceCallback.Builder().create()));
        // set followed by delete should leave no key, so has answers false in its literal text
        // format.
        page.host("PersistService", "set", "{\"key\":\"score\",\"value\":\"12\"}");
        page.host("PersistService", "delete", "{\"key\":\"score\"}");
        assertEquals("{ \"has\": false }", page.host("PersistService", "has", "{\"key\":\"score\"}").getString("result"));
        // an unknown method is never answered: a sync call says so
        assertEquals("Callback not invoked", new JSONObject(page.callSync("callHostSync",
                BridgePage.envelope("PersistService", "clear", "{}"))).getString("errMsg"));
    }
}
