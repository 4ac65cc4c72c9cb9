/*
 * Payloads sent over the ServiceChannel. A state event carries an audio id and one of the EVENT_ON
 * names, and ErrorStateEvent carries the id with a "what=… extra=…" message.
 */
package com.ralbetec.android.game.adapter.audio;

/**
 * 音频状态通用回调
 */
public class AudioStateEvent {
    /**
     * Channel event name shared by every state change; the specific change is in the event field.
     */
    public  static final String EVENT_AUDIO_STATE = "AudioService.STATE_EVENT";
    public static final String EVENT_ONPLAY = "onPlay";
    public static final String EVENT_ONPAUSE = "onPause";
    public static final String EVENT_ONSTOP = "onStop";
    public static final String EVENT_ONENDED = "onEnded";

    public String id;
    public String event;

    public AudioStateEvent(String id, String event) {
        this.id = id;
        this.event = event;
    }


    public static class ErrorStateEvent{
        public static final String EVENT_AUDIO_ERROR_STATE = "AudioService.ON_ERROR";
        public String id;
        public String errMsg;

        public ErrorStateEvent(String id, String errMsg) {
            this.id = id;
            this.errMsg = errMsg;
        }
    }
}
