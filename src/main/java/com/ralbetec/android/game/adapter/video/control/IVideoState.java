/*
 * Adds a separate callback for when playback completes, on top of java.util.Observer's update.
 */
package com.ralbetec.android.game.adapter.video.control;

import java.util.Observer;

/**
 * 视频播放状态的监听，
 */

public interface IVideoState extends Observer{
    void videoCompleted();
}
