/*
 * Stand-in for the M3U8 downloader library (jaygoo.library.m3u8downloader, a fork of
 * Jay-Goo/M3U8Downloader), which no registry serves: its settings, with the members the app calls.
 */
package jaygoo.library.m3u8downloader;

import android.content.Context;

/** Where HLS downloads are saved, the HTTP timeouts, how many segments load at once. */
public class M3U8DownloaderConfig {

    private static final M3U8DownloaderConfig INSTANCE = new M3U8DownloaderConfig();

    String saveDir;
    int connTimeout = 10000;
    int readTimeout = 10000;
    int threadCount = 3;
    boolean debugMode;

    private M3U8DownloaderConfig() {
    }

    public static M3U8DownloaderConfig build(Context context) {
        if (INSTANCE.saveDir == null) {
            INSTANCE.saveDir = context.getFilesDir().getAbsolutePath() + "/m3u8";
        }
        return INSTANCE;
    }

    static M3U8DownloaderConfig get() {
        return INSTANCE;
    }

    public M3U8DownloaderConfig setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public M3U8DownloaderConfig setConnTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
        return this;
    }

    public M3U8DownloaderConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public M3U8DownloaderConfig setThreadCount(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
        return this;
    }

    public M3U8DownloaderConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }
}
