/*
 * Runs the app under Robolectric with Unity switched on through manifest meta-data. It then checks
 * that the Unity plugins are registered, that the Main activity hosts a UnityContentView, and that
 * game and common callbacks reach the Unity player as NativePluginEventHandler messages, in call
 * order. A second test stores one value of each type through GamePersistHelper and reads it back.
 * It also checks that a key never set, or one stored as another type, gives back the default
 * passed in.
 */
package com.ralbetec.jalnoren.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixnevik.assetloadsdk.AssetLoader;
import com.jalnoren.app.App;
import com.jalnoren.plugin.unity3d.PluginUnity3d;
import com.jalnoren.plugin.unityavprovideo.PluginUnityAVProVideo;
import com.ralbetec.jalnoren.Main;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** Unity as the home screen's engine (App.newEngine), and the calls its scripts make. */
@RunWith(RobolectricTestRunner.class)
public class UnityEngineTest {

    @Test
    public void mainHostsTheUnityViewAndMessagesReachTheEngine() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The flag goes into the package's meta-data through Robolectric's shadow package manager,
        // and onCreate is called afterwards so that this run of it sees UNITY_ENABLED set to true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("UNITY_ENABLED", true);
        app.onCreate();
        assertTrue(app.newEngine);
        assertNotNull(AppModuleManager.get().getModule("Unity3d", PluginUnity3d.class));
        assertNotNull(AppModuleManager.get().getModule("UnityAVProVideo", PluginUnityAVProVideo.class));
        AppModuleManager.get().initSDK();

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(main.getEngineView() instanceof UnityContentView);
        assertEquals(2, main.getEngineView().getEngineType());

        // sentMessages is a static list on UnityPlayer, so it is cleared first to leave only the
        // messages from the three calls below.
        UnityPlayer.sentMessages.clear();
        EngineManager.getEngine().gameCallback("PAY_RESULT", "ok");
        EngineManager.getEngine().commonGameCallback("{\"a\":1}");
        EngineCallbackManager.commonCallback("k1", "d1");
        // Each call becomes one message to NativePluginEventHandler. gameCallback uses its first
        // argument as the method name, commonGameCallback goes to U3D_NCI, and commonCallback uses
        // its key; the list keeps the order of the calls.
        assertEquals("[NativePluginEventHandler.PAY_RESULT(ok), NativePluginEventHandler.U3D_NCI({\"a\":1}), "
                + "NativePluginEventHandler.k1(d1)]", UnityPlayer.sentMessages.toString());

        // AssetLoader.readAsset must give exactly the bytes that reading the same asset directly
        // from the AssetManager gives.
        try (InputStream in = app.getAssets().open("web/user_agreement_overseas.html")) {
            assertArrayEquals(in.readAllBytes(), AssetLoader.readAsset("web/user_agreement_overseas.html"));
        }
    }

    @Test
    public void gameScriptsStoreEachTypeAndGetTheDefaultOtherwise() {
        GamePersistHelper.setBoolForKey("b", true);
        GamePersistHelper.setDoubleForKey("d", 2.5);
        GamePersistHelper.setFloatForKey("f", 1.5f);
        GamePersistHelper.setIntegerForKey("i", 7);
        GamePersistHelper.setStringForKey("s", "v");
        assertTrue(GamePersistHelper.getBoolForKey("b", false));
        assertEquals(2.5, GamePersistHelper.getDoubleForKey("d", 0), 0);
        assertEquals(1.5f, GamePersistHelper.getFloatForKey("f", 0), 0);
        assertEquals(7, GamePersistHelper.getIntegerForKey("i", 0));
        assertEquals("v", GamePersistHelper.getStringForKey("s", ""));
        // not set, and stored as another type
        assertEquals(3, GamePersistHelper.getIntegerForKey("none", 3));
        // Key "s" holds a string, so reading it as an integer must give the default 4 rather than
        // throw.
        assertEquals(4, GamePersistHelper.getIntegerForKey("s", 4));
    }
}
