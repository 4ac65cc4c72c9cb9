/*
 * Hosts mini-games for the app. It keeps a cache of installed games (gameBeanList), saved as JSON
 * under the "persist_game_list" preference key, and finds each game's folder on external storage.
 * It checks remote package versions, unzips packages and starts each game in an Activity class
 * picked by ProcessInfoManager. Opening and updating go through one process-wide GameStrategy
 * chosen by setStrategy, with strategy 2 as the default. In the main process the constructor
 * starts GameZeroService, stops game downloads and wires up anti-addiction timing; in any other
 * process it binds a messenger service so SendMsgManager can reach the main process.
 */
package com.ralbetec.android.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.ServicePriceInfoResponseBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.helper.MemoryChecker;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IBasePackageInfoListener;
import com.ralbetec.android.game.interfaces.ICheckUpdateListener;
import com.ralbetec.android.game.interfaces.IClearTmpListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICommonParentCheckListener;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IDownloadPermissionListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameServicePriceInfoCallback;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.IGameStateListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.android.game.interfaces.IReportListener;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.manager.SendMsgManager;
import com.ralbetec.android.game.manager.download.GameDownloadManager;
import com.ralbetec.android.game.manager.report.ReportManager;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.game.preload.GameZeroService;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.strategy.ForceUpdateStrategy;
import com.ralbetec.android.game.strategy.GameStrategy;
import com.ralbetec.android.game.strategy.OfflineDownloadZipCheckStrategy;
import com.ralbetec.android.game.strategy.OpenPersistStrategy;
import com.ralbetec.android.game.strategy.UpdateFirstStrategy;
import com.ralbetec.android.game.strategy.UpdateNoCheckRemoteStrategy;
import com.ralbetec.android.game.tasks.UnzipFile4JTask;
import com.ralbetec.android.game.tasks.UnzipFileOfflineResTask;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Most IGame setters and register methods return this, so host configuration can be chained in one
 * expression; the many getters simply hand back what was registered, or null when nothing was.
 */
public class BBGameImpl implements InnerGame, IGame, IReportListener {
    private static final String TAG = "自研--BBGameImpl";

    // 游戏更新
    private static volatile IUpdateListener updateListener;
    private IDownloadHandleListener downloadHandleListener;

    private IFeedbackListener feedbackListener;
    private IAntiAddictionListener antiAddictionListener;
    private IGameLifeCycleListener lifeCycleListener;
    private ICustomReportListener customReportListener;
    private IGameRewardAdService gameRewardAdService;// 激励视频模块
    private IBusinessAccountService accountService;
    /**
     * Name of the app-specific external folder holding unpacked games; when empty, getGameRoot
     * uses "game". setGameFloder reloads the cache, because entries are filtered against folders
     * under the current root.
     */
    private String gameFloder;// 游戏文件夹名
    private UiOptions options;
    private String ageGroup;
    private IOpenListener listener;
    /**
     * Static, so every instance in a process shares one cache. As a CopyOnWriteArrayList it can be
     * iterated in getLocalGameBean and clearAll while entries are removed, without
     * ConcurrentModificationException. Its JSON form is rewritten to the default SpUtil store
     * after each change.
     */
    private static volatile CopyOnWriteArrayList<SimpleGameBean> gameBeanList = new CopyOnWriteArrayList<>();// 维持一个本地游戏的缓存列表 看做是本地数据库
    private ServiceCallback serviceCallback;
    /**
     * Handlers keyed by package name; release sets this field to null, after which
     * getExtralServices returns null.
     */
    private Hashtable<String, MethodCallHandler> extralServices;
    private INotifyHandleListener notifyHandleListener;
    private IAntiAddictionSettingListener antiAddictionSettingListener;
    private ICollectionListener collectionListener;// 收藏游戏的观察者
    private IForbiddenListener forbiddenListener;// 屏蔽和解除屏蔽游戏的观察者
    private IBackBtnClickListener backBtnClickListener;// 自定义返回按钮点击事件的观察者
    private IReportAnalyticsListener reportAnalyticsListener;
    private IBasePackageInfoListener basePackageInfoListener;
    private IGameSoundListener gameSoundListener;//游戏声音回调
    private BaseBusinessService baseBusinessService;
    /**
     * Worker of the latest clearGameTmp call; a new call interrupts it, and the worker then
     * reports false because its interrupted flag is checked last.
     */
    private Thread clearTmpThread;
    private boolean isWebDebug = false;
    /**
     * Created only outside the main process, so in the main process it stays null and
     * sendMsgToServer does nothing.
     */
    private SendMsgManager sendMsgManager;
    private ITryPlayService tryPlayService;//试玩模块接口
    /**
     * Buffered log lines from saveLog; upLog sends at most the newest 20 and then empties the
     * buffer.
     */
    private CopyOnWriteArrayList<String> logList = new CopyOnWriteArrayList<>();
    /**
     * Built once by initService and reused for every rebind, so release can unbind with the same
     * object.
     */
    private ServiceConnection serviceConnection;
    /**
     * The pending delayed rebind from bindService; each bindService call disposes the previous
     * one, so at most one retry is outstanding.
     */
    private Disposable disposable;
    //游戏初始化超时时间 单位毫秒
    private long gameLoadTimeOut = 15000;

    /**
     * Static and volatile so the strategy chosen by setStrategy is seen by all instances and
     * threads; openGame and updateGame install the default while it is still null.
     */
    private static volatile GameStrategy gameStrategy;
    /**
     * Value passed to setStrategy when no strategy has been chosen yet; 2 maps to
     * UpdateFirstStrategy.
     */
    private static final int GAME_STRATEGY_DEFAULT = 2;//默认是更新时
    /**
     * Fallback used by startGame when the bean has no orientation; only the value "portrait"
     * selects the portrait Activity class.
     */
    private String defaultOrientation;
    // 首次停止下载的状态
    private boolean isFirstStopedGame = false;
    //防沉迷默认游戏30分钟
    private int antiAddictionTime = 1800;
    //防沉迷默认游戏睡眠时间5分钟
    private int antiAddictionSleepTime = 300;
    //防沉迷开启时是否关闭声音播放
    private boolean isFilterCloseAudioService = true;
    //上一次包信息请求失败的游戏id
    private String lastQueryPackageGameId = "";
    //上一次包信息请求失败的次数
    private int queryPackageContinuouslyRetryTimes = 0;
    //防沉迷的默认睡眠时间
    private String antiAddictionNightSleepTime = "22:00";
    //防沉迷的默认起床时间
    private String antiAddictionNightRiseTime = "8:00";
    /// <summary>
    /// 激励视频默认最大重试次数
    /// </summary>
    private int mVideoPolicyMaxRetryCount = 3;
    // 应用是否支持更新
    private boolean isAppSupportUpdate = true;

    //是否海外包
    private boolean isOverseaApp = false;

    //游戏屏幕方向
    private ArrayMap<String, String> gameOrientationMap = new ArrayMap<>();
    private IWebViewFactory mWebViewFactory;
    private IGameStateListener mIGameStateListener;
    private ICommonParentCheckListener mCommonParentCheckListener;
    private IAdService iAdService;// 广告模块

    /**
     * Created in the constructor and set to null by release; downloadGame calls it without a null
     * check, so downloads need an instance that has not been released.
     */
    private GameDownloadManager gameDownloadManager;
    /**
     * getGameOfflineManager recreates it on demand when null, while openGame reads the field
     * directly.
     */
    private GameOfflineManager gameOfflineManager;
    /**
     * Target of the reporting forwarders; release destroys it and sets it to null, after which
     * upUmeng, upError and eventReportWebviewSize skip their call.
     */
    private ReportManager reportManager;

    /**
     * At most one resource unzip and one game unzip are tracked; starting either kind cancels both
     * first.
     */
    private UnzipFileOfflineResTask unzipFileOfflineResTask;
    private UnzipFile4JTask unzipFileTask;
    private IVoiceEvaluation voiceEvaluation;// 语音评测

