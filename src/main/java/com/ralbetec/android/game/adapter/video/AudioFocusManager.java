/*
 * Asks the system for transient audio focus for a player and maps focus changes to pause and start
 * calls on an AudioListener. The AudioManager and the change listener are created on the first
 * request and reused afterward. On Android O and later, the granted AudioFocusRequest is kept so
 * releaseTheAudioFocus can abandon that request. On older versions, focus is requested on the
 * music stream and abandoned through the shared change listener.
 */
package com.ralbetec.android.game.adapter.video;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.ralbetec.android.base.BBModuleManager;

/**
 * Requests transient focus and releases it again. Both paths report focus changes to the
 * listener.
 */
public class AudioFocusManager {
    /**
     * Built only once, so it keeps calling the AudioListener passed to the first
     * requestTheAudioFocus, and later arguments are not used.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private AudioManager mAudioManager;
    /**
     * Null until a request is granted on O and later, so releasing before that does nothing.
     */
    AudioFocusRequest audioFocusRequest;

    public AudioFocusManager() {
    }

    public void requestTheAudioFocus(final AudioListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return;
        }

        if (null == mAudioManager) {
            mAudioManager = (AudioManager) BBModuleManager.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (null == mAudioFocusChangeListener) {
            mAudioFocusChangeListener = focusChange -> {
                switch (focusChange) {
                    // Every loss pauses playback, including one where ducking would be allowed,
                    // rather than lowering the volume.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (null != listener) {
                            listener.pause();
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        if (null != listener) {
                            listener.start();
                        }
                        break;
                }
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same change listener is attached to this request, so the listener argument is
            // told to pause or start on O and later too.
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                    .build();
            //开始请求音频焦点 并处理请求结果
            int requestResult = mAudioManager.requestAudioFocus(request);

            // A failed request leaves any previously stored request in place.
            if (requestResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                //请求成功，保存请求以便释放
                audioFocusRequest = request;
            }
        } else {
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void releaseTheAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            // Guards against a release before any request, when both fields are still null.
            if (null != mAudioManager && null != mAudioFocusChangeListener) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }
    }

    public interface AudioListener {
        void pause();

        void start();
    }
}
