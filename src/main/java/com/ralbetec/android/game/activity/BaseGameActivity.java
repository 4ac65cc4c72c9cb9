/*
 * Hosts one mini-game inside a child process and keeps that process in step with the main process
 * through a pair of Messengers. On first resume the activity asks the main process to open or
 * download the game (resultType 6). When the reply arrives, it builds a webview through
 * LayoutManager and a JianMuRuntime, updates the framework on an IO thread, then loads the game
 * and starts a timeout countdown. Load success, failure, SDK start and SDK resume arrive as
 * GameLoadEvent on EventBus. Lifecycle callbacks pause and resume the runtime, registered
 * services, banner ads, play-time reporting and the anti-addiction countdown. Parent checks,
 * forbidden checks and login run as activities for result. The static isLoaded and outTime are
 * shared by every instance in the process, and `lock` keeps the load-success handler and the
 * timeout callback from interleaving.
 */
package com.ralbetec.android.game.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.ad.AdPositionBean;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.exception.BuglyExceptionReporter;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.adapter.voiceevaluation.AudioRecordPermissionEvent;
import com.ralbetec.android.game.adapter.voiceevaluation.DialogShowEvent;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.game.bean.InstanceStateBean;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.helper.BussinessDialogChecker;
import com.ralbetec.android.game.helper.GameRuntimeExceptionChecker;
import com.ralbetec.android.game.interfaces.IClearTmpListener;
import com.ralbetec.android.game.interfaces.IDownloadPermissionListener;
import com.ralbetec.android.game.interfaces.IForbiddenDialogSuccessListener;
import com.ralbetec.android.game.interfaces.INavOperateListener;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.interfaces.IntervalTimeCallback;
import com.ralbetec.android.game.manager.GameLoadingInterceptManager;
import com.ralbetec.android.game.manager.LayoutManager;
import com.ralbetec.android.game.manager.ServiceManager;
import com.ralbetec.android.game.muiltprocess.IpcUtils;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.game.receiver.HomeAndScreenWatcherReceiver;
import com.ralbetec.android.game.receiver.IAppForegroundVisibleCallBack;
import com.ralbetec.android.game.rewardad.GameRewardAdManager;
import com.ralbetec.android.game.strategy.ForceUpdateStrategy;
import com.ralbetec.android.game.tryplay.TryPlayManager;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ImageUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.jianmu.FrameworkUpdater;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.JianMuHelper;
import com.ralbetec.jalnoren.jianmu.JianMuRuntime;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply processName(), which identifies this process to the main process and is
 * matched in REMOVE_PROCESS_ID_PAGE and killProcess. They also supply
 * getParentCheckContainerActivity(), the activity used for every parent or forbidden check and
 * handed to the try-play and reward-ad managers.
 */
public abstract class BaseGameActivity extends BaseActivity implements IAppForegroundVisibleCallBack {
    /**
     * Request code for the login started by toLogin; onActivityResult resends the collect message
     * (type 13) only if the account is logged in afterwards.
     */
    private static final int REQUEST_CODE_LOGIN_BY_COLLECT = 111;
    /**
     * 页面进入后台(onStop)的时间
     */
    public static long outTime = System.currentTimeMillis();
    private static final String TAG = "自研--messenger-client";
    private LayoutManager layoutManager;//布局管理
    private ServiceManager serviceManager;//服务管理
    /**
     * Filled from the "isOffline" intent extra or from saved state. It picks the directory
     * returned by OfflineModeHelper.obtainDestPath and is forwarded to the main process in the
     * open (6) and restart (3) messages.
     */
    private boolean isOffline = false;//是否离线
    private SimpleGameBean gameBean;//游戏信息
    private JianMuRuntime gameRuntime;//游戏运行时
    /**
     * Stays false until the first resume() runs init(); clearInited() sets it back so the next
     * resume rebuilds everything from the current intent.
     */
    private boolean isInited;//activity是否初始化过
    /**
     * Monitor shared by the load-success branch of onEventThread, which runs on an EventBus
     * background thread, and the load-timeout callback. The timeout only shows error 1006 if
     * isLoaded is still false while holding it.
     */
    private final Byte[] lock = new Byte[]{};
    /**
     * Non-null only between restoring saved state and the end of the first resume(), which clears
     * it. While set, init() skips reading the intent, and a saved isSuccess of true reuses the
     * existing files instead of asking the main process to open the game.
     */
    private InstanceStateBean instanceStateBean;//保存的实例状态

    /**
     * Start of the current load. setOpenOrUpdateSuccess sets it, and loadGame sets it again just
     * before gameRuntime.load. A success event's timestamp minus this value is the reported load
     * duration.
     */
    private long gameLoadTime;//游戏加载开始时间
    /**
     * Start of the current play session, or 0 when none is running; pause() reports the elapsed
     * time and resets it to 0 so a session is reported once.
     */
    private long gamePlayTime;//游戏开始运行时间
    /**
     * Static and volatile because onEventThread writes it from a background thread while lifecycle
     * code reads it on the main thread. It is also shared by every instance in the process, and
     * initLayoutManager passes it to a new layout.
     */
    private static volatile boolean isLoaded = false;//游戏是否加载完毕

    private AudioManager audioManager;
    private boolean isAppForeground;//应用是否处于前后台;
    /**
     * Set to true by the resume that runs init(). pause() clears it only after the user has left
     * the app (isAppForeground false). gameResume uses it with isNewIntent to decide whether to
     * only restart play time or to report a start event.
     */
    private boolean isForceGround = false;//强制使用前台事件
    /**
     * Set by onNewIntent and finishActivity, and cleared at the end of gameResume's reporting
     * branch, so the next resume after a relaunch or a move-to-back reports a fresh start.
     */
    private boolean isNewIntent = false;
    private boolean isShowingParentCheck;
    /**
     * Records a parent-check request that arrived while the lifecycle was below STARTED;
     * gameActivityResume replays it with pendingAntiAddictionType.
     */
    private boolean isPendingShowParentCheck;
    /**
     * True only for the length of the gameActivityResume call made from onGameDialogShow after a
     * dialog was cancelled. It lets gameResume treat that return like a quick one.
     */
    private boolean isResumeGameByClickCancelDialog = false;//游戏是否通过点击Loading页取消按钮后触发
    /**
     * True between onResume and onPause. The load-success, download-complete and timeout paths
     * read it to decide whether to pause the webview at once or to report an interrupted start.
     */
    private boolean isResumed;//是否走过onResume
    /**
     * Set when the game SDK reports start (event state 5). It stops the automatic banner shown one
     * second after load, and makes restartGame hide banners with an empty key instead of
     * "jumpTarget".
     */
    private boolean disableReservedAd;

    /**
     * Permission request code; onRequestPermissionsResult answers it with an
     * AudioRecordPermissionEvent. It is matched only against permission results, so sharing the
     * value 1000 with REQUEST_CODE_CHECK_PARENT does not collide.
     */
    public static final int REQUEST_AUDIO_RECORD_CODE = 1000;

    /**
     * Local directory holding the game files, from OfflineModeHelper.obtainDestPath.
     * setOpenOrUpdateSuccess requires it to be a directory before it creates a runtime, and
     * loadGame reads the framework and orientation from it.
     */
    private String destPath;
    private boolean showParentCheckView;
    /**
     * Anti-addiction type held while a parent check is deferred; currentAntiAddictionType is the
     * type of the check on screen. onAntiAdditionPlayTimeSettingChanged compares each against the
     * left-time type.
     */
    private String pendingAntiAddictionType;
    private String currentAntiAddictionType;    //防沉迷相关
    /**
     * Set when a parent or forbidden check returns. onResume passes it into gameActivityResume and
     * clears it, so the return counts as a quick resume and the ad splash interval is not
     * consulted.
     */
    private boolean isBackFromAntiAddiction;    //从防沉迷界面返回

    private ServiceConnection serviceConnection;
    private GameRuntimeExceptionChecker gameREChecker = null;

    /**
     * Created in onServiceConnected and null until then, so every send through it first checks for
     * null. acceptMessenger wraps the handler from initMessenger and is set as replyTo on outgoing
     * messages so replies come back here.
     */
    private Messenger sendMessenger;//向主进程发送消息
    private Messenger acceptMessenger;//接受主进程返回的消息
    /**
     * Added to the decor view at most once, the first time init() runs, and never removed in the
     * code shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * 防沉迷
     */
    private static final String ANTI_ADDICTION_SETTING_TYPE = "ANTI_ADDICTION_SETTING_TYPE";//设置防沉迷模式

    private HomeAndScreenWatcherReceiver homeAndScreenWatcherReceiver = null;
    /**
     * Broadcasts that HomeAndScreenWatcherReceiver turns into isAppForeground callbacks.
     */
    private String[] homeAndScreenWatcherAction = {"android.intent.action.CLOSE_SYSTEM_DIALOGS",
            "android.intent.action.SCREEN_OFF",
            "android.intent.action.SCREEN_ON",
            "android.intent.action.USER_PRESENT"};

    /**
     * Name this process registers under. It is sent with ADD_PROCESS_ID_TO_CACHE, compared with
     * REMOVE_PROCESS_ID_PAGE requests, and matched as a ":" suffix in killProcess.
     */
    protected abstract String processName();

    /**
     * Registers on the application context from BBModuleManager rather than on the activity, so
     * unRegisterHomeAndScreenWatcherReceiver has to unregister from that same context.
     */
    private void registerHomeAndScreenWatcherReceiver() {
        homeAndScreenWatcherReceiver = new HomeAndScreenWatcherReceiver();
        homeAndScreenWatcherReceiver.setAppForegroundVisibleCallBack(this);
        IntentFilter intentFilter = new IntentFilter();
        for (String action : homeAndScreenWatcherAction) {
            intentFilter.addAction(action);
        }
        BBModuleManager.getContext().registerReceiver(homeAndScreenWatcherReceiver, intentFilter);
    }

