package com.ralbetec.android.video.interfaces;

import android.view.View;

import okhttp3.Call;

/**
 * One player: build it on a view, prepare a URL (file type 0 MP4, 1 HLS, 2 MOV), control it and
 * read its state.
 */
public interface IPlayControl {
    void initPlayer(View view);

    void initPlayer(View view, Call.Factory okHttpCallFactory);

    boolean isInitialized();

    void playPrepare(String videoUrl, int fileType);

    void playPrepare(String videoUrl, int fileType, boolean isAutoPlay);

    void playLocalPlayer(String url, boolean isMute);

    void playStart();

    void playPause();

    void playStop();

    int getPlaybackState();

    boolean isIdle();

    boolean isBuffer();

    boolean isPlaying();

    boolean isPause();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void playPrepareSDK(String path, String token);

    void playPrepareSDK(String path, String token, boolean isAutoPlay);

    void resetPlayState();

    void setBackPlayStartEnable(boolean isEnable);

    void releasePlayer();
}
