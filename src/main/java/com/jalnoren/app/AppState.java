package com.jalnoren.app;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.managers.AppStateManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.DeviceInfo2;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * The app's running state: the game activity, the screen orientation, the back key, what the
 * launch brought.
 */
public class AppState {

    /** A build for the home market (the others run the staged launch flow). */
    public static boolean isDomesticBuild = !ApkUtil.isInternationalApp();

    /** Main has been created in this process. */
    public static boolean started;

    public Context appContext;
    public Activity gameActivity;
    public String mainPackageName;
    public boolean isVerticalScreen = !DeviceInfo2.isLandscape();
    /** The home screen takes the back key. */
    public boolean backKeyEnabled = true;
    public String uninstallPackage;
    public boolean isFromWonderland;

    AppState(Context appContext) {
        this.appContext = appContext;
        this.mainPackageName = appContext.getPackageName();
    }

    /**
     * The game activity was created without the splash (the process was restored): the modules'
     * SDK init that the splash runs is done now.
     */
    public void onNotNormalStart() {
        AppStateManager.INSTANCE.put("appState", "非正常启动");
        AppModuleManager.get().initSDK();
    }
}
