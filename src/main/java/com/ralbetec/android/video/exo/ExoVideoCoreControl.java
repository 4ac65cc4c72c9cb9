/*
 * Exo-based core control. The base class gets an ExoPlayControl for video and an ExoAudioControl
 * for audio from the two factory methods, and both report back to this object as their callback.
 * Each prepare resets a failure counter before forwarding to the current control. Each failure
 * increments the counter and passes the running count to the base class in place of the repair
 * type.
 */
package com.ralbetec.android.video.exo;

import android.content.Context;

import com.ralbetec.android.video.control.BaseVideoCoreControl;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IPlayControl;

/**
 * <pre>
 *     desc   : exo视频播放核心控制
 * </pre>
 */
public class ExoVideoCoreControl extends BaseVideoCoreControl {
    private static final String TAG = ExoVideoCoreControl.class.getSimpleName();

    /**
     * Counts failures since the last prepare. For example, a second failure after one prepare
     * passes 2.
     */
    private int mPlayFailedTimes = 0;//调用失败次数

    public ExoVideoCoreControl(Context context) {
        super(context);
    }

    @Override
    protected IPlayControl initVideoPlayControl(Context context) {
        return new ExoPlayControl(context, this);
    }

    @Override
    protected IPlayControl initAudioPlayControl(Context context) {
        return new ExoAudioControl(context, this);
    }


    @Override
    protected void playPrepareInternal(String videoUrl, String albumDefinition, int fileType) {
        playPrepareInternal(videoUrl, albumDefinition, fileType, false);
    }

    @Override
    protected void playPrepareInternal(String videoUrl, String albumDefinition, int fileType, boolean isAutoPlay) {
        // albumDefinition is not used here. Only the URL, file type and auto-play flag reach the
        // control.
        mPlayFailedTimes = 0;
        getCurrentPlayControl().playPrepare(videoUrl, fileType, isAutoPlay);
    }


    @Override
    public void onPlayFailed(int repairPlayType, VideoException videoException) {
        // The incoming repairPlayType, which ExoPlayControl always sends as 0, is discarded in
        // favour of the counter.
        super.onPlayFailed(++mPlayFailedTimes, videoException);
    }

    @Override
    public void onChangePlayer() {
        super.onChangePlayer();
        // Release happens after the base class has handled the switch.
        releasePlayer();
    }

}
