package com.ralbetec.android.video.interfaces;

/**
 * Holds a video and an audio player and which of them plays (mode 1 video, 2 audio).
 */
public interface IModeControl {
    void initModeControl(IPlayControl videoControl, IPlayControl audioControl);

    void change2AudioMode();

    void change2VideoMode();

    boolean isAudioMode();

    boolean isVideoMode();

    int getPlayMode();

    IPlayControl getVideoPlayControl();

    IPlayControl getAudioPlayControl();

    IPlayControl getCurrentPlayControl();
}
