/*
 * Declares the events a player reports to its listener: loading, play-state and is-playing
 * changes, failures carrying a code and an exception, connection changes, and a first-frame notice
 * that implementers may ignore because its default body is empty.
 */
package com.ralbetec.jalnoren.videoplayer.core.interfaces;

import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException;

/**
 * What the album player reports.
 */
public interface IVideoPlayCallback {
    void onLoadingChanged(boolean isLoading);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onPlayFailed(int error, VideoException exception);

    void onIsPlayingChanged(boolean isPlaying);

    void onConnectStateChanged();

    default void onRenderedFirstFrame() {
    }
}
