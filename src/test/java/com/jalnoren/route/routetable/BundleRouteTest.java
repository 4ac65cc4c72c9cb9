/*
 * Turns the GameAssets module on through manifest metadata, runs the app's onCreate again so the
 * module starts, and then drives pack1 through the bundle routes from a store folder made by the
 * test. A listener records state updates, success and failure in the order they arrive, and the
 * test idles the main looper until success. Cancel and a pack the store lacks are checked last.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.call;
import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalnoren.app.App;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Play asset packs through the bundle routes, set up by the GameAssets module. */
@RunWith(RobolectricTestRunner.class)
public class BundleRouteTest {

    @Test
    public void packDownloadStatesReachTheRoutes() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        BundleRoute.registerActions();
        // Before the module is on, the route answers code 4.
        assertEquals(4, code("bundle/getDownloadInfo?key=pack1"));

        // The flags go into the package's own metadata and only take effect when onCreate runs
        // again after them.
        android.os.Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putBoolean("DEBUG_MODE", true);
        meta.putBoolean("GAME_ASSETS_ENABLED", true);
        app.onCreate();
        AppModuleManager.get().initSDK();
        // The pack is placed with one 20000-byte file, the size later reported as downloadSize.
        File store = new File(app.getFilesDir(), "asset_pack_store/pack1/levels");
        store.mkdirs();
        Files.write(new File(store, "l1.bin").toPath(), new byte[20000]);

        List<String> events = new ArrayList<>();
        GameAssetsManager.get().setOnStateUpdateListener(new OnStateUpdateListener() {
            @Override
            public void onSuccess(String packName, String rootPath, DynamicDownloadInfo info) {
                events.add("success");
            }

            @Override
            public void onFailed(String packName, int errorCode, String errorMsg) {
                events.add("failed " + packName);
            }

            @Override
            public void onStateUpdate(String packName, DynamicDownloadInfo info) {
                events.add(String.valueOf(info.state));
            }
        });
        assertEquals("{\"progress\":0,\"state\":0}", data("bundle/getDownloadInfo?key=pack1"));
        assertEquals("false", data("bundle/isInstall?key=pack1"));
        // startDownload with no key answers code 2.
        assertEquals(2, code("bundle/startDownload"));

        code("bundle/startDownload?key=pack1");
        // Up to 100 rounds of idling the looper and sleeping 20 ms, about 2 s, waiting for
        // success.
        for (int i = 0; i < 100 && !events.contains("success"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first update carries state 1, a state 3 follows, and success comes last.
        assertEquals("1", events.get(0));
        assertTrue(events.contains("3"));
        assertEquals("success", events.get(events.size() - 1));
        String root = new File(app.getFilesDir(), "assetpacks/pack1/assets").getPath() + "/";
        JsonObject full = call("bundle/getFullDownloadInfo?key=pack1").getAsJsonObject("data");
        // A finished pack reports state 5 and progress 100, with its path ending in a slash.
        assertEquals(5, full.get("state").getAsInt());
        assertEquals(100, full.get("progress").getAsInt());
        assertEquals(root, full.get("path").getAsString());
        assertEquals(20000, full.get("downloadSize").getAsLong());
        assertTrue(new File(root, "levels/l1.bin").isFile());
        assertEquals("true", data("bundle/isSupport?key=pack1"));

        code("bundle/cancelDownload?key=pack1");
        // After cancelling, the pack is reported as not installed.
        assertEquals("false", data("bundle/isInstall?key=pack1"));
        // a pack the store does not offer
        code("bundle/startDownload?key=nopack");
        // One idle of the looper is enough for the missing pack's failure to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed nopack", events.get(events.size() - 1));
    }
}
