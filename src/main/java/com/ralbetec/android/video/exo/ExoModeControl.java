/*
 * Switching to audio mode initialises the audio play control once, passing a null view. If there
 * is no audio control, nothing happens, and an already initialised control is left alone.
 */
package com.ralbetec.android.video.exo;

import com.ralbetec.android.video.control.BaseModeControl;
import com.ralbetec.android.video.interfaces.IPlayControl;

/**
 * <pre>
 *     desc   : exo播放模式控制
 * </pre>
 */
public class ExoModeControl extends BaseModeControl {
    @Override
    protected void onChange2AudioControl() {
        IPlayControl playControl = getAudioPlayControl();
        if (null != playControl) {
            if (!playControl.isInitialized()) {
                playControl.initPlayer(null);
            }
        }
    }
}
