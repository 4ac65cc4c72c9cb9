package com.ralbetec.jalnoren.android.download.event;

/**
 * EventBus notice that a download album changed: action (1 updated), kind (0 video, 1 other) and
 * the album id.
 */
public class AlbumEvent {

    public int action;
    public int kind;
    public int albumId;

    public AlbumEvent(int action, int kind, int albumId) {
        this.action = action;
        this.kind = kind;
        this.albumId = albumId;
    }
}
