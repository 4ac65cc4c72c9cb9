/*
 * Keeps the app's download tasks of four kinds (video, APK, audio and game) in memory and in an
 * xUtils database, and routes each command to the service that runs that kind of download. init
 * loads the stored rows into a master list, drops duplicate rows and finished rows whose files are
 * gone, and sorts the rest into one list per kind. Video commands go to one of up to three
 * per-player services held in a SparseArray. switchPlayerType picks one and stores it in
 * mDownloadVideoService, and the delegating call reads it right after. APK, audio and game
 * commands all go to one common service. Saves either write to the DbManager at once or, when
 * DownloadManager.isRecommend() is true, queue the write on one background thread. Saves of
 * finished audio and video items also keep per-album summary rows (item count and total size) and
 * post EventBus events. init must run first, because it creates db, fills the lists and creates
 * the common service and the native video service.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.event.AlbumEvent;
import com.ralbetec.jalnoren.android.download.event.AudioDownloadEvent;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.ifs.IBBDownload;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadCommonService;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.ifs.IOnManagerListener;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.DownloadStateConverter;
import com.ralbetec.jalnoren.android.download.util.DownloadUtil;
import com.ralbetec.jalnoren.android.download.util.GameDownModeConverter;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Most IBBDownload calls either delegate to a service or read and update the shared lists below;
 * the video calls first select the right per-player service.
 */
public class DownloadServicePresenter implements IBBDownload {

    /**
     * Master list of every kind of task, holding the same DownloadInfo objects as the per-kind
     * lists. It stays null until init, which always leaves it as a CopyOnWriteArrayList. The save
     * methods add a new entry here and to its per-kind list together.
     */
    public List<DownloadInfo> downloadInfoList;
    /**
     * Each per-kind list is a CopyOnWriteArrayList, so a loop over it sees a snapshot and does not
     * throw if another thread adds or removes entries at the same time. init fills these lists
     * from the master list by DownloadInfo.Type.
     */
    public List<DownloadInfo> videoDownloadInfoList = new CopyOnWriteArrayList<>();
    public List<DownloadInfo> apkDownloadInfoList = new CopyOnWriteArrayList<>();
    public List<DownloadInfo> gameDownloadInfoList = new CopyOnWriteArrayList<>();
    public List<DownloadInfo> audioDownloadInfoList = new CopyOnWriteArrayList<>();
    /**
     * The player-type values are the keys of mDownServiceSparse and are the values that
     * DownloadUtil.getServiceType returns. NONE means no per-player service, so the file check
     * falls back to a plain file-exists test.
     */
    public static final int PLAYER_TYPE_NONE = 0;
    public static final int PLAYER_TYPE_NATIVE = 1;//自己的播放器
    public static final int PLAYER_TYPE_MG_SDK = 2;//芒果
    public static final int PLAYER_TYPE_YK_SDK = 3;//优酷
    /**
     * Stays null until init opens it. Methods that call it directly depend on init having run.
     */
    private DbManager db;
    private DownloadConfig dbConfig;
    /**
     * Single handler for APK, audio and game tasks, built in init with this presenter passed in.
     */
    private IDownloadCommonService mDownloadCommonService;
    /**
     * These three fields are reassigned from mDownServiceSparse at the start of each bulk
     * operation and act as per-call locals. They are null for any player type whose service has
     * not been created yet.
     */
    private IDownloadVideoListener mDownloadNativeService;
    private IDownloadVideoListener mDownloadMgService;
    private IDownloadVideoListener mDownloadYkService;
    /**
     * The video service chosen by the most recent switchPlayerType call. Every video delegation
     * selects first and then calls this field. An unknown or NONE type leaves the earlier choice
     * in place.
     */
    private IDownloadVideoListener mDownloadVideoService;

    /**
     * Holds at most one service per player type. Entries are created lazily by switchPlayerType
     * and then reused, so each service keeps its own state between calls.
     */
    private SparseArray<IDownloadVideoListener> mDownServiceSparse = new SparseArray<>();

    /**
     * A single-thread executor runs the queued writes one at a time, in the order they were
     * submitted.
     */
    private final Scheduler mDbScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /** The one thread that runs the background database writes, in the order they were asked for. */
    public Scheduler getDbScheduler() {
        return mDbScheduler;
    }

    /**
     * Listeners told when the set of tasks of one kind changes. Add and remove keep each listener
     * in the list at most once.
     */
    private List<DownloadCountChangeListener> countChangeListenerList = new ArrayList<>();

    @Override
    public void setCanVideoEncrypt(boolean isCanVideoEncrypt) {

    }

    @Override
    public void setCanAudioEncrypt(boolean isCanAudioEncrypt) {

    }

    @Override
    public void okhttpSimpleDownload(String url, String path, OkHttpDownloadListener okHttpDownloadListener) {

    }

