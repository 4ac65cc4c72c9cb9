/*
 * Base application module, named "Base" and auto-registered, that connects startup, engine
 * callbacks and the home-page lifecycle to the app's managers. onApplicationCreate registers this
 * object with EngineManager and sets up privacy and device helpers. initSDK and afterSDKInit then
 * start downloads, routing, sessions, tracking, logging and the BBMarket SDK. initHomePage,
 * intoGame and goBackToHomePage update the "appState" label and drive HomePageManager and
 * HomePageFacade, and initHomePage and intoGame share the REMOVE_STARTUP_VIEW tag so only the
 * first of them removes the startup view. Home-page callbacks register receivers and a second
 * engine listener, and turn ParentCheckManager on at game start and off on home-page resume.
 */
package com.jalnoren.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jalnoren.analytics.Analytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseTracker;
import com.jalnoren.managers.AppLifecycleManager;
import com.jalnoren.managers.AppStateManager;
import com.jalnoren.managers.HomePageManager;
import com.jalnoren.managers.IntentManager;
import com.jalnoren.managers.LogManager;
import com.jalnoren.managers.MessageManager;
import com.jalnoren.managers.ParentCheckManager;
import com.jalnoren.managers.PermissionManager;
import com.jalnoren.managers.PrivacyManager;
import com.jalnoren.managers.SessionManager;
import com.jalnoren.managers.ShortcutManager;
import com.jalnoren.managers.SharePlatformManager;
import com.jalnoren.managers.SystemStateManager;
import com.jalnoren.plugins.facade.HomePageFacade;
import com.jalnoren.plugins.facade.HomePageObserver;
import com.jalnoren.plugins.facade.StartupViewPlugin;
import com.jalnoren.route.BBRouteUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.downloadutils.DownloadUtil;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.BBAppHelper;
import com.ralbetec.jalnoren.baseservice.engine.EngineListener;
import com.ralbetec.jalnoren.baseservice.engine.EngineListenerDispatcher;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.baseservice.net.BBNetWorkHelper;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;
import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager;
import com.ralbetec.jalnoren.bbmarket.bean.BBMarketConfig;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.engine.template.IProtocolHandler;

import jonathanfinerty.once.Once;

public class PluginBase extends BaseAppModule implements EngineListener {
    /**
     * Once tag that stops the analytics report in initHomePage from being sent again after it has
     * been marked done.
     */
    private static final String ONCE_UPLOAD_SDCARD_STATE = "ONCE_UPLOAD_SDCARD_STATE";

    public PluginBase(Context context) {
        super(context);
    }

    /**
     * 初始化BBMarket SDK
     */
    private void initBBMarketSDK() {
        // Builds the market SDK config from app-wide values: the debug and log flags, the channel,
        // two integer ids read from App.getConfig, and the network domain info. It is called at
        // the end of afterSDKInit, so it runs whether or not AppContextHolder is initialized.
        BBMarketConfig config = new BBMarketConfig();
        config.setDebug(AppContextHolder.isDebug());
        config.setShowLog(AppContextHolder.isShowLog());
        config.setChannel(BBAppHelper.getChannel());
        config.setRunEnvironment(1);
        config.setAppId(App.getConfig().getInt("APP_BUSINESS_ID"));
        config.setBusinessId(App.getConfig().getInt("and_app_product_id"));
        config.setDomainInfo(BBNetWorkHelper.getDomainInfo());
        BBMarketSDKManager.get().init(config);
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();

        // StartupHelper, the tracker and the log manager start only when AppContextHolder reports
        // it is initialized. A failure in StartupHelper.init is printed and does not stop the
        // tracker and log manager from starting.
        if (AppContextHolder.isInitialized()) {
            try {
                StartupHelper.init();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 跟踪器初始化
            BaseTracker.INSTANCE.init();

            // 日志管理器
            LogManager.getInstance().start();
        }

        //初始化
        initBBMarketSDK();
    }

    @Override
    public boolean autoRegister() {
        return true;
    }

    @Override
    public String desc() {
        return "项目基础插件";
    }

    @Override
    protected Object getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "Base";
    }

