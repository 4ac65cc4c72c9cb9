/*
 * Integer codes for the wrapper's logical playback state, one scheme for every player backend;
 * values run 1 to 5, then 7.
 */
package com.ralbetec.android.video;

/**
 * Info: 播放器状态，逻辑上的状态，维护了自身播放器的介入层播放状态，对外屏蔽各个sdk不同的回调状态
 */
public class PlayState {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_PREPARED = 7;
}