    /**
     * Loads the persisted list on an IO thread, so gameBeanList may still be empty right after
     * construction. The remaining work depends on the process: the main process owns downloads and
     * anti-addiction timing, while other processes only set up the messenger link.
     */
    public BBGameImpl() {
        asynLoadGameBeanList();

        serviceCallback = new ServiceCallback();
        extralServices = new Hashtable<>();

        gameDownloadManager = new GameDownloadManager();
        gameOfflineManager = new GameOfflineManager();
        reportManager = new ReportManager();

        // Main process only. startService can throw, so failures are logged and ignored rather
        // than aborting construction.
        if (ProcessUtils.isMainProcess()) {
            if (AppUtils.isAppForeground()) {
                try {
                    BBModuleManager.getContext().startService(new Intent(BBModuleManager.getContext(), GameZeroService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
            // When the download module is registered, every game download is stopped once here and
            // isFirstStopedGame is set, which keeps startGame from stopping them again.
            if (BBModuleManager.checkModule("download") != null) {
                try {
                    DownloadManager.stopAllGameDownload();
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
                isFirstStopedGame = true;
            }

            // 注册防沉迷计时回调
            AntiAddictionTimeManagerHelper.setAntiAddictionTimeManager(AntiAddictionTimeManager.getInstance());
            // The helper is handed the singleton before init and before the callback is added, so
            // later lookups through the helper reach the same initialized manager.
            AntiAddictionTimeManager.getInstance().init();
            AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().addAntiAddictionTimeManagerCallback(new AntiAddictionTimeManagerCallback());

        } else {
            // Other processes talk to the main process through SendMsgManager; it must exist
            // before initService, because checkMessenger and the connection callbacks use it.
            sendMsgManager = new SendMsgManager();
            initService();
        }
    }

    /**
     * Used only outside the main process. Binds, within this package, to the service with action
     * "com.ralbetec.android.messenger" so that SendMsgManager can forward messages. A failed bind is
     * retried through bindService.
     */
    private void initService() {
        final Intent intent = new Intent();
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        intent.setAction("com.ralbetec.android.messenger");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Only the first call creates the connection; later calls reuse it.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    L.e("自研--BBGameImpl", "和主进程通信连接 " + " " + ProcessUtils.getCurrentProcessName());
                    // Wraps the binder in a Messenger and hands it to SendMsgManager, which sends
                    // through it.
                    Messenger mMessenger = new Messenger(service);
                    sendMsgManager.setMessenger(mMessenger);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    L.e("自研--BBGameImpl", "和主进程通信中断 " + " " + ProcessUtils.getCurrentProcessName());
                    // release may already have destroyed sendMsgManager when the disconnect
                    // arrives; no rebind is attempted then.
                    if (sendMsgManager == null) {
                        return;
                    }
                    sendMsgManager.setMessenger(null);
                    sendMsgManager.disconnected();
                    // After clearing the messenger, a rebind with the same intent is scheduled and
                    // retried every second until bindService returns true.
                    bindService(intent);
                }

                @Override
                public void onBindingDied(ComponentName name) {
                    L.e("自研--BBGameImpl", "和主进程通信中断 onBindingDied " + " " + ProcessUtils.getCurrentProcessName());
                }

                @Override
                public void onNullBinding(ComponentName name) {
                    L.e("自研--BBGameImpl", "和主进程通信中断 onNullBinding " + " " + ProcessUtils.getCurrentProcessName());
                }
            };
        }

        // Binds only when SendMsgManager has no messenger yet; if bindService returns false, the
        // delayed retry loop takes over.
        if (!sendMsgManager.checkMessenger()) {
            if (!BBModuleManager.getContext().bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE)) {
                bindService(intent);
            }
        }
    }

    /**
     * Schedules one bind attempt one second later on the main thread. A false result schedules
     * another attempt, so while the service cannot be bound this repeats once per second until
     * release disposes the pending retry.
     */
    private void bindService(final Intent intent) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        // 延迟1秒后重试绑定
        disposable = Observable.just(1)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer s) throws Exception {
                        if (!BBModuleManager.getContext().bindService(intent, serviceConnection,
                                Context.BIND_AUTO_CREATE)) {
                            bindService(intent);
                        } else {
                            L.e(TAG, "");
                        }
                    }
                });
    }

    /**
     * Tears down in order: stop the tmp-clearing thread and downloads, drop the callback holders,
     * cancel any pending rebind before unbinding so a queued retry cannot bind again, then destroy
     * SendMsgManager and ReportManager. Every step checks for null first, so calling it twice does
     * nothing the second time.
     */
    public void release() {
        if (clearTmpThread != null && !clearTmpThread.isInterrupted()) {
            clearTmpThread.interrupt();
            clearTmpThread = null;
        }
        if (gameDownloadManager != null) {
            gameDownloadManager.destroy();
            gameDownloadManager = null;
        }

        extralServices = null;
        serviceCallback = null;

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that was never
                // bound, for example when every bind attempt failed; that case is only logged.
                BBModuleManager.getContext().unbindService(serviceConnection);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
            serviceConnection = null;
        }

        if (sendMsgManager != null) {
            sendMsgManager.destroy();
            sendMsgManager = null;
        }

        if (reportManager != null) {
            reportManager.destroy();
            reportManager = null;
        }
    }

    /**
     * Runs loadGameBeanList off the main thread; the task returns nothing because loadGameBeanList
     * fills the shared static list itself.
     */
    private void asynLoadGameBeanList() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                loadGameBeanList();
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }


    /**
     * Appends the game id, or "undefined" for an empty id, to getGameRoot; with no root it returns
     * null. Example: id 42 gives <root>/42.
     */
    @Override
    public String getGamePath(String gameId) {
        String gameRoot = getGameRoot();
        if (!TextUtils.isEmpty(gameRoot)) {
            if (TextUtils.isEmpty(gameId)) {
                gameRoot += File.separator + "undefined";
            } else {
                gameRoot += File.separator + gameId;
            }
        }
        return gameRoot;
    }

    /**
     * Same rule as getGamePath but under the "gameoffline" root, e.g. id 42 gives <offline
     * root>/42.
     */
    @Override
    public String getOfflineGamePath(String gameId) {
        String gameRoot = getOfflineGameRoot();
        if (!TextUtils.isEmpty(gameRoot)) {
            if (TextUtils.isEmpty(gameId)) {
                gameRoot += File.separator + "undefined";
            } else {
                gameRoot += File.separator + gameId;
            }
        }
        return gameRoot;
    }


    /**
     * Returns the absolute path of the app-specific external folder named by gameFloder, or
     * "game", creating it when missing. Returns null when external storage is unavailable or the
     * folder still is not a directory after the create attempt.
     */
    @Override
    public String getGameRoot() {
        // 判断存储卡是否可用
        if (SDCardUtils.isSDCardEnable()) {
            File gameFile;
            if (TextUtils.isEmpty(gameFloder)) {
                gameFile = BBModuleManager.getContext().getExternalFilesDir("game");
            } else {
                gameFile = BBModuleManager.getContext().getExternalFilesDir(gameFloder);
            }

            if (!FileUtils.isDir(gameFile)) {
                FileUtils.createOrExistsDir(gameFile);
            }

            if (FileUtils.isDir(gameFile)) {
                return gameFile.getAbsolutePath();
            }
        }
        return null;
    }


    /**
     * Like getGameRoot but always uses the fixed "gameoffline" folder, whatever gameFloder is set
     * to.
     */
    @Override
    public String getOfflineGameRoot() {
        // 判断存储卡是否可用
        if (SDCardUtils.isSDCardEnable()) {
            File gameFile;

            gameFile = BBModuleManager.getContext().getExternalFilesDir("gameoffline");

            if (!FileUtils.isDir(gameFile)) {
                FileUtils.createOrExistsDir(gameFile);
            }

            if (FileUtils.isDir(gameFile)) {
                return gameFile.getAbsolutePath();
            }
        }
        return null;
    }


    /**
     * Null without external storage; otherwise <game path>/tmp.
     */
    @Override
    public String getGameTmpPath(String gameId) {
        return SDCardUtils.isSDCardEnable() ? getGamePath(gameId) + File.separator + "tmp"
                : null;
    }


    @Override
    public GameOfflineManager getGameOfflineManager() {
        if (gameOfflineManager == null) {
            gameOfflineManager = new GameOfflineManager();
        }
        return gameOfflineManager;
    }

    /**
     * Deletes a game's tmp folder on a new thread and reports the result on the UI thread. A new
     * call interrupts the previous worker, which still calls its own listener, with false.
     */
    @Override
    public void clearGameTmp(final String gameId, final IClearTmpListener listener) {
        if (clearTmpThread != null && !clearTmpThread.isInterrupted()) {
            // 上次的任务还在进行，先停掉
            clearTmpThread.interrupt();
        }
        clearTmpThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = clearGameTmp(gameId);
                L.e(TAG, "清除tmp结果  " + isSuccess);
                // The listener is always called on the UI thread, even after the work was
                // interrupted.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.clearComplete(isSuccess);
                        }
                    }
                });
            }
        });
        L.e(TAG, "开始清除tmp");
        clearTmpThread.start();
    }

    /**
     * 清理该游戏产生的额外的临时文件
     */
    private boolean clearGameTmp(String gameId) {
        // True only if the folder exists, all of its contents were deleted and the thread was not
        // interrupted. The checks short-circuit, so a missing folder returns false without
        // deleting anything; Thread.interrupted also clears the flag.
        String path = getGameTmpPath(gameId);
        return FileUtils.isDir(path) && FileUtils.deleteAllInDir(path) && !Thread.interrupted();
    }

    /**
     * <game path>/usr, or null without external storage.
     */
    protected String getGameUserPath(String gameId) {
        return SDCardUtils.isSDCardEnable() ? getGamePath(gameId) + File.separator + "usr"
                : null;
    }

    /**
     * Clears the game's SpUtil store, named by the id or "undefined", and then deletes the usr
     * folder. Returns false when the folder does not exist, in which case the preferences are left
     * alone, or when deletion fails.
     */
    @Override
    public boolean clearGameUser(String gameId) {
        String path = getGameUserPath(gameId);
        if (FileUtils.isDir(path)) {
            // 清除该游戏的私有数据
            if (TextUtils.isEmpty(gameId)) {
                SpUtil.getInstance("undefined").clear();
            } else {
                SpUtil.getInstance(gameId).clear();
            }
            // 清除该游戏
            if (FileUtils.deleteAllInDir(path)) {
                return FileUtils.delete(path);
            }
        }
        return false;
    }

    /**
     * Synchronized together with the other cache methods so the list and the disk change together.
     * Preferences and the cache entry are removed before the files, so a failed deletion still
     * leaves the game unlisted. Returns false if the folder is missing or deletion fails.
     */
    @Override
    public synchronized boolean clearGame(String gameId) {
        String path = getGamePath(gameId);
        if (FileUtils.isDir(path)) {
            // 清除该游戏的私有数据
            if (TextUtils.isEmpty(gameId)) {
                SpUtil.getInstance("undefined").clear();
            } else {
                SpUtil.getInstance(gameId).clear();
            }

            deleteGameBean(gameId);
            // 清除该游戏
            if (FileUtils.deleteAllInDir(path)) {
                return FileUtils.delete(path);
            }
        }
        return false;
    }

    /**
     * Clears the store of every cached game, empties the cache and the default store, then deletes
     * the whole game root. Games on disk that are not in the cache keep their own per-game
     * preferences.
     */
    @Override
    public synchronized boolean clearAll() {
        String path = getGameRoot();
        if (FileUtils.isDir(path)) {
            // 清除该游戏的私有数据
            for (SimpleGameBean simpleGameBean : gameBeanList) {
                if (TextUtils.isEmpty(simpleGameBean.getGameId())) {
                    SpUtil.getInstance("undefined").clear();
                } else {
                    SpUtil.getInstance(simpleGameBean.getGameId()).clear();
                }
            }
            // 清除本地游戏列表缓存
            gameBeanList.clear();
            // The default store also holds "persist_game_list", so the next loadGameBeanList finds
            // empty JSON.
            SpUtil.getInstance().clear();
            // 清除该游戏
            if (FileUtils.deleteAllInDir(path)) {
                return FileUtils.delete(path);
            }
        }
        return false;
    }

    /**
     * 检查更新
     */
    @Override
    public void checkUpdateRemote(final SimpleGameBean gameBean, final ICheckUpdateListener listener) {
        // Listener codes: 1 up to date, 2 newer version must be downloaded, 3 newer version
        // already downloaded, 4 failure. startTime is reused by every eventPortStart report, so
        // each stage reports the time elapsed since this call.
        final long startTime = System.currentTimeMillis();

        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            // With an empty id and a null listener, requireNonNull throws NullPointerException
            // with this message instead of returning.
            Objects.requireNonNull(listener, "游戏id为空");
            listener.result(4, "游戏id为空", gameBean);
            return;
        }

        L.e("计时:  ", "开始请求包信息: ");
        eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, "请求包信息-开始", null);

        //开始请求;
        BBGamePresenter.getDefault().checkUpdateRemote(gameBean.getGameId(), new IRequestListener<PackageBean>() {
            @Override
            public void result(boolean isSuccess, String msg, PackageBean bean) {

                L.e("计时:  ", "请求到游戏包: " + GsonUtils.toJson(bean));
                //发起版本信息的比对
                if (isSuccess) {
                    // A fresh bean is built from the server's URL and version code, then
                    // caller-only fields are carried over from the requested bean: params,
                    // enlightenment, custom logo, report id and the host purchase page flag.
                    SimpleGameBean packageBean = new SimpleGameBean(gameBean.getGameId(), bean.getUrl(), bean.getVerCode());
                    //替换自定义的参数
                    packageBean.setParams(gameBean.getParams());
                    packageBean.setEnlightenment(gameBean.isEnlightenment());
                    packageBean.setLogo(bean.getLogo());

                    packageBean.setLogoUrl(bean.getDefaultLogo());
                    packageBean.setSlogan(bean.getSlogan());
                    packageBean.setStartUpImg(bean.getStartUpImg());
                    packageBean.setMarkTag(bean.getMarkTag());
                    packageBean.setClientTag(bean.getClientTag());
                    packageBean.setDescription(bean.getDescription());
                    packageBean.setCustomLogo(gameBean.getCustomLogo());
                    packageBean.setPriceType(bean.getPriceType());
                    packageBean.setFreeLimit("1".equals(bean.getPriceType()));
                    packageBean.setVip(bean.isVip());

                    // The server's program name wins when present; otherwise the caller's name is
                    // kept.
                    if (TextUtils.isEmpty(bean.getProgramName())) {
                        packageBean.setName(gameBean.getName());
                    } else {
                        if (!TextUtils.equals(packageBean.getName(), bean.getProgramName())) {
                            packageBean.setName(bean.getProgramName());
                        }
                    }
                    packageBean.setSimpleName(bean.getProgramSubName());
                    packageBean.setPackageSize(bean.getPackageSize());
                    packageBean.setVerID(bean.getVerID());
                    packageBean.setReportId(gameBean.getReportId());
                    // Filed data may replace the report id and orientation. The later checks then
                    // give the final orientation precedence: the caller's value, then the
                    // package's direction, then the filed-data direction.
                    if (bean.getFiledData() != null) {
                        if (!TextUtils.isEmpty(bean.getFiledData().getDirection())) {
                            packageBean.setOrientation(bean.getFiledData().getDirection());
                        }
                        packageBean.setReportId(bean.getFiledData().getAppId());
                    }
                    if (!TextUtils.isEmpty(gameBean.getOrientation())) {
                        packageBean.setOrientation(gameBean.getOrientation());
                    } else if (!TextUtils.isEmpty(bean.getDirection())) {
                        packageBean.setOrientation(bean.getDirection());
                    }
                    packageBean.setSupportHostPurchasePage(gameBean.isSupportHostPurchasePage());
                    //包信息不为空时通知更新
                    if (bean != null) {
                        // Lets the registered IBasePackageInfoListener see the raw package info
                        // before the version decision.
                        BBGame.getInstance().updatePackageInfo(gameBean.getGameId(), bean);
                    }
                    eventPortStart(packageBean, startTime, System.currentTimeMillis() - startTime, "请求包信息-请求成功", null);
                    // checkVersion compares with the locally persisted bean, and a missing or
                    // different local version means an update. A zip already at
                    // getGameDownloadPath, named id_version, needs no download. Example: local
                    // 1.2, remote 1.3 and a file <base>/42_1.3 present give code 3.
                    if (checkVersion(packageBean)) {
                        if (FileUtils.isFile(getGameDownloadPath(packageBean))) {
                            L.d(TAG, "本地存在更新包");
                            if (listener != null) {
                                listener.result(3, "本地存在更新包", packageBean);
                            }
                        } else {
                            L.d(TAG, "需下载更新包");
                            if (listener != null) {
                                listener.result(2, "需下载更新包", packageBean);
                            }
                        }
                    } else {
                        L.d(TAG, "无需更新");
                        if (listener != null) {
                            listener.result(1, "无需更新", packageBean);
                        }
                    }
                    // A success resets the tracking of consecutive failures.
                    queryPackageContinuouslyRetryTimes = 0;
                    lastQueryPackageGameId = "";

                } else {
                    // Repeated failures for the same id are reported as manual retries. The first
                    // failure, or one for a different id, resets the count to 0; e.g. three
                    // failures in a row for id 42 report a plain failure, then retry 1, then retry
                    // 2.
                    if (!lastQueryPackageGameId.equals(gameBean.getGameId())) {
                        eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, "请求包信息-请求失败", "1001-请求包信息失败-" + msg);
                        queryPackageContinuouslyRetryTimes = 0;
                    } else {
                        queryPackageContinuouslyRetryTimes++;
                        eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, "请求包信息-手动重试第" + queryPackageContinuouslyRetryTimes + "次请求失败", "1001-请求包信息失败-" + msg);
                    }
                    lastQueryPackageGameId = gameBean.getGameId();

                    if (listener != null) {
                        // On failure the listener gets the caller's original bean, not a
                        // server-built one.
                        listener.result(4, msg, gameBean);
                    }
                    L.e(TAG, "请求游戏包异常: " + msg);
                }

            }
        });
    }


    /**
     * Zip path named <id>_<version>, with "0.0.1" used when the version is empty; e.g. id 42 with
     * version 1.3 gives <base>/42_1.3. Without a bean or id it returns the base folder itself.
     */
    @Override
    public String getGameDownloadPath(SimpleGameBean simpleGameBean) {
        if (simpleGameBean == null || TextUtils.isEmpty(simpleGameBean.getGameId())) {
            return getGameDownloadPath("");
        }
        String version = simpleGameBean.getVersion();
        if (TextUtils.isEmpty(version)) {
            version = "0.0.1";
        }
        return getGameDownloadPath(simpleGameBean.getGameId() + "_" + version);
    }

    /**
     * The offline file name comes from GameBean.assembleOfflinGameId for the id and version, and
     * no default is applied to an empty version.
     */
    @Override
    public String getGameOfflineDownloadPath(SimpleGameBean simpleGameBean) {
        if (simpleGameBean == null || TextUtils.isEmpty(simpleGameBean.getGameId())) {
            return getGameOfflineDownloadPath("");
        }
        String version = simpleGameBean.getVersion();
        return getGameOfflineDownloadPath(GameBean.assembleOfflinGameId(simpleGameBean.getGameId(),version));
    }

    /**
     * Base download folder from SDCardUtils, created when absent, with the file name appended when
     * non-empty. Returns null when there is no base path; the return inside finally also discards
     * any exception thrown while building the path.
     */
    @Override
    public String getGameDownloadPath(String fileName) {
        String path = null;
        try {
            if (!TextUtils.isEmpty(SDCardUtils.getBaseFilePath(BBModuleManager.getContext()))) {
                path = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                if (!TextUtils.isEmpty(fileName)) {
                    path = path + File.separator + fileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return path;
        }

    }

    /**
     * Resolves against the same base folder as getGameDownloadPath; only the file names that
     * callers build differ.
     */
    @Override
    public String getGameOfflineDownloadPath(String fileName) {
        String path = null;
        try {
            if (!TextUtils.isEmpty(SDCardUtils.getBaseFilePath(BBModuleManager.getContext()))) {
                path = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                if (!TextUtils.isEmpty(fileName)) {
                    path = path + File.separator + fileName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return path;
        }

    }

    /**
     * 解压游戏
     */
    @Override
    public void unzipGame(SimpleGameBean gameBean, String url, IUnZipListener callback) {
        // An empty id reports failure through the callback without touching running tasks.
        // Otherwise any running game unzip and resource unzip are cancelled first, so one unzip
        // runs at a time, and the new UnzipFile4JTask extracts url into getGamePath(id).
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            if (callback != null) {
                callback.result(false, null, "游戏id为空",null, false);
            }
            return;
        }
        // A cancelled resource task is marked as not restarted, because a different kind of unzip
        // is replacing it.
        stopUnzip();
        stopResUnzip(false);
        unzipFileTask = new UnzipFile4JTask(callback);
        unzipFileTask.setGameId(gameBean.getGameId());// 保存为解压的gameId

        String gameFinishedPath;
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            gameFinishedPath = getGamePath(null);
        } else {
            gameFinishedPath = getGamePath(gameBean.getGameId());
        }
        unzipFileTask.execute(url, gameFinishedPath);
    }

    /**
     * 解压游戏资源
     */
    @Override
    public void unzipGameRes(SimpleGameBean gameBean, String url, IUnZipListener callback) {
        // Same flow as unzipGame, but UnzipFileOfflineResTask extracts into the same game folder.
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            if (callback != null) {
                callback.result(false, null, "游戏id为空",null, false);
            }
            return;
        }
        stopUnzip();
        // The cancelled resource task is marked restarted only when it was unzipping the same id,
        // e.g. a second call for id 42 while id 42 is still extracting.
        stopResUnzip(unzipFileOfflineResTask != null && unzipFileOfflineResTask.getGameId().equals(gameBean.getGameId()));
        unzipFileOfflineResTask = new UnzipFileOfflineResTask(callback);
        unzipFileOfflineResTask.setGameId(gameBean.getGameId());// 保存为解压的gameId

        String gameFinishedPath;
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            gameFinishedPath = getGamePath(null);
        } else {
            gameFinishedPath = getGamePath(gameBean.getGameId());
        }
        unzipFileOfflineResTask.execute(url, gameFinishedPath);
    }


    /**
     * Only a RUNNING task is cancelled, with interruption; a pending or finished task is just
     * dropped, and the field is cleared in every case.
     */
    private void stopResUnzip(boolean isRestarted) {
        if (unzipFileOfflineResTask != null && unzipFileOfflineResTask.getStatus() == AsyncTask.Status.RUNNING) {
            //标记是否为重新启动导致的取消
            unzipFileOfflineResTask.setRestarted(isRestarted);
            unzipFileOfflineResTask.cancel(true);
        }
        unzipFileOfflineResTask = null;
    }

    /**
     * Same rule as stopResUnzip, with no restart marker.
     */
    private void stopUnzip() {
        if (unzipFileTask != null && unzipFileTask.getStatus() == AsyncTask.Status.RUNNING) {
            unzipFileTask.cancel(true);
        }
        unzipFileTask = null;
    }

    /**
     * Makes sure a strategy exists, then asks GameOfflineManager whether a valid offline zip can
     * be used. If OfflineModeHelper accepts its result, an OfflineDownloadZipCheckStrategy opens
     * with that result in place of the url and the shared strategy chained as next; otherwise the
     * shared strategy opens the url directly.
     */
    @Override
    public void openGame(String url, SimpleGameBean gameBean, IUpdateListener callback, IDeleteListener deleteCallback, boolean isOffline) {
        if (gameStrategy == null) {
            setStrategy(GAME_STRATEGY_DEFAULT);
        }

        // The offline flag is set on the shared strategy in both branches because it may run as
        // the next link of the chain.
        gameStrategy.setOffline(isOffline);
        String result = gameOfflineManager.checkOfflineDownZipValidate(gameBean, OfflineModeHelper.enableOfflineDownload());
        if (OfflineModeHelper.offlineStrategySupported(result)) {
            GameStrategy nextStrategy = gameStrategy;
            GameStrategy strategy = new OfflineDownloadZipCheckStrategy();
            strategy.setOffline(isOffline);
            strategy.setNextStrategy(nextStrategy);//设置下一次的执行策略
            strategy.open(result, gameBean, callback, deleteCallback);
        } else {
            gameStrategy.open(url, gameBean, callback, deleteCallback);
        }

    }

    @Override
    public void setIOpenGameListener(IOpenListener listener) {
        this.listener = listener;
    }

    @Override
    public IOpenListener getIOpenGameListener() {
        return this.listener;
    }


    /**
     * Copies the description (only if non-empty), custom logo, free-limit and vip flags onto the
     * cached bean and saves it. Nothing happens for games that are not installed intact, because
     * getLocalGameBean returns null then.
     */
    @Override
    public void updateGameInfo(final SimpleGameBean simpleGameBean) {

        if (null != simpleGameBean) {

            SimpleGameBean localSimpleGameBean = getLocalGameBean(simpleGameBean.getGameId());
            if (null != localSimpleGameBean) {
                if (!TextUtils.isEmpty(simpleGameBean.getDescription())) {
                    localSimpleGameBean.setDescription(simpleGameBean.getDescription());
                }

                localSimpleGameBean.setCustomLogo(simpleGameBean.getCustomLogo());
                localSimpleGameBean.setFreeLimit(simpleGameBean.isFreeLimit());
                localSimpleGameBean.setVip(simpleGameBean.isVip());
                saveGameInfo(localSimpleGameBean);
            }
        }
    }

    /**
     * Beans without a file map are refused, because getLocalGameBean uses those entries to judge
     * whether an install is complete. Folder size and open time are refreshed before storing.
     */
    @Override
    public synchronized void saveGameInfo(SimpleGameBean simpleGameBean) {

        if (null == simpleGameBean.getFileMap() || null == simpleGameBean.getFileMap().entrySet() || simpleGameBean.getFileMap().entrySet().size() <= 0) {
            L.e(TAG, "保存游戏失败, 没有解压文件信息");
            return;
        }

        // 保存游戏包大小
        simpleGameBean.setGameDirSize(FileUtils.getLength(getGamePath(simpleGameBean.getGameId())));
        // 更新游戏的打开时间
        simpleGameBean.setOpenTime(System.currentTimeMillis());

        // 检查简单游戏信息是否缓存存在
        SimpleGameBean checkedSimpleGameBean = hasPersistGame(simpleGameBean);
        if (null == checkedSimpleGameBean) {
            // 执行添加操作
            gameBeanList.add(simpleGameBean);
        } else {
            // Replacement keeps the list position: the new bean is inserted at the old index,
            // pushing the old one right, and the old entry is then removed.
            int index = gameBeanList.indexOf(checkedSimpleGameBean);
            // 执行覆盖操作
            // 缓存先更新
            gameBeanList.add(index, simpleGameBean);
            // 然后remove旧的
            gameBeanList.remove(checkedSimpleGameBean);
        }
        L.d(TAG, "保存游戏: " + simpleGameBean.getGameId());
        // 持久化游戏列表
        SpUtil.getInstance()
                .set("persist_game_list", GsonUtils.toJson(gameBeanList));
    }

    /**
     * 版本校验
     *
     * @return 是否需要更新
     */
    @Override
    public boolean checkVersion(SimpleGameBean simpleGameBean) {
        // 1. check是否存在保存的游戏信息, 不存在是需要下载的
        SimpleGameBean checkedSimpleGameBean = hasPersistGame(simpleGameBean);
        // True when there is no valid local copy or the version strings differ at all. There is no
        // ordering, so an older remote version also counts as an update; e.g. local "1.3" against
        // remote "1.2" returns true.
        return checkVersion(checkedSimpleGameBean, simpleGameBean);
    }


    private boolean checkVersion(SimpleGameBean checkedSimpleGameBean, SimpleGameBean simpleGameBean) {
        if (null == checkedSimpleGameBean || null == simpleGameBean) {
            return true;
        }
        // 版本号不一致即需要更新
        return !(TextUtils.equals(simpleGameBean.getVersion(), checkedSimpleGameBean.getVersion()));
    }

    private List<Integer> formatVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            version = "0.0.1";
        }
        // 假设他的版本号是文本格式, 分割.  e.g. 1.7.11 or 1.7.11-00
        List<Integer> result = new ArrayList<>();
        Integer v = null;
        for (char c : version.toCharArray()) {
            // 1.读取第1数字位
            // 2.读取到分隔符号, 添加到一个list, 比较时每一位对应一致
            if (c >= '0' && c <= '9') {
                if (null == v) {
                    v = 0;
                }
                v = v * 10 + Integer.valueOf(c);
            } else if (c == '.' || c == '-') {
                result.add(v);
                v = null;
            }
        }
        if (null != v) {
            result.add(v);
        }

        return result;
    }


    /**
     * 本地游戏是否存在
     */
    private SimpleGameBean hasPersistGame(SimpleGameBean simpleGameBean) {
        // Goes through getLocalGameBean, so the lookup also checks files on disk and may drop a
        // stale entry.
        if (null != simpleGameBean) {
            return getLocalGameBean(simpleGameBean.getGameId());
        } else {
            return null;
        }
    }

    /**
     * Removes only the first entry with a matching id and rewrites the persisted JSON only when
     * something was removed.
     */
    private boolean deleteGameBean(String gameId) {
        boolean isSuccess = false;
        for (SimpleGameBean simpleGameBean : gameBeanList) {
            if (TextUtils.equals(gameId, simpleGameBean.getGameId())) {
                isSuccess = gameBeanList.remove(simpleGameBean);
                break;
            }
        }
        if (isSuccess) {
            SpUtil.getInstance()
                    .set("persist_game_list", GsonUtils.toJson(gameBeanList));
        }
        return isSuccess;

    }

    /**
     * Removes by equality; getLocalGameBean calls this while iterating the list, which the
     * copy-on-write list allows.
     */
    private boolean deleteGameBean(SimpleGameBean simpleGameBean) {
        boolean isSuccess = false;
        if (gameBeanList.contains(simpleGameBean)) {
            isSuccess = gameBeanList.remove(simpleGameBean);
        }
        if (isSuccess) {
            SpUtil.getInstance()
                    .set("persist_game_list", GsonUtils.toJson(gameBeanList));
        }
        return isSuccess;

    }


    /**
     * Starts the game Activity in a process chosen by ProcessInfoManager, passing the bean as JSON
     * plus load settings as Intent extras. The local-info update runs asynchronously and is not
     * awaited. The listener is stored so restart can reuse it.
     */
    @Override
    public void startGame(final SimpleGameBean gameBean, boolean isOfflineGame, boolean isCheckRemote, String gameZipPath, String ageGroup, IOpenListener listener) {
        // 异步更新游戏数据
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                BBGame.getInstance().updateGameInfo(gameBean);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });

        // If downloads were not stopped at construction, for example because the download module
        // was missing then, they are stopped here on the first start in the main process.
        if (!isFirstStopedGame && ProcessUtils.isMainProcess()) {
            try {
                DownloadManager.stopAllGameDownload();
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }
            isFirstStopedGame = true;
        }
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            // As in checkUpdateRemote, an empty id with a null listener throws
            // NullPointerException.
            Objects.requireNonNull(listener, "游戏id为空");
            listener.result(false, "游戏id为空");
            return;
        }

        L.e("计时:  ", "请求进程信息: start");
        // A null result, or one without an Activity class, means no process can host the game; the
        // caller is told and the failure is sent through upBugly.
        AppProcessInfo appProcessInfo = ProcessInfoManager.getDefault().computeNextAvailableProcess(gameBean.getGameId());
        L.e("计时:  ", "请求进程信息: end");

        if (appProcessInfo == null || appProcessInfo.getActivityClass() == null) {
            if (listener != null) {
                listener.result(false, "游戏打开失败: 游戏进程数太多");
            }
            upBugly("1000-启动失败", "游戏进程数太多");
            return;
        }

        setIOpenGameListener(listener);

        Intent intent = new Intent();
        intent.putExtra("gameBean", GsonUtils.toJson(gameBean));
        intent.putExtra("isCheckRemote", isCheckRemote);
        intent.putExtra("zipPath", gameZipPath);
        intent.putExtra("ageGroup", ageGroup);
        intent.putExtra("isWebDebug", isWebDebug());
        intent.putExtra("timeOut", getGameLoadTimeOut());
        intent.putExtra("isOffline", isOfflineGame);
        // The orientation comes from the bean, else defaultOrientation, else none. Only the exact
        // value "portrait" picks getPortActivityClass; any other value uses getActivityClass and
        // is still passed as the "orientation" extra.
        if (!TextUtils.isEmpty(gameBean.getOrientation())) {
            intent.putExtra("orientation", gameBean.getOrientation());
            if (TextUtils.equals("portrait", gameBean.getOrientation())) {
                intent.setClass(BBModuleManager.getContext(), appProcessInfo.getPortActivityClass());
            } else {
                intent.setClass(BBModuleManager.getContext(), appProcessInfo.getActivityClass());
            }
        } else if (!TextUtils.isEmpty(defaultOrientation)) {
            intent.putExtra("orientation", defaultOrientation);
            if (TextUtils.equals("portrait", defaultOrientation)) {
                intent.setClass(BBModuleManager.getContext(), appProcessInfo.getPortActivityClass());
            } else {
                intent.setClass(BBModuleManager.getContext(), appProcessInfo.getActivityClass());
            }
        } else {
            intent.setClass(BBModuleManager.getContext(), appProcessInfo.getActivityClass());
        }

        // NEW_TASK is always added because the launch goes through BBModuleManager.getContext(),
        // which need not be an Activity; under ForceUpdateStrategy CLEAR_TOP also finishes
        // Activities above an existing instance.
        if (BBGame.getInstance().getStrategy() instanceof ForceUpdateStrategy) {
            //强更新时清除栈中其上的页面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed start is logged and reported to the listener.
        try {
            BBModuleManager.getContext().startActivity(intent);
        } catch (Exception e) {
            L.e("计时:  ", "开始跳转游戏页面-error: " + e.getMessage());
            if (listener != null) {
                listener.result(false, "游戏打开失败: " + e.getMessage());
            }
        }
        L.e("计时:  ", "开始跳转游戏页面: ");

    }


    /**
     * 游戏更新
     */
    @Override
    public void updateGame(SimpleGameBean gameBean, IUpdateListener updateListener, IDeleteListener deleteListener) {

        // Like openGame, this installs strategy 2 on first use; the strategy's update is always
        // called with false as its first argument.
        if (gameStrategy == null) {
            setStrategy(GAME_STRATEGY_DEFAULT);
        }

        gameStrategy.updateGame(false, gameBean, updateListener, deleteListener);
    }


    /**
     * 读取本地游戏列表
     */
    @Override
    public void reloadLocalGameList() {
        // Rereads the persisted JSON synchronously on the calling thread.
        loadGameBeanList();
    }

    /**
     * 获取本地游戏列表
     */
    @Override
    public List<SimpleGameBean> getLocalGameList() {
        // Reloads first, so games whose folders were deleted drop out; the returned view is
        // read-only but live, so later changes to the shared list show through it.
        loadGameBeanList();
        return Collections.unmodifiableList(gameBeanList);
    }

    /**
     * 清除游戏
     */
    @Override
    public void deleteGameAsync(List<String> gameIds, GameDeleteTask.GameDeleteCallback callback) {
        // Deletion runs in GameDeleteTask, and results come back through its callback.
        new GameDeleteTask(gameIds, callback).execute();
    }


    /**
     * Brings the shared cache in line with the persisted JSON. Empty JSON with a non-empty cache
     * empties it; otherwise the JSON is parsed, entries whose folder no longer exists are dropped,
     * and the cache is replaced only when the filtered list serializes differently.
     */
    public synchronized void loadGameBeanList() {
        String json = SpUtil.getInstance()
                .get("persist_game_list", "");
        if (TextUtils.isEmpty(json) && !gameBeanList.isEmpty()) {
            gameBeanList.clear();
        } else {
            List<SimpleGameBean> newBeanList = new ArrayList<>();
            try {
                // On a parse failure newBeanList stays an empty list, which then clears the cache
                // if the cache held anything.
                newBeanList = GsonUtils.fromJson(json,
                        new TypeToken<List<SimpleGameBean>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, "json解析失败");
            }
            // 本地文件夹被删除而列表缓存未删除时, 去除不存在的游戏
            if (newBeanList != null) {
                // Filtering goes through getGamePath, so the result depends on the current
                // gameFloder.
                for (Iterator<SimpleGameBean> iterator = newBeanList.listIterator(); iterator.hasNext(); ) {
                    String path = getGamePath(iterator.next().getGameId());
                    if (!FileUtils.isDir(path)) {
                        iterator.remove();
                    }
                }
            }

            // Comparing JSON text also catches field changes and reordering, not just changes in
            // size; an identical list leaves the cache untouched.
            if (!TextUtils.equals(GsonUtils.toJson(newBeanList),
                    GsonUtils.toJson(gameBeanList))) {
                gameBeanList.clear();
                if (newBeanList != null && !newBeanList.isEmpty()) {
                    gameBeanList.addAll(newBeanList);
                }
            }
        }
    }


    @Override
    public IGame setServiceCallbackListener(ServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
        return this;
    }

    /**
     * A later registration for the same package replaces the earlier handler; Hashtable throws
     * NullPointerException for null keys or values.
     */
    @Override
    public IGame registExtralService(String packageName, MethodCallHandler callHandler) {
        extralServices.put(packageName, callHandler);
        return this;
    }

    @Override
    public IGame unRegistExtralService(String packageName) {
        if (extralServices.containsKey(packageName)) {
            extralServices.remove(packageName);
        }
        return this;
    }

    @Override
    public ServiceCallback getServiceCallback() {
        return serviceCallback;
    }

    @Override
    public Hashtable<String, MethodCallHandler> getExtralServices() {
        return extralServices;
    }

    /**
     * Returns the cached bean only if its install is intact: the game folder exists and is not
     * empty, and every file-map key, URL-decoded as UTF-8, names an existing file or folder. Any
     * failed check removes the entry from the cache and the persisted list and returns null. A
     * bean without a file map passes once its folder is non-empty.
     */
    @Override
    public synchronized SimpleGameBean getLocalGameBean(String gameId) {
        for (SimpleGameBean gameBean : gameBeanList) {
            if (TextUtils.equals(gameBean.getGameId(), gameId)) {
                // check对应的游戏文件夹是否存在以及是否存在文件!
                File file = FileUtils.getFileByPath(getGamePath(gameId));
                if (FileUtils.isDir(file) && !FileUtils.listFilesInDir(file).isEmpty()) {
                    L.d(TAG, "本地已有游戏 version: " + gameBean.getVersion());
                    // 分包文件是否都全部存在
                    if (gameBean.getFileMap() != null) {
                        for (Map.Entry<String, Long> entry : gameBean.getFileMap().entrySet()) {
                            // An empty key cannot be checked as a path, so the whole entry is
                            // treated as broken.
                            if (TextUtils.isEmpty(entry.getKey())) {// 有些key可能为null
                                L.e(TAG, "保存的文件名为空");
                                deleteGameBean(gameBean);
                                return null;
                            }
                            String name;
                            name = entry.getKey();
                            try {
                                // Keys are decoded as URL-encoded text; if decoding fails, the raw
                                // key is checked as the path instead.
                                name = URLDecoder.decode(entry.getKey(), "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.e(TAG, "保存的文件名转译失败");

                            }
                            if ((entry != null && FileUtils.isDir(name)) || (entry != null && FileUtils.isFile(name))) {
                                continue;
                            } else {
                                L.e(TAG, "文件不存在" + " name:" + name);
                                deleteGameBean(gameBean);
                                return null;
                            }
                        }
                    }

                    return gameBean;
                } else {
                    L.d(TAG, "本地游戏已被删");
                    deleteGameBean(gameBean);
                }
                // Only the first entry with the id is examined; after a stale entry is removed the
                // search stops and null is returned.
                break;
            }
        }
        return null;
    }

    /**
     * Plain cache lookup by id, with no disk check; unlike getLocalGameBean it never changes the
     * list. Empty ids return null.
     */
    @Override
    public synchronized SimpleGameBean getLocalGameBeanJust(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        if (gameBeanList != null && !gameBeanList.isEmpty()) {
            for (SimpleGameBean gameBean : gameBeanList) {
                if (TextUtils.equals(gameBean.getGameId(), gameId)) {
                    return gameBean;
                }
            }
        }
        return null;
    }


    /**
     * Reloads from storage before saving, so the bean is written over the current persisted state
     * rather than a stale cache.
     */
    @Override
    public void updateLocalGameList(SimpleGameBean simpleGameBean) {
        loadGameBeanList();
        if (simpleGameBean != null) {
            saveGameInfo(simpleGameBean);
        }
    }

    /**
     * Each register method keeps a single listener; a second call replaces the first.
     */
    @Override
    public IGame registFeedbackListener(IFeedbackListener listener) {
        this.feedbackListener = listener;
        return this;
    }

    @Override
    public IGame registDownloadHandleListener(IDownloadHandleListener listener) {
        this.downloadHandleListener = listener;
        return this;
    }

    @Override
    public IGame registNotifyHandleListener(INotifyHandleListener listener) {
        this.notifyHandleListener = listener;
        return this;
    }

    @Override
    public IGame registReportAnalyticsListener(IReportAnalyticsListener listener) {
        this.reportAnalyticsListener = listener;
        return this;
    }

    @Override
    public IGame registerForbiddenListener(IForbiddenListener listener) {
        this.forbiddenListener = listener;
        return this;
    }

    @Override
    public IGame registerCollectListener(ICollectionListener listener) {
        this.collectionListener = listener;
        return this;
    }

    @Override
    public IGame registerBackBtnListener(IBackBtnClickListener backBtnClickListener) {
        this.backBtnClickListener = backBtnClickListener;
        return this;
    }

    @Override
    public IGame registerPackageInfoListener(IBasePackageInfoListener listener) {
        this.basePackageInfoListener = listener;
        return this;
    }

    @Override
    public IGame registerGameSoundListener(IGameSoundListener gameSoundListener) {
        this.gameSoundListener = gameSoundListener;
        return this;
    }

    @Override
    public IGame registAntiAddictionSettingListener(IAntiAddictionSettingListener listener) {
        this.antiAddictionSettingListener = listener;
        return this;
    }

    /**
     * Forwarders like this one do nothing when no listener is registered.
     */
    @Override
    public void feedback(SimpleGameBean simpleGameBean, String source) {
        if (null != feedbackListener) {
            feedbackListener.result(simpleGameBean, source);
        }
    }

    @Override
    public void downloadOffline(SimpleGameBean simpleGameBean, Activity activity, IDownloadPermissionListener listener) {
        if (downloadHandleListener != null) {
            downloadHandleListener.result(simpleGameBean, activity, listener);
        }

    }

    /**
     * 更新包信息
     */
    @Override
    public void updatePackageInfo(String gameBean, PackageBean packageBean) {
        // checkUpdateRemote passes the game id as the first argument.
        if (null != basePackageInfoListener) {
            basePackageInfoListener.upateInfo(gameBean, packageBean);
        }
    }

    @Override
    public void reportAnalytics(String source, Map<String, String> map) {
        if (null != reportAnalyticsListener) {
            reportAnalyticsListener.event(source, map);
        }
    }

    @Override
    public void antiAddiction(SimpleGameBean simpleGameBean, String source) {
        if (null != antiAddictionSettingListener) {
            antiAddictionSettingListener.result(simpleGameBean, source);
        }
    }

    /**
     * Starts again with the listener saved by the last startGame and no age group, going through
     * every startGame check again.
     */
    @Override
    public void restart(SimpleGameBean simpleGameBean, boolean isOfflineGame, boolean isCheckRemote, String zipPath) {
        startGame(simpleGameBean, isOfflineGame, isCheckRemote, zipPath, null, listener);
    }

    /**
     * Toggles the collection state: a game that BBGame reports as collected is removed by id,
     * otherwise the whole bean is collected.
     */
    @Override
    public void collect(SimpleGameBean simpleGameBean) {
        if (simpleGameBean != null && collectionListener != null) {
            if (BBGame.getInstance().isGameCollected(simpleGameBean.getGameId())) {
                collectionListener.cancelCollect(simpleGameBean.getGameId());
            } else {
                collectionListener.collect(simpleGameBean);
            }
        }

    }

    @Override
    public void forbidden(SimpleGameBean simpleGameBean) {
        if (simpleGameBean != null && forbiddenListener != null) {
            forbiddenListener.forbidden(simpleGameBean);
        }
    }

    @Override
    public IGame setUiOption(UiOptions option) {
        this.options = option;
        return this;
    }

    @Override
    public UiOptions getUiOptions() {
        return options;
    }

    @Override
    public IGame setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
        return this;
    }

    @Override
    public String getAgeGroup() {
        return ageGroup;
    }


    /**
     * Only switches the presenter's debug flag; web debugging is set separately through
     * setWebDebug.
     */
    @Override
    public IGame isDebug(boolean isDebug) {
        BBGamePresenter.getDefault().setDebug(isDebug);
        return this;
    }

    /**
     * Sends a tagged message through the registered IBug module; nothing is sent without the
     * module or with an empty tag.
     */
    protected void upBugly(String tag, String msg) {
        IBug mIBug = (IBug) BBModuleManager.checkModule("bugly");
        if (mIBug == null) {
            L.e(TAG, "bugly初始化失败失败");
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        mIBug.reportExceptionMessage(5, tag, msg, null, null);
        L.e(TAG, "上报bugly" + tag + "   " + msg);
    }

    /**
     * The throwable is always logged locally, then reported when the module is present.
     */
    protected void upBugly(Throwable e) {
        IBug mIBug = (IBug) BBModuleManager.checkModule("bugly");
        L.e(TAG, e);
        if (mIBug == null) {
            L.e(TAG, "bugly初始化失败失败");
            return;
        }
        mIBug.reportException(e);
        L.e(TAG + "上报bugly", e);
    }

    /**
     * These reporting forwarders check reportManager; the event methods below call it directly.
     */
    @Override
    public void upUmeng(String tag, String key, String msg) {
        if (reportManager != null) {
            reportManager.upUmeng(tag, key, msg);
        }
    }

    @Override
    public void upError(boolean showDebug, boolean reportErrorCode) {
        if (reportManager != null) {
            reportManager.upError(showDebug, reportErrorCode);
        }
    }

    @Override
    public void upError(SimpleGameBean bean, String message, String code) {
        if (reportManager != null) {
            reportManager.upError(bean, message, code);
        }
    }

    @Override
    public void eventReportWebviewSize(String webViewType, String version, String gameId) {
        if (reportManager != null) {
            reportManager.eventReportWebviewSize(webViewType, version, gameId);
        }
    }

    @Override
    public void eventReportDownload(SimpleGameBean gameBean, long startTime, long costTime, String type, String errorInfo) {
        reportManager.eventReportDownload(gameBean, startTime, costTime, type, errorInfo);
    }

    /**
     * The five-argument form passes null extra params.
     */
    @Override
    public void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String type, String errorInfo) {
        eventPortStart(gameBean, startTime, costTime, type, errorInfo, null);
    }

    @Override
    public void eventPortStart(SimpleGameBean gameBean, long startTime, long costTime, String type, String errorInfo, Map<String, String> params) {
        reportManager.eventPortStart(gameBean, startTime, costTime, type, errorInfo, params);
    }

    @Override
    public void eventPortPlayTime(SimpleGameBean gameBean, long startTime, long costTime) {
        reportManager.eventPortPlayTime(gameBean, startTime, costTime);
    }

    @Override
    public void eventPortOperate(SimpleGameBean gameBean, String type, String operateInfo) {
        reportManager.eventPortOperate(gameBean, type, operateInfo);
    }

    @Override
    public void eventReportCustom(SimpleGameBean gameBean, String key, Map<String, String> params) {
        reportManager.eventReportCustom(gameBean, key, params);
    }

    @Override
    public void eventPortGameError(SimpleGameBean gameBean, String code, String msg) {
        reportManager.eventPortGameError(gameBean, code, msg);
    }


    @Override
    public void setReportData(String type, Map<String, String> map) {
        reportManager.setReportData(type, map);
    }

    @Override
    public IGame registBusiness(BaseBusinessService baseBusinessService) {
        this.baseBusinessService = baseBusinessService;
        return this;
    }

    @Override
    public BaseBusinessService getBusiness() {
        return this.baseBusinessService;
    }

    /**
     * Tag and message are joined with no separator, and the buffer grows until upLog or clearLog
     * runs.
     */
    @Override
    public void saveLog(String tag, String msg) {
        logList.add(tag + msg);
    }

    /**
     * Stores the message followed by the stack trace as rendered by ArrayUtils.toString.
     */
    @Override
    public void saveLog(String tag, Exception exception) {
        logList.add(tag + exception.getMessage() + ArrayUtils.toString(exception.getStackTrace()));
    }

    /**
     * Sends buffered lines through the IBug module's e method and always clears the buffer
     * afterwards, so lines are dropped even when the module is missing.
     */
    @Override
    public void upLog() {
        if (logList.isEmpty()) {
            return;
        }
        IBug mIBug = (IBug) BBModuleManager.checkModule("bugly");
        if (mIBug != null) {
            // With more than 20 lines only the newest 20 are sent, newest first; e.g. 25 lines
            // send indices 24 down to 5. Shorter buffers are sent oldest first.
            if (logList != null && logList.size() > 20) {
                L.e(TAG, "日志太多,上报最后20条");

                // 最新的20条
                try {
                    for (int i = logList.size() - 1; i >= logList.size() - 20; i--) {
                        String log = logList.get(i);
                        mIBug.e(TAG, log);
                        L.d(TAG, "上报日志 " + log);
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            } else {
                try {
                    for (String log : logList) {
                        mIBug.e(TAG, log);
                        L.d(TAG, "上报日志 " + log);
                    }
                } catch (Exception e) {
                    L.e(TAG, e);
                }
            }
        } else {
            L.e(TAG, "bugly初始化失败失败");
        }
        // 清除日志
        clearLog();
    }

    @Override
    public void clearLog() {
        if (!logList.isEmpty()) {
            logList.clear();
        }
    }

    @Override
    public IGame setGameLifeCycleListener(IGameLifeCycleListener listener) {
        this.lifeCycleListener = listener;
        return this;
    }

    @Override
    public IGameLifeCycleListener getGameLifeCycleListener() {
        return lifeCycleListener;
    }


    /**
     * Works only outside the main process, where sendMsgManager exists; in the main process the
     * message is dropped and connectListener is never called.
     */
    @Override
    public void sendMsgToServer(Message message, IServiceConnectListener connectListener) {
        if (sendMsgManager != null) {
            sendMsgManager.sendMsg(message, connectListener);
        }
    }


    /**
     * Maps 1 to OpenPersistStrategy, 2 to UpdateFirstStrategy, 3 to ForceUpdateStrategy and 4 to
     * UpdateNoCheckRemoteStrategy. The type is checked again under the class lock so concurrent
     * callers create a single instance; repeating the active strategy, or any other number, only
     * logs and keeps the current one.
     */
    @Override
    public void setStrategy(int strategy) {
        if (strategy == 1 && !(gameStrategy instanceof OpenPersistStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof OpenPersistStrategy)) {
                    gameStrategy = new OpenPersistStrategy();
                }
            }
        } else if (strategy == 2 && !(gameStrategy instanceof UpdateFirstStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof UpdateFirstStrategy)) {
                    gameStrategy = new UpdateFirstStrategy();
                }
            }
        } else if (strategy == 3 && !(gameStrategy instanceof ForceUpdateStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof ForceUpdateStrategy)) {
                    gameStrategy = new ForceUpdateStrategy();
                }
            }
        } else if (strategy == 4 && !(gameStrategy instanceof UpdateNoCheckRemoteStrategy)) {
            synchronized (BBGameImpl.class) {
                if (!(gameStrategy instanceof UpdateNoCheckRemoteStrategy)) {
                    gameStrategy = new UpdateNoCheckRemoteStrategy();
                }
            }
        } else {
            L.d(TAG, "当前策略正在使用中");
        }
    }

    /**
     * 游戏包下载
     */
    @Override
    public void downloadGame(boolean isOnlyDownload, SimpleGameBean simpleGameBean, boolean isCheckRemote, IUpdateListener updateListener) {
        // Forwards to GameDownloadManager with the caller's flags unchanged.
        gameDownloadManager.downloadGame(isOnlyDownload, simpleGameBean, isCheckRemote, updateListener);
    }

    @Override
    public IGame setGameLoadTimeOut(long time) {
        this.gameLoadTimeOut = time;
        return this;
    }


    /**
     * Sent to the game Activity as the "timeOut" extra, in milliseconds, with 15000 as the
     * default.
     */
    @Override
    public long getGameLoadTimeOut() {
        return gameLoadTimeOut;
    }


    @Override
    public GameStrategy getStrategy() {
        return gameStrategy;
    }

    /**
     * The cache is reloaded at once because loadGameBeanList filters entries against folders under
     * the new root.
     */
    @Override
    public IGame setGameFloder(String gameFloder) {
        this.gameFloder = gameFloder;
        loadGameBeanList();
        return this;
    }

    @Override
    public IGame setDefaultOrientation(String orientation) {
        this.defaultOrientation = orientation;
        return this;
    }

    @Override
    public IGame setWebDebug(boolean isDebug) {
        this.isWebDebug = isDebug;
        return this;
    }

    @Override
    public IGame setAntiAddiction(IAntiAddictionListener listener) {
        this.antiAddictionListener = listener;
        return this;
    }

    public IAdService getiAdService() {
        return iAdService;
    }

    @Override
    public IGame setiAdService(IAdService iAdService) {
        this.iAdService = iAdService;
        return this;
    }

    @Override
    public boolean isWebDebug() {
        return isWebDebug;
    }

    @Override
    public IFeedbackListener getFeedbackListener() {
        return feedbackListener;
    }

    @Override
    public IDownloadHandleListener getDownloadHandleListener() {
        return downloadHandleListener;
    }

    @Override
    public INotifyHandleListener getNotifyHandleListener() {
        return notifyHandleListener;
    }

    @Override
    public IAntiAddictionSettingListener getAntiAddictionSettingListener() {
        return antiAddictionSettingListener;
    }

    @Override
    public IAntiAddictionListener getAntiAddictionListener() {
        return antiAddictionListener;
    }

    @Override
    public IGame filterCloseAudioService(boolean filter) {
        this.isFilterCloseAudioService = filter;
        return this;
    }

    @Override
    public boolean isFilterCloseAudioService() {
        return this.isFilterCloseAudioService;
    }

    @Override
    public ICustomReportListener getCustomReportListener() {
        return customReportListener;
    }

    @Override
    public IGame setCustomReportListener(ICustomReportListener customReportListener) {
        this.customReportListener = customReportListener;
        return this;
    }

    @Override
    public int getVideoPolicyMaxRetryCount() {
        return mVideoPolicyMaxRetryCount;
    }

    @Override
    public IGame setVideoPolicyMaxRetryCount(int videoPolicyMaxRetryCount) {
        this.mVideoPolicyMaxRetryCount = videoPolicyMaxRetryCount;
        return this;
    }

    @Override
    public IGame setWebViewFactory(IWebViewFactory factory) {
        this.mWebViewFactory = factory;
        return this;
    }

    @Override
    public IGame setIsAppSupportUpdate(boolean isAppSupportUpdate) {
        this.isAppSupportUpdate = isAppSupportUpdate;
        return this;
    }

    @Override
    public boolean isAppSupportUpdate() {
        return isAppSupportUpdate;
    }

    /**
     * Throws RuntimeException until setWebViewFactory has been called.
     */
    @Override
    public IWebViewFactory getWebViewFactory() {
        if (mWebViewFactory == null) {
            throw new RuntimeException("WebViewFactory 为空，请先设置WebViewFactory！");
        }
        return mWebViewFactory;
    }

    /**
     * True while ProcessInfoManager still tracks a process for the id.
     */
    @Override
    public boolean isGameRunning(String gameId) {
        //查询游戏进程
        return ProcessInfoManager.getDefault().getAppProcessInfo(gameId) != null;
    }


    /**
     * Orientation is kept per package name in memory only; unknown names give null.
     */
    @Override
    public String getGameOrientation(String packageName) {
        return gameOrientationMap.get(packageName);
    }


    @Override
    public void setGameOrientation(String packageName, String orientation) {
        gameOrientationMap.put(packageName, orientation);
    }

    @Override
    public IGameStateListener getGameStateListener() {
        return mIGameStateListener;
    }

    @Override
    public IGame setGameStateListener(IGameStateListener listener) {
        mIGameStateListener = listener;
        return this;
    }

    @Override
    public IGame setCommonParentCheckListener(ICommonParentCheckListener listener) {
        mCommonParentCheckListener = listener;
        return this;
    }

    @Override
    public ICommonParentCheckListener getCommonParentCheckListener() {
        return mCommonParentCheckListener;
    }

    /**
     * An empty id array fails at once through onError. Otherwise the request runs on an IO thread
     * and results arrive on the main thread; a missing response, data or policy list is delivered
     * as an empty list rather than as an error. The method returns this without waiting.
     */
    @Override
    public IGame getGameServicePriceInfo(IGameServicePriceInfoCallback callback, String[] gameIds) {
        if (gameIds == null || gameIds.length == 0) {
            if (callback != null) {
                callback.onError("查询的游戏id为空");
            }
            return this;
        }

        BBGamePresenter.getDefault().getPriceInfo(gameIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<ServicePriceInfoResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<ServicePriceInfoResponseBean> response) {
                        if (response == null || response.data == null || response.data.getPolicyList() == null){
                            result(null);
                        }else {
                            result(response.data.getPolicyList());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if( callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void result(List<MiniProgramPriceInfoBean> list) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        if( callback != null) {
                            callback.serviceGamePriceInfo(list);
                        }
                    }
                });
        return this;
    }


    @Override
    public IGame setIsOverseaApp(boolean isOversea) {
        this.isOverseaApp = isOversea;
        return this;
    }


    /**
     * Delegates to MemoryChecker.checkMemoryByUser with the caller's tag.
     */
    @Override
    public boolean checkMemory(String tag) {
        return MemoryChecker.checkMemoryByUser(tag);
    }

    @Override
    public ReportManager getReportManager() {
        return reportManager;
    }

    @Override
    public boolean isOverseaApp() {
        return isOverseaApp;
    }

    /**
     * Sound counts as on when no listener is registered.
     */
    @Override
    public boolean isGameSoundOpened() {
        if (gameSoundListener != null) {
            return gameSoundListener.isSoundOpen();
        } else {
            return true;
        }
    }

    @Override
    public ICollectionListener getCollectionListener() {
        return collectionListener;
    }

    @Override
    public IForbiddenListener getForbiddenListener() {
        return forbiddenListener;
    }

    @Override
    public IBackBtnClickListener getBackBtnClickListener() {
        return backBtnClickListener;
    }

    /**
     * Empty ids or a missing listener count as not forbidden.
     */
    @Override
    public boolean isGameForbidden(String gameId) {
        if (!TextUtils.isEmpty(gameId) && forbiddenListener != null) {
            return forbiddenListener.isForbidden(gameId);
        }

        return false;
    }

    /**
     * Empty ids or a missing listener count as not collected.
     */
    @Override
    public boolean isGameCollected(String gameId) {
        if (!TextUtils.isEmpty(gameId) && collectionListener != null) {
            return collectionListener.isCollected(gameId);
        }
        return false;
    }

    /**
     * Services are kept one per type, and their getters return null until registered.
     */
    @Override
    public IGame registerTryPlayService(ITryPlayService tryPlayService) {
        this.tryPlayService = tryPlayService;
        return this;
    }

    @Override
    public ITryPlayService getTryPlayService() {
        return this.tryPlayService;
    }

    @Override
    public IGame registerGameRewardAdService(IGameRewardAdService gameRewardAdService) {
        this.gameRewardAdService = gameRewardAdService;
        return this;
    }

    @Override
    public IGameRewardAdService getGameRewardAdService() {
        return this.gameRewardAdService;
    }

    @Override
    public IGame registerBusinessAccountService(IBusinessAccountService accountService) {
        this.accountService = accountService;
        return this;
    }

    @Override
    public IBusinessAccountService getBusinessAccountService() {
        return this.accountService;
    }
}
