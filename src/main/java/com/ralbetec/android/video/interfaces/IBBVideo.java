/*
 * Declares the playback façade. Its methods match IPolicyControl, IModeControl, ILogicControl,
 * INetControl and IPlayControl in name and parameter types. They register kinds of player by type
 * id and switch between them, toggle video or audio mode, and install interrupt policies with
 * their callback. Others set a connectivity listener and drive the current player through prepare,
 * start, pause, stop, seek, state queries and release.
 */
package com.ralbetec.android.video.interfaces;

import android.view.View;

import okhttp3.Call;

/**
 * The player façade: the kinds of player, audio/video mode, interrupt policies, connectivity and
 * the play controls of the current player.
 */
public interface IBBVideo {
    void init();

    void setVideoPlayCallBack(IVideoPlayCallback callback);

    void addNetworkInterruptPolicy(InterruptPolicy policy);

    void setOnConnectStateChangedListener(OnConnectStateChangedListener listener);

    void addInterruptPolicy(InterruptPolicy... policies);

    void setInterruptCallback(IInterruptCallback callback);

    void initControl(int playerType, IVideoCoreControl control);

    boolean changePlayer(int playerType);

    IVideoCoreControl getVideoCoreControl(int playerType);

    void change2VideoMode();

    void change2AudioMode();

    boolean isVideoMode();

    boolean isAudioMode();

    InterruptPolicy start();

    boolean canPlay();

    void releaseLogic();

    void initPlayer(View root);

    void initPlayer(View root, Call.Factory dataSourceFactory);

    boolean isInitialized();

    int getPlaybackState();

    void playPrepare(String videoUrl, int videoType);

    void playPrepare(String videoUrl, int videoType, boolean isLive);

    void playPrepareSDK(String videoUuid, String videoExtra);

    void playPrepareSDK(String videoUuid, String videoExtra, boolean isLive);

    void playLocalPlayer(String playUrl, boolean isLive);

    void playStart();

    void playPause();

    void playStop();

    boolean isPlaying();

    boolean isPause();

    boolean isIdle();

    boolean isBuffer();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void resetPlayState();

    void releasePlayer();

    void setBackPlayStartEnable(boolean enable);

    void release();
}
