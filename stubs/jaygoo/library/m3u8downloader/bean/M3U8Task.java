/*
 * Stand-in for the M3U8 downloader library (jaygoo.library.m3u8downloader), which no registry
 * serves: one HLS download.
 */
package jaygoo.library.m3u8downloader.bean;

/** A playlist URL being downloaded: progress (0 to 1), speed in bytes per second, its playlist once parsed. */
public class M3U8Task {

    private final String url;
    private volatile float progress;
    private volatile long speed;
    private volatile M3U8 m3U8;

    public M3U8Task(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public M3U8 getM3U8() {
        return m3U8;
    }

    public void setM3U8(M3U8 m3U8) {
        this.m3U8 = m3U8;
    }
}