    private void unRegisterHomeAndScreenWatcherReceiver() {
        // The null check and the reset to null make this safe to call twice.
        // destroyAndReleaseResource can run from both tryFinishAndRemoveTask and onDestroy. The
        // callback is cleared first so a late broadcast no longer reaches this activity.
        if (homeAndScreenWatcherReceiver != null) {
            homeAndScreenWatcherReceiver.setAppForegroundVisibleCallBack(null);
            BBModuleManager.getContext().unregisterReceiver(homeAndScreenWatcherReceiver);
            homeAndScreenWatcherReceiver = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before super.attachBaseContext so every resource lookup in this
        // activity uses the app language rather than the system one.
        super.attachBaseContext(updateLocaleConfiguration(newBase));
    }

    private Context updateLocaleConfiguration(Context context) {
        // The language comes from the main app (or "en" if none) and the country from the JVM
        // default. For example, "zh" with a default country of "CN" gives zh_CN. On API 24 and up
        // a new configuration context is returned; below that the shared Resources are updated in
        // place and the same context is returned.
        String language = IpcUtils.getCurrentAppLanguage() == null ? "en" : IpcUtils.getCurrentAppLanguage();
        String country = Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry();
        Locale locale = new Locale(language, country);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context = context.createConfigurationContext(config);
        } else {
            Locale.setDefault(locale);
            resources.updateConfiguration(config, dm);
        }
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.e("计时:  ", " onCreate start");

        // Binding starts before super.onCreate and before any game work, so the connection to the
        // main process is usually ready when init() sends the open request on first resume.
        bindMessenger();
        super.onCreate(savedInstanceState);

        // Both layouts must contain R.id.container, which initLayoutManager looks up.
        if (PhoneOrPadCheckUtils.isPad()) {
            setContentView(R.layout.activity_game_hd);
        } else {
            setContentView(R.layout.activity_game_m);
        }

        isInited = false;
        // For channel code "C006", saved state wins whenever it exists. Otherwise saved state is
        // used only when the intent carries no gameBean. Removing the fragments key keeps the
        // support library from re-creating fragments the new layout does not expect.
        if ("C006".equals(ProjectHelper.getChCode()) && savedInstanceState != null) {
            L.d(TAG, "初始化activity  读取上次保存的状态");
            savedInstanceState.remove("android:support:fragments");
            readInstanceState(savedInstanceState);
        } else if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("gameBean"))) {
            if (savedInstanceState == null) {
                L.d(TAG, "初始化activity");
            } else {
                savedInstanceState.remove("android:support:fragments");
                readInstanceState(savedInstanceState);
                L.d(TAG, "初始化activity  读取上次保存的状态");
            }
        } else {
            // An intent that carries a gameBean is treated as a fresh launch, so any saved
            // snapshot is ignored.
            instanceStateBean = null;
            L.d(TAG, "初始化activity");
        }

        // Besides setting the field, this sets the process-wide offline mode in OfflineModeHelper
        // before anything computes a game path.
        obtainOfflineExtra(getIntent());

        initExtraData();

        EventBus.getDefault().register(this);

        // loadGame re-creates the ServiceManager if it is found null, so a missing instance is
        // only logged there.
        serviceManager = new ServiceManager();

        L.e("计时:  ", " onCreate  end");
        registerHomeAndScreenWatcherReceiver();
        // The layout is built here. init() later only replaces its click listener unless
        // clearInited has destroyed it.
        initLayoutManager();
        // getGameBean parses the intent and also stores the bean through setGameBean. It returns
        // null when the intent has no bean or the id is blank, and the ad service is then
        // initialised with null.
        SimpleGameBean bean = getGameBean();
        IAdService iAdService = BBGame.getInstance().getiAdService();
        if (iAdService != null) {
            iAdService.initAd(this, bean);
        }
        // The field can be set from saved state even when the intent bean is null. Only one of
        // reward ads and try-play is set up here, and the reward-ad check takes precedence;
        // onNewIntent sets up both.
        if (gameBean != null) {
            if (GameRewardAdManager.INSTANCE.isNeedShowRewardDialog()) {
                GameRewardAdManager.INSTANCE.initGameRewardAd(gameBean, getParentCheckContainerActivity());
                GameRewardAdManager.INSTANCE.checkAndShowRewardAdDialogIfNeed(this);
            } else {
                TryPlayManager.INSTANCE.init(gameBean.getGameId(), getParentCheckContainerActivity());
                TryPlayManager.INSTANCE.checkAndShowTryPlayDialogIfNeed(this);
            }
        }
    }

    /**
     * Builds the checker that later receives markGameLoaded and checkGameException from the
     * runtime's exception reporter.
     */
    private void initExtraData() {
        gameREChecker = GameRuntimeExceptionChecker.build();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.e("计时:  ", " onAttachedToWindow");
        //set orientation
        if (instanceStateBean != null) {
            requestOrientation(instanceStateBean.getOrientation());
        } else {
            String orientation = getIntent().getStringExtra("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                setOrientation(orientation);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.d(TAG, "读取上次保存的状态");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
            instanceStateBean = new InstanceStateBean();
            instanceStateBean.setDestPath(destPath);
            instanceStateBean.setGameBean(gameBean);
            instanceStateBean.setInited(isInited);
            instanceStateBean.setOrientation(getRequestedOrientation());
            instanceStateBean.setOffline(isOffline);
            instanceStateBean.setSuccess(isLoaded);
            outState.putString("saveInstanceState", GsonUtils.toJson(instanceStateBean));
            L.d(TAG, "保存状态: " + GsonUtils.toJson(instanceStateBean));
        }
    }

    /**
     * Returns whether the offline flag changed, not the flag itself. For example, field false with
     * an intent extra of true sets the field to true and returns true; a second identical intent
     * returns false. OfflineModeHelper is updated in every case, and a null intent counts as
     * online.
     */
    public boolean obtainOfflineExtra(Intent intent) {
        boolean isOffline = false;
        if (intent != null) {
            isOffline = intent.getBooleanExtra("isOffline", false);
        }
        OfflineModeHelper.setIsOfflineMode(isOffline);
        if (this.isOffline == isOffline) {
            return false;
        }
        this.isOffline = isOffline;
        return true;
    }

    /**
     * The order matters: acceptMessenger must exist before the connection sends messages with it
     * as replyTo, and the ServiceConnection must exist before bindService is called with it.
     */
    private void bindMessenger() {
        initMessenger();
        initServiceConnection();
        startAddServiceConnection();
    }

    /**
     * 更改游戏进行
     *
     * @param intent intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d(TAG, "new intent");
        String gameData = intent.getStringExtra("gameBean");
        if (!TextUtils.isEmpty(gameData)) {
            // The local holds obtainOfflineExtra's return value, which is true only when the
            // offline flag changed with this intent.
            boolean isOffline = obtainOfflineExtra(intent);
            SimpleGameBean gameBean = GsonUtils.fromJson(gameData, SimpleGameBean.class);
            if ((gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) && !isOffline) {
                L.d(TAG, "参数为空, 意见反馈里返回的");
                return;
            }
            L.d(TAG, "打开游戏 : " + gameData);
            isNewIntent = true;
            //更新当前页面的参数
            setIntent(intent);
            if (!isOffline) {
                //判断是否是同一个游戏
                if (this.gameBean != null && TextUtils.equals(this.gameBean.getGameId(), gameBean.getGameId())
                        && TextUtils.equals(this.gameBean.getParams(), gameBean.getParams())) {
                    //不需要重启游戏
                    sendMsg(getMsg(true, "打开在后台运行的游戏成功"), null);
                    //事件
                    BBGame.getInstance().eventPortStart(this.gameBean, System.currentTimeMillis(), 0L
                            , "热启动", null);
                    return;
                }
            }
            L.d(TAG, "新游戏 : " + gameData);
            // Both are cleared so init() re-reads the bean from the intent and recomputes the path
            // instead of reusing the previous game's.
            if (instanceStateBean != null) {
                instanceStateBean = null;
            }
            if (!TextUtils.isEmpty(destPath)) {
                destPath = null;
            }
            if (BBGame.getInstance().getiAdService() != null) {
                BBGame.getInstance().getiAdService().setGameBean(gameBean);
                BBGame.getInstance().getiAdService().hideBanner("newGame");
            }
            clearInited();
            if (gameBean != null) {
                TryPlayManager.INSTANCE.init(gameBean.getGameId(), getParentCheckContainerActivity());
                TryPlayManager.INSTANCE.checkAndShowTryPlayDialogIfNeed(this);
                GameRewardAdManager.INSTANCE.initGameRewardAd(gameBean, getParentCheckContainerActivity());
                GameRewardAdManager.INSTANCE.checkAndShowRewardAdDialogIfNeed(this);
            }
            // Resets the business-dialog state tied to this activity so the new game starts
            // without the old one's dialogs.
            BussinessDialogChecker.reset(this);
        } else {
            L.d(TAG, "参数为空, 意见反馈里返回的");
        }
    }

    /**
     * 将进程名称发送给主进程中
     */
    private void sendProcessId() {
        if (sendMessenger == null) {
            return;
        }
        try {
            Message message = Message.obtain();
            message.what = ProcessConstants.ADD_PROCESS_ID_TO_CACHE;
            Bundle bundle = new Bundle();
            bundle.putString("processName", processName());
            if (gameBean != null) {
                bundle.putString("programId", gameBean.getGameId());
            }
            message.setData(bundle);

            message.replyTo = acceptMessenger;

            sendMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            if (serviceConnection != null) {
                unbindService(serviceConnection);
                serviceConnection = null;
            }
            bindMessenger();
        }
    }

    /**
     * 进行初始化操作
     */
    private void init() {
        //游戏更新信息
        updateVariable();
        if (instanceStateBean == null) {
            //获得传递的参数
            getGameBean();
            //set orientation
            initOrientation();
        }
        hideBottomMenu();
        // The layout is null after clearInited and is rebuilt with its listener. Otherwise a fresh
        // listener with the same handlers replaces the one given at construction.
        if (layoutManager == null) {
            //layout初始化状态栏
            initLayoutManager();
        } else {
            layoutManager.setOnClickListener(new LayoutManager.IOnClickListener() {
                @Override
                public void onBack() {
                    back();
                }

                @Override
                public void onFinish() {
                    finishActivity();
                }

                @Override
                public void onFeedBack() {
                    sendMsg(getMsg(gameBean, 2, false), null);
                }

                @Override
                public void onRestart() {
                    L.e(TAG, "点击重启  onRestart");
                    restartGame();
                }

                @Override
                public void onAntiAddiction() {
                    showParentCheck(ANTI_ADDICTION_SETTING_TYPE);
                }

                @Override
                public void onCollectClick() {
                    //收藏按钮点击
                    if (gameBean != null && gameBean.isVip()
                            && BBGame.getInstance().getCollectionListener().isNeedLoginWhenCollectVipGame()
                            && !BBGame.getInstance().getBusinessAccountService().isLogin()) {
                        //VIP游戏并且未登录，并且需要自定义登录，跳转登录
                        toLogin();
                    } else {
                        //不是vip游戏或者vip游戏已经登陆或者不需要自定义登录，发送收藏点击消息
                        sendMsg(getMsg(gameBean, 13, true), null);
                    }
                }

                @Override
                public void onForbiddenClick() {
                    showParentCheckForForbidden();
                }

                @Override
                public void onDownload() {
                    downloadCheck();
                }
            });
        }

        // 补发webview onResume
        layoutManager.webviewResume();

        // Treats a visible-frame gap larger than a third of the root height as an open keyboard.
        // For example, with a root height of 2000 and a visible bottom of 1200, the gap is 800,
        // which is more than 666, so the bars are left alone; once the gap falls to 666 or less,
        // the bars are hidden again.
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                    int heightDifference = screenHeight - r.bottom;
                    boolean isKeyboardShown = heightDifference > screenHeight / 3;
                    if (!isKeyboardShown) {
                        hideBottomMenu();
                    }
                }
            };
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // A restored activity whose game had loaded skips the main-process request.
        // setOpenOrUpdateSuccess recomputes destPath and builds a new runtime over the existing
        // files.
        if (instanceStateBean != null && instanceStateBean.isSuccess()) {
            // 启动小程序
            checkGameInfo();
            // 框架已在运行，直接使用，避免进行重复操作
            setOpenOrUpdateSuccess(gameBean);
        } else {
            openGame(gameBean);
        }
    }

    /**
     * Fills in a name and logo that are missing before showing them in the layout and the recents
     * task. If no local copy exists and the strategy is not ForceUpdateStrategy, it queries the
     * server. Otherwise it copies blank fields from the local cache. A bean with no id stops here
     * without touching the UI.
     */
    private void checkGameInfo() {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            return;
        }
        if (TextUtils.isEmpty(gameBean.getName()) || TextUtils.isEmpty(gameBean.getLogo())) {
            //本地缓存
            final SimpleGameBean localBean = BBGame.getInstance().getLocalGameBean(gameBean.getGameId());
            if (localBean == null && (!(BBGame.getInstance().getStrategy() instanceof ForceUpdateStrategy))) {
                BBGamePresenter.getDefault().checkUpdateRemote(gameBean.getGameId(), new IRequestListener<PackageBean>() {
                    @Override
                    public void result(boolean result, String msg, PackageBean packageBean) {
                        // Merge rules for the server reply: name and sub-name are replaced when
                        // the server's value is non-empty and differs, while logo, logoUrl and
                        // description only fill blanks. The layout and task are updated even when
                        // the request fails.
                        if (result) {
                            if (!TextUtils.equals(gameBean.getName(), packageBean.getProgramName()) && !TextUtils.isEmpty(packageBean.getProgramName())) {
                                gameBean.setName(packageBean.getProgramName());
                            }
                            if (!TextUtils.equals(gameBean.getSimpleName(), packageBean.getProgramSubName()) && !TextUtils.isEmpty(packageBean.getProgramSubName())) {
                                gameBean.setSimpleName(packageBean.getProgramSubName());
                            }
                            if (TextUtils.isEmpty(gameBean.getLogo()) && !TextUtils.isEmpty(packageBean.getLogo())) {
                                gameBean.setLogo(packageBean.getLogo());
                            }
                            if (TextUtils.isEmpty(gameBean.getLogoUrl()) && !TextUtils.isEmpty(packageBean.getDefaultLogo())) {
                                gameBean.setLogoUrl(packageBean.getDefaultLogo());
                            }
                            if ((gameBean.getSlogan() == null || gameBean.getSlogan().length == 0) && (localBean != null && localBean.getSlogan() != null && localBean.getSlogan().length != 0)) {
                                gameBean.setSlogan(localBean.getSlogan());
                            }
                            if (TextUtils.isEmpty(gameBean.getStartUpImg()) && (localBean != null && !TextUtils.isEmpty(localBean.getStartUpImg()))) {
                                gameBean.setStartUpImg(localBean.getStartUpImg());
                            }
                            if (TextUtils.isEmpty(gameBean.getDescription()) && !TextUtils.isEmpty(packageBean.getDescription())) {
                                gameBean.setDescription(packageBean.getDescription());
                            }
                        }
                        if (layoutManager != null) {
                            layoutManager.setGameInfo(gameBean);
                            initTaskDesc();
                        }
                    }
                });
            } else {
                // Only blank fields are filled from the cache, so values passed in the intent
                // always win.
                if (localBean != null) {
                    if (TextUtils.isEmpty(gameBean.getName()) && !TextUtils.isEmpty(localBean.getName())) {
                        gameBean.setName(localBean.getName());
                    }
                    if (TextUtils.isEmpty(gameBean.getLogo()) && !TextUtils.isEmpty(localBean.getLogo())) {
                        gameBean.setLogo(localBean.getLogo());
                    }
                    if (TextUtils.isEmpty(gameBean.getLogoUrl()) && !TextUtils.isEmpty(localBean.getLogoUrl())) {
                        gameBean.setLogoUrl(localBean.getLogoUrl());
                    }
                    if (TextUtils.isEmpty(gameBean.getSimpleName()) && !TextUtils.isEmpty(localBean.getSimpleName())) {
                        gameBean.setSimpleName(localBean.getSimpleName());
                    }
                    if ((gameBean.getSlogan() == null || gameBean.getSlogan().length == 0) && (localBean.getSlogan() != null && localBean.getSlogan().length != 0)) {
                        gameBean.setSlogan(localBean.getSlogan());
                    }
                    if (TextUtils.isEmpty(gameBean.getStartUpImg()) && !TextUtils.isEmpty(localBean.getStartUpImg())) {
                        gameBean.setStartUpImg(localBean.getStartUpImg());
                    }
                }
                if (layoutManager != null) {
                    layoutManager.setGameInfo(gameBean);
                }
                initTaskDesc();
            }
        } else {
            if (layoutManager != null) {
                layoutManager.setGameInfo(gameBean);
            }
            initTaskDesc();
        }
    }

    /**
     * 设置小程序TaskDescription
     * 处理后台多任务Task显示，Android 5.0才开始的功能
     */
    protected void initTaskDesc() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (TextUtils.isEmpty(gameBean.getLogo())) {
                ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(gameBean.getName(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_logo));
                this.setTaskDescription(description);
            } else {
                Glide.with(this).asBitmap().load(gameBean.getLogo()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int radius, size;
                        if (PhoneOrPadCheckUtils.isPad()) {
                            radius = DensityUtils.dp2px(BBModuleManager.getContext(), 20);
                            size = DensityUtils.dp2px(BBModuleManager.getContext(), 112);
                        } else {
                            radius = DensityUtils.dp2px(BBModuleManager.getContext(), 15);
                            size = DensityUtils.dp2px(BBModuleManager.getContext(), 80);
                        }
                        Bitmap newBitmap = ImageUtils.scale(resource, size, size);
                        newBitmap = ImageUtils.toRoundCorner(newBitmap, radius);
                        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(gameBean.getName(), newBitmap);
                        setTaskDescription(description);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(gameBean.getName(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_logo));
                        setTaskDescription(description);
                    }
                });
            }

        }
    }

    /**
     * 更新的变量
     */
    private void updateVariable() {
        if (getIntent() != null) {
            String ageGroup = getIntent().getStringExtra("ageGroup");
            if (!TextUtils.isEmpty(ageGroup)) {
                BBGame.getInstance().setAgeGroup(ageGroup);
            }
            boolean isWebDebug = getIntent().getBooleanExtra("isWebDebug", false);
            BBGame.getInstance().setWebDebug(isWebDebug);
            long gameLoadTimeOut = getIntent().getLongExtra("timeOut", 0);
            if (gameLoadTimeOut > 0) {
                BBGame.getInstance().setGameLoadTimeOut(gameLoadTimeOut);
            }
        }
    }

    /**
     * 读取状态值
     */
    private InstanceStateBean readInstanceState(Bundle instanceState) {
        instanceStateBean = null;
        if (instanceState != null && !TextUtils.isEmpty(instanceState.getString("saveInstanceState"))) {
            instanceStateBean = GsonUtils.fromJson(instanceState.getString("saveInstanceState"), InstanceStateBean.class);
            if (instanceStateBean != null) {
                setGameBean(instanceStateBean.getGameBean());
                destPath = instanceStateBean.getDestPath();
                isOffline = instanceStateBean.isOffline();
                setRequestedOrientation(instanceStateBean.getOrientation());
            }
            if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
                L.e(TAG, "读取状态时,获取的数据不完整");
                instanceStateBean = null;
            }
        }
        return instanceStateBean;
    }

    /**
     * Passing isLoaded lets a re-created layout start in the loaded state when the game in this
     * process has already finished loading.
     */
    protected void initLayoutManager() {
        layoutManager = new LayoutManager(this, (ViewGroup) findViewById(R.id.container), getSupportFragmentManager(), new LayoutManager.IOnClickListener() {
            @Override
            public void onBack() {
                back();
            }

            @Override
            public void onFinish() {
                finishActivity();
            }

            @Override
            public void onFeedBack() {
                sendMsg(getMsg(gameBean, 2, false), null);
            }

            @Override
            public void onRestart() {
                L.e(TAG, "点击重启  onRestart");
                restartGame();
            }

            @Override
            public void onAntiAddiction() {
                showParentCheck(ANTI_ADDICTION_SETTING_TYPE);
            }

            @Override
            public void onDownload() {
                downloadCheck();
            }

            @Override
            public void onCollectClick() {
                //收藏按钮点击
                if (gameBean != null && gameBean.isVip()
                        && BBGame.getInstance().getCollectionListener().isNeedLoginWhenCollectVipGame()
                        && !BBGame.getInstance().getBusinessAccountService().isLogin()) {
                    //VIP游戏并且未登录，并且需要自定义登录，跳转登录
                    toLogin();
                } else {
                    //不是vip游戏或者vip游戏已经登陆或者不需要自定义登录，发送收藏点击消息
                    sendMsg(getMsg(gameBean, 13, true), null);
                }
            }

            @Override
            public void onForbiddenClick() {
                showParentCheckForForbidden();
            }

        }, isLoaded);
    }

    /**
     * Cuts the process name so it starts at "package_game" when that text occurs. For example,
     * "app:package_game2" becomes "package_game2". The name of the top activity and
     * REQUEST_CODE_LOGIN_BY_COLLECT go to the account service so the result returns to
     * onActivityResult.
     */
    private void toLogin() {
        String processName = ProcessUtils.getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            int temp = processName.indexOf("package_game");
            if (temp != -1) {
                processName = processName.substring(temp);
            }
        } else {
            processName = "";
        }
        String currentClassName = ActivityUtils.getTopActivity().getClass().getName();
        BBGame.getInstance().getBusinessAccountService().toLogin(processName, "", currentClassName, REQUEST_CODE_LOGIN_BY_COLLECT);
    }

    /**
     * 浏览器重启游戏
     */
    private void restartGame() {
        sendMsg(getMsg(gameBean, 3, true), new IServiceConnectListener() {
            @Override
            public void onDisconnect() {
                disConnect();
            }
        });
        clearInited();
        if (BBGame.getInstance().getiAdService() != null) {
            String key = "";
            // The "jumpTarget" key is used unless the game SDK reported its own start, in which
            // case an empty key is passed.
            if (!disableReservedAd) {
                key = "jumpTarget";
            }
            BBGame.getInstance().getiAdService().hideBanner(key);
        }
    }

    /**
     * 去除关联的资源
     */
    private void clearInited() {
        if (layoutManager != null) {
            layoutManager.destroy();
            layoutManager = null;
        }

        if (gameRuntime != null) {
            gameRuntime.destroy();
            gameRuntime = null;
        }

        GameLoadingInterceptManager.getInstance().clearInited();

        isInited = false;
    }

    /**
     * get Activity Name
     */
    protected String getActivityName() {
        return getClass().getName();
    }

    /**
     * Immersive-sticky flags hide both system bars while keeping the layout full screen. This runs
     * on every focus change and whenever the keyboard closes, because showing either bar clears
     * these flags.
     */
    private void hideBottomMenu() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        VirtualKeyUtil.hideVirtualKey(decorView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            requestAudioFocus();
        }

        hideBottomMenu();
    }

    /**
     * 根据配置获取游戏路径
     */
    private void initOrientation() {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            destPath = OfflineModeHelper.obtainDestPath(null, isOffline);
            L.e(TAG, "游戏id为空");
            tryFinishAndRemoveTask();
        } else {
            destPath = OfflineModeHelper.obtainDestPath(gameBean.getGameId(), isOffline);
        }
        L.e(TAG, "isOffline:" + isOffline + ",destPath:" + destPath);
    }

    /**
     * 进行游戏的操作, 包含下载和展示
     *
     * @param gameBean gameBean
     */
    private void openGame(SimpleGameBean gameBean) {
        isLoaded = false;

        if (layoutManager != null) {
            layoutManager.setGameLoaded(isLoaded);
            layoutManager.startLoad();
        }
        checkGameInfo();
        // 启动小程序
        sendMsg(getMsg(gameBean, 6, false), new IServiceConnectListener() {
            @Override
            public void onDisconnect() {
                disConnect();
            }
        });
    }

    /**
     * 处理消息事件
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(GameLoadEvent event) {
        if (event == null) return;
        switch (event.getState()) {
            case 1:
                // 游戏加载成功
                L.d(TAG, "baseactivity  gameLoaded");
                // Holding the lock means the timeout callback either runs before this block and
                // shows its error, or after it and sees isLoaded true and does nothing.
                synchronized (lock) {
                    isLoaded = true;
                    //标记游戏已经成功
                    if (gameREChecker != null) {
                        gameREChecker.markGameLoaded();
                    }
                    // 去掉倒计时
                    if (layoutManager != null) {
                        layoutManager.stopTimeOutCountDown();
                    }

                    IAdService iAdService = BBGame.getInstance().getiAdService();
                    if (iAdService != null) {
                        iAdService.hideLoadingAd();
                    }

                    L.e("游戏加载成功时间=" + event.getLoadSuccessTimeStamp() + "  游戏开始加载时间=" + gameLoadTime);
                    // Load durations are reported only when the success timestamp is later than
                    // the recorded start, so no zero or negative duration is sent.
                    if (event.getLoadSuccessTimeStamp() > gameLoadTime) {
                        long time = System.currentTimeMillis();
                        BBGame.getInstance().eventPortStart(gameBean, time, event.getLoadSuccessTimeStamp() - gameLoadTime
                                , "启动加载-启动成功", "");
                        BBGame.getInstance().eventPortStart(gameBean, time, event.getLoadSuccessTimeStamp() - gameLoadTime
                                , "小程序启动成功", "");
                    }

                    if (layoutManager != null) {
                        layoutManager.setGameLoaded(isLoaded);
                        if (layoutManager.getWebView() != null) {
                            if (!layoutManager.getWebView().isEnhancedCoreAvailable()) {
                                BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, "小程序启动成功时-非X5内核", null);
                            } else {
                                BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, "小程序启动成功时-是X5内核", null);
                            }
                        }
                    }

                    gamePlayTime = System.currentTimeMillis();
                    sendMsg(getMsg(true, "游戏加载成功"), null);

                    // Try-play games use the try-play timer; every other game uses the reward-ad
                    // timer. This assumes gameBean is non-null here.
                    if (TryPlayManager.INSTANCE.isTryGame(gameBean.getGameId())) {
                        TryPlayManager.INSTANCE.startCountTimer();
                    } else {
                        GameRewardAdManager.INSTANCE.startCountTimer(gameBean, getParentCheckContainerActivity());
                    }

                    // The anti-addiction countdown runs only while the game screen is in front; a
                    // game that finishes loading in the background starts it later from
                    // startAddictionCountDown on resume.
                    if (isResumed) {
                        if (BBGame.getInstance().getAntiAddictionListener() != null) {
                            //游戏加载成功后，需要重新统计game_play_time, 防沉迷剩余时间只在游戏界面进行倒计时
                            sendMsgToMainHandler(ProcessConstants.ANTI_ADDICTION_CHECK_COUNT_DOWN_TIME_START, null);
                        }
                    }

                    // A success that arrives after the layout has already shown a failure (a
                    // timeout) is reported separately.
                    if (layoutManager != null && layoutManager.getStatus().isFailure()) {
                        String type = "TimeOut";
                        String message = "加载超时后又成功";
                        BBGame.getInstance().upUmeng("z020", type, message);
                    }
                    // A game that finishes loading while the activity is paused is paused at once:
                    // webview, runtime and services. It would otherwise run unseen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutManager != null) {
                                if (!isResumed) {
                                    L.d(TAG, "游戏加载完成  webview pause..");
                                    layoutManager.onPause();

                                    if (isLoaded) {
                                        //游戏已经加载完成
                                        gameRuntime.getChannel().invokeService("GameService", "pause", null, new InvokeResult("GameService", "pause", null));
                                    }

                                    if (serviceManager != null) {
                                        serviceManager.pause();
                                    }
                                } else {
                                    layoutManager.onResume(isLoaded);
                                }

                                layoutManager.gameLoaded();
                            }
                        }
                    });

                    // One second after load, if the game SDK never reported start, a default
                    // banner is placed. With left = 100dp, right = screen width minus 1.5 × left,
                    // and bottom = 3 × 360dp / 20 = 54dp: on a 3x screen 1080px wide, left is 300,
                    // right is 630 and bottom is 162 pixels.
                    Utils.runOnUiThreadDelayed(() -> {
                        if (!disableReservedAd && iAdService != null) {
                            //游戏未调用显示隐藏广告，自动显示
                            AdPositionBean positionBean = new AdPositionBean();
                            positionBean.left = DensityUtils.dp2px(BaseGameActivity.this, 100);
                            positionBean.right = ScreenUtils.getAppScreenWidth(BaseGameActivity.this) - positionBean.left * 1.5;
                            positionBean.top = 0;
                            positionBean.bottom = (3 * DensityUtils.dp2px(BaseGameActivity.this, 360)) / 20;

                            positionBean.horizontalAlign = "left";
                            positionBean.verticalAlign = "top";
                            try {
                                String adId = iAdService.createBanner(positionBean);
                                iAdService.showBanner(adId);
                            } catch (InvokeFailException e) {
                                e.printStackTrace();
                            }
                            L.e(TAG, "游戏未调用显示隐藏广告，自动显示");
                        }

                    }, 1000);

                    // The reply (type 12) shows a toast when the main process finds a newer
                    // offline version of this game.
                    sendMsg(getMsg(gameBean, 12, false), null);
                }

                break;
            case 2:
                // 游戏加载失败
                L.d(TAG, "baseactivity  gameLoadFailed");
                // Load failure: the error is reported with the game name, a failure event with the
                // elapsed time since gameLoadTime is sent, and error 1005 is shown with a retry
                // button.
                BBGame.getInstance().upBugly("[" + gameBean.getName() + "]1005-游戏加载失败", event.getErrInfo());
                Map<String, String> map = new HashMap<>();
                map.put("ErrorDetail", event.getErrInfo());
                BBGame.getInstance().eventPortStart(gameBean, gameLoadTime, System.currentTimeMillis() - gameLoadTime
                        , "启动加载-启动失败", "1005-游戏加载失败", map);
                sendMsg(getMsg(false, "游戏sdk初始化失败"), null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutManager != null) {
                            layoutManager.stopTimeOutCountDown();
                        }
                        showLoadError(1005);
                    }
                });
                break;
            case 5:
                // 游戏sdk启动
                disableReservedAd = true;
                break;
            case 6:
                // 游戏sdk恢复
                if (isResumed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (layoutManager != null) {
                                if(!isLoaded && GameLoadingInterceptManager.getInstance().isGameReady()) {
                                    isLoaded = true;
                                    layoutManager.setGameLoaded(isLoaded);
                                    layoutManager.stopTimeOutCountDown();
                                }
                                IAdService iAdService = BBGame.getInstance().getiAdService();
                                if (iAdService != null) {
                                    if (BBGame.getInstance().getiAdService().isShowBannerAd()) {
                                        //游戏调用了显示隐藏广告
                                        iAdService.showBanner("");
                                    }
                                }
                                layoutManager.onResume(isLoaded);

                                if (layoutManager.isGameLoaded() && layoutManager.getWebView() != null) {
                                    resumeEventPort();
                                    L.w("===GameLoadingInterceptManager===", " Webview onResume");
                                    if (gameRuntime != null && gameRuntime.getChannel() != null) {
                                        gameRuntime.getChannel().invokeService("GameService", "resume", null, new InvokeResult("GameService", "resume", null));
                                    }
                                }
                            }
                            if (serviceManager != null) {
                                serviceManager.resume();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Handles the main process's final answer to the open request. On success the bean keeps the
     * current reportId, is stored, and the game is set up. On failure the result code is shown
     * with a retry that sends the open request again. An activity whose layout is gone ignores the
     * answer.
     */
    private void setOpenOrUpdateResult(final int resultCode, boolean result, String errorMsg, final SimpleGameBean bean) {
        if (layoutManager == null) {
            L.e(TAG, "页面未初始化");
            BBGame.getInstance().saveLog(TAG, "页面未初始化");
            return;
        }
        L.d(TAG, "游戏加载回调结果  setOpenOrUpdateResult " + resultCode + "  " + result + "  " + errorMsg);
        if (result) {
            bean.setReportId(gameBean.getReportId());
            setGameBean(bean);
            setOpenOrUpdateSuccess(bean);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.showFail("" + resultCode, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重新下载
                                openGame(gameBean);
                            }
                        });
                    }
                }
            });
            sendMsg(getMsg(false, errorMsg), null);
            L.e(TAG, new Exception(errorMsg));
        }
    }

    /**
     * 成功，继续其他操作
     */
    private void setOpenOrUpdateSuccess(final SimpleGameBean bean) {
        destPath = OfflineModeHelper.obtainDestPath(bean.getGameId(), isOffline);
        bean.setReportId(gameBean.getReportId());
        if (FileUtils.isDir(destPath)) {
            gameLoadTime = System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager == null) {
                        L.e(TAG, "页面未初始化");
                        BBGame.getInstance().saveLog(TAG, "页面未初始化");
                        return;
                    }
                    layoutManager.setProgress(100);

                    //强制转屏
                    makeSureOrientationCorrect(destPath);

                    // A runtime without a channel cannot be used to invoke services, so it is
                    // destroyed and re-created below.
                    if (gameRuntime != null && gameRuntime.getChannel() == null) {
                        gameRuntime.destroy();
                        gameRuntime = null;
                    }

                    if (gameRuntime == null) {
                        // If the webview cannot be initialised, gameRuntime stays null, and the
                        // clearGameTmp callback below then skips loading.
                        boolean result = layoutManager.initGame(JianMuHelper.getOrientation(destPath));
                        if (result) {
                            gameRuntime = new JianMuRuntime(layoutManager.getWebView(), BBGame.getInstance().getServiceCallback().getLogger(), new BuglyExceptionReporter("[" + gameBean.getName() + "]") {
                                @Override
                                public void reportException(Throwable ex) {
                                    super.reportException(ex);
                                    //小程序框架异常埋点
                                    BBGame.getInstance().eventPortGameError(gameBean, "小程序框架异常", ex.getMessage());
                                    BBGame.getInstance().upError(gameBean, ex.getMessage(), GsonUtils.toJson(ex.getStackTrace()));
                                }

                                @Override
                                public void reportExceptionMessage(final String message, String stackTrace, Map<String, String> context) {
                                    super.reportExceptionMessage(message, stackTrace, context);
                                    //小程序运行异常埋点
                                    if (gameREChecker != null) {
                                        gameREChecker.checkGameException(gameBean, BaseGameActivity.this, message);
                                    }
                                    BBGame.getInstance().eventPortGameError(gameBean, "小程序运行报错", message);
                                    BBGame.getInstance().upError(gameBean, message, stackTrace);
                                }

                                @Override
                                public void reportWebviewRenderProcessGone(boolean clickCrash) {
                                    L.d(TAG, "reportWebviewRenderProcessGone:" + clickCrash);
                                    if (layoutManager != null) {
                                        layoutManager.submitWebViewConditionReport(clickCrash, BaseGameActivity.this.isResumed);
                                    }
                                }
                            }, BBGame.getInstance().isWebDebug());
                        }
                    }

                    if (!isResumed) {
                        L.d(TAG, "游戏下载完成  webview pause..");
                        BBGame.getInstance().saveLog(TAG, "游戏下载完成  webview pause..");
                        layoutManager.onPause();
                        showLoadError(1101);
                    } else {
                        if (!isNetworkAvailable()) {
                            BBGame.getInstance().saveLog(TAG, "游戏下载完成, 但是没网");
                        }
                        L.d(TAG, "加载游戏 ..");
                        BBGame.getInstance().saveLog(TAG, "加载游戏 ..");
                        // The temporary-files result is ignored. Loading goes ahead only if the
                        // runtime and layout still exist, because the activity may have been torn
                        // down while the files were being cleared.
                        BBGame.getInstance().clearGameTmp(gameBean.getGameId(), new IClearTmpListener() {
                            @Override
                            public void clearComplete(boolean success) {
                                if (gameRuntime != null && layoutManager != null) {
                                    loadGame(true);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.showFail("1002", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重新下载
                                openGame(gameBean);
                            }
                        });
                    }
                }
            });
            sendMsg(getMsg(false, "游戏路径错误: " + destPath), null);
            L.e(TAG, new NullPointerException("游戏路径错误: " + destPath));
        }
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable() {
        boolean isConnected;
        if (NetworkUtils.getWifiEnabled(this) && !NetworkUtils.is4G(this)) {
            isConnected = NetworkUtils.isWifiConnected(this);
        } else {
            isConnected = NetworkUtils.isConnected(this);
        }
        return isConnected;
    }

    /**
     * 显示加载失败
     */
    private void showLoadError(final int code) {
        if (layoutManager == null) {
            L.e(TAG, "页面未初始化");
            BBGame.getInstance().saveLog(TAG, "页面未初始化");
            return;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载游戏
                if (gameRuntime == null || gameRuntime.getChannel() == null) {
                    restartGame();
                } else {
                    if (layoutManager != null) {
                        layoutManager.startLoad();
                        layoutManager.setProgress(100);
                    }
                    if (isNetworkAvailable()) {
                        L.d(TAG, "重新加载游戏 ..");
                        BBGame.getInstance().saveLog(TAG, "重新加载游戏 ..");
                    } else {
                        BBGame.getInstance().saveLog(TAG, "[" + gameBean.getName() + "] 重新加载时没网");
                    }
                    loadGame(false);
                }
            }
        };
        if (code == 1101) {
            layoutManager.unloadGame(listener);
        } else {
            layoutManager.showFail("" + code, listener);
        }
    }

    /**
     * With isNormalStart true, the runtime built by setOpenOrUpdateSuccess is reused. With false,
     * the webview and runtime are rebuilt, the loading interceptor and its services are reset, and
     * the banner and loading ads are hidden. Both paths then register services, update the
     * framework on an IO thread, load the game on the main thread, and start the timeout.
     */
    private void loadGame(boolean isNormalStart) {
        if (serviceManager == null) {
            L.e(TAG, "注册服务管理类未初始化");
            serviceManager = new ServiceManager();
        }
        if (layoutManager == null) {
            L.e(TAG, "页面未初始化");
            BBGame.getInstance().saveLog(TAG, "页面未初始化");
            return;
        }
        // A game already loaded is only resumed, so pressing retry after a late success does not
        // reload it.
        if (isLoaded) {
            L.e(TAG, "游戏已加载完成,不用重新加载");
            layoutManager.onResume(isLoaded);
            return;
        }
        if (!isNormalStart) {
            if (gameRuntime != null) {
                gameRuntime.destroy();
            }

            layoutManager.destroyWebview();
            boolean isInit = layoutManager.initGame(JianMuHelper.getOrientation(destPath));
            if (!isInit) {
                L.e(TAG, "重新加载游戏, 初始化webview失败");
                return;
            }

            gameRuntime = new JianMuRuntime(layoutManager.getWebView(), BBGame.getInstance().getServiceCallback().getLogger(), new BuglyExceptionReporter("[" + gameBean.getName() + "]") {

                @Override
                public void reportException(Throwable ex) {
                    super.reportException(ex);
                    //小程序框架异常埋点
                    BBGame.getInstance().eventPortGameError(gameBean, "小程序框架异常", ex.getMessage());
                    BBGame.getInstance().upError(gameBean, ex.getMessage(), GsonUtils.toJson(ex.getStackTrace()));
                }

                @Override
                public void reportExceptionMessage(String message, String stackTrace, Map<String, String> context) {
                    super.reportExceptionMessage(message, stackTrace, context);
                    //小程序运行异常埋点
                    if (gameREChecker != null) {
                        gameREChecker.checkGameException(gameBean, BaseGameActivity.this, message);
                    }
                    BBGame.getInstance().eventPortGameError(gameBean, "小程序运行报错", message);
                    BBGame.getInstance().upError(gameBean, message, stackTrace);
                }

                @Override
                public void reportWebviewRenderProcessGone(boolean clickCrash) {
                    L.d(TAG, "reportWebviewRenderProcessGone:" + clickCrash);
                    if (layoutManager != null) {
                        layoutManager.submitWebViewConditionReport(clickCrash, BaseGameActivity.this.isResumed);
                    }
                }
            }, BBGame.getInstance().isWebDebug());

            // 清除游戏加载状态
            GameLoadingInterceptManager.getInstance().resetIntercept();
            //清楚所有服务
            GameLoadingInterceptManager.getInstance().clearService();
            IAdService iAdService = BBGame.getInstance().getiAdService();
            if (iAdService != null) {
                iAdService.hideBanner("jumpTarget");
                iAdService.hideLoadingAd();
            }
        }

        // 注册游戏所需的服务
        serviceManager.registService(BaseGameActivity.this, gameRuntime.getChannel(), layoutManager.getWebContainer()
                , (View) layoutManager.getWebView(), destPath, gameBean, new INavOperateListener() {
                    @Override
                    public void exit() {
                        back();
                    }
                });
        // 小游戏框架支持
        BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, "框架更新开始", null);
        final boolean finalIsNormalStart = isNormalStart;
        // FrameworkUpdater may touch the disk, so it runs on an IO thread and its boolean result
        // comes back on the main thread. A false result shows error 1007 without loading the game.
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            //小游戏框架更新，子线程执行更新操作
            boolean result = FrameworkUpdater.updateFramework(destPath, (eventId, params)
                    -> BBGame.getInstance().eventReportCustom(gameBean, eventId, params));
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())//在IO线程进行框架更新
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .subscribe(result -> {
                    BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, result ? "框架更新完毕" : "框架更新失败", null);
                    if (!result) {
                        sendMsg(getMsg(false, "框架更新失败"), null);
                        showLoadError(1007);
                        return;
                    }
                    // The runtime may have been destroyed while the update ran, for example by
                    // clearInited, so the load is skipped.
                    if (gameRuntime == null) {
                        return;
                    }
                    // 启动加载
                    BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, "启动加载-启动开始", null);
                    gameLoadTime = System.currentTimeMillis();
                    gameRuntime.load(destPath, "", gameBean.getParams());
                    L.e(TAG, "游戏加载倒计时开始" + isLoaded + finalIsNormalStart);
                    // When the countdown ends without a success event, the webview is paused and
                    // error 1006 is shown. Events are reported only for a normal start. The start
                    // time is backdated by the timeout: with a timeout of 15000 ms, the event
                    // starts at now − 15000 and lasts 15000. A timeout while paused is reported as
                    // an interrupted start instead of a failure.
                    layoutManager.timeOutCountDown(() -> {
                        L.e(TAG, "游戏加载倒计时结束" + isLoaded + finalIsNormalStart);
                        synchronized (lock) {
                            //游戏本身已经加载成功
                            if (!isLoaded) {
                                //pause 中需要清除 loading
                                if (layoutManager != null) {
                                    layoutManager.onPause();
                                    L.e(TAG, "游戏加载超时，主动停止加载");
                                }
                                if (finalIsNormalStart) {
                                    //统计上报埋点
                                    String thiredEvent = "启动加载-启动失败";
                                    String fourthEvent = "1006-游戏加载超时";
                                    if (!isResumed) {
                                        thiredEvent = "启动加载-启动中断";
                                        fourthEvent = fourthEvent + "-因退到后台导致中断启动加载";
                                    }

                                    if (isResumed && layoutManager != null && layoutManager.getWebView() != null) {
                                        if (!layoutManager.getWebView().isEnhancedCoreAvailable()) {
                                            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, "游戏加载超时-非X5内核", null);
                                        } else {
                                            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, "游戏加载超时-是X5内核", null);
                                        }
                                    }
                                    BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis() - BBGame.getInstance().getGameLoadTimeOut()
                                            , BBGame.getInstance().getGameLoadTimeOut(), thiredEvent, fourthEvent);
                                }
                                showLoadError(1006);
                            }
                        }
                    });
                });
    }

    /**
     * 发送消息给服务
     *
     * @param message message
     */
    private void sendMsg(Message message, IServiceConnectListener connectListener) {
        if (message == null) {
            L.e(TAG, "发送的消息为空");
            return;
        }
        BBGame.getInstance().sendMsgToServer(message, connectListener);
    }

    @Override
    protected String getGameId() {
        if (gameBean != null) {
            return gameBean.getGameId();
        }
        return super.getGameId();
    }

    /**
     * @param bean       需要传过去的gameBean
     * @param resultType 发给主线程消息类型
     */
    private Message getMsg(SimpleGameBean bean, int resultType, boolean isCapMenuClick) {
        Message message = Message.obtain(null, ProcessConstants.GAME_RESULT);
        Bundle bundle = new Bundle();
        bundle.putInt("resultType", resultType);
        bundle.putString("gameBean", GsonUtils.toJson(bean));
        bundle.putBoolean("isCapMenuClick", isCapMenuClick);
        if (resultType == 3) {
            L.d(TAG, "通知主进程重启");
            bundle.putString("zipPath", getIntent().getStringExtra("zipPath"));
            // For the restart message, the intent's original bean JSON replaces the serialized
            // field when the channel is not "C006" or the bean is null, as long as the intent
            // carries one.
            if ((!"C006".equals(ProjectHelper.getChCode()) || bean == null)
                    && !TextUtils.isEmpty(getIntent().getStringExtra("gameBean"))) {
                bundle.putString("gameBean", getIntent().getStringExtra("gameBean"));
            }
            bundle.putBoolean("isCheckRemote", getIntent().getBooleanExtra("isCheckRemote", false));
            // 传递是否使用离线包
            bundle.putBoolean("isOffline", isOffline);
        } else if (resultType == 2) {
            L.d(TAG, "通知主进程意见反馈");
            bundle.putString("activity", getActivityName());
        } else if (resultType == 10) {
            bundle.putString("activity", getActivityName());
        } else if (resultType == 11) {
            bundle.putString("activity", getActivityName());
        } else if (resultType == 9) {
            L.d(TAG, "通知主进程防沉迷设置");
            bundle.putString("activity", getActivityName());
        } else if (resultType == 6) {
            // zipPath 传给主进程
            L.d(TAG, "通知主进程请求打开游戏");
            bundle.putString("zipPath", getIntent().getStringExtra("zipPath"));
            bundle.putBoolean("isForceUpdate", getIntent().getBooleanExtra("isForceUpdate", false));
            // 传递是否使用离线包
            bundle.putBoolean("isOffline", isOffline);
        }
        message.setData(bundle);
        message.replyTo = acceptMessenger;
        return message;
    }

    /**
     * 发送结果消息
     *
     * @param isSuccess 是否成功
     * @param desc      描述
     */
    private Message getMsg(boolean isSuccess, String desc) {
        Message message = Message.obtain(null, ProcessConstants.GAME_RESULT);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putString("desc", desc);
        bundle.putInt("resultType", 1);
        message.setData(bundle);
        message.replyTo = acceptMessenger;
        return message;
    }

    /**
     * Also stores the parsed bean in the field and the process map through setGameBean, so calling
     * it has side effects.
     */
    public SimpleGameBean getGameBean() {
        return getGameBean(getIntent().getStringExtra("gameBean"));
    }

    /**
     * A blank input, or a bean with a blank id, returns null and leaves the current field
     * unchanged.
     */
    private SimpleGameBean getGameBean(String gameData) {
        L.d(TAG, "传入gameBean : " + gameData);
        if (!TextUtils.isEmpty(gameData)) {
            SimpleGameBean bean = GsonUtils.fromJson(gameData, SimpleGameBean.class);
            if (!TextUtils.isEmpty(bean.getGameId())) {
                setGameBean(bean);
                return bean;
            }
        }
        return null;
    }

    /**
     * Matches case-insensitively, so the enum names passed from makeSureOrientationCorrect work as
     * well as intent strings. "landscape", "auto" and "portrait" map to sensor landscape, full
     * sensor and sensor portrait; any other value changes nothing.
     */
    private void setOrientation(String orientation) {
        int currentOrientation = getRequestedOrientation();
        orientation = orientation.toLowerCase(Locale.ROOT);
        L.d(TAG, "当前屏幕" + currentOrientation + " gamebean orientation " + orientation);
        switch (orientation) {
            case "landscape":
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    L.d(TAG, "SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
                    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            case "auto":
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
                    L.d(TAG, "SCREEN_ORIENTATION_FULL_SENSOR");
                    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
                break;
            case "portrait":
                if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    L.d(TAG, "SCREEN_ORIENTATION_SENSOR_PORTRAIT");
                    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
            default:
        }
    }

    /**
     * Skips the call when the orientation is already requested, since each setRequestedOrientation
     * call can trigger a configuration change.
     */
    private void requestOrientation(int requestOrientation) {
        if (getRequestedOrientation() == requestOrientation)
            return;
        L.d(TAG, "屏幕旋转为 " + requestOrientation);
        setRequestedOrientation(requestOrientation);
    }

    /**
     * Turns the current rotation and size into a requested orientation. If a rotation of 0 or 180
     * shows a taller-than-wide screen (or 90 or 270 a wider one), the natural orientation is
     * portrait. For example, a phone at ROTATION_90 that is 2000 wide and 1000 high takes the
     * first branch and gives sensor landscape; a tablet at ROTATION_0 that is wider than high
     * takes the second branch and also gives landscape.
     */
    private int getOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                default:
                    L.e(TAG, "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                default:
                    L.e(TAG, "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
            }
        }
        return orientation;
    }

    /**
     * 按照游戏配置的方向进行强制转屏
     *
     * @param path path
     */
    private void makeSureOrientationCorrect(String path) {
        JianMuHelper.Orientation orientation = JianMuHelper.getOrientation(path);
        L.d(TAG, " 最终游戏方向 " + (orientation != null ? orientation.name() : null));
        if (orientation != null) {
            setOrientation(orientation.name());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        gameActivityResume(isBackFromAntiAddiction);
        isBackFromAntiAddiction = false;
        if (BBGame.getInstance().getiAdService() != null) {
            BBGame.getInstance().getiAdService().onActivityResume();
        }

        if (BBGame.getInstance().getGameStateListener() != null && gameBean != null) {
            BBGame.getInstance().getGameStateListener().onGameStart(gameBean);
        }

        if (isLoaded && gameBean != null) {
            if (GameRewardAdManager.INSTANCE.getHasPendingShowRewardAdDialog()) {
                GameRewardAdManager.INSTANCE.setHasPendingShowRewardAdDialog(false);
                GameRewardAdManager.INSTANCE.startCountTimer(gameBean, getParentCheckContainerActivity());
            } else if (TryPlayManager.INSTANCE.isTryGame(gameBean.getGameId())) {
                //如果是试玩游戏就继续进行计时
                TryPlayManager.INSTANCE.startCountTimer();
            } else {
                GameRewardAdManager.INSTANCE.startCountTimer(gameBean, getParentCheckContainerActivity());
            }
        }
        if (layoutManager != null) {
            layoutManager.onActivityResume();
        }
    }

    /**
     * 不让系统字体大小影响APP 字体大小
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                if (configuration.fontScale != 1.0f) {
                    configuration.fontScale = 1.0f;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    /**
     * Shared by onResume and by onGameDialogShow after a dialog closes. A deferred parent check is
     * shown instead of starting the anti-addiction countdown.
     */
    private void gameActivityResume(boolean isFromAntiAddiction) {
        L.e("计时:  ", " onResume  start");
        isAppForeground = true;
        //执行onResume
        resume(isFromAntiAddiction);

        if (isPendingShowParentCheck) {
            showParentCheck(pendingAntiAddictionType);
        } else {
            startAddictionCountDown();
        }
    }

    /**
     * Only when bound to the main process and the game has loaded; a game still loading starts the
     * countdown from the load-success branch instead.
     */
    private void startAddictionCountDown() {
        if (BBGame.getInstance().getAntiAddictionListener() != null) {
            //游戏重启后，需要重新统计game_play_time, 防沉迷剩余时间只在游戏界面进行倒计时
            if (sendMessenger != null && isLoaded) {
                sendMsgToMainHandler(ProcessConstants.ANTI_ADDICTION_CHECK_COUNT_DOWN_TIME_START, null);
            }
        }
    }

    /**
     * The first call after creation or clearInited runs init(). Later calls re-register the
     * process and resume the game only when no dialog is over it. instanceStateBean is cleared in
     * both cases, so a restored snapshot is used only once.
     */
    private void resume(boolean isFromAntiAddiction) {
        if (!isInited) {
            isInited = true;
            L.d(TAG, "resume  init");
            // 1.初始化
            init();
            // 2.添加进程ID
            sendProcessId();
            //本次resume由初始化触发的非后台切换到前台的操作
            isForceGround = true;
        } else {
            // 2.添加进程ID
            sendProcessId();
            //弹出界面和Game分离，检测是否有界面弹出
            boolean canResume = canResumeGame();
            if (canResume) {
                gameResume(isFromAntiAddiction);
            }
        }
        //重置状态var
        instanceStateBean = null;

        requestAudioFocus();
    }

    /**
     * Transient gain on the music stream, with no focus-change listener; destroyAndReleaseResource
     * abandons it.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Decides whether a return can resume directly or must show loading again. A layout still
     * loading is told to check its reload and blocks the direct path unless an ad was clicked or
     * the user is back from the purchase page. The loading timeout is restarted either way.
     */
    private void gameResume(boolean isFromAntiAddiction) {
        boolean isLoading = false;
        if (layoutManager != null && layoutManager.isLoading()) {
            layoutManager.checkReload();
            isLoading = true;
        }
        if (layoutManager == null) {
            initLayoutManager();
        } else {
            layoutManager.stopTimeOutCountDown();
        }

        updateVariable();

        //重置GameLoadingIntercept
        GameLoadingInterceptManager.getInstance().resetIntercept();

        //恢复loading倒计时
        layoutManager.restartTimeOutCountDown();

        if (!isLoaded && !GameLoadingInterceptManager.getInstance().isGameReady()) {
            layoutManager.webviewResume();
        }
        // The quick-return window defaults to 300000 ms. An ad service that implements
        // IntervalTimeCallback can replace it with its splash interval in seconds, except on a
        // return from a parent check. For example, an interval of 60 makes the window 60000 ms, so
        // a return two minutes after onStop goes to the loading path.
        long curTime = System.currentTimeMillis();
        int outTime = 300000;
        if (!isFromAntiAddiction) {
            IAdService ad = BBGame.getInstance().getiAdService();
            if (ad instanceof IntervalTimeCallback) {
                int t = ((IntervalTimeCallback) ad).getSplashIntervalTime(this);
                if (t != 0) {
                    outTime = t * 1000;
                }
            }
        }

        // The purchase flag is read once and reset, so only the first resume after a purchase page
        // counts as a direct return.
        boolean isToPurChasePage = false;
        if (serviceManager != null && serviceManager.getPaymentService() != null) {
            isToPurChasePage = serviceManager.getPaymentService().isToPurchasePage();
            serviceManager.getPaymentService().setToPurchasePage(false);
        }

        Log.d(TAG, "BaseGameActivity->onResume>>>小于5分钟 : " + (curTime - BaseGameActivity.outTime < outTime));
        // 在间隔时间内返回、点击广告或支付页返回时直接恢复游戏，不显示loading
        if (((outTime > 0 && curTime - BaseGameActivity.outTime < outTime)
                || isFromAntiAddiction
                || isResumeGameByClickCancelDialog) && !isLoading
                || GameLoadingInterceptManager.getInstance().isClickAd()
                || isToPurChasePage) {

            // A loaded game resumes its webview, runtime and services. A game that never finished
            // loading shows the interceptor and, unless loading or back from a check, asks for a
            // full restart 500 ms later.
            if (isLoaded) {
                if ((!isForceGround || isNewIntent) && !layoutManager.getStatus().isSuccess()) {
                    resumeEventPort();
                }

                // 交给 layoutmanager 处理
                layoutManager.onResume(isLoaded);

                if (layoutManager.getWebView() != null) {
                    L.w(TAG, " Webview onResume");
                    gameRuntime.getChannel().invokeService("GameService", "resume", null, new InvokeResult("GameService", "resume", null));
                }

                if (serviceManager != null) {
                    serviceManager.resume();
                }
            } else {
                layoutManager.webviewResume();
                if (!isLoading && !isFromAntiAddiction) {
                    GameLoadingInterceptManager.getInstance().interceptGame(layoutManager, isLoading);
                    L.i(TAG, " 小于5分钟且加载失败,显示loading重新加载");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartGame();
                        }
                    }, 500);
                }
            }

            IAdService iAdService = BBGame.getInstance().getiAdService();
            if (iAdService != null) {
                if (BBGame.getInstance().getiAdService().isShowBannerAd()) {
                    //游戏调用了显示隐藏广告
                    iAdService.showBanner("");
                }
            }
        } else {
            // Outside the quick-return window, loading is shown. If the interceptor is not active
            // and the game has loaded, it resumes at once and the interceptor is re-armed after
            // 7000 ms; otherwise the interceptor takes over, and a loaded game is never treated as
            // loading.
            if (layoutManager != null) {
                layoutManager.startLoad();
            }
            if (!GameLoadingInterceptManager.getInstance().isGameLoadingIntercept()) {
                if (layoutManager != null && layoutManager.isGameLoaded() && layoutManager.getWebView() != null) {
                    IAdService iAdService = BBGame.getInstance().getiAdService();
                    if (iAdService != null) {
                        if (BBGame.getInstance().getiAdService().isShowBannerAd()) {
                            //游戏调用了显示隐藏广告
                            iAdService.showBanner("");
                        }
                    }
                    layoutManager.onResume(isLoaded);

                    L.w("===GameLoadingInterceptManager===", " Webview onResume");
                    if (gameRuntime != null && gameRuntime.getChannel() != null) {
                        gameRuntime.getChannel().invokeService("GameService", "resume", null, new InvokeResult("GameService", "resume", null));
                    }

                    if ((!isForceGround || isNewIntent) && !layoutManager.getStatus().isSuccess()) {
                        resumeEventPort();
                    }
                }
                if (serviceManager != null) {
                    serviceManager.resume();
                }
                GameLoadingInterceptManager.getInstance().resetIntercept(7000);
            } else {
                if (isLoaded) {
                    GameLoadingInterceptManager.getInstance().interceptGame(layoutManager, false);
                } else {
                    GameLoadingInterceptManager.getInstance().interceptGame(layoutManager, isLoading);
                }
            }
        }

        // The first resume after init, when not caused by a new intent, only restarts play time.
        // Any other resume reports a start event and then marks the activity as past its first
        // resume.
        if (isForceGround && !isNewIntent) {
            // 重新开始统计游戏时长
            if (isLoaded && !showParentCheckView) {
                gamePlayTime = System.currentTimeMillis();
            }
        } else {
            //埋点
            if (layoutManager.getStatus().isSuccess()) {
                if (!isNewIntent) {
                    BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L
                            , "触发启动自研小程序", null);
                }
                resumeEventPort();
            } else if (layoutManager.getStatus().isFailure()) {
                BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L
                        , "触发启动自研小程序", null);
            }
            isForceGround = true;
            isNewIntent = false;
        }
    }

    /**
     * Reports a successful start, noting whether the webview uses the enhanced core, and starts a
     * new play-time session.
     */
    private void resumeEventPort() {
        //埋点
        BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L
                , "小程序启动成功", null);

        if (layoutManager != null && layoutManager.getWebView() != null) {
            if (!layoutManager.getWebView().isEnhancedCoreAvailable()) {
                BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L
                        , "小程序启动成功时-非X5内核", null);
            } else {
                BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L
                        , "小程序启动成功时-是X5内核", null);
            }
        }

        gamePlayTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        pauseGame();
        if (BBGame.getInstance().getGameStateListener() != null && gameBean != null) {
            BBGame.getInstance().getGameStateListener().onGameDestroy(gameBean);
        }
        TryPlayManager.INSTANCE.stopCountTimer();
        if (layoutManager != null) {
            layoutManager.onActivityPause();
        }
    }

    /**
     * Shared by onPause and by onGameDialogShow when a dialog covers the game. It stops the
     * anti-addiction countdown for a loaded game and hides the "jumpTarget" banner.
     */
    private void pauseGame() {
        if (isLoaded && BBGame.getInstance().getAntiAddictionListener() != null) {
            //防沉迷剩余时间只在游戏界面进行倒计时,切出后台暂停倒计时
            sendMsgToMainHandler(ProcessConstants.ANTI_ADDICTION_CHECK_COUNT_DOWN_TIME_STOP, null);
        }
        pause();
        IAdService iAdService = BBGame.getInstance().getiAdService();
        if (iAdService != null) {
            iAdService.hideBanner("jumpTarget");
        }
    }

    /**
     * Reports the finished play session. For example, a gamePlayTime of 1000 and a current time of
     * 61000 report 60000 ms; a negative value, such as after a clock change, is reported as an
     * anomaly instead. The session is then reset to 0.
     */
    private void pause() {
        if (isLoaded && gamePlayTime > 0) {
            long playtime = System.currentTimeMillis() - gamePlayTime;
            if (playtime < 0 && gameBean != null) {
                BBGame.getInstance().upUmeng("z020", "Game", "curTime" + System.currentTimeMillis() + " gameId:" + gameBean.getGameId() + " isForceGround:" + isForceGround);
            }
            if (playtime >= 0 && gameBean != null) {
                BBGame.getInstance().eventPortPlayTime(gameBean, gamePlayTime, playtime);
            }
            gamePlayTime = 0;
        }

        if (layoutManager != null) {
            layoutManager.cancelDialog();
            // 通知游戏pause
            if (layoutManager.getWebView() != null) {
                layoutManager.onPause();
                L.d(TAG, "onPause()  game pause..");

                // The runtime is told to pause only after a load; a failure of that call is logged
                // so the rest of the pause still runs.
                if (isLoaded) {
                    if (gameRuntime != null && gameRuntime.getChannel() != null) {
                        try {
                            gameRuntime.getChannel().invokeService("GameService", "pause", null, new InvokeResult("GameService", "pause", null));
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, e.getMessage());
                        }
                    } else {
                        L.d(TAG, "游戏已被销毁");
                    }
                }
            }
        }

        if (serviceManager != null) {
            serviceManager.pause();
        }

        // Tells the main process this game page is no longer active; a failed send is only logged.
        if (sendMessenger != null) {
            //小程序退入后台，通知主进程
            try {
                Message message = Message.obtain();
                message.what = ProcessConstants.STOP_ACTIVE_PAGE;
                sendMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // isForceGround is cleared only when the user actually left the app (home key or screen
        // off). A pause caused by a dialog or a child activity keeps it.
        if (!isAppForeground) {
            isForceGround = false;
        }
        GameLoadingInterceptManager.getInstance().resetIntercept(7000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        outTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyAndReleaseResource();

        IAdService iAdService = BBGame.getInstance().getiAdService();
        if (iAdService != null) {
            iAdService.releaseAd();
        }
    }

    /**
     * Can run twice: once from tryFinishAndRemoveTask and again from onDestroy. Each released
     * field is set to null so the second pass does not destroy it again.
     */
    private void destroyAndReleaseResource() {
        L.e(TAG, "tryFinishAndRemoveTask ondestroy被调用");

        if (layoutManager != null) {
            layoutManager.destroy();
        }
        layoutManager = null;
        if (gameRuntime != null) {
            gameRuntime.destroy();
            gameRuntime = null;
        }
        if (serviceManager != null) {
            serviceManager.destroy();
        }
        serviceManager = null;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        EventBus.getDefault().unregister(this);
        unRegisterHomeAndScreenWatcherReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.d(TAG, "横竖屏切换 " + newConfig.getLayoutDirection());
        if (layoutManager != null) {
            layoutManager.cancelDialog();
            layoutManager.updateGameInfo(getOrientation());
        }
    }

    /**
     * On connect, sendMessenger is created and the process registers itself; a failed registration
     * only recycles the message. A disconnect leaves sendMessenger set, so later sends fail with
     * RemoteException and are caught.
     */
    private void initServiceConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                sendMessenger = new Messenger(service);
                Message message = Message.obtain(null, ProcessConstants.ADD_PROCESS_ID_TO_CACHE);
                //设置消息内容
                Bundle bundle = new Bundle();
                bundle.putString("processName", processName());
                if (gameBean != null) {
                    bundle.putString("programId", gameBean.getGameId());
                }
                message.setData(bundle);
                //告诉服务端使用哪个信使来回调
                message.replyTo = acceptMessenger;
                try {
                    //发送消息
                    sendMessenger.send(message);
                    L.e(TAG, "执行添加进程操作");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    //回收
                    message.recycle();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    /**
     * Implicit bind limited to this app's own package; BIND_AUTO_CREATE starts the messenger
     * service if it is not running.
     */
    private void startAddServiceConnection() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.ralbetec.android.messenger");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The Handler is created in onCreate on the main thread, so every reply from the main process
     * is handled on the UI thread. The result is wrapped in acceptMessenger, which every outgoing
     * message names as replyTo.
     */
    private void initMessenger() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case ProcessConstants.ADD_PROCESS_ID_TO_CACHE:
                        // 添加进程
                        L.e(TAG, "服务端返回，添加到缓存成功");
                        break;
                    case ProcessConstants.REMOVE_PROCESS_ID_PAGE:
                        // 移除进程
                        Bundle bundle = message.getData();
                        // The class loader is set before the bundle is read, because it crossed a
                        // process boundary.
                        bundle.setClassLoader(Thread.currentThread().getContextClassLoader());
                        String processName = bundle.getString("processName");
                        L.e(TAG, "服务端返回消息：" + processName + "移除页面信息");
                        // A removal request for another process's name is ignored; a matching one
                        // finishes this task and kills the process.
                        if (processName().equals(processName)) {
                            tryFinishAndRemoveTask();
                        }
                        break;
                    case ProcessConstants.GAME_RESULT:
                        // 主进程返回的结果
                        Bundle data = message.getData();
                        int type = data.getInt("resultType");
                        switch (type) {
                            case 6:
                                //获取主进程返回的游戏信息
                                boolean isResult = data.getBoolean("isResult");
                                L.e(TAG, "接收到主进程返回的游戏数据 " + isResult);
                                if (isResult) {
                                    boolean result = data.getBoolean("success");
                                    String errorMsg = data.getString("desc");
                                    String gameDataJson = data.getString("gameBean");
                                    int resultCode = data.getInt("resultCode");
                                    L.e(TAG, "接收到主进程返回的游戏数据 " + result + resultCode + "  " + errorMsg + "  ");
                                    if (resultCode == 1102) {
                                        ToastUtil.showToast(BaseGameActivity.this, getString(R.string.service_progress_download_network_weak));
                                    } else if (TextUtils.isEmpty(gameDataJson)) {
                                        L.e(TAG, "主进程返回的游戏数据为空");

                                        tryFinishAndRemoveTask();
                                    } else {
                                        SimpleGameBean gameBean = GsonUtils.fromJson(gameDataJson, SimpleGameBean.class);
                                        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
                                            L.e(TAG, "主进程返回的游戏数据为空");
                                            tryFinishAndRemoveTask();
                                        } else {
                                            setOpenOrUpdateResult(resultCode, result, errorMsg, gameBean);
                                        }
                                    }
                                } else {
                                    int progress = data.getInt("progress");
                                    if (layoutManager != null) {
                                        layoutManager.setProgress(progress);
                                    }
                                }
                                break;
                            case 10:
                                //下载校验的回调
                                String desc = data.getString("desc");
                                // Reply to the download check (type 10). When nextCheck is set, a
                                // parent permission step runs first, and only if it is allowed is
                                // download type 11 sent and the message shown.
                                if (data.getBoolean("nextCheck")) {
                                    BBGame.getInstance().downloadOffline(gameBean, BaseGameActivity.this, new IDownloadPermissionListener() {
                                        @Override
                                        public void permit(boolean isAllow) {
                                            BBGame.getInstance().eventReportDownload(gameBean, System.currentTimeMillis(), 0L
                                                    , "触发下载-前置校验-" + (isAllow ? "成功" : "失败"), "数据流量家长验证");
                                            if (!isAllow) {
                                                return;
                                            }
                                            sendMsg(getMsg(gameBean, 11, false), null);
                                            ToastUtil.showToast(BaseGameActivity.this, desc);
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(BaseGameActivity.this, desc);
                                }
                                break;
                            case 12:
                                // Reply to type 12, which is sent after a successful load.
                                boolean checkResult = data.getBoolean("checkResult");
                                if (checkResult) {
                                    //判断当前游戏是否需要进行更新，然后进行提示
                                    ToastUtil.showToast(BaseGameActivity.this, getString(R.string.service_offline_down_higher_version, gameBean.getName()));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case ProcessConstants.ANTI_ADDICTION_CHECK:
                        // 显示家长验证
                        if (BBGame.getInstance().getAntiAddictionListener() != null) {
                            Bundle bundle1 = message.getData();
                            // A message without data, or without the key, falls back to
                            // "ANTI_ADDICTION_OTHER_TYPE".
                            String type1 = (bundle1 != null)
                                    ? bundle1.getString("anti_addiction_type", "ANTI_ADDICTION_OTHER_TYPE") : "ANTI_ADDICTION_OTHER_TYPE";
                            showParentCheck(type1);
                        }
                        break;
                    case ProcessConstants.ANTI_ADDICTION_CHECK_SLEEP_PASS:
                    case ProcessConstants.ANTI_ADDICTION_SOME_PROCESS_CHECK_PASS:
                        // 隐藏家长验证
                        if (BBGame.getInstance().getAntiAddictionListener() != null) {
                            Bundle bundle1 = message.getData();
                            String type1 = (bundle1 != null)
                                    ? bundle1.getString("anti_addiction_type", "ANTI_ADDICTION_OTHER_TYPE") : "ANTI_ADDICTION_OTHER_TYPE";
                            hideParentCheck(type1);
                        }
                        break;
                    case ProcessConstants.FORBIDDEN_SUCCESS:
                        // 禁玩成功
                        if (BBGame.getInstance().getForbiddenListener() != null) {
                            // Closing the success dialog ends the game process; nothing happens
                            // when no forbidden listener is set.
                            BBGame.getInstance().getForbiddenListener().showForbiddenSuccessDialog(
                                    gameBean.getName(), new IForbiddenDialogSuccessListener() {
                                        @Override
                                        public void onDialogShow() {

                                        }

                                        @Override
                                        public void onDialogClose() {
                                            tryFinishAndRemoveTask();
                                        }
                                    });
                        }
                        break;
                    case ProcessConstants.ANTI_ADDICTION_TIME_SETTING_CHANGED:
                        // 防沉迷时长设置变更
                        if (BBGame.getInstance().getAntiAddictionListener() != null) {
                            onAntiAdditionPlayTimeSettingChanged();
                        }
                        break;
                    case ProcessConstants.COLLECT_SUCCESS:
                        // 收藏成功弹窗
                        if (BBGame.getInstance().getCollectionListener() != null) {
                            BBGame.getInstance().getCollectionListener().showCollectSuccessDialog();
                        }
                        break;
                    default:
                        break;

                }
            }
        };
        acceptMessenger = new Messenger(handler);
    }

    /**
     * Clears this process's gameId mapping, finishes and removes the task, releases resources,
     * then kills every running process whose name ends with ":" plus processName(). That can
     * include the current process. Nothing beyond clearing the mapping happens if the activity is
     * already finishing or destroyed.
     */
    public void tryFinishAndRemoveTask() {
        //清除进程记录, 关闭页面并杀死进程
        String processName = ProcessUtils.getCurrentProcessName();
        SpUtil.getInstance("ProcessGameSP").set(processName, "");
        if (!isDestroyed() && !isFinishing()) {
            if (Build.VERSION.SDK_INT >= 21) {
                L.e(TAG, "tryFinishAndRemoveTask 页面开始移除");
                finishAndRemoveTask();
            } else {
                L.e(TAG, "tryFinishAndRemoveTask finish页面");
                finish();
            }
            //销毁webview 和 浏览器
            destroyAndReleaseResource();
            killProcess(processName());
        } else {
            L.e(TAG, "页面已经关闭");
        }
    }

    /***
     * 下载前校验
     */
    private void downloadCheck() {
        if (layoutManager != null && layoutManager.getStatus().isSuccess()) {
            sendMsg(getMsg(gameBean, 10, false), null);
        } else {
            ToastUtil.showAutoToast(this, getString(R.string.service_offline_download_wait_for_loaded));
        }
    }

    /**
     * Two child-activity codes: the parent check started by showParentCheck, and the forbidden
     * check started by showParentCheckForForbidden. onActivityResult also handles 1003 and 1005.
     */
    private static final int REQUEST_CODE_CHECK_PARENT = 1000;
    private static final int REQUEST_CODE_FORBIDDEN_CHECK = 1001;

    /**
     * Only one parent check is shown at a time. Below STARTED the request is kept as pending and
     * replayed from gameActivityResume. Otherwise the check activity starts with the type and the
     * game as JSON.
     */
    private void showParentCheck(String antiAddictionType) {
        if (isShowingParentCheck) {
            return;
        }
        if (getLifecycle().getCurrentState() != Lifecycle.State.STARTED
                && getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            isPendingShowParentCheck = true;
            pendingAntiAddictionType = antiAddictionType;
        } else {
            isShowingParentCheck = true;
            isPendingShowParentCheck = false;
            currentAntiAddictionType = antiAddictionType;
            Intent intent = new Intent(this, getParentCheckContainerActivity());
            intent.putExtra("antiAddictionType", antiAddictionType);
            intent.putExtra("gameInfo", GsonUtils.toJson(gameBean));
            intent.putExtra("request_code", REQUEST_CODE_CHECK_PARENT);
            this.startActivityForResult(intent, REQUEST_CODE_CHECK_PARENT);
        }
    }

    /**
     * Unlike showParentCheck, this is never deferred and does not set isShowingParentCheck;
     * onActivityResult clears the flag when the result comes back.
     */
    private void showParentCheckForForbidden() {
        if (isShowingParentCheck) {
            return;
        }
        Intent intent = new Intent(this, getParentCheckContainerActivity());
        intent.putExtra("game_name", gameBean.getName());
        intent.putExtra("request_code", REQUEST_CODE_FORBIDDEN_CHECK);
        this.startActivityForResult(intent, REQUEST_CODE_FORBIDDEN_CHECK);
    }

    /**
     * Only a left-time check is cancelled when the time setting changes: a pending one is dropped
     * and a visible one is closed. Checks of other types stay.
     */
    private void onAntiAdditionPlayTimeSettingChanged() {
        if (isPendingShowParentCheck) {
            if ("ANTI_ADDICTION_LEFT_TIME_TYPE".equals(pendingAntiAddictionType)) {
                isPendingShowParentCheck = false;
            }
        } else if (isShowingParentCheck) {
            if ("ANTI_ADDICTION_LEFT_TIME_TYPE".equals(currentAntiAddictionType)) {
                hideParentCheck("ANTI_ADDICTION_LEFT_TIME_TYPE");
            }
        }
    }

    /**
     * Always drops a pending check. A visible one is exempted through the anti-addiction listener
     * and its activity finished. That listener must be set, which every caller shown checks.
     */
    private void hideParentCheck(String type) {
        isPendingShowParentCheck = false;
        if (isShowingParentCheck) {
            BBGame.getInstance().getAntiAddictionListener().exemptionAntiAddictionCheck(gameBean, type);
            finishActivity(REQUEST_CODE_CHECK_PARENT);
            isShowingParentCheck = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layoutManager != null) {
                BBGame.getInstance().eventPortOperate(gameBean, layoutManager.getPage(), "硬件返回");
            } else {
                BBGame.getInstance().eventPortOperate(gameBean, "小程序启动页", "硬件返回");
            }
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kills by suffix match on ":" plus the given name, so any process of this app with that
     * suffix is killed.
     */
    private void killProcess(String processName) {
        L.e(TAG, "tryFinishAndRemoveTask kill process");
        ActivityManager activityManager = (ActivityManager) BBModuleManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null && !appProcesses.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    String pname = appProcess.processName;
                    if (!TextUtils.isEmpty(pname) && pname.endsWith(":" + processName)) {
                        android.os.Process.killProcess(appProcess.pid);
                    }
                }
            }
        }
    }

    /**
     * 主进程挂掉的情况进行处理
     */
    private void disConnect() {
        if (layoutManager != null && layoutManager.isLoading()) {
            L.e(TAG, "和主进程通信中断,显示加载失败");
            showLoadError(1100);
            BBGame.getInstance().upUmeng("z020", "Interrupt", "和主进程通信中断");
        } else {
            L.e(TAG, "和主进程通信中断,不处理");
        }
    }

    private void back() {
        if (BBGame.getInstance().getBackBtnClickListener() != null) {
            BBGame.getInstance().getBackBtnClickListener().onClick(BaseGameActivity.this);
        }
        finishActivity();
    }

    /**
     * 关闭小程序
     */
    private void finishActivity() {
        isNewIntent = true;
        moveTaskToBack(true);
        sendMsgToMainHandler(ProcessConstants.ANTI_ADDICTION_GAME_DESTROY, null);
    }

    @Override
    protected void onUserLeaveHint() {
        L.e("Test", "onUserLeaveHint进入后台");
        isAppForeground = false;
        super.onUserLeaveHint();
    }

    /**
     * Callback from the home/screen receiver. A foreground report while the process is not in the
     * foreground resets the state to false; otherwise the reported value is used.
     */
    @Override
    public void isAppForeground(boolean isAppForeground) {
        if (isAppForeground && !ProcessInfoManager.getDefault().isAppForeground()) {
            L.e("Test", "页面不可见，重置状态");
            this.isAppForeground = false;
            return;
        }
        L.e("Test", "isAppForeground:" + isAppForeground);
        this.isAppForeground = isAppForeground;
    }

    /**
     * Also records processName → gameId under "ProcessGameSP"; tryFinishAndRemoveTask blanks the
     * entry. The map is not written when the process name is unknown.
     */
    private void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
        String processName = ProcessUtils.getCurrentProcessName();
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        //记录进程对应的gameId
        SpUtil.getInstance("ProcessGameSP").set(processName, gameBean.getGameId());
    }

    /**
     * Messages are dropped silently until the service is connected, and a failed send is only
     * logged.
     */
    private void sendMsgToMainHandler(int what, Bundle data) {
        try {
            if (sendMessenger != null) {
                Message msg = Message.obtain(null, what);
                if (data != null) {
                    msg.setData(data);
                }
                sendMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_AUDIO_RECORD_CODE) {
            boolean result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            EventBus.getDefault().post(new AudioRecordPermissionEvent(result));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameDialogShow(DialogShowEvent dialogShowEvent) {
        if (hasDialogShowing()) {
            pauseGame();
        } else {
            isResumeGameByClickCancelDialog = dialogShowEvent.isClickCancel;
            gameActivityResume(false);
            isResumeGameByClickCancelDialog = false;
        }
    }

    /**
     * An open business dialog counts as no dialog here. Otherwise more than one fragment means a
     * dialog is showing: one fragment gives false, two give true.
     */
    private boolean hasDialogShowing() {
        if (BussinessDialogChecker.check(this)) {
            //业务弹框存在时，返回false
            return false;
        }
        return getSupportFragmentManager().getFragments().size() > 1;
    }

    /**
     * 若有弹框，返回false，不执行游戏
     */
    private boolean canResumeGame() {
        return !hasDialogShowing();
    }

    /**
     * 请求解锁结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            // 试玩家长验证
            if (resultCode == 1002
                    && BBGame.getInstance().getTryPlayService() != null
                    && !BBGame.getInstance().getTryPlayService().isVipMember()) {
                tryFinishAndRemoveTask();
            }
            return;
        }
        if (requestCode == 1005) {
            // 激励广告家长验证
            if (resultCode == 1003
                    && BBGame.getInstance().getGameRewardAdService() != null
                    && !BBGame.getInstance().getGameRewardAdService().isVipMember()
                    && !BBGame.getInstance().getGameRewardAdService().isInFreeModel()) {
                tryFinishAndRemoveTask();
            }
            return;
        }
        if (requestCode == REQUEST_CODE_CHECK_PARENT) {
            // Any return from the parent check counts as a return from anti-addiction, so the
            // following onResume resumes the game directly.
            isBackFromAntiAddiction = true;
            isShowingParentCheck = false;
            if (data != null && Objects.equals(data.getStringExtra("antiAddictionType"), ANTI_ADDICTION_SETTING_TYPE)) {
                if (resultCode == 1001) {
                    sendMsg(getMsg(gameBean, 9, false), null);
                }
            } else if (resultCode == 1000) {
                sendMsgToMainHandler(ProcessConstants.ANTI_ADDICTION_GAME_DESTROY, null);
                tryFinishAndRemoveTask();
            } else if (GameRewardAdManager.INSTANCE.isNeedShowRewardDialog()) {
                GameRewardAdManager.INSTANCE.checkAndShowRewardAdDialogIfNeed(this);
            } else {
                TryPlayManager.INSTANCE.checkAndShowTryPlayDialogIfNeed(this);
            }
            return;
        }
        if (requestCode == REQUEST_CODE_LOGIN_BY_COLLECT) {
            if (BBGame.getInstance().getBusinessAccountService().isLogin()) {
                sendMsg(getMsg(gameBean, 13, true), null);
            }
            return;
        }

        isShowingParentCheck = false;
        isBackFromAntiAddiction = true;
        if (requestCode != REQUEST_CODE_FORBIDDEN_CHECK) {
            return;
        }
        String page = layoutManager == null ? "小程序启动页" : layoutManager.getPage();
        if (resultCode == 1001) {
            BBGame.getInstance().eventPortOperate(gameBean, page, "禁玩验证弹窗-通过");
            sendMsg(getMsg(gameBean, 14, true), null);
        } else {
            BBGame.getInstance().eventPortOperate(gameBean, page, "禁玩验证弹窗-关闭");
        }
    }

    /**
     * Activity class started for parent and forbidden checks and passed to the try-play and
     * reward-ad managers.
     */
    protected abstract Class getParentCheckContainerActivity();

}
