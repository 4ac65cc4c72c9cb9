/*
 * Queues, stops, resumes and removes three kinds of downloads (APK, audio and game), keeping each
 * one as a DownloadInfo record in the presenter's shared lists, in the database and in EventBus
 * events. The add methods look for an existing record first, resuming it if it is in ERROR or
 * STOPPED, and otherwise build a new record. They then pass it to addDownloadTask, which
 * dispatches by type: the record is listed and persisted, and a GET request is queued on that
 * kind's executor. Every queued request leaves its callback in callbackMap, which the stop,
 * interrupt and error paths use to cancel. DownloadManager.isRecommend() chooses between deferred
 * writes on the presenter's database scheduler and direct DbManager calls.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.callback.DownloadCallback;
import com.ralbetec.jalnoren.android.download.callback.ManagerCallBack;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadCommonService;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.DownloadUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no download state of its own apart from callbackMap; the record lists live on the
 * presenter and are read and changed in place here.
 */
public class DownloadCommonServiceNative implements IDownloadCommonService {
    /**
     * Maps each queued record to the callback of its most recent request, and stop paths cancel
     * through it. Entries are only ever put, never removed, so a finished or cancelled request
     * keeps its entry, which is why hasLiveRequest also checks the state. Re-queuing the same
     * record replaces the old callback.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>(6);
    /**
     * One pool per download kind, each sized from DownloadConfig, so APK, audio and game requests
     * never wait on each other's threads.
     */
    private Executor apkExecutor;
    private Executor audioExecutor;
    private Executor gameExecutor;
    /**
     * Offline game packages get a pool separate from cached game downloads, and addGameTask picks
     * between the two by the record's GameDownMode.
     */
    private Executor gameOffExecutor;
    private DbManager db;
    private DownloadConfig dbConfig;
    private DownloadServicePresenter mServicePresenter;
    /**
     * removeOldGameDownload trims the game list down to this many entries.
     */
    private static int MAX_GAME_COUNT = 4;

    /**
     * Reads the config and DbManager from the presenter once, so the presenter must already have
     * both ready when this object is built; later config changes do not resize the pools.
     */
    public DownloadCommonServiceNative(DownloadServicePresenter servicePresenter) {
        mServicePresenter = servicePresenter;
        dbConfig = mServicePresenter.getDbConfig();
        db = mServicePresenter.getDb();
        apkExecutor = new PriorityExecutor(dbConfig.getApkMaxThread(), true);
        audioExecutor = new PriorityExecutor(dbConfig.getVideoMaxThread(), true);
        gameExecutor = new PriorityExecutor(dbConfig.getGameMaxThread(), true);
        gameOffExecutor = new PriorityExecutor(dbConfig.getGameOfflineMaxThread(), true);
    }

