/*
 * Wraps the Play Core asset pack manager to check, download, cancel and remove asset packs. It
 * keeps a progress record per pack name in downloadInfos and caches each checked pack's size in
 * packSizes. Every status change from Play Core goes through the one listener registered in the
 * constructor, then handleState, updateInfo and dispatchState, and StateDispatcher passes it on to
 * listeners. Play Core statuses are first mapped by toStatusCode into local codes, where 5 means
 * installed and 4 means failed. The singleton must be created after GameAssetsHelper holds the app
 * context.
 */
package com.ralbetec.jalnoren.gameassets.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicBaseInfo;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Core 的实现方式
 */
public class GameAssetsImpl {

    public static final String TAG = "GameAssetsImpl";
    /**
     * Created lazily by getStateListener and registered once in the constructor.
     */
    public AssetPackStateUpdateListener stateListener;
    /**
     * True once the Wi-Fi confirmation step has run for the current waiting period; any other
     * status resets it.
     */
    public boolean wifiDialogShown = false;

    public AssetPackManager packManager;

    public static GameAssetsImpl instance;

    //每个包的下载状态、进度，key为包名
    public Map<String, DynamicDownloadInfo> downloadInfos = new HashMap<>();

    //包大小
    public Map<String, Long> packSizes = new HashMap<>();


