/*
 * Unchecked exception that carries playback-failure details along with its message: an error code,
 * video and album identifiers, a definition value, a policy identifier and extra text. Each
 * constructor fills a larger set of these fields. Any field a constructor does not take keeps its
 * default, which is 0 for ints and null for strings. Every field also has a setter, so a caller
 * can create the exception with only a message and attach the error code later.
 */
package com.ralbetec.android.video.exception;

/**
 * <pre>
 *     desc   : 播放错误异常
 * </pre>
 */
public class VideoException extends RuntimeException {

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 策略ID
     */
    private String policyId;

    /**
     * 视频资源ID
     */
    private int videoId;

    /**
     * 专辑ID
     */
    private String albumId;

    /**
     * 播放定义
     */
    private int definition;

    /**
     * 额外内容
     */
    private  String extra;

    public VideoException(String message) {
        super(message);
    }

    /**
     * videoId, definition, albumId, extra and policyId keep their defaults here.
     */
    public VideoException(String message,int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public VideoException(String message, int errorCode, int videoId) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
    }
    public VideoException(String message, int errorCode, int videoId , int definition) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.definition=definition;
    }
    /**
     * This is the only constructor that sets albumId and extra. No constructor sets policyId, so
     * it stays null unless setPolicyId is called.
     */
    public VideoException(String message, int errorCode, int videoId, String albumId, int definition, String extra) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.albumId = albumId;
        this.definition=definition;
        this.extra=extra;
    }
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
