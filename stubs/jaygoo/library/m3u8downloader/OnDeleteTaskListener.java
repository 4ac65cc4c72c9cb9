/*
 * Stand-in for the M3U8 downloader library (jaygoo.library.m3u8downloader), which no registry
 * serves: told when a cancelled task's files are deleted.
 */
package jaygoo.library.m3u8downloader;

/** Result of deleting a task's files. */
public interface OnDeleteTaskListener {
    void onSuccess();

    void onFail();
}
