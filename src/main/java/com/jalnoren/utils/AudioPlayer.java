/*
 * Plays short raw sound resources through a single MediaPlayer field, with each change made under
 * the instance lock.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 提示音播放：同一时间只放一段，新的会停掉旧的
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(int rawRes) {
        stop();
        Context context = AppContextHolder.getContext();
        // MediaPlayer.create returns null when the resource cannot be prepared, and in that case
        // nothing is left playing.
        MediaPlayer mediaPlayer = context == null ? null : MediaPlayer.create(context, rawRes);
        if (mediaPlayer == null) {
            return;
        }
        // When playback ends the player releases itself through stop, which clears the field for
        // the next play.
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.start();
        player = mediaPlayer;
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
