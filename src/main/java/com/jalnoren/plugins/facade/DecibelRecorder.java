/*
 * Records microphone audio to a cache file while sampling loudness on the main looper. A
 * self-rescheduling Runnable turns MediaRecorder's peak amplitude since its last read into
 * decibels, and an optional timeout Runnable ends the recording. State is static, so one recording
 * runs at a time; starting stops the previous recording and clears its samples. stopRecordDecibels
 * summarises the samples as JSON, and getRecordDecibelsList copies them at any time.
 */
package com.jalnoren.plugins.facade;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分贝测量：用麦克风录音，每隔 interval 毫秒取一次音量（分贝），最长录 maxLength 秒
 */
public class DecibelRecorder {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<Double> decibels = new ArrayList<>();
    private static MediaRecorder recorder;
    private static String filePath = "";
    private static int sampleInterval;

    private static final Runnable sample = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            synchronized (decibels) {
                // The value is 20·log10(amplitude) rounded to one decimal: 1000 gives 60.0 and
                // 32767 gives 90.3. An amplitude of 0 or 1 is stored as 0.
                decibels.add(amplitude > 1 ? Math.round(20 * Math.log10(amplitude) * 10) / 10d : 0d);
            }
            handler.postDelayed(this, sampleInterval);
        }
    };

    private static final Runnable timeout = DecibelRecorder::stopRecordDecibels;

    /**
     * @return 是否开始了录音：没有录音权限或录音器打不开时为 false
     */
    public static boolean startRecordDecibels(int interval, int maxLength, String audioFileName) {
        Context context = AppContextHolder.getContext();
        if (context == null || context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Stopping first releases an earlier recorder and cancels its callbacks, so an old timeout
        // cannot end this recording.
        stopRecordDecibels();
        synchronized (decibels) {
            decibels.clear();
        }
        String name = TextUtils.isEmpty(audioFileName) ? "decibel_record.m4a" : audioFileName;
        filePath = new File(context.getCacheDir(), name).getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            return false;
        }
        recorder = mediaRecorder;
        // Intervals under 10 ms become 10. maxLength is in seconds, and 0 or less records until
        // stopRecordDecibels is called.
        sampleInterval = Math.max(10, interval);
        handler.postDelayed(sample, sampleInterval);
        if (maxLength > 0) {
            handler.postDelayed(timeout, maxLength * 1000L);
        }
        return true;
    }

    /**
     * 停止录音，返回录音文件与分贝统计：{"filePath","maxDecibel","averageDecibel","decibels":[...]}
     */
    public static String stopRecordDecibels() {
        handler.removeCallbacks(sample);
        handler.removeCallbacks(timeout);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // 录音太短时 stop 会失败，文件无效但分贝数据仍然有效
            }
            recorder.release();
            recorder = null;
        }
        JSONObject result = new JSONObject();
        List<Double> list = getRecordDecibelsList();
        // Samples are never negative, so starting max at 0 still finds the true peak, and an empty
        // list gives 0 for both max and average.
        double max = 0;
        double sum = 0;
        for (double value : list) {
            max = Math.max(max, value);
            sum += value;
        }
        try {
            // Neither the path nor the samples are cleared here, so a stop with nothing recording
            // reports the last recording again.
            result.put("filePath", filePath);
            result.put("maxDecibel", max);
            // For example, samples 60.0, 70.0 and 65.5 average 65.166…, which is reported as 65.2.
            result.put("averageDecibel", list.isEmpty() ? 0 : Math.round(sum / list.size() * 10) / 10d);
            result.put("decibels", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static List<Double> getRecordDecibelsList() {
        synchronized (decibels) {
            // A copy is taken under the lock, so callers can iterate while sampling adds more.
            return new ArrayList<>(decibels);
        }
    }
}
