/*
 * Records the microphone to one fixed cache file, passes it to SpeechEvaluator for scoring, and
 * can play the same file back. init must run before start, and start also needs RECORD_AUDIO.
 * start ends any recording and playback, records AAC in MP4, and gives the evaluator the file
 * path. stop ends the recording and asks for a result, cancel ends it and deletes the file, and
 * release tears everything down until the next init. recorder and player are static, so at most
 * one of each exists at a time.
 */
package com.jalnoren.plugins.facade;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.jalnoren.soundevaluation.SpeechEvaluator;
import com.ralbetec.jalnoren.base.AppContextHolder;

import java.io.File;

/**
 * 声音评测：录下孩子的朗读交给评测引擎打分，并可回放录音
 */
public class SoundEvaluationFacade {

    /**
     * Request code for the microphone permission; the answer arrives in the activity.
     */
    public static final int REQUEST_RECORD_AUDIO = 14010;

    /**
     * Set by init and cleared by release. It gates start and decides whether release calls the
     * evaluator.
     */
    private static boolean enabled;
    private static MediaRecorder recorder;
    private static MediaPlayer player;

    public static void init(String config) {
        SpeechEvaluator.init(config);
        enabled = true;
    }

    public static boolean isEnable() {
        return enabled;
    }

    public static boolean isHasRecordPermission() {
        Context context = AppContextHolder.getContext();
        // Without a context this returns false, so start records nothing until the context is set.
        return context != null
                && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestRecordAudioPermission() {
        Activity activity = AppContextHolder.getTopActivity();
        // No request is made when permission is already granted.
        if (activity != null && !isHasRecordPermission()) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    /**
     * 开始录音并评测 request 描述的内容；没有初始化或没有录音权限时不开始
     */
    public static void start(String request) {
        if (!enabled || !isHasRecordPermission()) {
            return;
        }
        // The previous recording is stopped first because the new one writes to the same file.
        stopRecorder();
        stopPlayBack();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The same path every time, so each start overwrites the previous recording.
            mediaRecorder.setOutputFile(getSoundPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            return;
        }
        // The recorder is stored only after start succeeds, so stop and cancel act only on a
        // running recording.
        recorder = mediaRecorder;
        // The evaluator starts after recording has begun, using the same file path.
        SpeechEvaluator.start(request, getSoundPath());
    }

    public static void stop() {
        if (recorder != null) {
            stopRecorder();
            // The evaluator is stopped only if a recording was running, so a second call to stop
            // does nothing.
            SpeechEvaluator.stop();
        }
    }

    /**
     * 取消评测，丢弃录音
     */
    public static void cancel() {
        if (recorder != null) {
            stopRecorder();
            SpeechEvaluator.cancel();
        }
        // The file is deleted even when nothing is recording, so cancel after stop also throws
        // away the finished recording.
        new File(getSoundPath()).delete();
    }

    public static void playBack() {
        File file = new File(getSoundPath());
        if (!file.exists()) {
            return;
        }
        stopPlayBack();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // On completion the player is released and the field cleared.
            mediaPlayer.setOnCompletionListener(mp -> stopPlayBack());
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Stored only after start succeeds; on failure the field keeps its cleared value.
            player = mediaPlayer;
        } catch (Exception e) {
            mediaPlayer.release();
        }
    }

    public static void stopPlayBack() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void release() {
        stopRecorder();
        stopPlayBack();
        // The evaluator is released only if init ran, and only once, because enabled is cleared
        // right after.
        if (enabled) {
            SpeechEvaluator.release();
        }
        enabled = false;
    }

    /**
     * 录音文件的路径
     */
    public static String getSoundPath() {
        Context context = AppContextHolder.getContext();
        return new File(context.getCacheDir(), "sound_evaluation.m4a").getAbsolutePath();
    }

    public static void downloadOffLineResource(String appId, String clientInfo) {
        SpeechEvaluator.downloadOfflineResource(appId, clientInfo);
    }

    public static boolean isOffLineResourceExist() {
        return SpeechEvaluator.isOfflineResourceReady();
    }

    private static void stopRecorder() {
        if (recorder != null) {
            try {
                // release below still runs after a failed stop, so the microphone is always freed.
                recorder.stop();
            } catch (RuntimeException ignored) {
                // 录音太短
            }
            recorder.release();
            recorder = null;
        }
    }
}
