/*
 * Keeps one DownloadInfo in step with the lifecycle events of its single-file download and
 * persists it through DownloadManager after each change. onStarted marks the item waiting, starts
 * the speed clock and checks free space, and the onLoading variants record length, progress and
 * speed. onCancelled and onError settle the item as stopped or error, and onSuccess encrypts a
 * finished video or audio file on an IO thread if allowed, then marks it finished. isStorageLow,
 * set in onStarted, decides whether a later cancel counts as an error, and startTime links each
 * onLoading call to the one before it. The cancel, error and length-update paths lock on the class
 * object, so they exclude one another across all instances.
 */
package com.ralbetec.jalnoren.android.download.callback;

import android.util.Log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.x;

public class ManagerCallBack extends DownloadCallback {

    /**
     * The record this callback mutates and saves; it is fixed at construction, so each instance
     * serves one download.
     */
    private final DownloadInfo downloadInfo;
    /**
     * Fetched once at construction; when it is null, isCanEncrypt and encryptFile skip encryption.
     */
    private final IVideoFileEncrypt videoFileEncrypt;
    /**
     * 用于计算下载速度
     */
    long usedTime = 0; // 用时 ms
    /**
     * Reset by the onStarted methods and by each timed onLoading call, so usedTime is the gap
     * between consecutive progress callbacks, with the first gap measured from the start.
     */
    long startTime = 0; // 开始时间
    /**
     * Written only in the onStarted methods and read in onCancelled; it stays false if no start
     * was reported.
     */
    private boolean isStorageLow = false;//是否内存不足

    public ManagerCallBack(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        videoFileEncrypt = DownloadManager.getVideoEncryptUtil();
    }

    @Override
    public void onStarted() {
        L.e("Log_download", " start " + downloadInfo.getVideoName());
        startTime = System.currentTimeMillis();
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.WAITING);

        // Free space is divided by 1024 twice. At 200 or less, every download is put into error
        // through errorAllDownload, and the flag makes a later cancel of this item end as ERROR
        // rather than STOPPED.
        long availableMb = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        if (availableMb <= 200) {
            //保存错误信息
            DownloadManager.errorAllDownload(downloadInfo);
            isStorageLow = true;
        } else {
            isStorageLow = false;
        }

