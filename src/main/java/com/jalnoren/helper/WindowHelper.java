package com.jalnoren.helper;

import android.view.View;

/**
 * Keeps the screen on while the game window it is attached to is shown.
 */
public class WindowHelper {

    private View attached;

    public void attachTo(View decorView) {
        attached = decorView;
        decorView.setKeepScreenOn(true);
    }

    public void detach() {
        if (attached != null) {
            attached.setKeepScreenOn(false);
            attached = null;
        }
    }
}
