package com.ralbetec.jalnoren.videoplayer.core.exception;

/**
 * A playback failure of the album player, with its error code (2009: unknown playback error).
 */
public class VideoException extends RuntimeException {

    private int errorCode;

    public VideoException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
