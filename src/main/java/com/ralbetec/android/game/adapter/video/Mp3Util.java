/*
 * Plays one-off cue sounds from the app's assets through a single static MediaPlayer. Only NO_NET
 * and ERROR map to files, and each plays at most once until resetSound clears its played flag in
 * the cue_tone preferences. Any other Mp3 value returns without sound. The player is reused
 * between calls, reset before each new source, and released by destroy when playback completes.
 */
package com.ralbetec.android.game.adapter.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralbetec.android.base.util.SpUtil;

public class Mp3Util {

    /**
     * Shared by all calls, null after destroy, and recreated on the next playback.
     */
    private static MediaPlayer mMediaPlayer;
    private static final String NO_NET = "not_net";
    private static final String PLAYED_ERROR = "played_error";

    public enum Mp3 {
        //splash页mp3
        SPLASH,
        //无网络mp3
        NO_NET,
        //视频异常播放mp3
        ERROR,
        SLEEP_DAY,//白天
        SLEEP_NIGHT,//夜里
        //看视频-默认mp3
        WATCH_TIME_DEFAULT,
        //看视频-mp3，3-6点的提示音
        WATCH_TIME_3_6,
        //看视频-mp3，6-8点的提示音
        WATCH_TIME_6_8,
        //看视频-mp3，8-9点的提示音
        WATCH_TIME_8_9,
        //看视频-mp3，9-10点的提示音
        WATCH_TIME_9_10,
        //看视频-mp3，10-11:30点的提示音
        WATCH_TIME_10_1130,
        //看视频-mp3，11:30-13点的提示音
        WATCH_TIME_1130_13,
        //看视频-mp3，13-14点的提示音
        WATCH_TIME_13_14,
        //看视频-mp3，14-15点的提示音
        WATCH_TIME_14_15,
        //看视频-mp3，15-16点的提示音
        WATCH_TIME_15_16,
        //看视频-mp3，16-17点的提示音
        WATCH_TIME_16_17,
        //看视频-mp3，17-18点的提示音
        WATCH_TIME_17_18,
        //看视频-mp3，18-21点的提示音
        WATCH_TIME_18_21,
        //看视频-mp3，21-0点的提示音
        WATCH_TIME_21_0,
        //测量距离
        DISTANCE,
        //设置提示
        SETTING,
        //App引导页面
        APP_GUIDE,
        //年龄选择引导语音
        AGE_SELECT_GUIDE,
        //App引导页面点击提示
        APP_GUIDE_CLICK
    }

    public static void playMp3(Context context, Mp3 resource) {
        String fileName = null;
        switch (resource) {
            case NO_NET:
                // The flag is set before playback is attempted, so a file that then fails to open
                // still counts as played.
                if (!SpUtil.getInstance("cue_tone").get(NO_NET, false)) {
                    SpUtil.getInstance("cue_tone").set(NO_NET, true);
                    fileName = "no_net.mp3";
                }
                break;
            case ERROR:
                if (!SpUtil.getInstance("cue_tone").get(PLAYED_ERROR, false)) {
                    SpUtil.getInstance("cue_tone").set(PLAYED_ERROR, true);
                    fileName = "error.mp3";
                }
                break;
        }
        // Reached for every value without a case, and when the cue has already played.
        if (fileName == null) {
            return;
        }
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(fileName);

            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // Reset returns a reused player to the idle state so that setDataSource can be
                // called again.
                mMediaPlayer.reset();
            }
            // The offset and length select this asset's bytes within the descriptor, which can
            // cover a larger packed file.
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous, so playback starts in the prepared listener rather than
            // here.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                    //调低 Splash mp3的音量
                    if (resource == Mp3.SPLASH) {
                        mMediaPlayer.setVolume(0.3f, 0.3f);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Frees the player after each cue, so the next call builds a new one.
                    destroy();
                }
            });
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed, and the call ends without sound.
            e.printStackTrace();
        }
    }

    public static void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Re-arms both cues so each can play once more.
     */
    public static void resetSound() {
        //重置提示音的已播放标记
        SpUtil.getInstance("cue_tone").set(NO_NET, false);
        SpUtil.getInstance("cue_tone").set(PLAYED_ERROR, false);
    }
}
