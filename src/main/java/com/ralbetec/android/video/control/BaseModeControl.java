/*
 * Tracks whether playback goes through the video or the audio play control, and hands out
 * whichever one is current. initModeControl must be called first: it stores both controls and
 * makes the video control current, so before it every getter returns null. Each change method sets
 * the mode flag, runs a subclass hook, and then swaps the current control. It does nothing when
 * the target control is null.
 */
package com.ralbetec.android.video.control;

import com.ralbetec.android.video.VideoConstant;
import com.ralbetec.android.video.interfaces.IModeControl;
import com.ralbetec.android.video.interfaces.IPlayControl;

public abstract class BaseModeControl implements IModeControl  {
    private static final String TAG = BaseModeControl.class.getSimpleName();

    /**
     * Starts in video mode, which matches initModeControl making the video control current.
     */
    private int mPlayMode = VideoConstant.MODE_VIDEO;
    private IPlayControl mVideoControl;
    private IPlayControl mAudioControl;
    private IPlayControl mPlayControl;

    @Override
    public void initModeControl(IPlayControl videoControl, IPlayControl audioControl) {
        mVideoControl = videoControl;
        mAudioControl = audioControl;
        mPlayControl = videoControl;
    }

    @Override
    public final void change2AudioMode() {
        // With no audio control (for example, a core built with audio disabled passes null), the
        // call is a no-op and the mode stays as it was.
        if (mAudioControl != null) {
            mPlayMode = VideoConstant.MODE_AUDIO;
            // The hook runs before mPlayControl is swapped, so inside onChange2AudioControl
            // getCurrentPlayControl still returns the previous control.
            onChange2AudioControl();
            mPlayControl = mAudioControl;
        }
    }

    /**
     * 切换播放器之后也需要切换输出，方便子类实现
     */
    protected void onChange2AudioControl(){

    }

    @Override
    public final void change2VideoMode() {
        if (mVideoControl != null) {
            mPlayMode = VideoConstant.MODE_VIDEO;
            // As with the audio switch, the hook sees the old current control; the mode flag has
            // already changed by then.
            onChange2VideoControl();
            mPlayControl = mVideoControl;
        }
    }

    /**
     * 切换播放器之后也需要切换输出，方便子类实现
     */
    protected void onChange2VideoControl(){

    }

    @Override
    public boolean isAudioMode() {
        return mPlayMode == VideoConstant.MODE_AUDIO;
    }

    @Override
    public boolean isVideoMode() {
        return mPlayMode == VideoConstant.MODE_VIDEO;
    }

    @Override
    public int getPlayMode() {
        return mPlayMode;
    }

    @Override
    public IPlayControl getVideoPlayControl() {
        return mVideoControl;
    }

    @Override
    public IPlayControl getAudioPlayControl() {
        return mAudioControl;
    }

    @Override
    public IPlayControl getCurrentPlayControl() {
        return mPlayControl;
    }
}
