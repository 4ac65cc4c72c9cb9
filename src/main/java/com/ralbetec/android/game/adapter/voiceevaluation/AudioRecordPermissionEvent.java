/*
 * Carries the outcome of an audio recording permission request as one public boolean, fixed at
 * construction.
 */
package com.ralbetec.android.game.adapter.voiceevaluation;

/**
 * describe：申请录音权限成功或拒绝
 */
public class AudioRecordPermissionEvent {
    public boolean isRequestPermissionSuccess;

    public AudioRecordPermissionEvent(boolean isRequestPermissionSuccess) {
        this.isRequestPermissionSuccess = isRequestPermissionSuccess;
    }
}
