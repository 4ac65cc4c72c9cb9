/*
 * Launch activity that takes the app from first start to the hand-off to StartProcessManager.
 * onCreate sets the layout design size, initialises App and queues startAppFlow. startAppFlow
 * stores the launch parameters and the process id, and stops early in two cases: a stale saved
 * process, or an existing main activity. Otherwise it calls initSDKAndStart. The privacy and
 * permission results also end in initSDKAndStart. That method waits until AppModuleManager reports
 * the SDK as initialised. It then waits for VideoViewFacade's cached frame before starting the
 * process with the intent extras.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalnoren.app.App;
import com.jalnoren.listeners.CacheFrameListener;
import com.jalnoren.managers.AppStateManager;
import com.jalnoren.managers.IntentManager;
import com.jalnoren.managers.PermissionManager;
import com.jalnoren.managers.PrivacyManager;
import com.jalnoren.plugins.facade.PluginChecker;
import com.jalnoren.plugins.facade.VideoViewFacade;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.DeviceInfo2;
import com.jalnoren.utils.LocalStorage;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.NetworkUtils;
import com.jalnoren.utils.PermissionUtil;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.BBPermissionRequestManager;
import com.ralbetec.jalnoren.baseservice.CallbackDispatcher;
import com.ralbetec.jalnoren.baseservice.core.AppCallbackThreadManager;
import com.ralbetec.jalnoren.baseservice.manager.StartProcessManager;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.superdo.magina.autolayout.AutoLayoutConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

/**
 * 启动页
 */
@SuppressWarnings("all")
public class SplashAct extends Activity {

