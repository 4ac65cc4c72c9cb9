/*
 * Stand-in for the M3U8 downloader library (jaygoo.library.m3u8downloader), which no registry
 * serves: a parsed media playlist.
 */
package jaygoo.library.m3u8downloader.bean;

import java.util.ArrayList;
import java.util.List;

/** The segment URLs of a media playlist and the bytes saved. */
public class M3U8 {

    private final List<String> segmentUrls = new ArrayList<>();
    private long fileSize;

    public List<String> getSegmentUrls() {
        return segmentUrls;
    }

    public long getFileSize() {
        return fileSize;
    }

    public synchronized void addFileSize(long bytes) {
        fileSize += bytes;
    }
}
