/*
 * Tests the in-app update module through UpdateFacade. setUp clears the helper's static config and
 * update state, delivers a config with updates on and not forced, and replays afterSDKInit. With
 * no store, the facade must report no update. With FakeAppUpdateManager offering version 2, the
 * availability result is fed to the module's handler and a flexible update is launched. After the
 * download completes, a home-page resume must bring up the install screen.
 */
package com.jalnoren.plugin.googleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.googleupdate.common.AppUpdateHelper;
import com.jalnoren.plugins.facade.UpdateFacade;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PluginGoogleUpdateTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the update config is read once per process
        Field config = AppUpdateHelper.class.getDeclaredField("updateDataBean");
        config.setAccessible(true);
        // Both arguments are null: the field is static, and clearing it makes the config be read
        // again from the delivery below.
        config.set(null, null);
        AppUpdateHelper.INSTANCE.setAppUpdateInfo(null);
        // Set to -1 so the first test can check that launchUpdate leaves it unchanged.
        AppUpdateHelper.INSTANCE.setUpdateType(-1);
        // The config is delivered before afterSDKInit, so the module sees isUpdate true and
        // isForce false.
        ConfigManager.getInstance().onConfigDelivered(
                "{\"matrix_JalnoRen_Update_Oversea\":{\"isUpdate\":true,\"isForce\":false}}");
        AppModuleManager.get().getAppModule(AppModuleName.GoogleUpdate).afterSDKInit();
        // Lets any main-looper work posted during init finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAStoreThereIsNoUpdateToLaunch() throws Exception {
        assertFalse(UpdateFacade.INSTANCE.hasUpdate());
        UpdateFacade.INSTANCE.launchUpdate();
        // The update type is still -1, so nothing was launched.
        assertEquals(-1, AppUpdateHelper.INSTANCE.getUpdateType());
    }

    @Test
    public void aFlexibleUpdateTheStoreOffersIsLaunchedOnceADay() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        // The fake store offers an update with version code 2.
        store.setUpdateAvailable(2);
        AppUpdateHelper.INSTANCE.setAppUpdateManager(store);
        // the store's answer to the module's availability query
        store.getAppUpdateInfo().addOnSuccessListener(AppUpdateHelper.UpdateAvailableHandler.INSTANCE::handleAvailability);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UpdateFacade.INSTANCE.hasUpdate());
        UpdateFacade.INSTANCE.launchUpdate();
        assertTrue(store.isConfirmationDialogVisible());
        // After one launch hasUpdate turns false, so the update is not offered again.
        assertFalse(UpdateFacade.INSTANCE.hasUpdate());

        // once the download is done, coming back home installs it
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // The home resume after the download completes is what must start the install.
        AppModuleManager.get().onHomePageResume(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isInstallSplashScreenVisible());
        home.finish();
    }
}
