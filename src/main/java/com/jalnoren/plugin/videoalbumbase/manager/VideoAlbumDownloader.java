/*
 * Starts album video downloads through DownloadManager and relays their events to one app-wide
 * callback. download builds the download URL from the source URL and the bean's cache name,
 * registers a listener, and keeps that listener in the static listeners map under that URL. The
 * listener records finished videos in VideoCacheManager.INSTANCE, sets the bean's click-download
 * flag on progress and failure, and posts finish and progress events to the main thread.
 * cancelAllListeners detaches the stored listeners and clears the callback.
 */
package com.jalnoren.plugin.videoalbumbase.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.plugin.downloadmanager.helper.DownloadUrlHelper;
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean;
import com.jalnoren.plugin.videoalbumbase.core.VideoCacheManager;
import com.jalnoren.plugin.videoalbumbase.impl.VideoAlbumDownloadCallback;
import com.jalnoren.utils.ThreadUtil;
import com.ralbetec.jalnoren.download.DownloadManager;
import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.template.BaseDownloadTask;
import com.ralbetec.jalnoren.download.template.DownloadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：视频专辑下载器
 */
public class VideoAlbumDownloader {

    /**
     * Keyed by the built download URL, not the source URL, because cancelAllListeners needs that
     * URL to detach each listener from DownloadManager.
     */
    public static final Map<String, DownloadListener> listeners = new HashMap<>(); //下载地址对应的监听

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile VideoAlbumDownloader instance = null;
    /**
     * Only one callback is held, so setting a new one replaces the receiver for every running
     * download.
     */
    @Nullable
    private VideoAlbumDownloadCallback callback = null;

    public static VideoAlbumDownloader getInstance() {
        if (instance == null) {
            synchronized (VideoAlbumDownloader.class) {
                if (instance == null) {
                    instance = new VideoAlbumDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Each listener is detached before the map is cleared, because the URLs come from the map;
     * clearing it first would leave the listeners attached.
     */
    public static void cancelAllListeners() {
        for (String url : listeners.keySet()) {
            DownloadManager.removeDownloadListenerByUrl(url, listeners.get(url));
        }
        getInstance().setCallback(null);
        listeners.clear();
    }

    @Nullable
    public VideoAlbumDownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(VideoAlbumDownloadCallback callback) {
        this.callback = callback;
    }

    public void download(String url, VideoBean videoBean) {
        // An empty URL or a null bean starts nothing and gives the caller no signal.
        if (!TextUtils.isEmpty(url) && videoBean != null) {
            String downloadUrl = DownloadUrlHelper.buildDownloadUrl(url, videoBean.generateCacheName());
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onCompleted(BaseDownloadTask task, DownloadInfo downloadInfo) {
                    // Exceptions are caught and printed so that they do not escape into the
                    // download manager's listener call.
                    try{
                        VideoCacheManager.INSTANCE.putVideoCache(videoBean);
                        // The callback is looked up when the Runnable runs on the main thread, not
                        // when the download started, so a callback cleared by cancelAllListeners
                        // in between receives nothing.
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                //回调给外部
                                VideoAlbumDownloadCallback callback = VideoAlbumDownloader.getInstance().getCallback();
                                if(callback != null){
                                    callback.onDownloadFinished(videoBean.getMediaID());
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(BaseDownloadTask task, DownloadInfo downloadInfo, int i, String s) {
                    super.onFailed(task, downloadInfo, i, s);
                    try{
                        videoBean.setClickDownload(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(BaseDownloadTask task, DownloadInfo downloadInfo) {
                    super.onProgress(task, downloadInfo);
                    // Progress is read here, as 0 when downloadInfo is null, and the posted
                    // Runnable captures that value.
                    try{
                        videoBean.setClickDownload(true);
                        //更新进度
                        int progress = downloadInfo == null ? 0 : downloadInfo.getProgress();
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                //回调给外部
                                VideoAlbumDownloadCallback callback = VideoAlbumDownloader.getInstance().getCallback();
                                if(callback != null){
                                    callback.onProgress(videoBean.getMediaID(), progress);
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            listeners.put(downloadUrl, listener);
            DownloadManager.download(downloadUrl, listener);
        }
    }
}
