/*
 * Exercises the apk route group, with installed packages and resolvable activities set up on
 * ShadowPackageManager so that launch and store intents have targets. The first test registers the
 * group on a fresh table and reads starts from the shadow application; the second starts from
 * Route.launch and dispatches without registering the group. Installs and uninstalls start for a
 * result on the launched activity and are told apart by their request codes.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.call;
import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkRoutesTest {

    @Test
    public void installedAppsOpenAndMissingOnesGoToTheMarket() {
        Route.init();
        ApkRoutes.registerActions();
        // The test's own package is always installed, so it serves as the installed app.
        String self = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/isAppInstalled"));
        // The answer maps each key in appKeys to whether that package is installed.
        assertEquals("{\"" + self + "\":true,\"com.example.none\":false}",
                call("apk/isAppInstalled?{\"appKeys\":[\"" + self + "\",\"com.example.none\"]}").get("data").toString());

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/openApp"));
        // Opening the test's own package starts its SplashAct.
        code("apk/openApp?appKey=" + self);
        assertEquals("com.ralbetec.jalnoren.SplashAct",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A store activity that handles VIEW intents with the market scheme gives the link for a
        // missing app a target.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(store);
        IntentFilter marketLinks = new IntentFilter(Intent.ACTION_VIEW);
        marketLinks.addDataScheme("market");
        marketLinks.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(store, marketLinks);
        code("apk/openLink?appKey=com.example.none");
        // com.example.none is not installed, so openLink sends it to the market details link for
        // that id.
        assertEquals("market://details?id=com.example.none", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // These two answer CODE_FAILED with no parameters, not a parameter error.
        assertEquals(BBRoute.CODE_FAILED, code("apk/existsApk"));
        assertEquals(BBRoute.CODE_FAILED, code("apk/downloadApk"));
        // filePath alone is not enough; the second test passes appKey as well.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/install?filePath=/a.apk"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/joinQQGroup"));
        // The join-group intent is expected on this activity's shadow, so the activity is built
        // before the call.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertEquals(0, code("apk/joinQQGroup?groupKey=g"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("apk/downloadFromServer?url=http://x/y"));
    }

    @Test
    public void versionCodeLaunchInstallAndUninstallOfAnotherAppFromTheLauncherStart() throws Exception {
        Activity home = Route.launch();
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Version code 42 is reported as "42", and a package that is not installed as 0.
        game.setLongVersionCode(42);
        packages.installPackage(game);
        ComponentName start = new ComponentName(game.packageName, "com.example.game.Start");
        packages.addActivityIfNotPresent(start);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN and LAUNCHER filter on Start makes it the package's launch activity.
        packages.addIntentFilterForActivity(start, launcher);

        assertEquals("42", Route.dispatch("apk/getApkVersionCode?appKey=com.example.game").get("data").toString());
        assertEquals("0", Route.dispatch("apk/getApkVersionCode?appKey=com.example.none").get("data").toString());
        assertEquals(BBRoute.CODE_PARAM_ERROR, Route.dispatch("apk/getApkVersionCode").get("code").getAsInt());
        Route.dispatch("apk/launchApp?appKey=com.example.game&isCleanup=true");
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(start, launched.getComponent());
        // isCleanup=true adds FLAG_ACTIVITY_CLEAR_TASK to the launch intent.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // An empty temp file is enough here, as the install route is judged only by the installer
        // intent it starts.
        File apk = File.createTempFile("game", ".apk");
        Route.dispatch("apk/install?filePath=" + apk + "&appKey=com.example.game");
        ShadowActivity.IntentForResult installer = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(8420, installer.requestCode);
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        // The apk reaches the installer as a content URI under the com.jalnoren.fileprovider
        // authority.
        assertEquals("com.jalnoren.fileprovider", installer.intent.getData().getAuthority());
        Route.dispatch("apk/uninstallApp?appKey=com.example.game");
        ShadowActivity.IntentForResult uninstaller = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(8402, uninstaller.requestCode);
        assertEquals("package:com.example.game", uninstaller.intent.getDataString());
        // The package being uninstalled is kept in the app state.
        assertEquals("com.example.game", App.getAppState().uninstallPackage);
    }
}
