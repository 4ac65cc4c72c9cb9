package com.ralbetec.android.video.interfaces;

/**
 * A rule that limits playback time: how long may still be played, what to do when the time is up,
 * and the time played so far handed back when counting stops.
 */
public interface InterruptPolicy {
    /** Applies the policy, e.g. pauses the player. */
    void interrupt();

    /** Milliseconds of playback left; 0 or less means none. */
    int getRemainTime();

    /** Counting stopped after elapsedMs of playback. */
    void onPause(int elapsedMs);

    /** Playback (re)starts while the policy still allows it. */
    boolean canPlay();

    /** Whether {@link #onPause} is to be called when counting is released. */
    boolean isPolicyNeedPause();
}