    /**
     * Returns true only when a new record was created and queued. A blank URL gives false; so does
     * an existing record for the package, even when it gets resumed, so false means "not newly
     * added" rather than always "failed".
     */
    @Override
    public boolean addApkDownloadTask(String appIcon, String packageName, String appDownloadUrl, String appName, String page, String appClassify) {

        // Empty or null URL is rejected before any lookup, so a blank URL never resumes an
        // existing record either.
        if (TextUtils.isEmpty(appDownloadUrl)) {

            return false;
        }
        // Duplicates are detected by package name alone, so a second call with a different URL for
        // the same package reuses the old record and ignores the new URL.
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoByPackageName(packageName);
        if (downloadInfo != null) {
            // Only ERROR and STOPPED are restarted; WAITING, STARTED, FINISHED and any other state
            // are left as they are.
            switch (downloadInfo.getState()) {
                case ERROR:
                case STOPPED:
                    resumeDownload(downloadInfo);
                    break;
                default:
                    break;
            }

            return false;
        } else {
            // The save path is built from the configured APK directory and the package name, so
            // one package always maps to one file.
            String savePath = DownloadUtil.getApkDownLoadPath(dbConfig.getApkSavePath(), packageName);
            File downloadFile = new File(savePath);
            // Only the final file is removed; the ".tmp" sibling that the remove methods clean up
            // is not touched here.
            if (downloadFile.exists()) {
                downloadFile.delete();
            }

            // Auto-rename is off so the file lands exactly at savePath, and auto-resume is on so
            // resumeDownload can continue into the same path.
            DownloadInfo info = new DownloadInfo();
            info.setDownloadUrl(appDownloadUrl);
            info.setAutoRename(false);
            info.setAutoResume(true);
            info.setType(DownloadInfo.Type.APK);
            info.setAppName(appName);
            info.setFileName(packageName);
            info.setFileSavePath(savePath);
            info.setIconPath(appIcon);
            info.setPackageName(packageName);
            info.setPage(page);
            info.setDownloadType("native");
            // A DbException from the direct-database branch of addDownloadTask is reported as
            // false; the recommend branch writes later and never throws here.
            try {
                addDownloadTask(info);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same contract as addApkDownloadTask, keyed by game id: true only when a new game record is
     * queued.
     */
    @Override
    public boolean addGameDownloadTask(GameBean gameBean) {
        // Any mode other than DOWN_MODE_CACHE is treated as offline, which changes the id, the URL
        // and the executor used.
        boolean isCache = gameBean.getDownloadMode() == GameBean.DOWN_MODE_CACHE;
        DownloadInfo.GameDownMode downloadMode = isCache ? DownloadInfo.GameDownMode.CACHE : DownloadInfo.GameDownMode.OFFLINE;
        String gameId = gameBean.getGameId();
        // Offline records get an id built from the game id and version by
        // GameBean.assembleOfflinGameId; that derived id is what the lookup, the save path and the
        // stored record all use, so isGameDownloading and parseGameDownloadTask must be given it
        // to match offline entries.
        if (!isCache) {
            gameId = GameBean.assembleOfflinGameId(gameId, gameBean.getVersion());
        }

        // Cache mode downloads from getUrl(), offline mode from getOfflineResUrl(); the emptiness
        // check below applies to whichever was chosen.
        String url = isCache ? gameBean.getUrl() : gameBean.getOfflineResUrl();
        String gameName = gameBean.getGameName();
        String fileName = gameBean.getFileName();
        String version = gameBean.getVersion();
        int verID = gameBean.getVerID();
        String logoUrl = gameBean.getLogoUrl();
        String extractPath = gameBean.getGameExtractPath();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This switch has no default, so every state other than ERROR and STOPPED falls through
        // with the record untouched, and the call still returns false.
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoByGameId(gameId);
        if (downloadInfo != null) {
            switch (downloadInfo.getState()) {
                case ERROR:
                case STOPPED:
                    resumeDownload(downloadInfo);
                    break;
            }
            return false;
        }

        // The game save path comes from the configured game directory plus the (possibly
        // version-assembled) id.
        String savePath = DownloadUtil.getGameDownLoadPath(dbConfig.getGameSavePath(), gameId);
        File downloadFile = new File(savePath);
        if (downloadFile.exists()) {
            downloadFile.delete();
        }

        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setAutoRename(false);
        info.setAutoResume(true);
        info.setType(DownloadInfo.Type.GAME);
        info.setGameName(gameName);
        info.setFileName(fileName);
        info.setGameExtractPath(extractPath);
        info.setFileSavePath(savePath);
        info.setGameId(gameId);
        info.setDownloadType("native");
        // The download mode stored here is read back by addGameTask to pick gameOffExecutor or
        // gameExecutor.
        info.setGameDownloadMode(downloadMode);
        info.setGameVersion(version);
        info.setGameVersionId(verID);
        info.setGameLogoUrl(logoUrl);
        try {
            addDownloadTask(info);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only for a newly created audio record. mDownloadAlbumBen is dereferenced for
     * the album fields, so it must not be null on the new-record path.
     */
    @Override
    public boolean addAudioDownloadTask(DownloadAlbumBean mDownloadAlbumBen, String audioId, String title, String cover, int playProgress, String resourcePath, String playLength, int audioPlayType, String break_name, String downloadUrl, String rateKey, String policyId, long subjectId, String url, String language) {
        // Only null is rejected here; an empty string passes and becomes the request URL.
        if (downloadUrl == null) {

            return false;
        }
        // Null and empty language are both normalised to "", so lookups by (audioId, language)
        // treat the two the same; for example, audioId "a1" with null and with "" find the same
        // record.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        // Duplicates are per audio id and language, so the same audio in two languages gives two
        // records.
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoByAudioId(audioId, language);
        if (downloadInfo != null) {
            switch (downloadInfo.getState()) {
                case ERROR:
                case STOPPED:
                    resumeDownload(downloadInfo);
                    break;
                default:
                    break;
            }
            return false;
        } else {
            // The path depends on audio id, URL and language together, so each language variant
            // gets its own file.
            String savePath = DownloadUtil.getAudioDownLoadPath(dbConfig.getAudioSavePath(), audioId, downloadUrl, language);
            L.e("test", "addAudioDownloadTask=" + savePath);
            File downloadFile = new File(savePath);
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            DownloadInfo info = new DownloadInfo();
            info.setDownloadUrl(downloadUrl);
            info.setAutoRename(false);
            info.setAutoResume(true);
            info.setType(DownloadInfo.Type.AUDIO);
            // Several arguments are stored under differently named fields: subjectId as audio
            // album id, url as audio album name, audioPlayType as head duration and playProgress
            // as URL source type. Readers of these fields must use that mapping.
            info.setFileName(title);
            info.setFileSavePath(savePath);
            info.setAudioName(title);
            info.setAudioId(audioId);
            info.setAudioPlayLength(playLength);
            info.setAudioHeadDuration(audioPlayType);
            info.setAudioRateKey(rateKey);
            info.setAudioAlbumId(subjectId);
            info.setAudioAlbumName(url);
            info.setAudioPolicyId(policyId);
            info.setAudioContentUrl(resourcePath);
            info.setIconPath(cover);
            info.setAudioSecondName(break_name);
            // New records start with needResumeDown false, so resumeAllAudioInterrupt ignores them
            // until stopDownloadInterrupt sets the flag.
            info.setNeedResumeDown(false);
            info.setAudioUrlSourceType(playProgress);
            info.setDownloadType("native");

            info.setAlbumType(mDownloadAlbumBen.getAlbumType());
            info.setAlbumId(mDownloadAlbumBen.getAlbumId());
            info.setAlbumName(mDownloadAlbumBen.getAlbumName());
            info.setAlbumImage(mDownloadAlbumBen.getAlbumImage());
            info.setAlbumDescribe(mDownloadAlbumBen.getAlbumDescribe());
            info.setAlbumSource(mDownloadAlbumBen.getAlbumSource());
            info.setLanguage(language);
            // Unlike the APK and game variants, the exception is dropped without printing.
            try {
                addDownloadTask(info);
                return true;
            } catch (DbException e) {
                return false;
            }
        }
    }

    /**
     * Dispatches by type to the per-kind add path; a record of any other type is ignored. It
     * throws DbException only from the synchronous database insert in the non-recommend branches
     * and the game path.
     */
    @Override
    public void addDownloadTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo.getType() == DownloadInfo.Type.APK) {
            addApkDownloadFromTask(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
            addAudioDownloadFromTask(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
            addGameDownloadFromTask(downloadInfo);
        }
    }

    /**
     * Lists the record, persists it and queues the request; the two branches differ in order and
     * in how the insert is done.
     */
    private void addApkDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        // Recommend mode lists the record first and defers the insert to the database scheduler,
        // so nothing here throws; the only event is the one addApkTask posts.
        if (DownloadManager.isRecommend()) {
            mServicePresenter.apkDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            saveBindingId(downloadInfo);
            addApkTask(downloadInfo);
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.APK);
        } else {
            // Otherwise the request is queued first, then the record is listed, a second event is
            // posted and the insert runs synchronously, where a DbException reaches the caller
            // after the request is already queued.
            addApkTask(downloadInfo);
            mServicePresenter.apkDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            db.saveBindingId(downloadInfo);
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.APK);
        }
    }

    /**
     * Builds and submits the GET request, then marks the record WAITING and stores the callback so
     * stopDownload can cancel it. It also serves resumes, so each resume submits a fresh request
     * to the same save path.
     */
    private void addApkTask(DownloadInfo downloadInfo) {
        ManagerCallBack downloadCallback = new ManagerCallBack(downloadInfo);
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        // APK and audio requests retry twice; game requests retry three times.
        params.setMaxRetryCount(2);
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(apkExecutor);
        params.setCancelFast(true);
        // The callback keeps the cancel handle of its own request; stopDownload later gets that
        // handle back out of callbackMap.
        downloadCallback.setCancelable(x.http().get(params, downloadCallback));
        // WAITING is set after submission, so the event below and any count taken now see the
        // record as active.
        downloadInfo.setState(DownloadState.WAITING);
        callbackMap.put(downloadInfo, downloadCallback);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));

    }