    public GameAssetsImpl() {
        packManager = AssetPackManagerFactory.getInstance(GameAssetsHelper.getAppContext());


        // 监听下载状态（例如下载进度，暂停下载等）
        try {
            // If registration throws, the error is only printed, and no status updates then reach
            // handleState.
            packManager.registerListener(getStateListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy and synchronized, so concurrent first calls still build one instance and register one
     * listener.
     */
    public synchronized static GameAssetsImpl getInstance() {
        if (instance == null) {
            instance = new GameAssetsImpl();
        }
        return instance;
    }

    /**
     * Rejects a null or empty list at once. Otherwise it asks Play Core for all states in one call
     * and reports name, size and mapped status per pack, caching each size as it goes.
     */
    public void checkPacks(List<String> packNames, IGACheckListListener checkListener) {

        Log.d(TAG, "触发 GameAssets 批量检测 ");
        if (packNames == null || packNames.size() == 0) {
            if (checkListener != null) {
                checkListener.onFailed(new Throwable("packName in Null"));
            }
            return;
        }
        try {
            packManager.getPackStates(packNames).addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                @Override
                public void onComplete(Task<AssetPackStates> task) {
                    Log.d(TAG, "Asset pack Check 检测结束");
                    // A failed task returns here without calling the listener; the
                    // OnFailureListener added below reports that failure instead.
                    if (task.getException() != null) {
                        return;
                    }
                    try {
                        AssetPackStates result = task.getResult();
                        Map<String, AssetPackState> all = result.packStates();
                        // An empty state map is reported as a failure rather than as an empty
                        // success list.
                        if (all == null || all.size() == 0) {
                            if (checkListener != null) {
                                checkListener.onFailed(new Throwable("获取不到包信息"));
                            }
                            return;
                        }
                        List<DynamicBaseInfo> baseInfoList = new ArrayList<>();
                        for (AssetPackState info : all.values()) {
                            if (info == null) {
                                continue;
                            }
                            String name = info.name();
                            Log.d(TAG, "Asset pack Check Success:" + name);
                            long size = info.totalBytesToDownload();
                            int state = toStatusCode(info);
                            // Caching here lets later checkPack calls and isPackReady answer
                            // without another query.
                            packSizes.put(name, size);
                            DynamicBaseInfo baseInfo = new DynamicBaseInfo(name, size, state);
                            baseInfoList.add(baseInfo);
                        }
                        if (checkListener != null) {
                            checkListener.onSuccess(baseInfoList);
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "Asset pack Check Failed:" + ex.getMessage());
                        if (checkListener != null) {
                            checkListener.onFailed(ex);
                        }
                    }
                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "Asset pack Check Failed:" + e.getMessage());
                    if (checkListener != null) {
                        checkListener.onFailed(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Asset pack Check Failed:" + e.getMessage());
            if (checkListener != null) {
                checkListener.onFailed(e);
            }
        }
    }

    /**
     * Reports the pack's download size. A size cached by any earlier check is returned
     * synchronously and Play Core is not asked again.
     */
    public void checkPack(String packName, IGACheckListener checkListener) {
        Log.d(TAG, "触发 GameAssets 检测 :" + packName);
        if (TextUtils.isEmpty(packName)) {
            if (checkListener != null) {
                checkListener.onFailed(packName, new Throwable("packName in Null"));
            }
            return;
        }
        try {
            if (packSizes.containsKey(packName)) {
                long totalBytes = packSizes.get(packName);
                if (checkListener != null) {
                    checkListener.onSuccess(packName, totalBytes);
                }
                return;
            }

            packManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                @Override
                public void onComplete(Task<AssetPackStates> task) {
                    Log.d(TAG, "Asset pack Check 检测结束");
                    if (task.getException() != null) {
                        return;
                    }
                    try {
                        AssetPackStates result = task.getResult();
                        // The result map is keyed by pack name; an absent entry becomes the "Asset
                        // pack is Null" failure.
                        AssetPackState info = result.packStates().get(packName);
                        if (info != null) {
                            Log.d(TAG, "Asset pack Check Success:" + packName);
                            long totalBytes = info.totalBytesToDownload();
                            packSizes.put(packName, totalBytes);
                            if (checkListener != null) {
                                checkListener.onSuccess(packName, totalBytes);
                            }
                        } else {
                            Log.d(TAG, "Asset pack Check Failed:" + packName + ": 查不到包信息");
                            if (checkListener != null) {
                                checkListener.onFailed(packName, new Throwable("Asset pack is Null"));
                            }
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "Asset pack Check Failed:" + packName + ":" + ex.getMessage());
                        if (checkListener != null) {
                            checkListener.onFailed(packName, ex);
                        }
                    }
                }

            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "Asset pack Check Failed:" + packName + ":" + e.getMessage());
                    if (checkListener != null) {
                        checkListener.onFailed(packName, e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Asset pack Check Failed:" + packName + ":" + e.getMessage());
            if (checkListener != null) {
                checkListener.onFailed(packName, e);
            }
        }
    }

    /**
     * Steps, in order: get or create the record; if already installed, report success at once
     * without fetching; fail when there is no app context; fetch directly when the size is cached;
     * otherwise run checkPack first and fetch only on its success. Progress after the fetch
     * arrives through the state listener, not from this method.
     */
    public void downloadPack(String packName) {

        DynamicDownloadInfo info = getOrCreateInfo(packName);
        if (info == null) {
            reportFailure(packName, 0, packName + ":DO NOT SUPPORT!!!");
            return;
        }
        if (isPackInstalled(packName)) {
            // Code 5 is the installed state, so dispatchState below routes to notifySuccess with
            // this root path.
            info.state = 5;
            info.rootPath = getRootPath(info.getKey());
            info.progress = 100;
            dispatchState(packName);
            return;
        }

        if (GameAssetsHelper.getAppContext() == null) {
            reportFailure(packName, 0, "context is null");
            return;
        }

        try {
            if (packSizes.containsKey(packName)) {
                packManager.fetch(Arrays.asList(packName));
            } else {
                // A failed check is reported with error code 0 and the check's message.
                checkPack(packName, new IGACheckListener() {
                    @Override
                    public void onFailed(String packName, Throwable t) {
                        reportFailure(packName, 0, t.getMessage());
                    }

                    @Override
                    public void onSuccess(String packName, long totalBytes) {
                        try {
                            packManager.fetch(Collections.singletonList(packName));
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportFailure(packName, 0, e.getMessage());
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportFailure(packName, 0, e.getMessage());
        }
    }

    /**
     * Only cancels; the resulting status, if any, comes through the state listener.
     */
    public void stopDownload(String packName) {
        packManager.cancel(Collections.singletonList(packName));
    }

    /**
     * Copies one Play Core update into the record. Updates with no state, an empty name or no
     * record are ignored.
     */
    public final void updateInfo(DynamicDownloadInfo info, AssetPackState state) {
        if (state == null) {
            return;
        }
        if (TextUtils.isEmpty(state.name())) {
            return;
        }
        if (info == null) {
            return;
        }

        // The total is taken only while it is still 0, so the first nonzero total is kept for
        // later updates.
        if (info.totalSize == 0) {
            info.totalSize = state.totalBytesToDownload();
        }
        info.downloadSize = state.bytesDownloaded();
        // Multiplying before dividing keeps whole percents: 250 of 1000 bytes gives 250*100/1000 =
        // 25. A zero total gives 0 instead of dividing by zero.
        info.progress = info.totalSize == 0 ? 0 : (int) (info.downloadSize * 100L / info.totalSize);
        info.state = toStatusCode(state);
        // The installed state records the root path for notifySuccess, and the failed state copies
        // Play Core's error code for notifyFailed.
        if (info.state == 5) {
            info.rootPath = getRootPath(info.getKey());
        } else if (info.state == 4) {
            info.errorCode = state.errorCode();
        }
    }

    /**
     * For example, assets path "/x/assets" with prefix "maps/a.bin" checks "/x/assets/maps/a.bin".
     * A missing manager, a null location (pack not on the device) or any exception yields false.
     */
    public boolean hasFile(String packName, String filePathPrefix) {
        try {
            if (packManager == null) {
                return false;
            }
            AssetPackLocation location = packManager.getPackLocation(packName);
            if (location == null) {
                return false;
            }
            String finalPath = GameAssetsHelper.concat(location.assetsPath(), filePathPrefix);
            File file = new File(finalPath);
            return file.exists();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cancels any running download before deleting the pack's files.
     */
    public void removePack(String packName) {
        packManager.cancel(Collections.singletonList(packName));
        packManager.removePack(packName);
    }

    /**
     * 获取下载进度/状态
     */
    public DynamicDownloadInfo getOrCreateInfo(String packName) {

        //判断缓存中是否有这个数据，有就直接用，没有就新建一个
        DynamicDownloadInfo info = downloadInfos.get(packName);
        if (info == null) {

            //新建一个数据并记录到缓存中
            info = createInfo(packName);
            if (info != null) {
                downloadInfos.put(packName, info);
            }
        }

        //如果已经下载好了
        if (info != null && isPackInstalled(packName)) {
            // Rechecked on every call, so a record cached while downloading switches to installed
            // once Play Core returns a location. rootPath is not set on this path.
            info.state = 5;
            info.progress = 100;
        }

        return info;
    }

    /**
     * 新建下载状态/进度数据，需要指定唯一标识符
     */
    public DynamicDownloadInfo createInfo(String key) {
        DynamicDownloadInfo info = new DynamicDownloadInfo();
        // This key is what dispatchState, handleState and getRootPath later use to find the pack.
        info.key = key;

        //如果已经下载好了
        if (isPackInstalled(key)) {
            info.progress = 100;
            info.state = 5;
            info.rootPath = getRootPath(key);
        }

        return info;
    }

    /**
     * Empty names are dropped because StateDispatcher finds per-pack listeners by pack name.
     */
    public final void reportFailure(String packName, int errorCode, String errorMsg) {
        if (TextUtils.isEmpty(packName)) {
            return;
        }
        StateDispatcher.getInstance().notifyFailed(packName, errorCode, errorMsg);
    }

    /**
     * 将 Play Core 的包状态转换为下载状态码
     */
    public final int toStatusCode(AssetPackState assetPackState) {
        // Maps Play Core's AssetPackStatus values: pending 1 to 1, downloading 2 and transferring
        // 3 to 3, completed 4 to 5, failed 5 to 4, canceled 6 to 6, waiting for Wi-Fi 7 to 7.
        // Every other value, such as unknown or not installed, becomes 0, which dispatchState
        // treats as a failure.
        switch (assetPackState.status()) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 3;
            case 4:
                return 5;
            case 5:
                return 4;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                return 0;
        }
    }


    /**
     * Returns null when the pack has no location. Otherwise concat with "" adds a trailing
     * separator, so "/x/assets" becomes "/x/assets/".
     */
    public String getRootPath(String packName) {
        if (packManager == null) {
            return null;
        }
        AssetPackLocation location = packManager.getPackLocation(packName);
        if (location == null) {
            return null;
        }
        return GameAssetsHelper.concat(location.assetsPath(), "");
    }

    /**
     * Here "installed" means only that Play Core returns a location for the pack.
     */
    public boolean isPackInstalled(String packName) {
        if (packManager == null) {
            return false;
        }
        AssetPackLocation location = packManager.getPackLocation(packName);
        return location != null;
    }

    /**
     * "Ready" here means a size has been cached by a successful check, not that the pack is
     * downloaded.
     */
    public boolean isPackReady(String packName) {
        try {
            return packSizes.containsKey(packName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Runs for every Play Core update. A record is created on first sight, so packs that were
     * never requested through downloadPack are tracked and dispatched too.
     */
    public final void handleState(AssetPackState state) {
        if (state == null) {
            return;
        }
        String packName = state.name();

        if (TextUtils.isEmpty(packName)) {
            return;
        }

        DynamicDownloadInfo info = getOrCreateInfo(packName);
        if (info == null) {
            return;
        }
        updateInfo(info, state);
        dispatchState(info.key);
    }


    /**
     * Routes by the local state code: 5 goes to notifySuccess with the root path; 4, 6, 0 and -1
     * go to notifyFailed with the stored error; 1, 3 and 7 go to notifyStateUpdate. The lookup
     * runs the installed check again first, so an installed pack always takes the success path.
     */
    public final void dispatchState(String packName) {
        if (TextUtils.isEmpty(packName)) {
            return;
        }

        DynamicDownloadInfo info = getOrCreateInfo(packName);
        if (info == null) {
            return;
        }
        if (info.state == 5) {
            StateDispatcher.getInstance().notifySuccess(packName, info.rootPath, info);
        } else if (info.state == 5
                || info.state == 4
                || info.state == 6
                || info.state == 0
                || info.state == -1) {
            StateDispatcher.getInstance().notifyFailed(packName, info.errorCode, info.errorMsg);

        } else {
            StateDispatcher.getInstance().notifyStateUpdate(packName, info);
        }

    }

    public final AssetPackStateUpdateListener getStateListener() {
        if (stateListener == null) {
            stateListener = new AssetPackStateUpdateListener() {
                @Override
                public void onStateUpdate(AssetPackState state) {
                    // Without an app context the update is reported as a failure and is not
                    // tracked.
                    if (GameAssetsHelper.getAppContext() == null) {
                        reportFailure(state.name(), 0, "context is null");
                        return;
                    }
                    handleState(state);
                    // 7：等待 Wi-Fi，每次进入该状态只弹一次确认框
                    if (state.status() != 7) {
                        wifiDialogShown = false;
                    } else {
                        if (!wifiDialogShown) {
                            // With no params or callback the activity is null, so no dialog is
                            // shown, yet the flag is still set and this is not retried until the
                            // status changes.
                            Activity activity = GameAssetsHelper.waitForWifi();
                            if (activity != null) {
                                packManager.showConfirmationDialog(activity);
                            }
                            wifiDialogShown = true;
                        }
                    }
                }
            };
        }
        return stateListener;
    }
}
