/*
 * Exposes the game module as one lazily created, process-wide singleton that registers itself with
 * BBModuleManager and forwards almost every game operation to a single BBGameImpl held in mImpl.
 * These operations cover paths, download, unzip, launch, listener registration, reporting and
 * logging. Every forwarding method checks mImpl first; when it is null, the method returns a fixed
 * fallback instead of failing. Those fallbacks are null for objects, an empty string for game
 * paths and orientation, false for most boolean checks, zero for the load timeout, 3 for the video
 * retry count, and true for app-update support and game sound. mImpl is created only in the
 * constructor and cleared by release, so after release the same singleton keeps answering with
 * fallbacks. Most fluent setters return whatever the implementation returns, while four of them
 * return this directly.
 */
package com.ralbetec.android.game;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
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
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.manager.report.ReportManager;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.strategy.GameStrategy;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BBGame extends BaseModule implements InnerGame, IGame, IReportListener {
    /**
     * Volatile is needed for the double-checked locking in getInstance: it makes a thread that
     * reads a non-null reference outside the lock also see the fully constructed object.
     */
    private static volatile BBGame instance;
    /**
     * Sole target of all delegation; once release sets it to null, every method here switches to
     * its fallback value and void calls become no-ops.
     */
    private BBGameImpl mImpl;

    /**
     * Package-private, so code outside this package obtains the module through getInstance. The
     * impl is built after the base module has received the context.
     */
    BBGame(Context context) {
        super(context);
        if (mImpl == null) {
            mImpl = new BBGameImpl();
        }
    }

    /**
     * The first caller builds the instance from BBModuleManager's context and registers it; later
     * callers skip the lock. If registration throws ModuleExistException, the trace is printed and
     * the new instance is still stored and returned.
     */
    public static BBGame getInstance() {
        if (instance == null) {
            synchronized (BBGame.class) {
                if (instance == null) {
                    instance = new BBGame(BBModuleManager.getContext());
                    try {
                        // The registration key comes from getModuleName, so changing that string
                        // changes the name under which the module manager holds this module.
                        BBModuleManager.addModule(instance.getModuleName(), instance);
                    } catch (ModuleExistException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public int getModuleVersion() {
        return Constant.MODULE_VERSION;
    }

    @Override
    public String getModuleName() {
        return "game";
    }

    @Override
    public String[] listDependencies() {
        return new String[]{
                ""
        };
    }

    @Override
    public String desc() {
        // isDebug here is the flag inherited from BaseModule, which isDebug(boolean) below updates
        // through setDebug; desc returns a non-null string only while that flag is set.
        if (isDebug) {
            return "";
        }
        return null;
    }

    /**
     * Lets the impl release its own resources before dropping the reference. The static instance
     * is not cleared, so getInstance keeps returning this object, now answering only with
     * fallbacks.
     */
    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
            mImpl = null;
        }
    }

    /**
     * The local path getters from here through getOfflineGameRoot fall back to an empty string
     * rather than null, so callers that only concatenate paths will not hit a NullPointerException
     * after release.
     */
    @Override
    public String getGamePath(String gameName) {
        return mImpl != null ? mImpl.getGamePath(gameName) : "";
    }

    @Override
    public String getOfflineGamePath(String gameName) {
        return mImpl != null ? mImpl.getOfflineGamePath(gameName) : "";
    }

    @Override
    public String getGameTmpPath(String gameName) {
        return mImpl != null ? mImpl.getGameTmpPath(gameName) : "";
    }

    @Override
    public String getGameRoot() {
        return mImpl != null ? mImpl.getGameRoot() : "";
    }

    @Override
    public String getOfflineGameRoot() {
        return mImpl != null ? mImpl.getOfflineGameRoot() : "";
    }

    /**
     * Returns null after release, so callers must null-check before using the offline manager.
     */
    @Override
    public GameOfflineManager getGameOfflineManager() {
        return mImpl != null ? mImpl.getGameOfflineManager() : null;
    }

    /**
     * When mImpl is null the listener is never passed on, so it receives no callback at all; code
     * waiting on it would wait indefinitely.
     */
    @Override
    public void clearGameTmp(final String gameName, final IClearTmpListener cleanTmpListener) {
        if (mImpl != null) {
            mImpl.clearGameTmp(gameName, cleanTmpListener);
        }
    }

    /**
     * The && short-circuits, so each clear operation reports false after release without touching
     * any files through the impl.
     */
    @Override
    public boolean clearGameUser(String gameName) {
        return mImpl != null && mImpl.clearGameUser(gameName);
    }

    @Override
    public boolean clearGame(String gameName) {
        return mImpl != null && mImpl.clearGame(gameName);
    }

    @Override
    public boolean clearAll() {
        return mImpl != null && mImpl.clearAll();
    }

    /**
     * As with clearGameTmp, the check-update listener is only reached through the impl and stays
     * silent after release.
     */
    @Override
    public void checkUpdateRemote(final SimpleGameBean simpleGameBean, final ICheckUpdateListener iCheckUpdateListener) {
        if (mImpl != null) {
            mImpl.checkUpdateRemote(simpleGameBean, iCheckUpdateListener);
        }
    }


    /**
     * The download path getters, in both bean and name overloads, fall back to null, unlike
     * getGamePath's empty string; callers need a null check here.
     */
    @Override
    public String getGameDownloadPath(SimpleGameBean bean) {
        return mImpl != null ? mImpl.getGameDownloadPath(bean) : null;
    }

    @Override
    public String getGameOfflineDownloadPath(SimpleGameBean bean) {
        return mImpl != null ? mImpl.getGameOfflineDownloadPath(bean) : null;
    }

    @Override
    public String getGameDownloadPath(String gameName) {
        return mImpl != null ? mImpl.getGameDownloadPath(gameName) : null;
    }

    @Override
    public String getGameOfflineDownloadPath(String gameName) {
        return mImpl != null ? mImpl.getGameOfflineDownloadPath(gameName) : null;
    }

    /**
     * Unzip requests are dropped after release and the unzip listener is never called.
     */
    @Override
    public void unzipGame(SimpleGameBean game, String bbOSSCompressFilePath, IUnZipListener listener) {
        if (mImpl != null) {
            mImpl.unzipGame(game, bbOSSCompressFilePath, listener);
        }
    }

    @Override
    public void unzipGameRes(SimpleGameBean game, String bbOSSCompressFilePath, IUnZipListener listener) {
        if (mImpl != null) {
            mImpl.unzipGameRes(game, bbOSSCompressFilePath, listener);
        }
    }

    /**
     * Stores the open listener in the impl, so getIOpenGameListener returns it only while the same
     * impl is alive.
     */
    @Override
    public void setIOpenGameListener(IOpenListener iOpenListener) {
        if (mImpl != null) {
            mImpl.setIOpenGameListener(iOpenListener);
        }
    }

    @Override
    public IOpenListener getIOpenGameListener() {
        return mImpl != null ? mImpl.getIOpenGameListener() : null;
    }

    /**
     * Argument order differs from startGame: the compressed file path comes first, then the game
     * bean. All five values pass through unchanged.
     */
    @Override
    public void openGame(String bbOSSCompressFilePath, SimpleGameBean game
            , IUpdateListener downloadGameResListener, IDeleteListener listener, boolean isGameResourceExist) {
        if (mImpl != null) {
            mImpl.openGame(bbOSSCompressFilePath, game, downloadGameResListener, listener, isGameResourceExist);
        }
    }

    @Override
    public boolean checkVersion(SimpleGameBean game) {
        return mImpl != null && mImpl.checkVersion(game);
    }

    /**
     * Orientation and journalStr pass through untouched; this class adds no validation of either.
     */
    @Override
    public void startGame(final SimpleGameBean game, final boolean isOnline, final boolean isLoadRes, String orientation, String journalStr, IOpenListener iOpenListener) {
        if (mImpl != null) {
            mImpl.startGame(game, isOnline, isLoadRes, orientation, journalStr, iOpenListener);
        }
    }

    @Override
    public void updateGame(SimpleGameBean simpleGameBean, final IUpdateListener downloadGameZipListener, final IDeleteListener deleteListener) {
        if (mImpl != null) {
            mImpl.updateGame(simpleGameBean, downloadGameZipListener, deleteListener);
        }
    }

    /**
     * Returns null, not an empty list, after release; iterate only after a null check.
     */
    @Override
    public List<SimpleGameBean> getLocalGameList() {
        return mImpl != null ? mImpl.getLocalGameList() : null;
    }

    @Override
    public void reloadLocalGameList() {
        if (mImpl != null) {
            mImpl.reloadLocalGameList();
        }
    }

    /**
     * The delete callback is only handed to the impl, so after release it is never invoked for the
     * listed packages.
     */
    @Override
    public void deleteGameAsync(List<String> pkgNameList, GameDeleteTask.GameDeleteCallback callback) {
        if (mImpl != null) {
            mImpl.deleteGameAsync(pkgNameList, callback);
        }
    }

    /**
     * The registration and setter methods that return IGame hand back whatever the impl returns,
     * which allows chained calls. After release they return null, so a chained call would throw a
     * NullPointerException.
     */
    @Override
    public IGame setServiceCallbackListener(ServiceCallback listener) {
        return mImpl != null ? mImpl.setServiceCallbackListener(listener) : null;
    }

    /**
     * Extra services are registered and removed by name; getExtralServices below returns the
     * impl's Hashtable of handlers keyed by those names.
     */
    @Override
    public IGame registExtralService(String name, MethodCallHandler methodCallHandler) {
        return mImpl != null ? mImpl.registExtralService(name, methodCallHandler) : null;
    }

    @Override
    public IGame unRegistExtralService(String name) {
        return mImpl != null ? mImpl.unRegistExtralService(name) : null;
    }

    @Override
    public ServiceCallback getServiceCallback() {
        return mImpl != null ? mImpl.getServiceCallback() : null;
    }

    @Override
    public Hashtable<String, MethodCallHandler> getExtralServices() {
        return mImpl != null ? mImpl.getExtralServices() : null;
    }

    /**
     * Both bean lookups, with and without the Just suffix, forward the package name unchanged and
     * return null after release.
     */
    @Override
    public SimpleGameBean getLocalGameBean(String pkgName) {
        return mImpl != null ? mImpl.getLocalGameBean(pkgName) : null;
    }

    @Override
    public SimpleGameBean getLocalGameBeanJust(String pkgName) {
        return mImpl != null ? mImpl.getLocalGameBeanJust(pkgName) : null;
    }

    @Override
    public void updateLocalGameList(SimpleGameBean game) {
        if (mImpl != null) {
            mImpl.updateLocalGameList(game);
        }
    }

    /**
     * The listener registrations from here through registerGameSoundListener store each listener
     * in the impl; the matching getters further down read them back from the same impl.
     */
    @Override
    public IGame registFeedbackListener(IFeedbackListener feedbackListener) {
        return mImpl != null ? mImpl.registFeedbackListener(feedbackListener) : null;
    }

    @Override
    public IGame registDownloadHandleListener(IDownloadHandleListener downloadListener) {
        return mImpl != null ? mImpl.registDownloadHandleListener(downloadListener) : null;
    }

    @Override
    public IGame registNotifyHandleListener(INotifyHandleListener notifyHandleListener) {
        return mImpl != null ? mImpl.registNotifyHandleListener(notifyHandleListener) : null;
    }

    @Override
    public IGame registReportAnalyticsListener(IReportAnalyticsListener reportAnalyticsListener) {
        return mImpl != null ? mImpl.registReportAnalyticsListener(reportAnalyticsListener) : null;
    }

    @Override
    public IGame registAntiAddictionSettingListener(IAntiAddictionSettingListener antiAddictionSettingListener) {
        return mImpl != null ? mImpl.registAntiAddictionSettingListener(antiAddictionSettingListener) : null;
    }

    @Override
    public IGame registerForbiddenListener(IForbiddenListener forbiddenListener) {
        return mImpl != null ? mImpl.registerForbiddenListener(forbiddenListener) : null;
    }

    @Override
    public IGame registerCollectListener(ICollectionListener collectListener) {
        return mImpl != null ? mImpl.registerCollectListener(collectListener) : null;
    }

    @Override
    public IGame registerBackBtnListener(IBackBtnClickListener backBtnListener) {
        return mImpl != null ? mImpl.registerBackBtnListener(backBtnListener) : null;
    }

    @Override
    public IGame registerPackageInfoListener(IBasePackageInfoListener packageInfoListener) {
        return mImpl != null ? mImpl.registerPackageInfoListener(packageInfoListener) : null;
    }

    @Override
    public IGame registerGameSoundListener(IGameSoundListener gameSoundListener) {
        return mImpl != null ? mImpl.registerGameSoundListener(gameSoundListener) : null;
    }

    /**
     * Feedback, offline download, package info, anti-addiction, restart, collect and forbidden
     * actions below are plain forwards that do nothing after release.
     */
    @Override
    public void feedback(final SimpleGameBean simpleGameBean, String type) {
        if (mImpl != null) {
            mImpl.feedback(simpleGameBean, type);
        }
    }

    /**
     * The Activity is passed to the impl together with the permission listener; that listener gets
     * no callback when mImpl is null.
     */
    @Override
    public void downloadOffline(SimpleGameBean simpleGameBean, Activity rootActivity, IDownloadPermissionListener downloadPermissionListener) {
        if (mImpl != null) {
            mImpl.downloadOffline(simpleGameBean, rootActivity, downloadPermissionListener);
        }
    }

    @Override
    public void updatePackageInfo(String pkgName, PackageBean packageBean) {
        if (mImpl != null) {
            mImpl.updatePackageInfo(pkgName, packageBean);
        }
    }

    @Override
    public void antiAddiction(SimpleGameBean simpleGameBean, String type) {
        if (mImpl != null) {
            mImpl.antiAddiction(simpleGameBean, type);
        }
    }

    /**
     * Restart takes the same online and resource flags as startGame but no orientation or open
     * listener.
     */
    @Override
    public void restart(SimpleGameBean simpleGameBean, boolean isOnline, boolean isLoadRes, String journalStr) {
        if (mImpl != null) {
            mImpl.restart(simpleGameBean, isOnline, isLoadRes, journalStr);
        }
    }

    @Override
    public void collect(SimpleGameBean simpleGameBean) {
        if (mImpl != null) {
            mImpl.collect(simpleGameBean);
        }
    }

    @Override
    public void forbidden(SimpleGameBean simpleGameBean) {
        if (mImpl != null) {
            mImpl.forbidden(simpleGameBean);
        }
    }

    /**
     * UI options live in the impl, so getUiOptions returns null after release even if options were
     * set earlier.
     */
    @Override
    public IGame setUiOption(UiOptions uiOptions) {
        return mImpl != null ? mImpl.setUiOption(uiOptions) : null;
    }

    @Override
    public UiOptions getUiOptions() {
        return mImpl != null ? mImpl.getUiOptions() : null;
    }

    @Override
    public IGame setAgeGroup(String ageGroup) {
        return mImpl != null ? mImpl.setAgeGroup(ageGroup) : null;
    }

    @Override
    public String getAgeGroup() {
        return mImpl != null ? mImpl.getAgeGroup() : null;
    }

    /**
     * The analytics map is forwarded as is; this class neither copies nor filters it.
     */
    @Override
    public void reportAnalytics(String segmentId, Map<String, String> data) {
        if (mImpl != null) {
            mImpl.reportAnalytics(segmentId, data);
        }
    }

    /**
     * The android.os.Message and connect listener go straight to the impl; the listener is not
     * notified when mImpl is null.
     */
    @Override
    public void sendMsgToServer(Message msg, IServiceConnectListener iServiceConnectListener) {
        if (mImpl != null) {
            mImpl.sendMsgToServer(msg, iServiceConnectListener);
        }
    }

    /**
     * The strategy is set as an int, but getStrategy returns a GameStrategy object; any mapping
     * between the two happens in the impl.
     */
    @Override
    public void setStrategy(int strategy) {
        if (mImpl != null) {
            mImpl.setStrategy(strategy);
        }
    }

    @Override
    public void downloadGame(boolean isAuto, SimpleGameBean game, boolean isOnline, IUpdateListener listener) {
        if (mImpl != null) {
            mImpl.downloadGame(isAuto, game, isOnline, listener);
        }
    }

    @Override
    public GameStrategy getStrategy() {
        return mImpl != null ? mImpl.getStrategy() : null;
    }

    /**
     * Stores the game folder setting in the impl and returns its IGame for chaining.
     */
    @Override
    public IGame setGameFloder(String gameFloder) {
        return mImpl != null ? mImpl.setGameFloder(gameFloder) : null;
    }

    /**
     * The parameter is named gameFloder, but its value is passed as the default orientation.
     */
    @Override
    public IGame setDefaultOrientation(String gameFloder) {
        return mImpl != null ? mImpl.setDefaultOrientation(gameFloder) : null;
    }

    @Override
    public IGame setWebDebug(boolean isWebDebug) {
        return mImpl != null ? mImpl.setWebDebug(isWebDebug) : null;
    }

    @Override
    public IGame setAntiAddiction(IAntiAddictionListener listener) {
        return mImpl != null ? mImpl.setAntiAddiction(listener) : null;
    }

    @Override
    public boolean isWebDebug() {
        return mImpl != null && mImpl.isWebDebug();
    }

    /**
     * Despite its name this is a setter. It updates the inherited debug flag through setDebug only
     * while mImpl exists, so after release the base flag stays unchanged and null is returned.
     */
    @Override
    public IGame isDebug(boolean isDebug) {
        if (mImpl != null) {
            setDebug(isDebug);
            return mImpl.isDebug(isDebug);
        }
        return null;
    }

    @Override
    public IFeedbackListener getFeedbackListener() {
        return mImpl != null ? mImpl.getFeedbackListener() : null;
    }

    @Override
    public IDownloadHandleListener getDownloadHandleListener() {
        return mImpl != null ? mImpl.getDownloadHandleListener() : null;
    }

    @Override
    public INotifyHandleListener getNotifyHandleListener() {
        return mImpl != null ? mImpl.getNotifyHandleListener() : null;
    }

    @Override
    public IAntiAddictionSettingListener getAntiAddictionSettingListener() {
        return mImpl != null ? mImpl.getAntiAddictionSettingListener() : null;
    }

    @Override
    public IAntiAddictionListener getAntiAddictionListener() {
        return mImpl != null ? mImpl.getAntiAddictionListener() : null;
    }

    /**
     * The audio filter flag lives in the impl, so isFilterCloseAudioService reports false after
     * release whatever was set before.
     */
    @Override
    public IGame filterCloseAudioService(boolean filterCloseAudioService) {
        return mImpl != null ? mImpl.filterCloseAudioService(filterCloseAudioService) : null;
    }

    @Override
    public boolean isFilterCloseAudioService() {
        return mImpl != null && mImpl.isFilterCloseAudioService();
    }

    @Override
    public IGame setCustomReportListener(ICustomReportListener customReportListener) {
        return mImpl != null ? mImpl.setCustomReportListener(customReportListener) : null;
    }

    @Override
    public ICustomReportListener getCustomReportListener() {
        return mImpl != null ? mImpl.getCustomReportListener() : null;
    }

    /**
     * The timeout is stored in the impl; the getter below falls back to 0 as a long when mImpl is
     * null.
     */
    @Override
    public IGame setGameLoadTimeOut(long gameLoadTimeOut) {
        return mImpl != null ? mImpl.setGameLoadTimeOut(gameLoadTimeOut) : null;
    }


    @Override
    public long getGameLoadTimeOut() {
        return mImpl != null ? mImpl.getGameLoadTimeOut() : 0l;
    }

    /**
     * The retry count is stored in the impl; the getter below falls back to 3 rather than 0 when
     * mImpl is null.
     */
    @Override
    public IGame setVideoPolicyMaxRetryCount(int videoPolicyMaxRetryCount) {
        return mImpl != null ? mImpl.setVideoPolicyMaxRetryCount(videoPolicyMaxRetryCount) : null;
    }

    @Override
    public int getVideoPolicyMaxRetryCount() {
        return mImpl != null ? mImpl.getVideoPolicyMaxRetryCount() : 3;
    }

    @Override
    public IGame setWebViewFactory(IWebViewFactory webViewFactory) {
        return mImpl != null ? mImpl.setWebViewFactory(webViewFactory) : null;
    }

    /**
     * The getter below uses ||, so after release it reports true, which is the opposite default
     * from most boolean getters here.
     */
    @Override
    public IGame setIsAppSupportUpdate(boolean appSupportUpdate) {
        return mImpl != null ? mImpl.setIsAppSupportUpdate(appSupportUpdate) : null;
    }

    @Override
    public boolean isAppSupportUpdate() {
        return mImpl == null || mImpl.isAppSupportUpdate();
    }

    @Override
    public IWebViewFactory getWebViewFactory() {
        return mImpl != null ? mImpl.getWebViewFactory() : null;
    }

    /**
     * The webview size event is forwarded with its string arguments unparsed.
     */
    @Override
    public void eventReportWebviewSize(String url, String transferSize, String duration) {
        if (mImpl != null) {
            mImpl.eventReportWebviewSize(url, transferSize, duration);
        }
    }

    /**
     * Reports false after release, so a released module never considers any package to be running.
     */
    @Override
    public boolean isGameRunning(String pkgName) {
        return mImpl != null && mImpl.isGameRunning(pkgName);
    }

    /**
     * Written as an explicit if, but follows the same rule as the path getters: an empty string
     * after release.
     */
    @Override
    public String getGameOrientation(String pkgName) {
        if (mImpl != null) {
            return mImpl.getGameOrientation(pkgName);
        }
        return "";
    }

    @Override
    public void setGameOrientation(String pkgName, String orientation) {
        if (mImpl != null) {
            mImpl.setGameOrientation(pkgName, orientation);
        }
    }

    @Override
    public IGameStateListener getGameStateListener() {
        if (mImpl != null) {
            return mImpl.getGameStateListener();
        }
        return null;
    }

    /**
     * Unlike the registration methods above, this returns this even when mImpl is null, so
     * chaining never breaks here.
     */
    @Override
    public IGame setGameStateListener(IGameStateListener gameStateListener) {
        if (mImpl != null) {
            mImpl.setGameStateListener(gameStateListener);
        }
        return this;
    }

    /**
     * Also returns this unconditionally; the parent-check listener is simply not stored after
     * release.
     */
    @Override
    public IGame setCommonParentCheckListener(ICommonParentCheckListener listener) {
        if (mImpl != null) {
            mImpl.setCommonParentCheckListener(listener);
        }
        return this;
    }

    @Override
    public ICommonParentCheckListener getCommonParentCheckListener() {
        return mImpl != null ? mImpl.getCommonParentCheckListener() : null;
    }

    /**
     * Despite the get prefix, this returns this, and the price info arrives only through cb, which
     * is never called after release.
     */
    @Override
    public IGame getGameServicePriceInfo(IGameServicePriceInfoCallback cb, String[] productScopes) {
        if (mImpl != null) {
            mImpl.getGameServicePriceInfo(cb, productScopes);
        }
        return this;
    }

    /**
     * Returns this unconditionally; isOverseaApp below reads the value back from the impl and
     * falls back to false.
     */
    @Override
    public IGame setIsOverseaApp(boolean isOverseaApp) {
        if (mImpl != null) {
            mImpl.setIsOverseaApp(isOverseaApp);
        }
        return this;
    }

    /**
     * Download metrics such as bandwidth and duration are forwarded as given; the saveSpace and
     * downloadSpace strings are not parsed here.
     */
    @Override
    public void eventReportDownload(SimpleGameBean game, long bandwidth, long duration, String saveSpace, String downloadSpace) {
        if (mImpl != null) {
            mImpl.eventReportDownload(game, bandwidth, duration, saveSpace, downloadSpace);
        }
    }

    /**
     * Forwards to the six-argument overload with a null field map, so both overloads share one
     * null check. The second and third values are passed positionally as that overload's duration
     * and cpuTime.
     */
    @Override
    public void eventPortStart(SimpleGameBean game, long bundleSize, long startTime, String status, String err) {
        eventPortStart(game, bundleSize, startTime, status, err, null);
    }

    @Override
    public void eventPortStart(SimpleGameBean game, long duration, long cpuTime, String status, String codeStatusMsg, Map<String, String> field) {
        if (mImpl != null) {
            mImpl.eventPortStart(game, duration, cpuTime, status, codeStatusMsg, field);
        }
    }

    @Override
    public void eventPortPlayTime(SimpleGameBean game, long clickVolume, long playTime) {
        if (mImpl != null) {
            mImpl.eventPortPlayTime(game, clickVolume, playTime);
        }
    }

    @Override
    public void eventPortOperate(SimpleGameBean game, String actionEventName, String targetType) {
        if (mImpl != null) {
            mImpl.eventPortOperate(game, actionEventName, targetType);
        }
    }

    /**
     * This overload reports a game error with a message and code; the boolean overload further
     * down forwards only two flags.
     */
    @Override
    public void upError(SimpleGameBean simpleGameBean, String errMsg, String errorCode) {
        if (mImpl != null) {
            mImpl.upError(simpleGameBean, errMsg, errorCode);
        }
    }

    @Override
    public void eventPortGameError(SimpleGameBean game, String errMsg, String errorCode) {
        if (mImpl != null) {
            mImpl.eventPortGameError(game, errMsg, errorCode);
        }
    }

    /**
     * Two overloads, tag and message or a Throwable, both passed to the impl and dropped after
     * release.
     */
    public void upBugly(String tag, String msg) {
        if (mImpl != null) {
            mImpl.upBugly(tag, msg);
        }
    }

    public void upBugly(Throwable throwable) {
        if (mImpl != null) {
            mImpl.upBugly(throwable);
        }
    }

    /**
     * The package name, event name and parameter string are forwarded as separate strings without
     * being combined here.
     */
    @Override
    public void upUmeng(String pkName, String eventName, String eventParams) {
        if (mImpl != null) {
            mImpl.upUmeng(pkName, eventName, eventParams);
        }
    }

    @Override
    public void upError(boolean isGameChange, boolean isGameBack) {
        if (mImpl != null) {
            mImpl.upError(isGameChange, isGameBack);
        }
    }

    /**
     * Report data is stored in the impl under the given key; nothing in this class reads it back.
     */
    @Override
    public void setReportData(String key, Map<String, String> data) {
        if (mImpl != null) {
            mImpl.setReportData(key, data);
        }
    }

    /**
     * Custom events carry the game bean, an event name and a string map, all forwarded unchanged.
     */
    @Override
    public void eventReportCustom(SimpleGameBean game, String eventName, Map<String,String> data) {
        if (mImpl != null) {
            mImpl.eventReportCustom(game, eventName, data);
        }
    }

    /**
     * 注册游戏内部业务逻辑处理服务
     */
    @Override
    public IGame registBusiness(BaseBusinessService baseBusinessService) {
        return mImpl != null ? mImpl.registBusiness(baseBusinessService) : null;
    }


    /**
     * 获取游戏业务处理服务
     */
    @Override
    public BaseBusinessService getBusiness() {
        return mImpl != null ? mImpl.getBusiness() : null;
    }

    /**
     * Returns false after release, so a memory check on a released module always reports failure.
     */
    @Override
    public boolean checkMemory(String localFile) {
        return mImpl != null && mImpl.checkMemory(localFile);
    }

    /**
     * The saveLog overloads, upLog and clearLog all act on the impl's log, so log lines sent after
     * release are lost.
     */
    @Override
    public void saveLog(String msg, Exception e) {
        if (mImpl != null) {
            mImpl.saveLog(msg, e);
        }
    }

    @Override
    public void saveLog(String tag, String msg) {
        if (mImpl != null) {
            mImpl.saveLog(tag, msg);
        }
    }

    @Override
    public void upLog() {
        if (mImpl != null) {
            mImpl.upLog();
        }
    }

    @Override
    public void clearLog() {
        if (mImpl != null) {
            mImpl.clearLog();
        }
    }

    /**
     * Saving and updating game info both pass the same bean type to separate impl methods.
     */
    @Override
    public void saveGameInfo(SimpleGameBean game) {
        if (mImpl != null) {
            mImpl.saveGameInfo(game);
        }
    }

    @Override
    public void updateGameInfo(SimpleGameBean game) {
        if (mImpl != null) {
            mImpl.updateGameInfo(game);
        }
    }

    /**
     * The lifecycle listener is stored in the impl and read back by getGameLifeCycleListener
     * below.
     */
    @Override
    public IGame setGameLifeCycleListener(IGameLifeCycleListener gameLifeCycleListener) {
        return mImpl != null ? mImpl.setGameLifeCycleListener(gameLifeCycleListener) : null;
    }

    @Override
    public IGameLifeCycleListener getGameLifeCycleListener() {
        return mImpl != null ? mImpl.getGameLifeCycleListener() : null;
    }

    @Override
    public ReportManager getReportManager() {
        return mImpl != null ? mImpl.getReportManager() : null;
    }

    @Override
    public boolean isOverseaApp() {
        return mImpl != null && mImpl.isOverseaApp();
    }

    /**
     * Uses || like isAppSupportUpdate, so sound reports as opened after release.
     */
    @Override
    public boolean isGameSoundOpened() {
        return mImpl == null || mImpl.isGameSoundOpened();
    }

    @Override
    public ICollectionListener getCollectionListener() {
        return mImpl != null ? mImpl.getCollectionListener() : null;
    }

    @Override
    public IForbiddenListener getForbiddenListener() {
        return mImpl != null ? mImpl.getForbiddenListener() : null;
    }

    @Override
    public IBackBtnClickListener getBackBtnClickListener() {
        return mImpl != null ? mImpl.getBackBtnClickListener() : null;
    }

    /**
     * Both package-state checks, forbidden and collected, report false after release.
     */
    @Override
    public boolean isGameForbidden(String pkgName) {
        return mImpl != null && mImpl.isGameForbidden(pkgName);
    }

    @Override
    public boolean isGameCollected(String pkgName) {
        return mImpl != null && mImpl.isGameCollected(pkgName);
    }

    /**
     * 注册游戏试玩功能服务
     */
    @Override
    public IGame registerTryPlayService(ITryPlayService service) {
        return mImpl != null ? mImpl.registerTryPlayService(service) : null;
    }

    /**
     * 获取游戏内试玩功能服务
     */
    @Override
    public ITryPlayService getTryPlayService() {
        return mImpl != null ? mImpl.getTryPlayService() : null;
    }

    /**
     * The reward-ad service is held by the impl; its getter returns null after release.
     */
    @Override
    public IGame registerGameRewardAdService(IGameRewardAdService service) {
        return mImpl != null ? mImpl.registerGameRewardAdService(service) : null;
    }

    @Override
    public IGameRewardAdService getGameRewardAdService() {
        return mImpl != null ? mImpl.getGameRewardAdService() : null;
    }

    /**
     * The business account service follows the same register and get pairing as the reward-ad
     * service above.
     */
    @Override
    public IGame registerBusinessAccountService(IBusinessAccountService service) {
        return mImpl != null ? mImpl.registerBusinessAccountService(service) : null;
    }

    @Override
    public IBusinessAccountService getBusinessAccountService() {
        return mImpl != null ? mImpl.getBusinessAccountService() : null;
    }

    @Override
    public IGame setiAdService(IAdService iAdService) {
        return mImpl != null ? mImpl.setiAdService(iAdService) : null;
    }

    public IAdService getiAdService() {
        return mImpl != null ? mImpl.getiAdService() : null;
    }
}
