/*
 * Copies an image into the public Pictures folder and has the media scanner index it. Below
 * Android 10 without write permission, it asks the top activity for WRITE_EXTERNAL_STORAGE, keeps
 * the path, and saves it from onRequestPermissionsResult once granted. shareUrl downloads to the
 * cache first and then follows the same path.
 */
package com.jalnoren.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import com.jalnoren.plugins.facade.FileDownloader;
import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把图片存进系统相册（Pictures 目录并通知媒体库）；网址先下载。旧系统没有存储权限时先申请，
 * 得到授权后再存
 */
public class SharePlatformManager {

    public static final int REQUEST_WRITE_STORAGE = 14012;
    private static final SharePlatformManager INSTANCE = new SharePlatformManager();

    /**
     * Holds one waiting path; a second request before the result replaces it.
     */
    private String pendingFile;

    public static SharePlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param platform 请求来源（引擎或网页）
     */
    public void shareImageFile(String filePath, String platform) {
        Context context = AppContextHolder.getContext();
        // From Android 10 on, no permission is checked before saving.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Activity activity = AppContextHolder.getTopActivity();
            // With no top activity, nothing is asked or saved.
            if (activity != null) {
                pendingFile = filePath;
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
            return;
        }
        saveToAlbum(context, filePath);
    }

    public void shareUrl(String url, String platform) {
        Context context = AppContextHolder.getContext();
        // Naming by the url's hash reuses one cache file per url.
        String name = "share_" + Integer.toHexString(url.hashCode());
        FileDownloader.download(url, new File(context.getCacheDir(), name).getPath(), "png",
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        shareImageFile(filePath, platform);
                    }

                    @Override
                    public void onFail(String message) {
                    }
                });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or no waiting path, are ignored.
        if (requestCode != REQUEST_WRITE_STORAGE || pendingFile == null) {
            return;
        }
        String file = pendingFile;
        pendingFile = null;
        // An empty result, as on an interrupted request, counts as denied and drops the path.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveToAlbum(AppContextHolder.getContext(), file);
        }
    }

    /**
     * @return 存进相册的文件，失败为 null
     */
    public static File saveToAlbum(Context context, String filePath) {
        File source = new File(filePath);
        if (!source.isFile()) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The copy keeps the source's name, so a same-named picture already there is overwritten.
        File target = new File(dir, source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Indexing makes the copy visible to gallery apps; nothing waits for it to finish.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return target;
    }
}
