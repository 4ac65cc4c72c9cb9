/*
 * Runs a game engine's view as the whole content of an activity and relays each lifecycle, intent,
 * result and memory callback to that view. onCreate fixes the orientation, creates the view
 * through EngineManager and sizes it, and every later callback uses the engineView field it sets,
 * so none of them may run before onCreate. The audio manager is fetched only when a subclass opts
 * in, and the null checks in onResume and onPause keep focus handling off otherwise.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;

/**
 * The game activity of a game process: it hosts the view of the engine of {@link #getEngineType()}
 * (kept within the game's widest ratio) and hands the engine the activity's lifecycle. When
 * {@link #registerAudioFocusChangeListener()} asks for it, it holds the audio focus while in front,
 * and the engine pauses while another app has it.
 */
public abstract class BaseGameActivity extends Activity {

    private BaseEngineView engineView;
    private AudioManager audioManager;
    /**
     * Focus is requested in onResume and abandoned in onPause; a gain resumes the engine, a full
     * or transient loss pauses it, and a can-duck loss changes nothing.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = change -> {
        if (change == AudioManager.AUDIOFOCUS_GAIN) {
            engineView.onResume(this);
        } else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            engineView.onPause(this);
        }
    };

    protected abstract int getEngineType();

    protected abstract boolean isScreenVertical();

    /** The widest long-to-short side ratio the game is shown in; 0 for any. */
    protected abstract float getGameRatio();

    protected abstract int getScreenWidth();

    protected abstract int getScreenHeight();

    protected boolean registerAudioFocusChangeListener() {
        return false;
    }

    /**
     * Null until onCreate has run.
     */
    public BaseEngineView getEngineView() {
        return engineView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isScreenVertical()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        engineView = EngineManager.createEngineView(this, getEngineType());
        engineView.onCreate(this);
        setContentView(engineView, gameLayoutParams());
        if (registerAudioFocusChangeListener()) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /** The engine view fills the screen, or is centred at the game's widest ratio. */
    private FrameLayout.LayoutParams gameLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        int width = getScreenWidth();
        int height = getScreenHeight();
        int shortSide = Math.min(width, height);
        float ratio = getGameRatio();
        // shortSide > 0 keeps the division defined, and a ratio of 0 or less leaves the view
        // full-screen. At 2400 x 1080 and ratio 2.0, 2400/1080 = 2.22 > 2.0, so the width becomes
        // 2160 and Gravity.CENTER leaves 120 px on each side.
        if (ratio > 0 && shortSide > 0 && Math.max(width, height) / (float) shortSide > ratio) {
            if (width > height) {
                lp.width = Math.round(shortSide * ratio);
            } else {
                // Portrait: the height is limited instead and the width stays full.
                lp.height = Math.round(shortSide * ratio);
            }
        }
        return lp;
    }

    @Override
    protected void onStart() {
        super.onStart();
        engineView.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        engineView.onResume(this);
        // Set only when registerAudioFocusChangeListener() returned true in onCreate.
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        engineView.onPause(this);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        engineView.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The engine is torn down before super.onDestroy(), while the activity is still whole; the
        // other callbacks call super first.
        engineView.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        engineView.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        engineView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        engineView.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        engineView.onTrimMemory(level);
    }
}
