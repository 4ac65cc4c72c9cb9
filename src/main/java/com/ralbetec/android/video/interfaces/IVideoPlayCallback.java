package com.ralbetec.android.video.interfaces;

import com.ralbetec.android.video.exception.VideoException;

/**
 * Everything the player reports: loading, state changes (see PlayState), tracks, buffering,
 * success and failure, phone calls, ads, interrupts and connectivity.
 */
public interface IVideoPlayCallback extends IInterruptCallback, OnConnectStateChangedListener {
    void onLoadingChanged(boolean isLoading);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onTracksChanged(int currentIndex);

    int onBufferingUpdate(int percent);

    void onPlaySuccess();

    void onPlayFailed(int failedType, VideoException exception);

    void onPlaySuppressed(boolean isSuppressed);

    void onRenderedFirstFrame();

    void slowSpeedDetection(boolean isSlow);

    void onCallIdle();

    void onCallOffHook();

    void onCallRinging();

    void onADShowed(int adId, boolean isShowing);
}
