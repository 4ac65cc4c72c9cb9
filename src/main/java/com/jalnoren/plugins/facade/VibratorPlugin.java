/*
 * Drives the device vibrator for one-shot and patterned vibrations, and cancels them. Each call
 * looks up the vibrator again through the app context and does nothing when there is no context or
 * no vibrator hardware. From Android O on, amplitudes go through toAmplitude into a
 * VibrationEffect. On older versions only the durations are passed and the amplitudes are dropped.
 */
package com.jalnoren.plugins.facade;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 振动。amplitude 取 0~1（按比例换算到 1~255）或 1~255；负数用系统默认强度
 */
public class VibratorPlugin {

    private static Vibrator vibrator() {
        Context context = AppContextHolder.getContext();
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator != null && vibrator.hasVibrator() ? vibrator : null;
    }

    /**
     * Values from 0 to 1 are scaled by 255 and larger ones are taken as given, then clamped to
     * 1..255: 0.5 gives 128, 0 gives 1, and 300 gives 255.
     */
    static int toAmplitude(double amplitude) {
        if (amplitude < 0) {
            return VibrationEffect.DEFAULT_AMPLITUDE;
        }
        int value = (int) Math.round(amplitude <= 1 ? amplitude * 255 : amplitude);
        return Math.max(1, Math.min(255, value));
    }

    /**
     * 振动 timing 毫秒
     */
    public static void vibrate(long timing, double amplitude) {
        Vibrator vibrator = vibrator();
        if (vibrator == null || timing <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(timing, toAmplitude(amplitude)));
        } else {
            vibrator.vibrate(timing);
        }
    }

    /**
     * 按节奏振动：timings 为交替的静止/振动时长；amplitudes 与 timings 等长时逐段设定强度；repeat 时从头循环
     */
    public static void vibrateWithPattern(long[] timings, double[] amplitudes, boolean repeat) {
        Vibrator vibrator = vibrator();
        if (vibrator == null || timings == null || timings.length == 0) {
            return;
        }
        // Index 0 makes the waveform loop from its start; -1 plays it once.
        int repeatIndex = repeat ? 0 : -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (amplitudes != null && amplitudes.length == timings.length) {
                int[] values = new int[amplitudes.length];
                for (int i = 0; i < values.length; i++) {
                    // A zero amplitude stays 0 so the segment is silent, instead of being raised
                    // to 1 by toAmplitude.
                    values[i] = amplitudes[i] == 0 ? 0 : toAmplitude(amplitudes[i]);
                }
                vibrator.vibrate(VibrationEffect.createWaveform(timings, values, repeatIndex));
            } else {
                vibrator.vibrate(VibrationEffect.createWaveform(timings, repeatIndex));
            }
        } else {
            vibrator.vibrate(timings, repeatIndex);
        }
    }

    public static void cancel() {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
