/*
 * Downloads a URL to filePath through OkHttp, streaming into filePath + ".tmp" and renaming it
 * when done. A left-over partial file is what the next start resumes from, using an HTTP Range
 * header. Each URL has one entry in calls while in flight, and a second start for it only adds its
 * listener. Progress and results are written into the DownloadInfo registered with
 * DownloadInfoManager and passed to the task's listeners on OkHttp's callback threads. Pausing
 * marks a running download failed with ERROR_PAUSED; cancelling removes its info.
 */
package com.jalnoren.plugins.facade;

import android.text.TextUtils;

import com.jalnoren.managers.ImageProcessor;
import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.data.DownloadInfoManager;
import com.ralbetec.jalnoren.download.template.BaseDownloadTask;
import com.ralbetec.jalnoren.download.template.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通用下载：下载到 filePath，暂停后再开始时从已下载处续传（restart 为 true 时从头下载），
 * zip 下载完成后解压到 upZipPath。进度与结果记在 DownloadInfoManager 里，也交给监听
 */
public class DownloadController {

    public static final int ERROR_PARAM = 1;
    public static final int ERROR_DOWNLOAD = 2;
    public static final int ERROR_UNZIP = 3;
    /** 暂停的下载记为失败状态，错误码为 ERROR_PAUSED */
    public static final int ERROR_PAUSED = 4;

    private static final OkHttpClient client = new OkHttpClient();
    private static final ConcurrentHashMap<String, Call> calls = new ConcurrentHashMap<>();
    /** 每个网址最近一次开始的下载，同一网址再开始时监听加到它上面 */
    private static final ConcurrentHashMap<String, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    public static void startDownload(String url, String title, String filePath, String iconUrl, boolean isCdn,
                                     boolean restart, DownloadListener listener) {
        start(url, filePath, null, restart, listener);
    }

    public static void startSimpleDownload(String url, String filePath, boolean restart, DownloadListener listener) {
        start(url, filePath, null, restart, listener);
    }

    public static void startZipDownload(String url, String title, String filePath, String iconUrl, String upZipPath,
                                        boolean isZip, boolean restart, DownloadListener listener) {
        start(url, filePath, isZip ? upZipPath : null, restart, listener);
    }

    public static void pauseByUrl(String url) {
        // Pause and cancel find the DownloadInfo registered by start; an unknown URL or path does
        // nothing.
        stop(DownloadInfoManager.getInstance().getDownloadInfoByUrl(url), false, false);
    }

    public static void pauseByFilePath(String filePath) {
        stop(DownloadInfoManager.getInstance().getDownloadInfoByFilePath(filePath), false, false);
    }

    public static void cancelByUrl(String url, boolean deleteFile) {
        stop(DownloadInfoManager.getInstance().getDownloadInfoByUrl(url), true, deleteFile);
    }

    public static void cancelByFilePath(String filePath, boolean deleteFile) {
        stop(DownloadInfoManager.getInstance().getDownloadInfoByFilePath(filePath), true, deleteFile);
    }

    private static void stop(DownloadInfo info, boolean cancel, boolean deleteFile) {
        if (info == null) {
            return;
        }
        // Removing the call frees the URL for a new start, and the cancelled call's callbacks see
        // isCanceled and report nothing.
        Call call = calls.remove(info.getUrl());
        if (call != null) {
            call.cancel();
        }
        if (cancel) {
            DownloadInfoManager.getInstance().remove(info);
        } else if (info.getState() == DownloadInfo.STATE_DOWNLOADING) {
            info.setState(DownloadInfo.STATE_FAILED);
            info.setError(ERROR_PAUSED, "paused");
        }
        if (deleteFile) {
            // Deleting both the finished file and the partial .tmp means a later start begins at
            // byte 0.
            new File(info.getFilePath()).delete();
            new File(info.getFilePath() + ".tmp").delete();
        }
    }

