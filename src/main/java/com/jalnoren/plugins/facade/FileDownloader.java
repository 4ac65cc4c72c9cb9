/*
 * Downloads a URL in the background on OkHttp's shared client and stores the body at savePath,
 * adding the suffix when it is missing. download works out the target with targetPath and enqueues
 * the request. The response handler copies the body into a ".tmp" file next to the target and then
 * renames it, so the target only appears once the copy has finished. Network, HTTP and disk
 * failures all reach the callback's onFail through onFailure, and success reports the absolute
 * path. Callbacks run on OkHttp's worker threads, not the main thread.
 */
package com.jalnoren.plugins.facade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 从服务器下载文件到 savePath（不以 .suffixName 结尾时补上）；先写临时文件，完成后改名
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onSuccess(String filePath);

        void onFail(String message);
    }

    /**
     * One client is shared by every download, so all of them use the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static String targetPath(String savePath, String suffixName) {
        // The suffix works with or without a dot: "mp3" and ".mp3" both give ".mp3". So "a/song"
        // becomes "a/song.mp3", and "a/song.mp3" stays as it is.
        String suffix = suffixName.startsWith(".") ? suffixName : "." + suffixName;
        return savePath.endsWith(suffix) ? savePath : savePath + suffix;
    }

    public static void download(String url, String savePath, String suffixName, DownloadCallback callback) {
        File target = new File(targetPath(savePath, suffixName));
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null on.
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the IOException
                // thrown just below.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status such as 404 becomes the message "HTTP 404" and takes
                        // the same path as a network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    File parent = target.getParentFile();
                    if (parent != null) {
                        // The result of mkdirs is not checked. If the directory is still missing,
                        // the FileOutputStream below throws and the error reaches onFail.
                        parent.mkdirs();
                    }
                    File temp = new File(target.getPath() + ".tmp");
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // renameTo reports failure by returning false rather than by throwing, so the
                    // false result is turned into an IOException here.
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    if (callback != null) {
                        callback.onSuccess(target.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // Sends every error in this handler through the same failure path, so onFail
                    // is the only error signal.
                    onFailure(call, e);
                }
            }
        });
    }
}
