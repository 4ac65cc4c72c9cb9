/*
 * Starts OkHttp downloads and reports progress, completion and failure to each listener of the
 * task. tasks maps the full url (with its '#path' part) to the running task. Entries are checked
 * and created under a lock on the map. An entry is removed when its download succeeds or fails.
 * DownloadInfo holds the state that the listeners read.
 */
package com.ralbetec.jalnoren.download;

import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.template.BaseDownloadTask;
import com.ralbetec.jalnoren.download.template.DownloadListener;
import com.ralbetec.jalnoren.okhttpdownload.OkDownloadUtil;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a url to the file named after its last '#' (see DownloadUrlHelper.buildDownloadUrl).
 * One task runs per url; a second download of the same url only adds its listener.
 */
public class DownloadManager {
    public static final int ERROR_NO_FILE_PATH = 1;
    public static final int ERROR_DOWNLOAD = 2;

    /**
     * Holds only running downloads, keyed by the url exactly as passed, '#' suffix included.
     */
    private static final Map<String, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    public static void download(String url, DownloadListener listener) {
        BaseDownloadTask task;
        // The lookup and the insert share one lock, so two callers with the same url cannot both
        // start a task.
        synchronized (tasks) {
            task = tasks.get(url);
            if (task != null) {
                if (listener != null) {
                    task.getListeners().add(listener);
                }
                return;
            }
            int mark = url.lastIndexOf('#');
            String remote = mark < 0 ? url : url.substring(0, mark);
            String filePath = mark < 0 ? "" : url.substring(mark + 1);
            task = new BaseDownloadTask(new DownloadInfo(url, remote, filePath));
            if (listener != null) {
                task.getListeners().add(listener);
            }
            // A url without '#' fails at once on the caller's thread. The task is never stored, so
            // a later call tries again from scratch.
            if (filePath.isEmpty()) {
                fail(task, ERROR_NO_FILE_PATH, "no file path in " + url);
                return;
            }
            tasks.put(url, task);
        }
        // Started outside the lock; listeners added to the stored task in the meantime still get
        // every callback.
        start(task);
    }

    /**
     * Removing by identity; a missing url or listener is a no-op.
     */
    public static void removeDownloadListenerByUrl(String url, DownloadListener listener) {
        BaseDownloadTask task = tasks.get(url);
        if (task != null) {
            task.getListeners().remove(listener);
        }
    }

    private static void start(BaseDownloadTask task) {
        DownloadInfo info = task.getDownloadInfo();
        OkDownloadUtil.get().download(info.getUrl(), info.getFilePath(), new OkHttpDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                synchronized (tasks) {
                    // Removed before listeners are told, so a download of the same url requested
                    // from onCompleted starts a new task.
                    tasks.remove(info.getKey());
                }
                // Progress is forced to 100 and both sizes are set from the finished file,
                // whatever the last progress update was.
                info.setProgress(100);
                info.setSize(file.length());
                info.setState(DownloadInfo.STATE_COMPLETED);
                for (DownloadListener l : task.getListeners()) {
                    l.onCompleted(task, info);
                }
            }

            @Override
            public void onDownloading(int progress) {
                info.setProgress(progress);
                for (DownloadListener l : task.getListeners()) {
                    l.onProgress(task, info);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                synchronized (tasks) {
                    tasks.remove(info.getKey());
                }
                // String.valueOf turns a null exception message into the text "null".
                fail(task, ERROR_DOWNLOAD, String.valueOf(e.getMessage()));
            }
        });
    }

    private static void fail(BaseDownloadTask task, int code, String msg) {
        DownloadInfo info = task.getDownloadInfo();
        info.setState(DownloadInfo.STATE_FAILED);
        info.setError(code, msg);
        for (DownloadListener l : task.getListeners()) {
            l.onFailed(task, info, code, msg);
        }
    }
}