    /**
     * Game records have no recommend branch: the insert is always synchronous, so a DbException
     * always reaches the caller, after the request is already queued and the record listed.
     */
    private void addGameDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        addGameTask(downloadInfo);
        mServicePresenter.gameDownloadInfoList.add(downloadInfo);
        mServicePresenter.downloadInfoList.add(downloadInfo);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
        db.saveBindingId(downloadInfo);
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.GAME);

    }

    private void addGameTask(DownloadInfo downloadInfo) {
        // OFFLINE picks the offline pool; CACHE or an unset mode uses the regular game pool.
        Executor executor = downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.OFFLINE ? gameOffExecutor : gameExecutor;
        ManagerCallBack downloadCallback = new ManagerCallBack(downloadInfo);
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setMaxRetryCount(3);
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        downloadCallback.setCancelable(x.http().get(params, downloadCallback));
        downloadInfo.setState(DownloadState.WAITING);
        callbackMap.put(downloadInfo, downloadCallback);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));

    }

    /**
     * Audio counterpart of addApkTask on the audio pool. Here the callback is stored before the
     * state changes to WAITING, but the effect once the method returns is the same.
     */
    private void addAudioTask(DownloadInfo downloadInfo) {
        ManagerCallBack downloadCallback = new ManagerCallBack(downloadInfo);
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(audioExecutor);
        params.setMaxRetryCount(2);
        params.setCancelFast(true);
        downloadCallback.setCancelable(x.http().get(params, downloadCallback));
        callbackMap.put(downloadInfo, downloadCallback);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        downloadInfo.setState(DownloadState.WAITING);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));

    }

    /**
     * Same two-branch ordering as addApkDownloadFromTask, acting on the audio list and the AUDIO
     * count.
     */
    private void addAudioDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (DownloadManager.isRecommend()) {
            mServicePresenter.audioDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            saveBindingId(downloadInfo);
            addAudioTask(downloadInfo);
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);
        } else {
            addAudioTask(downloadInfo);
            mServicePresenter.audioDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            db.saveBindingId(downloadInfo);
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);
        }
    }

    /**
     * Writes a record from already-known values without queuing any request, e.g. to register
     * audio that is already on disk. An existing (audioId, language) record is overwritten in
     * place, otherwise a new one is created, and the state passed in is stored as given.
     */
    @Override
    public void addAudioDownloadFromAction(int albumId, String albumName, String albumImage, String albumDescribe, String albumSource, String audioId, String audioName, String audioImage, int audioType, String audioUrl, String audioLength, int head_name_position, String audioSecondName, long audioAlbumId, String audioAlbumName, String savePath, long totalProgress, int audioNo, DownloadState state, int isFinishTingBaoReport, String language) {
        // Normalised the same way as in addAudioDownloadTask, so the lookup key matches records
        // created there.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        // isInDownloadList remembers whether the record came from the presenter, which decides the
        // presenter save method used at the end.
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoByAudioId(audioId, language);
        boolean isInDownloadList = true;
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            isInDownloadList = false;
        }
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.AUDIO);
        downloadInfo.setFileName(audioName);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setAudioId(audioId);
        downloadInfo.setAudioName(audioName);
        // Length and progress are both set to totalProgress, so the record reads as fully
        // downloaded; for example, totalProgress 5000 gives progress 5000 of 5000.
        downloadInfo.setFileLength(totalProgress);
        downloadInfo.setProgress(totalProgress);
        downloadInfo.setState(state);
        downloadInfo.setAudioAlbumId(audioAlbumId);
        downloadInfo.setAudioPlayLength(audioLength);
        downloadInfo.setAudioHeadDuration(head_name_position);
        downloadInfo.setAudioAlbumName(audioAlbumName);
        downloadInfo.setAudioContentUrl(audioUrl);
        downloadInfo.setIconPath(audioImage);
        downloadInfo.setAudioSecondName(audioSecondName);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setAudioUrlSourceType(audioType);
        downloadInfo.setDownloadType("native");
        downloadInfo.setNo(audioNo);
        downloadInfo.setPublishType(isFinishTingBaoReport);
        // The album type is fixed to AUDIO here, unlike addAudioDownloadTask, which copies it from
        // the album bean.
        downloadInfo.setAlbumType(DownloadInfo.Type.AUDIO);
        downloadInfo.setAlbumId(albumId);
        downloadInfo.setAlbumName(albumName);
        downloadInfo.setAlbumImage(albumImage);
        downloadInfo.setAlbumDescribe(albumDescribe);
        downloadInfo.setAlbumSource(albumSource);
        downloadInfo.setLanguage(language);
        // Existing records go through saveDownloadInfo4 and new ones through saveDownloadInfo;
        // both are presenter methods.
        if (isInDownloadList) {
            mServicePresenter.saveDownloadInfo4(downloadInfo);
        } else {
            mServicePresenter.saveDownloadInfo(downloadInfo);
        }
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);

    }

    /**
     * Re-queues an unfinished record on its kind's executor. Records without a download URL and
     * FINISHED records are skipped, and a record of any other type only gets its flag cleared.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
            return;
        }
        Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
        // The interrupt flag is cleared before re-queuing, so a record resumed here is not picked
        // up again by resumeAllAudioInterrupt.
        downloadInfo.setNeedResumeDown(false);
        if (downloadInfo.getType() == DownloadInfo.Type.APK) {
            resumeApkDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
            resumeAudioDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
            resumeGameDownload(downloadInfo);
        }
    }

    /**
     * FINISHED records are never re-requested; every other state, including STARTED, gets a new
     * request, so callers such as the resumeAll methods filter out live ones first.
     */
    private void resumeApkDownload(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() != DownloadState.FINISHED) {
            addApkTask(downloadInfo);
        }
    }

    private void resumeGameDownload(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() != DownloadState.FINISHED) {
            addGameTask(downloadInfo);
        }
    }

    private void resumeAudioDownload(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() != DownloadState.FINISHED) {
            addAudioTask(downloadInfo);
        }
    }

    /**
     * Resumes every APK record that has no live request, iterating the presenter's list directly.
     * ERROR and STOPPED records restart this way, and so do WAITING or STARTED records with no
     * stored callback.
     */
    @Override
    public void resumeAllApkDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            if (!hasLiveRequest(downloadInfo)) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /**
     * Game counterpart of resumeAllApkDownload.
     */
    @Override
    public void resumeAllGameDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.gameDownloadInfoList) {
            if (!hasLiveRequest(downloadInfo)) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /**
     * Audio counterpart, iterating the live audio list without a copy.
     */
    @Override
    public void resumeAllAudioDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.audioDownloadInfoList) {
            if (!hasLiveRequest(downloadInfo)) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /** A request was queued in this process and is still waiting or running. */
    private boolean hasLiveRequest(DownloadInfo info) {
        return (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING)
                && callbackMap.containsKey(info);
    }

    /**
     * Resumes only audio records whose needResumeDown flag was set by stopDownloadInterrupt, then
     * persists them. Since resumeDownload clears the flag first, the saved copy no longer counts
     * as interrupted.
     */
    @Override
    public void resumeAllAudioInterrupt() {
        // Iterates a snapshot, so changes to the audio list during the loop do not affect it.
        for (DownloadInfo downloadInfo : new ArrayList<>(mServicePresenter.audioDownloadInfoList)) {
            if (isNeedResumeDown(downloadInfo)) {
                resumeDownload(downloadInfo);
                try {
                    // Recommend mode defers the write, and the synchronous path's DbException is
                    // only printed, so one failing record does not stop the loop.
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(downloadInfo);
                    } else {
                        db.saveOrUpdate(downloadInfo);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shorthand that also deletes any finished file on disk.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        removeDownload(downloadInfo, true);
    }

    /**
     * Routes to the private remover with the list matching the record's type; a null record or one
     * of another type does nothing.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo, boolean deleteFile) {
        if (downloadInfo == null) {
            return;
        }
        Log.i("DownloadNet", "DownloaoadVideoNative removeDownload");
        if (downloadInfo.getType() == DownloadInfo.Type.APK) {
            removeDownload(downloadInfo, mServicePresenter.apkDownloadInfoList, deleteFile);
        } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
            removeDownload(downloadInfo, mServicePresenter.audioDownloadInfoList, deleteFile);
        } else if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
            removeDownload(downloadInfo, mServicePresenter.gameDownloadInfoList, deleteFile);
        }
    }

    /**
     * Stops, deletes and forgets every APK record, then clears the list. If db.delete throws for a
     * record, that record's removal from downloadInfoList and its file cleanup are skipped, yet
     * the APK list is still cleared at the end.
     */
    @Override
    public void removeAllApkDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            try {
                stopDownload(downloadInfo);
                // This runs after stopDownload, whose own write is deferred in recommend mode;
                // that deferred update runs later on the database scheduler.
                db.delete(downloadInfo);
                mServicePresenter.downloadInfoList.remove(downloadInfo);
                // If the finished file exists it is removed; otherwise the partial ".tmp" file is
                // tried instead.
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.delete(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        mServicePresenter.apkDownloadInfoList.clear();
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.APK);
    }

    /**
     * Keeps at most MAX_GAME_COUNT game records by dropping those with the smallest getDate
     * values. For example, six records are sorted ascending by date and the first two are stopped,
     * deleted and their files removed, leaving four.
     */
    @Override
    public void removeOldGameDownload() {
        Log.d("test", mServicePresenter.gameDownloadInfoList.size() + " " + MAX_GAME_COUNT);
        if (mServicePresenter.gameDownloadInfoList.size() > MAX_GAME_COUNT) {
            // The comparator returns 1 when the left date is larger and -1 otherwise, which sorts
            // in ascending date order so that index 0 is always the next record to drop.
            Collections.sort(mServicePresenter.gameDownloadInfoList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    DownloadInfo downloadInfo1 = (DownloadInfo) lhs;
                    DownloadInfo downloadInfo2 = (DownloadInfo) rhs;
                    if (downloadInfo1.getDate() > downloadInfo2.getDate()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            // Each pass removes index 0 and shrinks the list by one, so the loop ends once the
            // size reaches MAX_GAME_COUNT.
            while (mServicePresenter.gameDownloadInfoList.size() > MAX_GAME_COUNT) {
                DownloadInfo downloadInfo = mServicePresenter.gameDownloadInfoList.get(0);
                try {
                    stopDownload(downloadInfo);
                    db.delete(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                mServicePresenter.downloadInfoList.remove(downloadInfo);
                mServicePresenter.gameDownloadInfoList.remove(0);
                // Both the download file and the extract path are cleaned, each falling back to
                // its ".tmp" name when the main path is absent.
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.delete(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
                }
                if (FileUtils.isFileExists(downloadInfo.getGameExtractPath())) {
                    FileUtils.delete(downloadInfo.getGameExtractPath());
                } else {
                    FileUtils.delete(downloadInfo.getGameExtractPath() + ".tmp");
                }
                // A last plain delete runs on the extract path if it still exists after the
                // FileUtils calls.
                File saveFile = new File(downloadInfo.getGameExtractPath());
                if(saveFile.exists()){
                    saveFile.delete();
                }
            }
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.GAME);
        }
    }



    /**
     * Like removeAllApkDownload, except that the list and file cleanup run outside the try, so
     * they happen even when db.delete throws; the extract path is cleaned as well.
     */
    @Override
    public void removeAllGameDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.gameDownloadInfoList) {
            try {
                stopDownload(downloadInfo);
                db.delete(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
            mServicePresenter.downloadInfoList.remove(downloadInfo);
            if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                FileUtils.delete(downloadInfo.getFileSavePath());
            } else {
                FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
            }
            if (FileUtils.isFileExists(downloadInfo.getGameExtractPath())) {
                FileUtils.delete(downloadInfo.getGameExtractPath());
            } else {
                FileUtils.delete(downloadInfo.getGameExtractPath() + ".tmp");
            }
        }
        mServicePresenter.gameDownloadInfoList.clear();
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.GAME);
    }

    /**
     * Removes every audio record, iterating a snapshot of the list.
     */
    @Override
    public void removeAllAudioDownload() {
        for (DownloadInfo downloadInfo : new ArrayList<>(mServicePresenter.audioDownloadInfoList)) {
            try {
                // Idle records are only marked STOPPED and announced; active ones go through
                // stopDownload, which cancels and persists. This event carries no delete flag,
                // unlike the one posted by the single-record remover.
                if (downloadInfo.getState() != DownloadState.WAITING && downloadInfo.getState() != DownloadState.STARTED) {
                    downloadInfo.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                } else {
                    stopDownload(downloadInfo);
                }
                db.delete(downloadInfo);
                mServicePresenter.downloadInfoList.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.delete(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        mServicePresenter.audioDownloadInfoList.clear();
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);
    }

    /**
     * Shared remover for one record. It first stops the record or marks it STOPPED, then removes
     * it from the database, from the given list and from the master list, cleans up its files and
     * restores FINISHED when the record had been finished.
     */
    private void removeDownload(DownloadInfo downloadInfo, List<DownloadInfo> downloadInfoList, boolean deleteFile) {
        // The finished flag is taken before the state is overwritten below, so it can be restored
        // afterwards.
        boolean isFinished = downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState();
        try {
            Log.i("DownloadNet", "DownloadVideoNative removeDownload 111 ");
            // Idle records get a STOPPED event flagged as a delete; active ones go through
            // stopDownload, which cancels the request and posts a plain event.
            if (downloadInfo.getState() != DownloadState.WAITING && downloadInfo.getState() != DownloadState.STARTED) {
                downloadInfo.setState(DownloadState.STOPPED);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo).setDelete(true));
            } else {
                stopDownload(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A record not in the given list keeps its new STOPPED state, but the database, the lists
        // and the files are left alone.
        if (!downloadInfoList.contains(downloadInfo)) {
            return;
        }
        try {
            db.delete(downloadInfo);
            downloadInfoList.remove(downloadInfo);
            mServicePresenter.downloadInfoList.remove(downloadInfo);
            // deleteFile only guards the finished file; when it is absent, the ".tmp" file is
            // deleted whatever deleteFile says. For example, a finished APK removed with
            // deleteFile false keeps its file, while an unfinished one still loses its partial
            // file.
            if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                if(deleteFile){
                    FileUtils.delete(downloadInfo.getFileSavePath());
                }
            } else {
                FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
            }
            // Only game records have an extract path to clean, under the same deleteFile rule.
            if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
                if (FileUtils.isFileExists(downloadInfo.getGameExtractPath())) {
                    if(deleteFile){
                        FileUtils.delete(downloadInfo.getGameExtractPath());
                    }
                } else {
                    FileUtils.delete(downloadInfo.getGameExtractPath() + ".tmp");
                }
            }
            mServicePresenter.refreshDownloadCountChangeListener(downloadInfo.getType());
            // A finished record goes back to FINISHED after the STOPPED set above, and the
            // presenter's album data is updated from it.
            if (isFinished) {
                downloadInfo.setState(DownloadState.FINISHED);
                mServicePresenter.updateDownloadAlbumBean(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the three per-kind removals in order: APK, then game, then audio.
     */
    @Override
    public void removeAllDownload() {
        removeAllApkDownload();
        removeAllGameDownload();
        removeAllAudioDownload();
    }

    /**
     * Stops every APK record with this package name; only STARTED or WAITING ones are affected,
     * because stopDownload ignores the rest.
     */
    @Override
    public void parseApkDownloadTask(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            if (packageName.equals(downloadInfo.getPackageName())) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as parseApkDownloadTask, matching the exact stored game id, which for offline records
     * is the version-assembled id.
     */
    @Override
    public void parseGameDownloadTask(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        for (DownloadInfo downloadInfo : mServicePresenter.gameDownloadInfoList) {
            if (gameId.equals(downloadInfo.getGameId())) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the single audio record for (audioId, language); a missing record is a no-op through
     * stopDownload's null check.
     */
    @Override
    public void parseAudioDownloadTask(String audioId, String language) {
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoByAudioId(audioId, language);
        try {
            stopDownload(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like parseAudioDownloadTask but uses the interrupt stop, so the record is flagged for
     * resumeAllAudioInterrupt.
     */
    @Override
    public void parseAudioTaskInterrupt(String audioId, String language) {
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoByAudioId(audioId, language);
        try {
            stopDownloadInterrupt(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels an active request and persists the record as STOPPED with needResumeDown false.
     * Records in any other state are neither changed nor saved. Only the non-recommend write can
     * throw DbException.
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        Log.i("DownloadNet", "DownloadVideoNative stopDownload");
        if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
            // The map value is the callback, used here as the Cancelable; a record with no stored
            // callback still changes to STOPPED.
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
            downloadInfo.setState(DownloadState.STOPPED);
            // Clearing the flag marks this as a plain stop, so resumeAllAudioInterrupt will not
            // restart it.
            downloadInfo.setNeedResumeDown(false);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));

            // Recommend mode defers the write to the database scheduler; otherwise it runs here
            // and may throw.
            if (DownloadManager.isRecommend()) {
                saveOrUpdate(downloadInfo);
            } else {
                db.saveOrUpdate(downloadInfo);
            }
        }
    }

    /**
     * Despite the name it handles one record: an active request is cancelled and marked ERROR and
     * then persisted. No event is posted, needResumeDown is left unchanged and DbException is only
     * printed. ERROR records are later restarted by the add methods or the resume*FailedDownload
     * methods.
     */
    @Override
    public void errorAllDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }
        Log.i("DownloadNet", "DownloadVideoNative errorAllDownload ");
        if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative errorAllDownload start");
            Callback.Cancelable cancelable = callbackMap.get(info);
            if (cancelable != null) {
                cancelable.cancel();
            }
            info.setState(DownloadState.ERROR);
            try {
                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(info);
                } else {
                    db.saveOrUpdate(info);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Interrupt variant of stopDownload: the state is set to STOPPED before cancelling,
     * needResumeDown is set to true and no event is posted, so listeners are not told and
     * resumeAllAudioInterrupt can restart the record later.
     */
    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt ");
        if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
            downloadInfo.setState(DownloadState.STOPPED);
            downloadInfo.setNeedResumeDown(true);
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
            if (DownloadManager.isRecommend()) {
                saveOrUpdate(downloadInfo);
            } else {
                db.saveOrUpdate(downloadInfo);
            }
        }
    }

    /**
     * Stops every unfinished APK record and then writes the whole APK list in one call, so each
     * stopped record is written twice: once by stopDownload and once in bulk.
     */
    @Override
    public void stopAllApkDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            if (downloadInfo.getState() != DownloadState.FINISHED) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        // In recommend mode the whole list is passed as a single entity to the deferred
        // saveOrUpdate.
        if (DownloadManager.isRecommend()) {
            saveOrUpdate(mServicePresenter.apkDownloadInfoList);
        } else {
            try {
                db.saveOrUpdate(mServicePresenter.apkDownloadInfoList);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Game counterpart of stopAllApkDownload with the same double write.
     */
    @Override
    public void stopAllGameDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.gameDownloadInfoList) {
            try {
                if (downloadInfo.getState() != DownloadState.FINISHED) {
                    stopDownload(downloadInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        try {
            if (DownloadManager.isRecommend()) {
                saveOrUpdate(mServicePresenter.gameDownloadInfoList);
            } else {
                db.saveOrUpdate(mServicePresenter.gameDownloadInfoList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops audio records that are neither FINISHED nor ERROR, iterating a snapshot; unlike the
     * APK and game variants there is no bulk write after the loop.
     */
    @Override
    public void stopAllAudioDownload() {
        for (DownloadInfo downloadInfo : new ArrayList<>(mServicePresenter.audioDownloadInfoList)) {
            if (downloadInfo.getState() != DownloadState.FINISHED && downloadInfo.getState() != DownloadState.ERROR) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same filter as stopAllAudioDownload but flags each stopped record for
     * resumeAllAudioInterrupt.
     */
    @Override
    public void stopAllAudioInterrupt() {
        for (DownloadInfo downloadInfo : new ArrayList<>(mServicePresenter.audioDownloadInfoList)) {
            if (downloadInfo.getState() != DownloadState.FINISHED && downloadInfo.getState() != DownloadState.ERROR) {
                try {
                    stopDownloadInterrupt(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops APK, then audio, then game downloads.
     */
    @Override
    public void stopAllDownload() {
        stopAllApkDownload();
        stopAllAudioDownload();
        stopAllGameDownload();
    }

    /**
     * Audio is interrupted so that it can be resumed later by resumeAllAudioInterrupt, APK records
     * get a plain stop, and game records are not touched.
     */
    @Override
    public void stopAllInterrupt() {
        stopAllAudioInterrupt();
        stopAllApkDownload();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Counts APK records that are STARTED or WAITING; for example, states STARTED, WAITING,
     * STOPPED and FINISHED give 2.
     */
    @Override
    public int getApkDownloadingCount() {
        int count = 0;
        for (DownloadInfo info : mServicePresenter.apkDownloadInfoList) {
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    /**
     * Restarts every APK record that is not STARTED, WAITING or FINISHED. Each is set to WAITING
     * first, and that state passes resumeApkDownload's FINISHED check, so a new request is queued.
     */
    @Override
    public void resumeApkFailedDownload() {
        for (DownloadInfo info : mServicePresenter.apkDownloadInfoList) {
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING || info.getState() == DownloadState.FINISHED) {
            } else {
                info.setState(DownloadState.WAITING);
                resumeDownload(info);
            }
        }
    }

    /**
     * True as soon as any record with this package name is STARTED or WAITING; the loop continues
     * past non-matching states, so every record with the same package is checked.
     */
    @Override
    public boolean isApkDownloading(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (DownloadInfo info : mServicePresenter.apkDownloadInfoList) {
            if (packageName.equals(info.getPackageName())) {
                if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING  || info.getState() == DownloadState.STARTED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any record with this package name is FINISHED; an empty or null name gives false.
     */
    @Override
    public boolean isApkDownloadComplete(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (DownloadInfo info : mServicePresenter.apkDownloadInfoList) {
            if (packageName.equals(info.getPackageName())) {
                if (info.getState() == DownloadState.FINISHED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Game counterpart of getApkDownloadingCount.
     */
    @Override
    public int getGameDownloadingCount() {
        int count = 0;
        for (DownloadInfo info : mServicePresenter.gameDownloadInfoList) {
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    /**
     * Game counterpart of resumeApkFailedDownload.
     */
    @Override
    public void resumeGameFailedDownload() {
        for (DownloadInfo info : mServicePresenter.gameDownloadInfoList) {
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING || info.getState() == DownloadState.FINISHED) {
            } else {
                info.setState(DownloadState.WAITING);
                resumeDownload(info);
            }
        }
    }

    /**
     * Matches the exact stored game id, so offline records need the version-assembled id.
     */
    @Override
    public boolean isGameDownloading(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        for (DownloadInfo info : mServicePresenter.gameDownloadInfoList) {
            if (gameId.equals(info.getGameId())) {
                if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any record with this exact game id is FINISHED.
     */
    @Override
    public boolean isGameDownloadComplete(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        for (DownloadInfo info : mServicePresenter.gameDownloadInfoList) {
            if (gameId.equals(info.getGameId())) {
                if (info.getState() == DownloadState.FINISHED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the flag set by stopDownloadInterrupt and cleared by stopDownload and resumeDownload.
     */
    private boolean isNeedResumeDown(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }

    /**
     * Runs the insert on the presenter's database thread and returns at once. The result is
     * discarded and an error never reaches the caller. Writes run in the order they were asked
     * for.
     */
    private void saveBindingId(final Object entity) {
        Observable.just(entity).subscribeOn(mServicePresenter.getDbScheduler()).observeOn(mServicePresenter.getDbScheduler()).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object o) throws Exception {
                db.saveBindingId(o);
                return true;
            }
        }).subscribe(o -> { }, Throwable::printStackTrace);
    }

    /**
     * Deferred update on the presenter's database scheduler, following the same pattern as
     * saveBindingId. It accepts a single record or a whole list, and no DbException from it
     * reaches the caller.
     */
    private void saveOrUpdate(final Object entity) {
        Observable.just(entity).subscribeOn(mServicePresenter.getDbScheduler()).observeOn(mServicePresenter.getDbScheduler()).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object o) throws Exception {
                db.saveOrUpdate(o);
                return true;
            }
        }).subscribe(o -> { }, Throwable::printStackTrace);

    }
}
