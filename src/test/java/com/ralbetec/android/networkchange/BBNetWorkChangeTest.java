/*
 * Tests that BBNetWorkChange passes connectivity changes to registered page listeners as old and
 * new state pairs. It checks that the NetWorkMonitor filter holds back the listed changes and that
 * unregistering stops delivery. connect drives the platform side by setting the active network
 * info and calling every registered NetworkCallback. In this test the states are 2 on mobile, 1 on
 * Wi-Fi and 0 offline.
 */
package com.ralbetec.android.networkchange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBNetWorkChangeTest {

    /**
     * Records each change as "old>new", for example "2>1" for mobile to Wi-Fi.
     */
    static class Page implements INetWorkStateChangeListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void netWorkStateChangeCallback(int oldNetWorkState, int newNetWorkState) {
            seen.add(oldNetWorkState + ">" + newNetWorkState);
        }
    }

    /**
     * With monitorFilter {0} it receives only changes whose new state is 0, so it sees "1>0" but
     * not "2>1".
     */
    static class OfflineOnlyPage extends Page {
        @Override
        @NetWorkMonitor(monitorFilter = {0})
        public void netWorkStateChangeCallback(int oldNetWorkState, int newNetWorkState) {
            super.netWorkStateChangeCallback(oldNetWorkState, newNetWorkState);
        }
    }

    /**
     * Connected sets a CONNECTED NetworkInfo of the given type, and disconnected sets no active
     * info. The info is set before onAvailable or onLost runs, so a callback that reads the active
     * network sees the new state.
     */
    private static void connect(ConnectivityManager cm, int type, boolean connected) {
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        Network network = ShadowNetwork.newInstance(type);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (connected) {
                cb.onAvailable(network);
            } else {
                cb.onLost(network);
            }
        }
    }

    @Test
    public void connectivityChangesReachRegisteredPages() {
        Context app = RuntimeEnvironment.getApplication();
        // a new app process: the watcher of an earlier test's app goes
        BBNetWorkChange.getInstance(app).destroyModule();
        BBModuleManager.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is connected before any page registers, so the starting state is 2 and this step
        // gives no entry.
        connect(cm, ConnectivityManager.TYPE_MOBILE, true);
        Page page = new Page();
        OfflineOnlyPage offlineOnly = new OfflineOnlyPage();
        BBNetWorkChange change = BBNetWorkChange.getInstance(app);
        change.registerPageNetWorkChangeListener(page);
        change.registerPageNetWorkChangeListener(offlineOnly);

        connect(cm, ConnectivityManager.TYPE_WIFI, true);
        assertEquals(1, NetWorkStateUtil.getNetWorkState());
        connect(cm, ConnectivityManager.TYPE_WIFI, false);
        // After this, reconnecting mobile (0>2) reaches neither listener: page is unregistered,
        // and offlineOnly filters out any new state other than 0.
        change.unregisterPageNetWorkChangeListener(page);
        connect(cm, ConnectivityManager.TYPE_MOBILE, true);

        // Wi-Fi up gives 2>1 and Wi-Fi lost gives 1>0, and nothing more is delivered.
        assertEquals(Arrays.asList("2>1", "1>0"), page.seen);
        assertEquals(Arrays.asList("1>0"), offlineOnly.seen);
    }
}