    @Override
    public void goBackToHomePage() {
        // On the way back from the game, pending intents are processed before
        // HomePageManager.prepare and HomePageFacade.onGoBack run.
        BaseTracker.INSTANCE.track("startup_flow", "EngineListener#goBackToHomePage");
        AppStateManager.INSTANCE.setState("appState", "返回到欢迎页面");

        IntentManager.getInstance().processPending();
        HomePageManager.prepare();
        HomePageFacade.onGoBack();
    }

    @Override
    public void initHomePage() {
        LogUtil.i("EngineManager", "PluginBase initHomePage");

        AppStateManager.INSTANCE.setState("appState", "初始化欢迎页面");

        //无共同目录读写权限
        if (!Once.beenDone(0, ONCE_UPLOAD_SDCARD_STATE)) {
            // Sent only while ONCE_UPLOAD_SDCARD_STATE is not yet marked done; marking it right
            // afterwards means later initHomePage calls skip the report.
            Analytics.getInstance().report("CB720D3E5_E52A_D297_925D_5A8B0FB9D9D0", "无公共目录权限");
            Once.markDone(ONCE_UPLOAD_SDCARD_STATE);
        }

        HomePageManager.prepare();

        HomePageFacade.onInitHomePage();

        // REMOVE_STARTUP_VIEW is shared with intoGame. Whichever runs first posts the startup-view
        // removal 300 ms later and marks the tag, so the other skips it. The tag is marked at
        // once, not when the delayed runnable runs.
        if (!Once.beenDone(2, "REMOVE_STARTUP_VIEW")) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.info("PlatformSystem#intoGame，removeStartupView");
                    App.getInstance().removeStartupView();
                    StartupViewPlugin.INSTANCE.hide();
                }
            }, 300);
            Once.markDone("REMOVE_STARTUP_VIEW");
        }


        // After the home page is initialized, privacy state is refreshed and pending intents are
        // processed. App.startupPending is cleared here and also in intoGame, so either entry
        // point marks startup as no longer pending.
        PrivacyManager.refresh();
        IntentManager.getInstance().processPending();
        App.getInstance().startupPending = false;
    }

    @Override
    public void initSDK() {
        super.initSDK();

        // Downloads start only in the main process. Routing, the protocol handler and the session
        // manager are set up in every process that calls initSDK.
        if (App.getInstance().isMainProcess()) {
            DownloadUtil.getInstance().start();
        }

        BBRouteUtil.init();

        // Engine protocol strings are passed to BBRoute.openProtocol with first argument 1, and
        // its return value goes back to the engine as the handler's result.
        EngineMessageManager.setProtocolHandler(new IProtocolHandler() {
            @Override
            public String dispatchProtocol(String protocol) {
                return BBRoute.openProtocol(1, protocol);
            }
        });

        SessionManager.INSTANCE.start();
    }

    @Override
    public void intoGame() {
        BaseTracker.INSTANCE.track("startup_flow", "EngineListener#intoGame");
        AppStateManager.INSTANCE.setState("appState", "离开欢迎页面");

        // Leaving the home page for the game tells HomePageManager first and HomePageFacade
        // second, the same order goBackToHomePage uses.
        HomePageManager.onLeaveHomePage();

        HomePageFacade.onIntoGame();

        // The same shared REMOVE_STARTUP_VIEW check as in initHomePage, but without the log line.
        if (!Once.beenDone(2, "REMOVE_STARTUP_VIEW")) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getInstance().removeStartupView();
                    StartupViewPlugin.INSTANCE.hide();
                }
            }, 300);
            Once.markDone("REMOVE_STARTUP_VIEW");
        }
        App.getInstance().startupPending = false;
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();

        // The message and lifecycle managers are told only when AppContextHolder is initialized,
        // but AppStateManager.onBackground runs in every case.
        if (AppContextHolder.isInitialized()) {
            MessageManager.getInstance().onAppBackground();

            // 应用前后台状态管理器
            AppLifecycleManager.getInstance().onBackground();
        }

        AppStateManager.INSTANCE.onBackground();
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();

        // Unlike onAppBackground, AppStateManager is skipped here too when AppContextHolder is not
        // initialized. System state is refreshed before the message and lifecycle managers hear of
        // the foreground.
        if (AppContextHolder.isInitialized()) {
            AppStateManager.INSTANCE.onForeground();

            //刷新系统状态
            SystemStateManager.getInstance().refresh();

            MessageManager.getInstance().onAppForeground();

            // 应用前后台状态管理器
            AppLifecycleManager.getInstance().onForeground();
        }
    }

    @Override
    public void onApplicationCreate() {
        // Adding this module to EngineManager lets the engine call the EngineListener methods of
        // this class.
        EngineManager.addListener(this);
        LogUtil2.debug("PluginBase onApplicationCreate");

        // PrivacyManager is initialized only in the main process, while DeviceUtil.init runs in
        // every process.
        if (App.getInstance().isMainProcess()) {
            PrivacyManager.init();
        }

        DeviceUtil.init();
    }

    @Override
    public void onEngineStart() {
        // onEngineStart, onGameCompleted, onGameLoaded and onGameStart only record a
        // "startup_flow" tracking event named after the callback.
        BaseTracker.INSTANCE.track("startup_flow", "EngineListener#onEngineStart");
    }

    @Override
    public void onExit() {
        super.onExit();

        MessageManager.getInstance().onExit();
    }

    @Override
    public void onGameCompleted() {
        BaseTracker.INSTANCE.track("startup_flow", "EngineListener#onGameCompleted");
    }

    @Override
    public void onGameExit() {
        // App.finishGame is posted through ThreadUtil.post instead of being called inside the
        // engine callback.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                App.getInstance().finishGame();
            }
        });
    }

    @Override
    public void onGameLoaded() {
        BaseTracker.INSTANCE.track("startup_flow", "EngineListener#onGameLoaded");
    }

    @Override
    public void onGameStart() {
        BaseTracker.INSTANCE.track("startup_flow", "EngineListener#onGameStart");
    }

    @Override
    public void onHomePageCreate(Activity activity, Bundle savedInstanceState) {
        super.onHomePageCreate(activity, savedInstanceState);

        new IntentFilter().addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // 注册消息接收器
        MessageManager.getInstance().registerReceiver();

        HomePageHelper.INSTANCE.onHomePageCreate();

        ApkUtil.setIsFirstOpenApp();

        // A further anonymous listener is added on each home-page creation. Its callbacks pass
        // themselves to EngineListenerDispatcher, except onGameStart, which logs and enables
        // ParentCheckManager. In this class the check is turned on at game start and turned off in
        // onHomePageResume.
        EngineManager.addListener(new EngineListener() {
            @Override
            public void goBackToHomePage() {
                EngineListenerDispatcher.goBackToHomePage(this);
            }

            @Override
            public void initHomePage() {
                EngineListenerDispatcher.initHomePage(this);
            }

            @Override
            public void intoGame() {
                EngineListenerDispatcher.intoGame(this);
            }

            @Override
            public void onEngineStart() {
                EngineListenerDispatcher.onEngineStart(this);
            }

            @Override
            public void onGameCompleted() {
                EngineListenerDispatcher.onGameCompleted(this);
            }

            @Override
            public void onGameExit() {
                EngineListenerDispatcher.onGameExit(this);
            }

            @Override
            public void onGameLoaded() {
                EngineListenerDispatcher.onGameLoaded(this);
            }

            @Override
            public void onGameStart() {
                LogUtil.i("EngineManager", "onGameStart");
                ParentCheckManager.getInstance().setEnabled(true);
            }
        });

        // Observers hear of the home-page creation after the receivers and the engine listener are
        // in place. onHomePageDestroy sends the matching destroyed notice.
        HomePageObserver.INSTANCE.onHomePageCreated();

        ShortcutManager.getInstance().init();
    }

    @Override
    public void onHomePageDestroy(Activity activity) {
        super.onHomePageDestroy(activity);

        HomePageObserver.INSTANCE.onHomePageDestroyed();
    }

    @Override
    public void onHomePageResume(Activity activity) {
        super.onHomePageResume(activity);

        HomePageManager.onHomePageResumed();

        // The session manager is started on every home-page resume, as well as in initSDK.
        SessionManager.INSTANCE.start();
        ParentCheckManager.getInstance().setEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go first to PermissionManager and then to the share platform manager,
        // each with the same three arguments.
        PermissionManager.dispatchResult(requestCode, permissions, grantResults);

        SharePlatformManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