    /**
     * Order matters here. The column converters must be registered before the first selector reads
     * DownloadInfo rows, and the lists must be filled before the manager listener and the services
     * see them.
     */
    public void init(Context context, DownloadConfig config) {
        //初始化Xutils3
        x.Ext.init((android.app.Application) context.getApplicationContext());
        //添加字段转换器，将任务的状态转换成整型存入数据库
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
        // Stores DownloadInfo.Type as an integer column through FileTypeConverter, and the game
        // download mode through its own converter.
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.Type.class, new FileTypeConverter());
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.GameDownMode.class, new GameDownModeConverter());

        try {
            dbConfig = config;
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName(dbConfig.getDbName()) // 数据库名
                    .setDbVersion(dbConfig.getDbVersion())
                    .setDbUpgradeListener(dbConfig.getUpgradeListener());

            // Opens or creates the database named in the config. The config's upgrade listener
            // runs when the stored version differs.
            db = x.getDb(daoConfig);

            // If the table is empty the result is null or an empty list, and downloadInfoList
            // stays null; the code after the try block handles that.
            List<DownloadInfo> storedInfos = db.selector(DownloadInfo.class).findAll();

            if (!CollectionUtils.isEmpty(storedInfos)) {
                downloadInfoList = new CopyOnWriteArrayList<>(storedInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null list means nothing was loaded, so there is nothing to clean up and an empty list
        // is created.
        if (downloadInfoList == null) {
            downloadInfoList = new CopyOnWriteArrayList<>();
        } else {
            L.e("====DownloadServicePresenter====当前数据库中初始化集合中的数据数量为：" + downloadInfoList.size());

            // 去除重复数据以及文件已丢失的数据，并从数据库中删除
            List<DownloadInfo> keptInfos = new CopyOnWriteArrayList<>();

            // Rows to delete from the database: later duplicates, and finished rows whose files
            // are gone.
            List<DownloadInfo> dirtyList = new ArrayList<>();
            boolean isDirty = false;

            // Removes duplicates by equals, keeping the first occurrence; the check compares each
            // row with every row kept so far. Example: rows A, B, A2 with A2.equals(A) give kept
            // [A, B] and dirty [A2], as long as A's file still exists.
            for (DownloadInfo downloadInfo : downloadInfoList) {
                isDirty = false;

                for (DownloadInfo kept : keptInfos) {
                    if (downloadInfo.equals(kept)) {
                        isDirty = true;
                        break;
                    }
                }

                if (!isDirty) {
                    // A row that is not a duplicate is still dropped when it is FINISHED and its
                    // file is missing. Offline game rows are never dropped this way.
                    if (checkFileDisappearOnFinishedStatus(downloadInfo)) {
                        dirtyList.add(downloadInfo);
                    } else {
                        keptInfos.add(downloadInfo);

                        L.e("====DownloadServicePresenter====当前加入集合中的数据信息：" + downloadInfo.getVideoName() + "===状态为：" + downloadInfo.getState());
                    }
                } else {
                    dirtyList.add(downloadInfo);
                }
            }

            // From here on the master list holds only the kept rows, even if some of the deletes
            // below fail.
            downloadInfoList = keptInfos;

            L.e("====DownloadServicePresenter====当前初始化集合中的数据数量为：" + downloadInfoList.size());

            try {
                // One failed delete ends the loop. The remaining dirty rows stay in the database,
                // though they are already gone from memory.
                for (DownloadInfo dirtyInfo : dirtyList) {
                    db.delete(dirtyInfo);
                }

                L.e("====DownloadServicePresenter====删除数据库脏数据：" + dirtyList.size() + "条");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets state left over from the last run and sorts each entry into its per-kind list.
        for (DownloadInfo info : downloadInfoList) {
            if (info == null) {
                continue;
            }

            // No transfer is running after a restart, so any speed shown would be stale. Only APK
            // tasks are moved to STOPPED; video, audio and game tasks keep WAITING or STARTED so
            // their services can pick them up again.
            if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                info.setSpeed(0);

                if (info.getType() == DownloadInfo.Type.APK) {
                    info.setState(DownloadState.STOPPED);
                }
            }

            // An entry whose type is not one of these four cases stays only in the master list.
            switch (info.getType()) {
                case VIDEO:
                    videoDownloadInfoList.add(info);
                    break;
                case APK:
                    apkDownloadInfoList.add(info);
                    break;
                case AUDIO:
                    audioDownloadInfoList.add(info);
                    break;
                case GAME:
                    gameDownloadInfoList.add(info);
                    break;
            }
        }

        // The manager hook gets the database and the cleaned per-kind lists before any service is
        // created.
        IOnManagerListener managerListener = dbConfig.getManagerListener();
        if (managerListener != null) {
            managerListener.afterDbInit(db, videoDownloadInfoList, apkDownloadInfoList, audioDownloadInfoList,
                    gameDownloadInfoList);
        }

        // The common service gets this presenter so it can reach the lists, the database and the
        // save methods.
        mDownloadCommonService = new DownloadCommonServiceNative(this);

        // Creates the native video service at once and makes it the current selection.
        switchPlayerType(PLAYER_TYPE_NATIVE);
    }

    /**
     * Creates the YK service (or reuses it) through ARouter and makes it the current video
     * service.
     */
    @Override
    public void initYouKu() {
        switchPlayerType(PLAYER_TYPE_YK_SDK);
    }

    /**
     * Creates the MG service (or reuses it) through ARouter and makes it the current video
     * service.
     */
    @Override
    public void initMango() {
        switchPlayerType(PLAYER_TYPE_MG_SDK);
    }

    /**
     * Returns the first video entry with this source id and a matching language that is not
     * finished-with-file-missing. An empty sourceId gives null. Missing-file matches are skipped
     * but, unlike the MG lookup, not removed. The file checks may change the current video service
     * as a side effect.
     */
    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId, String language) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        for (DownloadInfo tmp : videoDownloadInfoList) {
            if (tmp == null) {
                continue;
            }

            if (sourceId.equals(tmp.getSourceId()) && DownloadUtil.isMatchingLanguage(tmp, language)) {
                if (!checkFileDisappearOnFinishedStatus(tmp)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * 是否文件消失（已下载完成状态）
     */
    private boolean checkFileDisappearOnFinishedStatus(DownloadInfo downloadInfo) {
        return checkFileDisappearOnFinishedStatus(downloadInfo, true);
    }

    /**
     * 是否文件消失（已下载完成状态）
     */
    private boolean checkFileDisappearOnFinishedStatus(DownloadInfo downloadInfo, boolean checkStatus) {
        if (isExcludeJudge(downloadInfo)) {
            return false;
        }

        boolean checkResult = true;

        // With checkStatus false any state is checked. The album queries use this because they
        // fetch only FINISHED rows.
        boolean finishedOrUnchecked =(!checkStatus) || downloadInfo.getState() == DownloadState.FINISHED;
        // Turns the entry's downloadType string into one of the player-type values.
        int playerType = DownloadUtil.getServiceType(downloadInfo.getDownloadType());

        // No per-player service applies, so only the save path is tested. Example: a FINISHED
        // entry whose file was deleted returns true.
        if (playerType == PLAYER_TYPE_NONE) {
            checkResult = finishedOrUnchecked && !FileUtils.isFileExists(downloadInfo.getFileSavePath());

            return checkResult;
        }

        // This runs whatever the state is, so the current service changes even for unfinished
        // entries. Because of the && below, checkFile is called only when the state check passes.
        IDownloadVideoListener downloadService = getDownloadService(playerType);

        if (downloadService != null) {
            checkResult = finishedOrUnchecked && !downloadService.checkFile(downloadInfo);
        } else {
            checkResult = finishedOrUnchecked && !FileUtils.isFileExists(downloadInfo.getFileSavePath());
        }

        return checkResult;
    }

    /**
     * 是否是排除的判断类型，游戏离线下载就是这种情况
     */
    private boolean isExcludeJudge(DownloadInfo downloadInfo) {
        return downloadInfo.getType() == DownloadInfo.Type.GAME
                && downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.OFFLINE;
    }

    @Override
    public DownloadInfo getDownloadInfoByMGVideoId(String mgVideoId, String language) {

        if (TextUtils.isEmpty(mgVideoId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        DownloadInfo removeDownloadInfo = null;

        for (DownloadInfo tmp : videoDownloadInfoList) {
            if (tmp == null) {
                continue;
            }

            if (mgVideoId.equals(tmp.getMgVideoId()) && DownloadUtil.isMatchingLanguage(tmp, language)) {
                if (!checkFileDisappearOnFinishedStatus(tmp)) {
                    return tmp;
                } else {
                    removeDownloadInfo = tmp;
                }
            }
        }

        // 清理脏数据
        if (removeDownloadInfo != null) {
            // Both in-memory removals happen first, so if the delete fails the row stays in the
            // database but is gone from memory until the next init.
            try {
                videoDownloadInfoList.remove(removeDownloadInfo);
                downloadInfoList.remove(removeDownloadInfo);
                db.delete(removeDownloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public DownloadInfo getDownloadInfoByPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadInfo tmp : apkDownloadInfoList) {
            if (packageName.equals(tmp.getPackageName())) {
                return tmp;
            }
        }
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfoByAudioId(String audioId, String language) {
        if (TextUtils.isEmpty(audioId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        for (DownloadInfo tmp : audioDownloadInfoList) {
            if (audioId.equals(tmp.getAudioId()) && DownloadUtil.isMatchingLanguage(tmp, language)) {
                if (!checkFileDisappearOnFinishedStatus(tmp)) {
                    return tmp;
                }
            }
        }
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfoByGameId(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        for (DownloadInfo tmp : gameDownloadInfoList) {
            if (gameId.equals(tmp.getGameId())) {
                return tmp;
            }
        }
        return null;
    }

    @Override
    public boolean setGameExtractPathByGameID(String gameID, String gameExtractPath) {
        if (TextUtils.isEmpty(gameID) || TextUtils.isEmpty(gameExtractPath)) {
            return false;
        }

        for (DownloadInfo tmp : gameDownloadInfoList) {
            if (gameID.equals(tmp.getGameId())) {
                tmp.setGameExtractPath(gameExtractPath);

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean addVideoDownloadTask(DownloadAlbumBean albumBean, String sourceId, String videoName, String url, String fileSavePath, String albumName, int no, String fileName, int token, int playerType, int bbChannelFrom, int albumChannelFrom, String language, String videoType) {

        L.i("VideoSdk"," addVideoDownloadTask start ");

        switchPlayerType(playerType);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return mDownloadVideoService.addVideoDownloadTask(albumBean, sourceId, videoName, url, fileSavePath, albumName, no, fileName, token, bbChannelFrom, albumChannelFrom, language, videoType);
    }

    @Override
    public boolean addApkDownloadTask(String url, String fileSavePath, String apkName, String apkImage, String packageName, String size) {
        return mDownloadCommonService.addApkDownloadTask(url, fileSavePath, apkName, apkImage, packageName, size);
    }

    @Override
    public boolean addGameDownloadTask(GameBean gameBean) {
        return mDownloadCommonService.addGameDownloadTask(gameBean);
    }

    @Override
    public boolean addAudioDownloadTask(DownloadAlbumBean albumBean, String audioId, String audioName, String url, int no, String fileSavePath, String albumName, int token, String audioType, String author, String audioImage, String audioExtra, long audioLength, String fileName, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return mDownloadCommonService.addAudioDownloadTask(albumBean, audioId, audioName, url, no, fileSavePath, albumName, token, audioType, author, audioImage, audioExtra, audioLength, fileName, language);
    }

    @Override
    public void addDownloadFromTask(DownloadInfo mDownloadInfo) throws DbException {
        if (mDownloadInfo == null) {
            return;
        }

        if (mDownloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            switchDownService(mDownloadInfo);

            mDownloadVideoService.addVideoDownloadTask(mDownloadInfo);
        } else if (mDownloadInfo.getType() == DownloadInfo.Type.APK
                || mDownloadInfo.getType() == DownloadInfo.Type.AUDIO
                || mDownloadInfo.getType() == DownloadInfo.Type.GAME) {
            mDownloadCommonService.addDownloadTask(mDownloadInfo);
        }
    }

    @Override
    public void addVideoDownloadFromAction(DownloadAlbumBean albumBean, String sourceId, String videoName, String url, String fileSavePath, String albumName, int no, String fileName, String duration
            , long fileLength, int token, int channelfrom, DownloadState state, int token2, String language, int nativeVideoQuality, String videoType) throws DbException {
        addVideoDownloadFromAction(albumBean, sourceId, videoName, url, fileSavePath, albumName, no, fileName, duration
                , fileLength, token, channelfrom, state, token2, language, nativeVideoQuality, videoType, "");
    }

    @Override
    public void addVideoDownloadFromAction(DownloadAlbumBean albumBean, String sourceId, String videoName, String url, String fileSavePath, String albumName, int no, String fileName, String duration
            , long fileLength, int token, int albumChannelFrom, DownloadState state, int bbChannelFrom, String language, int nativeVideoQuality, String videoType, String dataExtra) throws DbException {
        switchPlayerType(PLAYER_TYPE_NATIVE);

        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        mDownloadVideoService.addVideoDownloadFromAction(albumBean, sourceId, videoName, url, fileSavePath, albumName, no, fileName, duration, fileLength, token, albumChannelFrom, state, bbChannelFrom, language, nativeVideoQuality, videoType, dataExtra);
    }

    @Override
    public void addVideoDownloadFromYoukuAction(DownloadAlbumBean albumBean, String sourceId, String videoName, String url, String fileSavePath, String albumName, int no, String fileName, String
            duration, long fileLength, int token, DownloadState state, int bbChannelFrom, String language, String videoType) throws DbException {
        switchPlayerType(PLAYER_TYPE_YK_SDK);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        mDownloadVideoService.addVideoDownloadFromYoukuAction(albumBean, sourceId, videoName, url, fileSavePath, albumName, no, fileName, duration, fileLength, token, state, bbChannelFrom, language, videoType);
    }

    @Override
    public void addVideoDownloadFromMangoAction(DownloadAlbumBean albumBean, String sourceId, String videoName, String url, String fileSavePath, String albumName, String imageUrl, int no, String fileName, long duration, int token, DownloadState state, int token2, int albumChannelFrom, String language, String videoType) throws DbException {
        switchPlayerType(PLAYER_TYPE_MG_SDK);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        mDownloadVideoService.addVideoDownloadFromMangoAction(albumBean, sourceId, videoName, url, fileSavePath, albumName, imageUrl, no, fileName, duration, token, state, token2, albumChannelFrom, language, videoType);
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }

        try {
            if (!videoDownloadInfoList.contains(info)) {
                videoDownloadInfoList.add(info);
                downloadInfoList.add(info);

                db.saveBindingId(info);
            } else {
                db.saveOrUpdate(info);
            }

            EventBus.getDefault().post(new DownloadEvent(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addAudioDownloadFromAction(int token, String sourceId, String audiotype, String audioType, String url, String fileSavePath, String playUrl, String fileSize, int albumId, String audioName, String packageName, int no, String fileName, long length, String originFileName, String size, long fileLength, int token2, DownloadState state, int fileLength2, String language) throws DbException {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        mDownloadCommonService.addAudioDownloadFromAction(token, sourceId, audiotype, audioType, url, fileSavePath, playUrl, fileSize, albumId, audioName, packageName, no, fileName, length, originFileName, size, fileLength, token2, state, fileLength2, language);
    }

    @Override
    public void resumeDownload(DownloadInfo mDownloadInfo) {
        if (mDownloadInfo == null) {
            return;
        }

        if (mDownloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            restoreDownload(mDownloadInfo);
            switchDownService(mDownloadInfo);

            mDownloadVideoService.resumeDownload(mDownloadInfo);
        } else if (mDownloadInfo.getType() == DownloadInfo.Type.APK
                || mDownloadInfo.getType() == DownloadInfo.Type.AUDIO
                || mDownloadInfo.getType() == DownloadInfo.Type.GAME) {
            mDownloadCommonService.resumeDownload(mDownloadInfo);
        }
    }

    @Override
    public void resumeAllVideoDownload() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            mDownloadNativeService.resumeAllVideoDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.resumeAllVideoDownload();
        }
    }

    @Override
    public void resumeAllVideoInterrupt() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            mDownloadNativeService.resumeAllVideoInterrupt();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.resumeAllVideoInterrupt();
        }
    }

    @Override
    public void resumeAllVideoInterruptSync() {
        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.resumeAllVideoInterrupt();
        }
    }

    @Override
    public void resumeAllApkDownload() {
        mDownloadCommonService.resumeAllApkDownload();
    }

    @Override
    public void resumeAllGameDownload() {
        mDownloadCommonService.resumeAllGameDownload();
    }

    @Override
    public void resumeAllAudioDownload() {
        mDownloadCommonService.resumeAllAudioDownload();
    }

    @Override
    public void resumeAllAudioInterrupt() {
        mDownloadCommonService.resumeAllAudioInterrupt();
    }

    @Override
    public void removeDownload(DownloadInfo mDownloadInfo) {
        removeDownload(mDownloadInfo, true);
    }

    @Override
    public void removeDownload(DownloadInfo mDownloadInfo, boolean isRemoveWholeTask) {
        if (mDownloadInfo == null) {
            return;
        }

        if (mDownloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            restoreDownload(mDownloadInfo);
            switchDownService(mDownloadInfo);

            mDownloadVideoService.removeDownload(mDownloadInfo, isRemoveWholeTask);
        } else if (mDownloadInfo.getType() == DownloadInfo.Type.APK
                || mDownloadInfo.getType() == DownloadInfo.Type.AUDIO
                || mDownloadInfo.getType() == DownloadInfo.Type.GAME) {
            mDownloadCommonService.removeDownload(mDownloadInfo, isRemoveWholeTask);
        }
    }

    @Override
    public void removeAllVideoDownload() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.removeAllVideoDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.removeAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.removeAllVideoDownload();
        }

        videoDownloadInfoList.clear();
        refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    @Override
    public void removeAllApkDownload() {
        mDownloadCommonService.removeAllApkDownload();
    }

    @Override
    public void removeOldGameDownload() {
        mDownloadCommonService.removeOldGameDownload();
    }

    @Override
    public void removeAllGameDownload() {
        mDownloadCommonService.removeAllGameDownload();
    }

    @Override
    public void removeAllAudioDownload() {
        mDownloadCommonService.removeAllAudioDownload();
    }

    @Override
    public void removeAllDownload() {
        mDownloadCommonService.removeAllDownload();

        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.removeAllVideoDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.removeAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.removeAllVideoDownload();
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.Type type) {

        List<DownloadInfo> downloadInfoList = new LinkedList<>();
        List<DownloadInfo> targetList = new LinkedList<>();

        if (type == DownloadInfo.Type.VIDEO) {
            targetList = videoDownloadInfoList;
        } else if (type == DownloadInfo.Type.APK) {
            targetList = apkDownloadInfoList;
        } else if (type == DownloadInfo.Type.AUDIO) {
            targetList = audioDownloadInfoList;
        } else if (type == DownloadInfo.Type.GAME) {
            targetList = gameDownloadInfoList;
        }

        for (DownloadInfo info : targetList) {
            if (checkFileDisappearOnFinishedStatus(info)) {
                continue;
            }

            downloadInfoList.add(info);
        }

        return downloadInfoList;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type, String language) {

        List<DownloadInfo> downloadInfoList = new LinkedList<>();
        List<DownloadInfo> targetList = new LinkedList<>();

        if (type == DownloadInfo.Type.VIDEO) {
            targetList = videoDownloadInfoList;
        } else if (type == DownloadInfo.Type.APK) {
            targetList = apkDownloadInfoList;
        } else if (type == DownloadInfo.Type.AUDIO) {
            targetList = audioDownloadInfoList;
        } else if (type == DownloadInfo.Type.GAME) {
            targetList = gameDownloadInfoList;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        for (DownloadInfo info : targetList) {

            if (DownloadUtil.isMatchingLanguage(info.getLanguage(), language, type)) {
                if (!checkFileDisappearOnFinishedStatus(info)) {
                    downloadInfoList.add(info);
                }
            }
        }

        return downloadInfoList;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList() {
        if (downloadInfoList == null) {
            return null;
        }
        List<DownloadInfo> downloadList = new LinkedList<>();
        for (DownloadInfo info : downloadInfoList) {

            if (checkFileDisappearOnFinishedStatus(info)) {
                continue;
            }

            downloadList.add(info);
        }

        return downloadList;
    }

    @Override
    public void parseVideoDownloadTask(String sourceId, String language) {

        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo downloadInfo = getDownloadInfoBySourceId(sourceId, language);
        restoreDownload(downloadInfo);
        switchDownService(downloadInfo);
        mDownloadVideoService.parseVideoDownloadTask(sourceId, language);
    }

    @Override
    public void parseVideoTaskInterrupt(String sourceId, String language) {

        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        DownloadInfo downloadInfo = getDownloadInfoBySourceId(sourceId, language);
        restoreDownload(downloadInfo);
        switchDownService(downloadInfo);

        mDownloadVideoService.parseVideoDownloadTask(sourceId, language);
    }

    @Override
    public void parseApkDownloadTask(String id) {
        mDownloadCommonService.parseApkDownloadTask(id);
    }

    @Override
    public void parseGameDownloadTask(String id) {
        mDownloadCommonService.parseGameDownloadTask(id);
    }

    @Override
    public void parseAudioDownloadTask(String id, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        mDownloadCommonService.parseAudioDownloadTask(id, language);
    }

    @Override
    public void parseAudioTaskInterrupt(String id, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        mDownloadCommonService.parseAudioTaskInterrupt(id, language);
    }

    @Override
    public void stopDownload(DownloadInfo mDownloadInfo) throws DbException {
        if (mDownloadInfo == null) {
            return;
        }

        if (mDownloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            restoreDownload(mDownloadInfo);
            switchDownService(mDownloadInfo);
            mDownloadVideoService.stopDownload(mDownloadInfo);
        } else if (mDownloadInfo.getType() == DownloadInfo.Type.APK
                || mDownloadInfo.getType() == DownloadInfo.Type.AUDIO
                || mDownloadInfo.getType() == DownloadInfo.Type.GAME) {
            mDownloadCommonService.stopDownload(mDownloadInfo);
        }
    }

    @Override
    public void stopDownloadInterrupt(DownloadInfo stopDownloadInfo) throws DbException {
        if (stopDownloadInfo == null) {
            return;
        }

        if (stopDownloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            restoreDownload(stopDownloadInfo);
            switchDownService(stopDownloadInfo);
            mDownloadVideoService.stopDownloadInterrupt(stopDownloadInfo);
        } else if (stopDownloadInfo.getType() == DownloadInfo.Type.APK
                || stopDownloadInfo.getType() == DownloadInfo.Type.AUDIO
                || stopDownloadInfo.getType() == DownloadInfo.Type.GAME) {
            mDownloadCommonService.stopDownloadInterrupt(stopDownloadInfo);
        }
    }

    @Override
    public void stopAllVideoDownload() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            mDownloadNativeService.stopAllVideoDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllVideoDownload();
        }
    }

    @Override
    public void stopAllVideoInterrupt() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            mDownloadNativeService.stopAllVideoInterrupt();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllVideoInterrupt();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllVideoInterrupt();
        }
    }

    @Override
    public void stopAllApkDownload() {
        mDownloadCommonService.stopAllApkDownload();
    }

    @Override
    public void stopAllGameDownload() {
        mDownloadCommonService.stopAllGameDownload();
    }

    @Override
    public void stopAllAudioDownload() {
        mDownloadCommonService.stopAllAudioDownload();
    }

    @Override
    public void errorAllDownload(DownloadInfo mDownloadInfo) {
        if (mDownloadInfo == null) {
            return;
        }

        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            mDownloadNativeService.errorAllDownload(mDownloadInfo);
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.errorAllDownload(mDownloadInfo);
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.errorAllDownload(mDownloadInfo);
        }

        mDownloadCommonService.errorAllDownload(mDownloadInfo);
    }

    @Override
    public void stopAllAudioInterrupt() {
        mDownloadCommonService.stopAllAudioInterrupt();
    }

    @Override
    public void stopAllDownload() {
        mDownloadCommonService.stopAllDownload();

        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.stopAllDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllVideoDownload();
        }
    }

    @Override
    public void stopAllInterrupt() {
        mDownloadCommonService.stopAllInterrupt();

        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.stopAllInterrupt();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllInterrupt();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllInterrupt();
        }
    }

    @Override
    public void saveVideoDownloadInfoList() throws DbException {
        if (DownloadManager.isRecommend()) {
            saveOrUpdate(videoDownloadInfoList);
        } else {
            if (db != null) {
                db.saveOrUpdate(videoDownloadInfoList);
            }
        }
    }

    @Override
    public void saveApkDownloadInfoList() throws DbException {
        if (DownloadManager.isRecommend()) {
            saveOrUpdate(apkDownloadInfoList);
        } else {
            if (db != null) {
                db.saveOrUpdate(apkDownloadInfoList);
            }
        }
    }

    @Override
    public void saveGameDownloadInfoList() throws DbException {
        if (DownloadManager.isRecommend()) {
            saveOrUpdate(gameDownloadInfoList);
        } else {
            if (db != null) {
                db.saveOrUpdate(gameDownloadInfoList);
            }
        }
    }

    @Override
    public void saveAudioDownloadInfoList() throws DbException {
        if (DownloadManager.isRecommend()) {
            saveOrUpdate(audioDownloadInfoList);
        } else {
            if (db != null) {
                db.saveOrUpdate(audioDownloadInfoList);
            }
        }
    }

    @Override
    public void saveAllDownloadInfoList() throws DbException {
        saveVideoDownloadInfoList();
        saveApkDownloadInfoList();
        saveAudioDownloadInfoList();
        saveGameDownloadInfoList();
    }

    @Override
    public int getApkDownloadInfoListCount() {
        return apkDownloadInfoList.size();
    }

    @Override
    public int getApkDownloadingCount() {
        return mDownloadCommonService.getApkDownloadingCount();
    }

    @Override
    public void resumeApkFailedDownload() {
        mDownloadCommonService.resumeApkFailedDownload();
    }

    @Override
    public boolean isApkDownloading(String packageName) {
        return mDownloadCommonService.isApkDownloading(packageName);
    }

    @Override
    public boolean isApkDownloadComplete(String packageName) {
        return mDownloadCommonService.isApkDownloadComplete(packageName);
    }

    @Override
    public int getGameDownloadInfoListCount() {
        return gameDownloadInfoList.size();
    }

    @Override
    public int getGameDownloadingCount() {
        return mDownloadCommonService.getGameDownloadingCount();
    }

    @Override
    public void resumeGameFailedDownload() {
        mDownloadCommonService.resumeGameFailedDownload();
    }

    @Override
    public boolean isGameDownloading(String packageName) {
        return mDownloadCommonService.isGameDownloading(packageName);
    }

    @Override
    public boolean isGameDownloadComplete(String packageName) {
        return mDownloadCommonService.isGameDownloadComplete(packageName);
    }

    @Override
    public void addDownloadCountChangeListener(DownloadCountChangeListener listener) {
        if (countChangeListenerList != null && !countChangeListenerList.contains(listener)) {
            countChangeListenerList.add(listener);
        }
    }

    @Override
    public void removeDownloadCountChangeListener(DownloadCountChangeListener listener) {
        if (countChangeListenerList != null && countChangeListenerList.contains(listener)) {
            countChangeListenerList.remove(listener);
        }
    }

    @Override
    public int getVideoStartedTaskNum() {
        int size = 0;

        for (DownloadInfo info : new ArrayList<>(downloadInfoList)) {
            if (info == null) {
                continue;
            }

            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.STOPPED) {
                size++;
            }
        }

        Log.i("DownloadNet", "getStartedTaskNum = " + size);

        return size;
    }

    /**
     * Calls each listener in the order it was registered, on the calling thread.
     */
    public void refreshDownloadCountChangeListener(DownloadInfo.Type type) {
        if (countChangeListenerList == null) {
            return;
        }

        for (DownloadCountChangeListener listener : countChangeListenerList) {
            listener.downloadCountChange(type);
        }
    }

    public DownloadConfig getDbConfig() {
        return dbConfig;
    }

    public DbManager getDb() {
        return db;
    }

    /**
     * Selects the current video service for a player type and creates it on first use. Native is
     * built directly. MG and YK are looked up by ARouter path and cast to the interface. Every
     * service created gets this presenter and is cached under its type.
     */
    private void switchPlayerType(int playerType) {
        switch (playerType) {
            case PLAYER_TYPE_NATIVE:
                L.i("VideoSdk"," switchPlayerType start NATIVE_SDK ");
                mDownloadVideoService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);

                if (mDownloadVideoService == null) {
                    mDownloadVideoService = new DownloadVideoServiceNative();

                    if (mDownloadVideoService != null) {
                        mDownloadVideoService.setServicePresenter(this);

                        mDownServiceSparse.put(PLAYER_TYPE_NATIVE, mDownloadVideoService);
                    }
                }

                break;
            case PLAYER_TYPE_MG_SDK:
                L.i("VideoSdk"," switchPlayerType start MG_SDK ");
                try {
                    mDownloadVideoService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

                    if (mDownloadVideoService == null) {
                        // If navigation returns null, nothing is cached, the current service
                        // becomes null, and the next switch tries ARouter again.
                        mDownloadVideoService = (IDownloadVideoListener) ARouter.getInstance().build("/downloadMG/service").navigation();

                        if (mDownloadVideoService != null) {
                            mDownloadVideoService.setServicePresenter(this);

                            mDownServiceSparse.put(PLAYER_TYPE_MG_SDK, mDownloadVideoService);
                        }
                    }
                } catch (Exception e) {
                    L.i("VideoSdk"," switchPlayerType start MG_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case PLAYER_TYPE_YK_SDK:
                L.i("VideoSdk"," switchPlayerType start YK_SDK ");
                try {
                    mDownloadVideoService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

                    if (mDownloadVideoService == null) {
                        mDownloadVideoService = (IDownloadVideoListener) ARouter.getInstance().build("/downloadYouKu/service").navigation();

                        if (mDownloadVideoService != null) {
                            mDownloadVideoService.setServicePresenter(this);

                            mDownServiceSparse.put(PLAYER_TYPE_YK_SDK, mDownloadVideoService);
                        }
                    }
                } catch (Exception e) {
                    L.i("VideoSdk"," switchPlayerType start YK_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            // NONE and unknown values keep the earlier selection.
            case PLAYER_TYPE_NONE:
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);

        if (mDownloadMgService != null) {
            mDownloadMgService.onDestroy();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);

        if (mDownloadYkService != null) {
            mDownloadYkService.onDestroy();
        }
    }

    @Override
    public DownloadInfo getDownloadInfoByYoukuId(String youKuId, String language) {
        switchPlayerType(PLAYER_TYPE_YK_SDK);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return mDownloadVideoService.getDownloadInfoByYoukuId(youKuId, language);
    }

    @Override
    public int getYoukuDownloaingTaskNumber() {
        try {
            int number = 0;

            for (int i = 0; i < videoDownloadInfoList.size(); i++) {
                if (videoDownloadInfoList.get(i).getYoukuId() != null) {
                    if (videoDownloadInfoList.get(i).getState() == DownloadState.STARTED || videoDownloadInfoList.get(i).getState() == DownloadState.WAITING) {
                        number = number + 1;
                    }
                }
            }

            return number;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Youku", "getYoukuDownloaingTaskNumber = " + e.getMessage());
        }

        return 0;
    }

    @Override
    public IDownloadVideoListener getDownloadService(int downloadType) {
        switchPlayerType(downloadType);
        return mDownloadVideoService;
    }

    @Override
    public boolean isFileDisappearOnFinishedState(DownloadInfo downloadInfo) {
        return checkFileDisappearOnFinishedStatus(downloadInfo);
    }

    /**
     * Fills a missing download type and saves it so later runs pick the same service. An MG id
     * wins over a YK id, and entries with neither id become native. Example: an entry with both
     * ids gets "mg". Entries that already have a type are left alone; save failures are only
     * logged.
     */
    private void restoreDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        if (downloadInfo.getDownloadType() != null) {
            return;
        }

        if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
            downloadInfo.setDownloadType("mg");
        } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
            downloadInfo.setDownloadType("youku");
        } else {
            downloadInfo.setDownloadType("native");
        }

        try {
            if (DownloadManager.isRecommend()) {
                saveOrUpdate(downloadInfo);
            } else {
                db.saveOrUpdate(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same type rule as restoreDownload, but the type it fills is not saved here. Any
     * unknown type string falls back to the native service.
     */
    private void switchDownService(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        if (downloadInfo.getDownloadType() == null) {
            if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
                downloadInfo.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                downloadInfo.setDownloadType("youku");
            } else {
                downloadInfo.setDownloadType("native");
            }
        }

        String downloadType = downloadInfo.getDownloadType();

        switch (downloadType) {
            case "native":
                switchPlayerType(PLAYER_TYPE_NATIVE);
                break;
            case "mg":
                switchPlayerType(PLAYER_TYPE_MG_SDK);
                break;
            case "youku":
                switchPlayerType(PLAYER_TYPE_YK_SDK);
                break;
            default:
                switchPlayerType(PLAYER_TYPE_NATIVE);
                break;
        }
    }

    @Override
    public List<DownloadAlbumBean> getVideoDownloadAlbumBeanList() {
        List<DownloadAlbumBean> downloadAlbumBeanList = null;
        try {
            downloadAlbumBeanList = db.selector(DownloadAlbumBean.class).where("albumType", "=", DownloadInfo.Type.VIDEO).orderBy("updateTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadAlbumBeanList == null ? new ArrayList<DownloadAlbumBean>() : downloadAlbumBeanList;
    }

    @Override
    public List<DownloadAlbumBean> getAudioDownloadAlbumBeanList() {
        List<DownloadAlbumBean> downloadAlbumBeanList = null;
        try {
            downloadAlbumBeanList = db.selector(DownloadAlbumBean.class).where("albumType", "=", DownloadInfo.Type.AUDIO).orderBy("updateTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadAlbumBeanList == null ? new ArrayList<DownloadAlbumBean>() : downloadAlbumBeanList;
    }

    @Override
    public DownloadAlbumBean getVideoDownloadAlbumBean(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadAlbumBean> downloadAlbumBeanList = null;
        DownloadAlbumBean downloadAlbumBean = null;
        try {
            downloadAlbumBeanList = db.selector(DownloadAlbumBean.class).where("albumId", "=", albumId).findAll();
            if (downloadAlbumBeanList == null || downloadAlbumBeanList.isEmpty()) {
                return null;
            }
            if (!dbConfig.isAlbumMultiLanguage()) {
                return downloadAlbumBeanList.get(0);
            }
            int size = downloadAlbumBeanList.size();
            for (int i = 0; i < size; i++) {
                if (DownloadUtil.isMatchingLanguage(downloadAlbumBeanList.get(i), language)) {
                    downloadAlbumBean = downloadAlbumBeanList.get(i);
                    break;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadAlbumBean;
    }

    @Override
    public DownloadAlbumBean getAudioDownloadAlbumBean(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadAlbumBean> downloadAlbumBeanList = null;
        DownloadAlbumBean downloadAlbumBean = null;
        try {
            downloadAlbumBeanList = db.selector(DownloadAlbumBean.class).where("albumId", "=", albumId).findAll();
            if (downloadAlbumBeanList == null) {
                return null;
            }
            int size = downloadAlbumBeanList.size();
            for (int i = 0; i < size; i++) {
                if (DownloadUtil.isMatchingLanguage(downloadAlbumBeanList.get(i), language)) {
                    downloadAlbumBean = downloadAlbumBeanList.get(i);
                    break;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadAlbumBean;
    }

    @Override
    public List<DownloadInfo> getVideoDownloadInfoListByAlbumId(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadInfo> downloadInfoList = null;
        try {
            downloadInfoList = db.selector(DownloadInfo.class).where("type", "=", DownloadInfo.Type.VIDEO).and("albumId", "=", albumId).and("state", "=", DownloadState.FINISHED).orderBy("no").orderBy("date", true).findAll();
            if (downloadInfoList == null) {
                return new ArrayList<>();
            }

            // 过滤文件已丢失或语言不匹配的数据，再去重
            List<DownloadInfo> tmp = new ArrayList<>();
            for (DownloadInfo info : downloadInfoList) {
                // checkStatus is false because the query already returned only FINISHED rows.
                if (checkFileDisappearOnFinishedStatus(info, false)) {
                    continue;
                }

                if (dbConfig.isAlbumMultiLanguage()) {
                    if (DownloadUtil.isMatchingLanguage(info, language)) {
                        tmp.add(info);
                    }
                } else {
                    tmp.add(info);
                }
            }

            // The query's list is reused as the output. Because the sort is date descending within
            // the same no, the newest of two duplicate rows is kept. Example: dates 200 and 100
            // with the same no keep the 200 row.
            downloadInfoList.clear();
            for (DownloadInfo info : tmp) {
                boolean isFind = false;
                for (DownloadInfo info1 : downloadInfoList) {
                    if (info.getAlbumId() == info1.getAlbumId() && info.getSourceId().equals(info1.getSourceId()) && info.getFileSavePath().equals(info1.getFileSavePath())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    downloadInfoList.add(info);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadInfoList == null ? new ArrayList<DownloadInfo>() : downloadInfoList;
    }

    @Override
    public List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadInfo> downloadInfoList = null;
        try {
            downloadInfoList = db.selector(DownloadInfo.class).where("type", "=", DownloadInfo.Type.AUDIO).and("albumId", "=", albumId).and("state", "=", DownloadState.FINISHED).orderBy("no").orderBy("date", true).findAll();
            if (downloadInfoList == null) {
                return new ArrayList<>();
            }

            // 过滤文件已丢失或语言不匹配的数据，再去重
            List<DownloadInfo> tmp = new ArrayList<>();
            for (DownloadInfo info : downloadInfoList) {
                if (checkFileDisappearOnFinishedStatus(info, false)) {
                    continue;
                }
                if (DownloadUtil.isMatchingLanguage(info, language)) {
                    tmp.add(info);
                }
            }

            downloadInfoList.clear();
            for (DownloadInfo info : tmp) {
                boolean isFind = false;
                for (DownloadInfo info1 : downloadInfoList) {
                    if (info.getAudioAlbumId() == info1.getAudioAlbumId() && info.getAudioId().equals(info1.getAudioId()) && info.getFileSavePath().equals(info1.getFileSavePath())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    downloadInfoList.add(info);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadInfoList == null ? new ArrayList<DownloadInfo>() : downloadInfoList;
    }

    @Override
    public void saveDownloadInfo(DownloadInfo info) {
        saveDownloadInfo(info, null);
    }

    @Override
    public void saveDownloadInfo(DownloadInfo info, String errorMessage) {
        if (info == null) {
            return;
        }
        try {
            info.setDate(System.currentTimeMillis());
            // The branch uses albumType, not type; updateOldDownloadInfo sets albumType from type
            // before saving.
            switch (info.getAlbumType()) {
                case AUDIO:
                    DownloadInfo audioDownloadInfo = findAlreadyExistDownloadInfo(info, audioDownloadInfoList);

                    if (audioDownloadInfo == null) {
                        audioDownloadInfoList.add(info);
                        downloadInfoList.add(info);

                        if (DownloadManager.isRecommend()) {
                            saveBindingId(info);
                        } else {
                            db.saveBindingId(info);
                        }
                    } else {
                        // The existing per-kind object takes the new values. The same is then done
                        // for the master-list object found by equals.
                        audioDownloadInfo.deepCopy(info);

                        DownloadInfo downloadInfo = findAlreadyExistDownloadInfo(info, downloadInfoList);

                        if (downloadInfo != null) {
                            downloadInfo.deepCopy(info);
                        }

                        if (DownloadManager.isRecommend()) {
                            saveOrUpdate(info);
                        } else {
                            db.saveOrUpdate(info);
                        }
                    }

                    // A finished audio entry also gets its own audio event, on top of the
                    // DownloadEvent posted below.
                    if (info.getState() == DownloadState.FINISHED) {
                        EventBus.getDefault().post(new AudioDownloadEvent().setAudioId(info.getAudioId()).setAudioName(info.getAudioName()));
                    }
                    break;
                case VIDEO:
                    DownloadInfo videoDownloadInfo = findAlreadyExistDownloadInfo(info, videoDownloadInfoList);

                    if (videoDownloadInfo == null) {
                        videoDownloadInfoList.add(info);
                        downloadInfoList.add(info);

                        if (DownloadManager.isRecommend()) {
                            saveBindingId(info);
                        } else {
                            db.saveBindingId(info);
                        }
                    } else {
                        videoDownloadInfo.deepCopy(info);

                        DownloadInfo downloadInfo = findAlreadyExistDownloadInfo(info, downloadInfoList);

                        if (downloadInfo != null) {
                            downloadInfo.deepCopy(info);
                        }

                        if (DownloadManager.isRecommend()) {
                            saveOrUpdate(info);
                        } else {
                            db.saveOrUpdate(info);
                        }
                    }
                    break;
                case APK:
                case GAME:
                    // APK and game writes ignore recommend mode and do not touch the in-memory
                    // lists.
                    db.saveOrUpdate(info);

                    break;
            }

            // In recommend mode the row may not be written yet when subscribers get this event.
            EventBus.getDefault().post(new DownloadEvent(info).setErrorMessage(errorMessage));

            // APK and game entries never update album summaries.
            if (info.getAlbumType() != DownloadInfo.Type.APK && info.getAlbumType() != DownloadInfo.Type.GAME) {
                saveDownloadAlbumBean(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已存在指定下载信息
     */
    private DownloadInfo findAlreadyExistDownloadInfo(DownloadInfo downloadInfo, List<DownloadInfo> downloadInfos) {
        for (DownloadInfo info : downloadInfos) {
            if (info.equals(downloadInfo)) {
                return info;
            }
        }

        return null;
    }


    @Override
    public void saveDownloadInfo2(DownloadInfo info) {
        if (info == null) {
            return;
        }
        try {
            info.setDate(System.currentTimeMillis());
            switch (info.getAlbumType()) {
                case AUDIO:
                case VIDEO:
                case APK:
                case GAME:
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(info);
                    } else {
                        db.saveOrUpdate(info);
                    }
                    break;
            }

            EventBus.getDefault().post(new DownloadEvent(info));

            if (info.getAlbumType() != DownloadInfo.Type.APK && info.getAlbumType() != DownloadInfo.Type.GAME) {
                saveDownloadAlbumBean(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same list merge as saveDownloadInfo, but APK and game also follow recommend mode, and no
     * DownloadEvent is posted. The album summary is still updated.
     */
    public void saveDownloadInfo3(DownloadInfo info) {
        if (info == null) {
            return;
        }
        try {
            info.setDate(System.currentTimeMillis());

            switch (info.getAlbumType()) {
                case AUDIO:
                    DownloadInfo audioDownloadInfo = findAlreadyExistDownloadInfo(info, audioDownloadInfoList);

                    if (audioDownloadInfo == null) {
                        audioDownloadInfoList.add(info);
                        downloadInfoList.add(info);

                        if (DownloadManager.isRecommend()) {
                            saveBindingId(info);
                        } else {
                            db.saveBindingId(info);
                        }
                    } else {
                        audioDownloadInfo.deepCopy(info);

                        DownloadInfo downloadInfo = findAlreadyExistDownloadInfo(info, downloadInfoList);

                        if (downloadInfo != null) {
                            downloadInfo.deepCopy(info);
                        }

                        if (DownloadManager.isRecommend()) {
                            saveOrUpdate(info);
                        } else {
                            db.saveOrUpdate(info);
                        }
                    }
                    break;
                case VIDEO:
                    DownloadInfo videoDownloadInfo = findAlreadyExistDownloadInfo(info, videoDownloadInfoList);

                    if (videoDownloadInfo == null) {
                        videoDownloadInfoList.add(info);
                        downloadInfoList.add(info);

                        if (DownloadManager.isRecommend()) {
                            saveBindingId(info);
                        } else {
                            db.saveBindingId(info);
                        }
                    } else {
                        videoDownloadInfo.deepCopy(info);

                        DownloadInfo downloadInfo = findAlreadyExistDownloadInfo(info, downloadInfoList);

                        if (downloadInfo != null) {
                            downloadInfo.deepCopy(info);
                        }

                        if (DownloadManager.isRecommend()) {
                            saveOrUpdate(info);
                        } else {
                            db.saveOrUpdate(info);
                        }
                    }
                    break;
                case APK:
                case GAME:
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(info);
                    } else {
                        db.saveOrUpdate(info);
                    }
                    break;
            }

            if (info.getAlbumType() != DownloadInfo.Type.APK && info.getAlbumType() != DownloadInfo.Type.GAME) {
                saveDownloadAlbumBean(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same list merge as saveDownloadInfo3, and it posts a DownloadEvent, but it never touches
     * album summaries.
     */
    public void saveDownloadInfo4(DownloadInfo info) {
        if (info == null) {
            return;
        }

        try {
            info.setDate(System.currentTimeMillis());

            switch (info.getAlbumType()) {
                case AUDIO:
                    DownloadInfo audioDownloadInfo = findAlreadyExistDownloadInfo(info, audioDownloadInfoList);

                    if (audioDownloadInfo == null) {
                        audioDownloadInfoList.add(info);
                        downloadInfoList.add(info);

                        if (DownloadManager.isRecommend()) {
                            saveBindingId(info);
                        } else {
                            db.saveBindingId(info);
                        }
                    } else {
                        audioDownloadInfo.deepCopy(info);

                        DownloadInfo downloadInfo = findAlreadyExistDownloadInfo(info, downloadInfoList);

                        if (downloadInfo != null) {
                            downloadInfo.deepCopy(info);
                        }

                        if (DownloadManager.isRecommend()) {
                            saveOrUpdate(info);
                        } else {
                            db.saveOrUpdate(info);
                        }
                    }
                    break;
                case VIDEO:
                    DownloadInfo videoDownloadInfo = findAlreadyExistDownloadInfo(info, videoDownloadInfoList);

                    if (videoDownloadInfo == null) {
                        videoDownloadInfoList.add(info);
                        downloadInfoList.add(info);

                        if (DownloadManager.isRecommend()) {
                            saveBindingId(info);
                        } else {
                            db.saveBindingId(info);
                        }
                    } else {
                        videoDownloadInfo.deepCopy(info);

                        DownloadInfo downloadInfo = findAlreadyExistDownloadInfo(info, downloadInfoList);

                        if (downloadInfo != null) {
                            downloadInfo.deepCopy(info);
                        }

                        if (DownloadManager.isRecommend()) {
                            saveOrUpdate(info);
                        } else {
                            db.saveOrUpdate(info);
                        }
                    }
                    break;
                case APK:
                case GAME:
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(info);
                    } else {
                        db.saveOrUpdate(info);
                    }
                    break;
            }

            EventBus.getDefault().post(new DownloadEvent(info));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateOldDownloadInfo(DownloadInfo info, int albumId, int no) {
        //设置为已下载状态，才去更新info
        if (info == null || DownloadState.FINISHED != info.getState()) {
            return;
        }

        //原专辑类型
        info.setAlbumType(info.getType());
        //新专辑id
        info.setAlbumId(albumId);
        //更新序号
        info.setNo(no);
        //保存info
        saveDownloadInfo3(info);
    }

    @Override
    public void updateDownloadInfo(DownloadInfo info) {
        //已下载状态，才去更新info
        if (info == null || DownloadState.FINISHED != info.getState()) {
            return;
        }
        //保存info
        saveDownloadInfo4(info);
    }

    @Override
    public void updateOldDownloadAlbumBean() {
        try {
            //本地化数据更新
            //视频
            List<DownloadAlbumBean> videoAlbumList = getVideoDownloadAlbumBeanList();
            // getVideoDownloadAlbumBeanList and the audio list never return null, so these checks
            // do not end the method early.
            if (videoAlbumList == null) {
                return;
            }
            for (DownloadAlbumBean albumBean : videoAlbumList) {
                //专辑对象info列表
                List<DownloadInfo> downloadInfoList = getVideoDownloadInfoListByAlbumId(albumBean.getAlbumId(), "");
                //更新专辑对象
                long albumSize = 0;
                for (DownloadInfo info : downloadInfoList) {
                    albumSize += info.getFileLength();
                }
                //大小不为0时，可更新
                if (albumSize != 0) {
                    albumBean.setAlbumNumber(downloadInfoList.size());
                    albumBean.setAlbumFileLength(albumSize);
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(albumBean);
                    } else {
                        db.saveOrUpdate(albumBean);
                    }
                }
            }
            //音频
            List<DownloadAlbumBean> audioAlbumList = getAudioDownloadAlbumBeanList();
            if (audioAlbumList == null) {
                return;
            }
            for (DownloadAlbumBean albumBean : audioAlbumList) {
                //专辑对象info列表
                List<DownloadInfo> downloadInfoList = getAudioDownloadInfoListByAlbumId(albumBean.getAlbumId(), albumBean.getLanguage());
                //更新专辑对象
                long albumSize = 0;
                for (DownloadInfo info : downloadInfoList) {
                    albumSize += info.getFileLength();
                }
                //大小不为0时，可更新
                if (albumSize != 0) {
                    albumBean.setAlbumNumber(downloadInfoList.size());
                    albumBean.setAlbumFileLength(albumSize);
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(albumBean);
                    } else {
                        db.saveOrUpdate(albumBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a FINISHED entry with a non-zero album id to its album summary. The album is found by
     * the entry's type and created from the entry's fields when missing. The method does not check
     * whether this entry was already counted.
     */
    private void saveDownloadAlbumBean(DownloadInfo info) {
        if (info == null) {
            return;
        }
        //先判断albumid，获取本地专辑对象model
        if (info.getAlbumId() == 0 || DownloadState.FINISHED != info.getState()) {
            return;
        }
        DownloadAlbumBean bean = null;
        switch (info.getType()) {
            case AUDIO:
                bean = getAudioDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                break;
            case VIDEO:
                bean = getVideoDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                break;
            default:
                break;
        }
        //若专辑对象不存在，则先从info获取，初始化专辑对象信息
        if (bean == null) {
            bean = new DownloadAlbumBean();
            bean.setAlbumType(info.getAlbumType());
            bean.setAlbumId(info.getAlbumId());
            bean.setAlbumName(info.getAlbumName());
            bean.setAlbumImage(info.getAlbumImage());
            bean.setAlbumDescribe(info.getAlbumDescribe());
            bean.setAlbumSource(info.getAlbumSource());
            bean.setPrice(info.getPrice());
            bean.setVipPrice(info.getVipPrice());

            bean.setLanguage(info.getLanguage());
            bean.setSysTag(info.getSysTag());
        }
        //多语言时language为info的对应值，数据库多条数据
        if (dbConfig.isAlbumMultiLanguage()) {
            bean.setLanguage(info.getLanguage());
        } else { //否则保存在语言"zh"下，数据库唯一
            bean.setLanguage("zh" );
        }
        //更新专辑单集数量
        bean.setAlbumNumber(bean.getAlbumNumber() <= 0 ? 0 : bean.getAlbumNumber());
        // A negative stored count is treated as 0 before adding one. Example: an existing album
        // with number 2 and length 300 plus a 100-byte entry becomes 3 and 400; a new album
        // becomes 1 and the entry's length.
        bean.setAlbumNumber(bean.getAlbumNumber() + 1);
        //更新专辑文件大小
        bean.setAlbumFileLength(0L < bean.getAlbumFileLength() ? bean.getAlbumFileLength() : 0);
        bean.setAlbumFileLength(bean.getAlbumFileLength() + info.getFileLength());
        //更新时间
        bean.setUpdateTime(System.currentTimeMillis());

        try {
            if (DownloadManager.isRecommend()) {
                saveOrUpdate(bean);
            } else {
                db.saveOrUpdate(bean);
            }

            //限免更新专辑和下载单集价格
            if (0d < bean.getPrice() && 0d >= info.getPrice()) {
                updateDownloadAlbumBeanByFree(info.getAlbumId(), info.getLanguage());
            }
            //vip限免更新专辑和下载单集vip价格
            if (0d < bean.getVipPrice() && 0d >= info.getVipPrice()) {
                updateDownloadAlbumBeanByVipFree(info.getAlbumId(), info.getLanguage());
            }
            //发送下载专辑事件
            EventBus.getDefault().post(new AlbumEvent(1, bean.getAlbumType() != DownloadInfo.Type.VIDEO ? 1 : 0, bean.getAlbumId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownloadAlbumBean(DownloadInfo info) {
        if (info == null) {
            return;
        }
        //先判断albumid，获取本地专辑对象model
        if (info.getAlbumId() == 0 || DownloadState.FINISHED != info.getState()) {
            return;
        }
        DownloadAlbumBean bean = null;
        try {
            switch (info.getType()) {
                case AUDIO:
                    bean = getAudioDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                    break;
                case VIDEO:
                    bean = getVideoDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                    break;
                default:
                    break;
            }
            if (bean == null) {
                return;
            }
            //更新专辑单集数量
            int number = bean.getAlbumNumber() - 1 <= 0 ? 0 : bean.getAlbumNumber() - 1;
            if (number == 0) {
                db.delete(bean);
                return;
            }
            bean.setAlbumNumber(number);
            //更新专辑文件大小
            bean.setAlbumFileLength(0L < (bean.getAlbumFileLength() - info.getFileLength()) ? (bean.getAlbumFileLength() - info.getFileLength()) : 0);
            //更新时间
            bean.setUpdateTime(System.currentTimeMillis());

            if (DownloadManager.isRecommend()) {
                saveOrUpdate(bean);
            } else {
                db.saveOrUpdate(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteDownloadAlbumBean(String audioAlbumId, String language) {
        try {
            WhereBuilder builder = WhereBuilder.b("albumId", "=", audioAlbumId);
            if (!TextUtils.isEmpty(language)) {
                builder.and("language", "=", language);
            }
            db.delete(DownloadAlbumBean.class, builder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteDownloadAlbumBean(DownloadAlbumBean albumBean, int tag) {
        deleteDownloadAlbumBean(albumBean, tag, true);
    }

    @Override
    public void deleteDownloadAlbumBean(DownloadAlbumBean albumBean, int tag, boolean deleteInfoFile) {
        if (albumBean == null) {
            return;
        }
        //需要删除时删除单集及其文件
        if (deleteInfoFile) {
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            switch (albumBean.getAlbumType()) {
                case AUDIO:
                    downloadInfoList = getAudioDownloadInfoListByAlbumId(albumBean.getAlbumId(), albumBean.getLanguage());
                    break;
                case VIDEO:
                    downloadInfoList = getVideoDownloadInfoListByAlbumId(albumBean.getAlbumId(), albumBean.getLanguage());
                    break;
            }
            for (DownloadInfo info : downloadInfoList) {
                removeDownload(info);
            }
        }

        try {
            //删除专辑对象
            db.delete(albumBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean) {
        if (downloadAlbumBean == null) {
            return;
        }

        try {
            if (DownloadManager.isRecommend()) {
                saveOrUpdate(downloadAlbumBean);
            } else {
                db.saveOrUpdate(downloadAlbumBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownloadAlbumBeanByFree(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        try {
            DownloadAlbumBean bean = getVideoDownloadAlbumBean(albumId, language);
            if (bean == null) {
                return;
            }
            for (DownloadInfo info : videoDownloadInfoList) {
                if (bean.getAlbumId() != info.getAlbumId()) {
                    continue;
                }
                info.setPrice(0d);

                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(info);
                } else {
                    db.saveOrUpdate(info);
                }

                EventBus.getDefault().post(new DownloadEvent(info));
            }

            bean.setPrice(0d);

            if (DownloadManager.isRecommend()) {
                saveOrUpdate(bean);
            } else {
                db.saveOrUpdate(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownloadAlbumBeanByVipFree(int albumId, String language) {
        try {
            DownloadAlbumBean bean = getVideoDownloadAlbumBean(albumId, language);
            if (bean == null) {
                return;
            }
            for (DownloadInfo info : videoDownloadInfoList) {
                if (bean.getAlbumId() != info.getAlbumId()) {
                    continue;
                }
                info.setVipPrice(0d);
                db.saveOrUpdate(info);

                EventBus.getDefault().post(new DownloadEvent(info));
            }
            bean.setVipPrice(0d);

            db.saveOrUpdate(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<DownloadInfo> getHasDownloadInfoList() {
        try {
            if (db != null) {
                return db.selector(DownloadInfo.class).where("state", "=", DownloadState.FINISHED).findAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }


    /**
     * Fire-and-forget insert on a single background thread. The caller returns before the row is
     * written or the binding id is set on entity. Errors do not reach the caller's DbException
     * handling. Writes run one after another in the order they were requested.
     */
    private void saveBindingId(final Object entity) {
        // subscribeOn and observeOn both use mDbScheduler, so the map body runs on the database
        // thread. Its boolean result is thrown away.
        Observable.just(entity).subscribeOn(mDbScheduler).observeOn(mDbScheduler).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object object) throws Exception {
                db.saveBindingId(object);
                return true;
            }
        }).subscribe(o -> { }, Throwable::printStackTrace);
    }

    /**
     * Same queued pattern for saveOrUpdate. The entity may be one bean or a whole list, as the
     * save*DownloadInfoList methods pass.
     */
    private void saveOrUpdate(final Object entity) {
        Observable.just(entity).subscribeOn(mDbScheduler).observeOn(mDbScheduler).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object object) throws Exception {
                db.saveOrUpdate(object);
                return true;
            }
        }).subscribe(o -> { }, Throwable::printStackTrace);
    }

    @Override
    public boolean addVideoDownloadTask(String title, String imgOriginal, String status, String momo, String mgVideoId
            , int num, String downMode, int albumId, String language) {
        return false;
    }

    /**
     * Converts DownloadInfo.Type to and from an INTEGER column. Writes store value(), and reads
     * map the integer back with Type.valueOf(int).
     */
    private class FileTypeConverter implements ColumnConverter<DownloadInfo.Type> {

        @Override
        public DownloadInfo.Type getFieldValue(Cursor cursor, int index) {
            return DownloadInfo.Type.valueOf(cursor.getInt(index));
        }

        @Override
        public Object fieldValue2DbValue(DownloadInfo.Type fieldValue) {
            return fieldValue.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }

    }
}
