package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.call;
import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkRoutesTest {

    @Test
    public void installedAppsOpenAndMissingOnesGoToTheMarket() {
        Route.init();
        ApkRoutes.registerActions();
        String self = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/isAppInstalled"));
        assertEquals("{\"" + self + "\":true,\"com.example.none\":false}",
                call("apk/isAppInstalled?{\"appKeys\":[\"" + self + "\",\"com.example.none\"]}").get("data").toString());

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/openApp"));
        code("apk/openApp?appKey=" + self);
        assertEquals("com.ralbetec.jalnoren.SplashAct",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        code("apk/openLink?appKey=com.example.none");
        assertTrue(BBMarketSDKManager.get().getCalls().contains("jumpMarket|com.example.none"));

        assertEquals(BBRoute.CODE_FAILED, code("apk/existsApk"));
        assertEquals(BBRoute.CODE_FAILED, code("apk/downloadApk"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/install?filePath=/a.apk"));
        code("apk/install?filePath=/a.apk&appKey=k&type=t");
        code("apk/launchApp?appKey=k&isCleanup=1");
        assertTrue(PlatformSystem.getCalls().containsAll(java.util.Arrays.asList("install|/a.apk|k|t", "launchApp|k|true")));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/joinQQGroup"));
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertEquals(0, code("apk/joinQQGroup?groupKey=g"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/downloadFromServer?url=http://x/y"));
    }
}
