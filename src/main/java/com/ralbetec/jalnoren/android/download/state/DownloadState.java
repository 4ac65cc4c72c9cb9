package com.ralbetec.jalnoren.android.download.state;

/**
 * The state of a download task, stored in the database as its int value.
 */
public enum DownloadState {
    WAITING(0), STARTED(1), STOPPED(2), ERROR(3), FINISHED(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
