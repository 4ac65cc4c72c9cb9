package com.jalnoren.listeners;

/**
 * The cached first frame of the opening video is ready. Without it (an error, or no video player),
 * the start goes on all the same.
 */
public interface CacheFrameListener {

    void onCacheFrameReady();

    default void onError() {
        onCacheFrameReady();
    }
}