    /**
     * 事件ID，用于统计
     */
    public static final String analysisEventId = "16A67553E89D6A3A8E893958E6A581F2";

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //获取刘海屏高度
        NotchScreenUtil.updateCutModeHeight(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppStateManager keeps this "appState" value until initAndStartProcess writes the
        // completion text under the same key.
        AppStateManager.INSTANCE.put("appState", "应用启动初始化SDK");
        NotchScreenUtil.openNotchSupport(this);
        // The design size is set before App.init and before any later layout work.
        applyScreenSize();
        App.init(this);
        // App.init may still leave no App instance. In that case the process exits, and the return
        // keeps startAppFlow from being queued.
        if (App.get() == null) {
            System.exit(0);
            return;
        }
        // startAppFlow is handed to HandlerUtil.post instead of being called inline from onCreate.
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                startAppFlow();
            }
        });
    }

    private void applyScreenSize() {
        // Landscape gives width 1080, height 1920 and LANDSCAPE. Portrait gives 1920, 1080 and
        // PORTRAIT. So the two numbers trade places by orientation.
        int screenMaxSize = DeviceInfo2.isLandscape() ? 1920 : 1080;
        int screenMinSize = DeviceInfo2.isLandscape() ? 1080 : 1920;
        AutoLayoutConfig.Orientation orientation = DeviceInfo2.isLandscape() ? AutoLayoutConfig.Orientation.LANDSCAPE : AutoLayoutConfig.Orientation.PORTRAIT;
        AutoLayoutConfig.setDesignSize(screenMinSize, screenMaxSize, orientation);
    }

    private void initAndStartProcess() {
        AppStateManager.INSTANCE.put("appState", "SDK初始化完成");
        // startProcess runs only once the cache frame is ready. It is posted through
        // ThreadUtil.postDelayed with a 1 ms delay and gets the launch intent's extras.
        VideoViewFacade.prepareCacheFrame(new CacheFrameListener() {
            @Override
            public void onCacheFrameReady() {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartProcessManager.getInstance().startProcess(SplashAct.this, getIntent().getExtras());
                    }
                }, 1);
            }
        });
    }

    private void startAppFlow() {
        ApkUtil.setIsNormalStart();
        // When the plugin is not ready, a dialog is shown but the flow goes on without returning.
        if (!PluginChecker.isReady()) {
            ThreadUtil.showUnavailableDialog(this);
        }
        AnalysisManager.recordEvent(analysisEventId, NetworkUtils.getNetworkType());
        IntentManager.getInstance().handleIntent(getIntent());
        //处理参数
        handleLaunchParams();
        // If a process id was saved by an earlier start and DeviceUtil reports not running, the
        // splash is restarted and the saved process is cleared. Returning here skips the SDK start
        // for this instance.
        if (!DeviceUtil.isRunning() && App.get().processId != 0) {
            ApkUtil.startSplashAct();
            App.get().clearProcess();
            return;
        }
        // The current pid is saved so that a later launch sees a nonzero processId.
        App.get().processId = android.os.Process.myPid();
        LogUtil2.info("App.get().processId = " + App.get().processId);
        // App.init is called a second time. If a main activity already exists, the splash closes
        // instead of starting the SDK again.
        App init = App.init(this);
        if (init.mainActivity != null) {
            finish();
            return;
        }
        initSDKAndStart();
    }

    private void initSDKAndStart() {
        // If initSDK finishes at once, the process starts directly. Otherwise a callback is
        // registered, and its afterSDKInit triggers the same start.
        AppCallbackThreadManager.getInstance().safeInitSDK(new Runnable() {
            @Override
            public void run() {
                AppModuleManager.get().initSDK();
                if (AppModuleManager.get().hasInitSDK()) {
                    initAndStartProcess();
                } else {
                    AppModuleManager.get().addInitSDKCallback(new AppModuleManager.InitSDKCallback() {
                        @Override
                        public void beforeSDKInit() {

                        }

                        @Override
                        public void afterSDKInit() {
                            initAndStartProcess();
                        }

                        @Override
                        public void afterSDKInitCallback(String oemId) {
                            // Here this is the anonymous callback object, not the activity, so the
                            // dispatcher receives the callback itself.
                            CallbackDispatcher.dispatchAfterSDKInit(this, oemId);
                        }

                        @Override
                        public void initSDKCallback(String oemId) {
                            CallbackDispatcher.dispatchInitSDK(this, oemId);
                        }
                    });
                }
            }
        });
    }

    /**
     * LAUNCH_APP_PARAMS in LocalStorage is always overwritten. It gets an empty string when there
     * is no intent or the extra is empty, and the URL-decoded extra otherwise.
     */
    public void handleLaunchParams() {
        if (getIntent() != null) {
            String extra = getIntent().getStringExtra("LAUNCH_APP_PARAMS");
            if (TextUtils.isEmpty(extra)) {
                LocalStorage.putString("LAUNCH_APP_PARAMS", "");
            } else {
                try {
                    LogUtil2.debug("SplashAct " + extra);
                    // Decoding turns, for example, "a%3Db+c" into "a=b c". A malformed escape
                    // throws IllegalArgumentException, and the raw, undecoded extra is then
                    // stored.
                    extra = URLDecoder.decode(extra, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                LogUtil2.debug("SplashAct decode " + extra);
                LocalStorage.putString("LAUNCH_APP_PARAMS", extra);
            }
        } else {
            LocalStorage.putString("LAUNCH_APP_PARAMS", "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10010 carries the privacy agreement result. Acceptance sets the agreed
        // flag, saves it and moves on to the permission check. Any other result is passed to App
        // as a decline.
        if (requestCode == 10010) {
            // 同意隐私协议
            if (resultCode == RESULT_OK) {
                PrivacyManager.setAgreed(true);
                LocalStorage.putBoolean("privacy_agreement", true);
                // 检查权限申请
                checkPrivacyPermissions();
            } else {
                PrivacyManager.setAgreed(false);
                App.get().onPrivacyDeclined();
            }
        } else if (requestCode == PermissionManager.REQUEST_PERMISSION_DIALOG) {
            // After the permission dialog, OK calls requestPermissions with requestStorage false,
            // so the dialog cannot open again. Any other result marks permissions as requested and
            // starts the SDK.
            if (resultCode == RESULT_OK) {
                requestPermissions(false);
            } else {
                ApkUtil.saveIsRequestedPermission();
                // 初始化SDK
                initSDKAndStart();
            }
        }
    }

    public void checkPrivacyPermissions() {
        // International builds, and builds where the package name check fails, skip the permission
        // step.
        if (ApkUtil.isInternationalApp() || !PermissionUtil.checkPackageName()) {
            initSDKAndStart();
        } else {
            // PermissionManager.shouldShowDialog decides whether denied permissions may open the
            // permission dialog.
            requestPermissions(PermissionManager.shouldShowDialog());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to BBPermissionRequestManager after the default handling.
        BBPermissionRequestManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every path here ends in initSDKAndStart, except the one that shows the permission dialog.
     */
    private void requestPermissions(boolean requestStorage) {
        // Once permissions have been requested before, according to ApkUtil, the check is skipped
        // entirely.
        if (ApkUtil.isRequestedPermissions()) {
            initSDKAndStart();
            return;
        }
        // Starts from the permissions the app requests. A null or empty list goes straight to the
        // SDK start.
        List<String> requestedPermissions = PermissionUtil.getRequestedPermissions(this);
        if (requestedPermissions != null && !requestedPermissions.isEmpty()) {
            List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(this, requestedPermissions);
            // Nothing denied means nothing to ask for, so the SDK starts at once.
            if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                initSDKAndStart();
                return;
            }
            if (ApkUtil.isRequestedPermissionsBefore()) {
                // Removal goes through the iterator so the list can shrink during the loop without
                // a ConcurrentModificationException.
                for (Iterator<String> iterator = deniedPermissions.iterator(); iterator.hasNext(); ) {
                    String permission = iterator.next();
                    // 如果勾选了“不再询问”，将该权限移除需要请求权限列表
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        iterator.remove();
                    }
                }
            }
            // The dialog opens only when some denied permission is still askable and
            // requestStorage is true. All other cases start the SDK.
            if (!deniedPermissions.isEmpty()) {
                if (requestStorage) {
                    PermissionManager.showPermissionDialog(this);
                } else {
                    initSDKAndStart();
                }
            } else {
                initSDKAndStart();
            }
        } else {
            initSDKAndStart();
        }
    }
}
