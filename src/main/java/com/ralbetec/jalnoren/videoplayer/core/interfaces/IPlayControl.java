/*
 * Declares the operations a video player offers, with no behaviour of its own: attaching to an
 * ExoPlayer PlayerView, preparing a source from a String or a Uri, starting, pausing, stopping and
 * seeking, querying position, duration, volume and state, display and repeat settings, and hooks
 * for the activity lifecycle callbacks.
 */
package com.ralbetec.jalnoren.videoplayer.core.interfaces;

import android.net.Uri;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The album player in a PlayerView: prepare and control a URL and follow the activity lifecycle.
 */
public interface IPlayControl {
    long getCurrentPosition();

    long getDuration();

    int getPlaybackState();

    float getVolume();

    void initPlayer(PlayerView playerView);

    boolean isBuffer();

    boolean isIdle();

    boolean isInitialized();

    boolean isPause();

    boolean isPlaying();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void playPause();

    void playPrepare(String url);

    void playPrepare(Uri uri);

    void playStart();

    void playStop();

    void releasePlayer();

    void seekTo(long positionMs);

    void setRendererMode(int rendererMode);

    void setRepeatMode(int repeatMode);

    void setResizeModeZoom(boolean isZoom);

    void setVolume(float volume);
}