        DownloadManager.saveDownloadInfo(downloadInfo);
    }

    /**
     * Same steps as onStarted, except that the caller chooses the state instead of WAITING.
     */
    public void onStarted(DownloadState downloadState) {
        L.e("Log_download", " start " + downloadInfo.getVideoName());
        startTime = System.currentTimeMillis();
        downloadInfo.setSpeed(0);
        downloadInfo.setState(downloadState);
        long availableMb = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        if (availableMb <= 200) {
            //保存错误信息
            DownloadManager.errorAllDownload(downloadInfo);
            isStorageLow = true;
        } else {
            isStorageLow = false;
        }

        DownloadManager.saveDownloadInfo(downloadInfo);
    }


    @Override
    public void onCancelled(Callback.CancelledException ex) {
        L.e("Log_download", "onCancelled " + downloadInfo.getVideoName());
        // Locks on the class rather than the instance, so cancels, errors and length updates of
        // all ManagerCallBack objects run one at a time.
        synchronized (ManagerCallBack.class) {
            downloadInfo.setSpeed(0);
            Log.i("DownloadNet", "ManagerCallBack onCancelled Paused" + downloadInfo.getState());
            // A cancel that follows a low-storage start is recorded as an error; otherwise it is
            // recorded as stopped.
            if (isStorageLow) {
                downloadInfo.setState(DownloadState.ERROR);
            } else {
                downloadInfo.setState(DownloadState.STOPPED);
            }
            DownloadManager.saveDownloadInfo2(downloadInfo);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (isDownloading) {
            L.e("Log_download", "onLoading " + downloadInfo.getVideoName());
            // Read before setProgress, so the difference below is the bytes received since the
            // previous callback.
            long lastLoadValue = downloadInfo.getProgress();
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            //  计算下载速度
            usedTime = System.currentTimeMillis() - startTime;
            startTime = System.currentTimeMillis();
            long readValue = downloadInfo.getProgress() - lastLoadValue;
            // 当前间隔时间内 读取的字节数
            long speed = 0;
            // A zero interval would divide by zero, and a negative delta means progress went back;
            // both cases report speed 0.
            if (readValue >= 0 && 0 != usedTime) {
                // speed = readValue/usedTime *1000 1s 的读取byte
                speed = Math.abs((readValue * 1000) / usedTime);
            }
            downloadInfo.setSpeed(speed);
            L.e("onLoading", "progress = " + downloadInfo.getProgress() + " state = " + downloadInfo.getState() + " speed = " + speed);
            DownloadManager.saveDownloadInfo2(downloadInfo);
        }
    }

    /**
     * Variant for callers that measure speed themselves: the given speed is stored as it is, and
     * the timing fields are not touched.
     */
    public void onLoading(long total, long current, boolean isDownloading,long speedSdk) {
        if (isDownloading) {
            L.e("Log_download", "onLoading " + downloadInfo.getVideoName());
            downloadInfo.setState(DownloadState.STARTED);
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            downloadInfo.setSpeed(speedSdk);
            L.e("onLoading", "speedSdk = " + speedSdk);
            DownloadManager.saveDownloadInfo2(downloadInfo);
        }
    }

    /**
     * Persists the current record without changing it; only the log line reads its fields.
     */
    public void onLoading( boolean isDownloading) {
        if (isDownloading) {
            L.e("download", "onLoading");
            L.e("onLoading", "progress = " + downloadInfo.getProgress() + " state = " + downloadInfo.getState() + " speed = " + downloadInfo.getState());
            DownloadManager.saveDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void onSuccess(final File result) {
        L.e("download", "onSuccess");
        // Encryption runs on an IO worker, so this callback returns at once; the record is marked
        // FINISHED only after the background step ends.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // Only VIDEO and AUDIO album types are considered; other types finish without
                    // changes.
                    if (downloadInfo.getAlbumType() == DownloadInfo.Type.VIDEO || downloadInfo.getAlbumType() == DownloadInfo.Type.AUDIO) {
                        if (isCanEncrypt(result, downloadInfo.getAlbumType())) {
                            encryptFile(result);
                        }
                    }
                } catch (Exception e) {
                    L.e("downloadTAG", "Exception = " + e.getMessage());
                    // Failures are logged and reported as false, but the completion handler below
                    // ignores that value, so the download is still marked FINISHED.
                    return false;
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                downloadInfo.setSpeed(0);
                downloadInfo.setState(DownloadState.FINISHED);
                DownloadManager.saveDownloadInfo(downloadInfo);
            }
        });
    }

    /**
     * 是否可以对该文件加密
     */
    private boolean isCanEncrypt(File file, DownloadInfo.Type type) {
        if (videoFileEncrypt == null) {
            return false;
        } else {
            // A file passing isJumpHeaderCheck is encrypted whatever its type or configuration;
            // otherwise the per-type flags in DownloadConfig decide.
            boolean isSuffixVideo = videoFileEncrypt.isJumpHeaderCheck(file);
            if (isSuffixVideo) {
                return true;
            }
            if (type == DownloadInfo.Type.VIDEO && DownloadConfig.getDefault().isCanVideoEncrypt()) {
                return true;
            }
            if (type == DownloadInfo.Type.AUDIO && DownloadConfig.getDefault().isCanAudioEncrypt()) {
                return true;
            }
            return false;
        }
    }

    /**
     * 文件加密
     */
    private void encryptFile(File original) {
        if (original != null && videoFileEncrypt != null) {
            L.e("downloadTAG", " encryptFile start ");
            String originalName = original.getName();
            // Encrypted output goes to a sibling file with ".temp" appended. If createNewFile
            // fails, the failure is only logged and encryption is still attempted.
            File desFile = new File(original.getPath() + ".temp");
            if (!desFile.exists()) {
                try {
                    boolean isSuccess = desFile.createNewFile();
                    L.e("downloadTAG", " isSuccess = " + isSuccess);
                } catch (IOException e) {
                    L.e("downloadTAG", "onSuccess original = " + e.getMessage());
                }
            }
            boolean isSuccess = videoFileEncrypt.encryptionFile(original, desFile);
            if (isSuccess) {
                // The temp file is renamed to the original file's name only when encryption
                // succeeds; on failure the original is kept and the temp file is not removed here.
                FileUtils.rename(desFile, originalName);
            }
            L.i("downloadTAG", "onSuccess original = " + originalName + " isSuccess = " + isSuccess);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        L.e("Log_download", "onFailure = " + downloadInfo.getVideoName() + " message = " + ex.getMessage());
        synchronized (ManagerCallBack.class) {
            downloadInfo.setSpeed(0);
            String netWorkType = NetworkUtils.getNetworkCategory(x.app());
            String errorMessage;
            // When NetworkUtils reports category "0", the item becomes STOPPED and non-APK items
            // are flagged to resume later; any other category leads to ERROR.
            if ("0".equals(netWorkType)) {
                if (downloadInfo.getType() != DownloadInfo.Type.APK) {
                    downloadInfo.setNeedResumeDown(true);
                }
                L.e("Log_download", "onFailure set state stopped");
                downloadInfo.setState(DownloadState.STOPPED);
            } else {
                L.e("Log_download", "onFailure set state error");
                downloadInfo.setState(DownloadState.ERROR);
            }
            if (ex != null) {
                errorMessage = ex.getMessage();
            } else {
                errorMessage = null;
            }
            // The exception message, or null when ex is null, is saved together with the record.
            DownloadManager.saveDownloadInfo(downloadInfo,errorMessage);

        }
    }

    /**
     * Sets the total length only when none is known yet, so a length already stored by onLoading
     * is not overwritten and later totals are ignored.
     */
    public void updateFileLength(long totalByte) {
        synchronized (ManagerCallBack.class) {
            L.e("download", "totalByte = " + totalByte);
            if (downloadInfo.getFileLength() == 0) {
                downloadInfo.setFileLength(totalByte);
                DownloadManager.saveDownloadInfo(downloadInfo);
            }
        }
    }
}
