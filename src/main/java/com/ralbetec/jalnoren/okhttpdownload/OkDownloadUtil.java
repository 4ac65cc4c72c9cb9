/*
 * Downloads a URL to a file path asynchronously with OkHttp and reports the outcome to an optional
 * OkHttpDownloadListener. download checks its arguments and enqueues the request on the instance's
 * client. In the callback it streams the body into a sibling ".tmp" file, then renames that file
 * to the target. Progress is reported as whole percentages, and only when the value changes. get()
 * hands out one lazily created shared instance, while the public constructor makes independent
 * instances, each with its own client.
 */
package com.ralbetec.jalnoren.okhttpdownload;

import android.text.TextUtils;

import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.util.IOUtil;

public class OkDownloadUtil {

    private static OkDownloadUtil downloadUtil;
    /**
     * One client per instance, so the concurrency limit covers every download started from the
     * same instance.
     */
    private final OkHttpClient okHttpClient;

    public static OkDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new OkDownloadUtil();
        }
        return downloadUtil;
    }

    public OkDownloadUtil() {
        okHttpClient = new OkHttpClient();
        // Once five calls are running, OkHttp queues further enqueued calls until one of them
        // finishes.
        okHttpClient.dispatcher().setMaxRequests(5);
    }

    /**
     * @param url      下载连接
     * @param filePath 文件保存路径包含文件名
     */
    public void download(final String url, final String filePath, final OkHttpDownloadListener listener) {
        // A null or empty url or path fails at once on the caller's thread, before any request is
        // made; later failures arrive on OkHttp's callback thread.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onDownloadFailed(new UnsupportedOperationException("url or filePath is empty!"));
            }
            return;
        }
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status other than 200 counts as a failure, so a 404, for example, becomes an
                // IOException with the message "404 : Not Found". The response is closed here
                // because its body is never read.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    onFailure(call, new IOException(response.code() + " : " + response.message()));
                    try {
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                byte[] buf = new byte[8192];
                File file = new File(filePath);
                // Deleting the target up front means a failed download leaves no file under the
                // final name.
                if (file.exists()) {
                    file.delete();
                }
                InputStream is = null;
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (file.getParentFile().exists()) {
                        FileUtils.createOrExistsDir(file.getParentFile());
                    }
                    // contentLength is -1 when the server sends no length; progress then stays 0
                    // and onDownloading never fires.
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    // Writing to filePath + ".tmp" means the target name only appears after the
                    // whole body is written. A .tmp file left by an earlier failed run is deleted
                    // before writing starts.
                    File cacheFile = new File(filePath + ".tmp");
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    FileUtils.createOrExistsFile(cacheFile);
                    fos = new FileOutputStream(cacheFile);
                    long sum = 0;
                    int pre = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Worked example: with total 20000, a first read of 8192 gives
                        // 8192/20000*100 = 40.96, truncated to 40. Because only changes are
                        // reported, there is at most one callback per percent.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        if (progress != pre) {
                            if (listener != null) {
                                listener.onDownloading(progress);
                            }
                            pre = progress;
                        }
                    }
                    fos.flush();
                    // renameTo returns false instead of throwing, so a failed rename is turned
                    // into a failure callback here.
                    boolean rename = cacheFile.renameTo(file);
                    if (listener != null) {
                        if (rename) {
                            listener.onDownloadSuccess(file);
                        } else {
                            listener.onDownloadFailed(new IOException("File.renameTo() failed!"));
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDownloadFailed(e);
                    }
                } finally {
                    IOUtil.closeQuietly(is);
                    IOUtil.closeQuietly(fos);
                }
            }
        });
    }
}