    private static void start(String url, String filePath, String unzipPath, boolean restart, DownloadListener listener) {
        DownloadInfo info = new DownloadInfo(url, url, filePath);
        BaseDownloadTask task = new BaseDownloadTask(info);
        // The listener is attached before validation, so bad arguments still reach it through
        // onFailed.
        if (listener != null) {
            task.getListeners().add(listener);
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            fail(task, ERROR_PARAM, "url and filePath are required");
            return;
        }
        if (calls.containsKey(url)) {
            // 已在下载
            BaseDownloadTask running = tasks.get(url);
            // A URL already in flight only gains this listener on its running task; this call's
            // filePath, unzip path and restart are not applied.
            if (running != null && listener != null) {
                running.getListeners().add(listener);
            }
            return;
        }
        File temp = new File(filePath + ".tmp");
        if (restart) {
            temp.delete();
        }
        // A missing .tmp has length 0, so no Range header is sent; 40960 bytes already there send
        // Range: bytes=40960-.
        long offset = temp.length();
        info.setState(DownloadInfo.STATE_DOWNLOADING);
        DownloadInfoManager.getInstance().put(info);
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Call call = client.newCall(request.build());
        // Both maps are filled before enqueue, so no callback can run before its entries exist.
        tasks.put(url, task);
        calls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // remove(url, c) drops only this call's entry, so a newer call for the same URL
                // stays registered.
                calls.remove(url, c);
                if (!c.isCanceled()) {
                    fail(task, ERROR_DOWNLOAD, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A 206 means the server honoured the Range and sends the rest, which is
                    // appended to the .tmp. Any other success sends the whole file, which
                    // overwrites the .tmp from byte 0. For example, offset 40960 with a 206 and
                    // Content-Length 59040 gives a total of 100000.
                    boolean append = response.code() == 206;
                    long done = append ? offset : 0;
                    // An unknown length keeps total at -1, so progress stays unchanged while bytes
                    // are read.
                    long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                    File parent = temp.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            info.setSize(done);
                            if (total > 0) {
                                // Progress is a whole percent in long arithmetic: 50000 of 100000
                                // bytes gives 50, and byte counts past 2 GB do not overflow.
                                info.setProgress((int) (done * 100 / total));
                            }
                            for (DownloadListener l : task.getListeners()) {
                                l.onProgress(task, info);
                            }
                        }
                    }
                    File target = new File(filePath);
                    // The target is deleted first so the rename replaces any earlier file; a
                    // failed rename is reported as a download error.
                    target.delete();
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot write " + filePath);
                    }
                    // The entry is dropped before unzipping, so a new start for this URL is
                    // possible during a long unzip.
                    calls.remove(url, c);
                    if (unzipPath != null) {
                        try {
                            ImageProcessor.unzip(target, new File(unzipPath), false);
                        } catch (IOException e) {
                            // An unzip failure keeps the downloaded file and reports ERROR_UNZIP.
                            fail(task, ERROR_UNZIP, String.valueOf(e.getMessage()));
                            return;
                        }
                    }
                    info.setProgress(100);
                    info.setState(DownloadInfo.STATE_COMPLETED);
                    for (DownloadListener l : task.getListeners()) {
                        l.onCompleted(task, info);
                    }
                } catch (IOException e) {
                    // Bad status codes, read errors and failed renames all end here. HTTP 404, for
                    // example, is reported as ERROR_DOWNLOAD with the message "HTTP 404".
                    calls.remove(url, c);
                    if (!c.isCanceled()) {
                        fail(task, ERROR_DOWNLOAD, String.valueOf(e.getMessage()));
                    }
                }
            }
        });
    }

    private static void fail(BaseDownloadTask task, int code, String message) {
        DownloadInfo info = task.getDownloadInfo();
        info.setState(DownloadInfo.STATE_FAILED);
        info.setError(code, message);
        for (DownloadListener l : task.getListeners()) {
            l.onFailed(task, info, code, message);
        }
    }
}
