/*
 * Forwards player commands to whichever play control the mode control currently selects, and
 * relays player events to an IVideoPlayCallback. The constructor builds the video control, and
 * optionally the audio control, through subclass factories. init must then be called with a mode
 * control, which receives both; every playback and query method resolves its target through
 * mModeControl.getCurrentPlayControl(). Player state events also drive the slow-speed signal and
 * start or release the logic control's polling. Subclasses implement playPrepareInternal to create
 * or reuse the actual player.
 */
package com.ralbetec.android.video.control;

import android.content.Context;
import android.view.View;

import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.IModeControl;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IPlayControl;
import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;

import okhttp3.Call;

/**
 * 视频播放控制器入口
 */
public abstract class BaseVideoCoreControl implements IVideoCoreControl {
    private static final String TAG = BaseVideoCoreControl.class.getSimpleName();

    private Context mContext;
    private IModeControl mModeControl;
    private ILogicControl mLogicControl;
    private INetControl mNetControl;
    private IVideoPlayCallback mVideoPlayCallback;

    /**
     * Created once in the constructor and handed to the mode control in init; after that, the
     * getters read them back from the mode control, not from these fields.
     */
    private IPlayControl mVideoControl;
    private IPlayControl mAudioControl;

    public BaseVideoCoreControl(Context context) {
        this(context, true);
    }

    public BaseVideoCoreControl(Context context, boolean isAudioEnable) {
        mContext = context;

        // The factories run from the base constructor before the subclass constructor body, so
        // subclass fields are not yet assigned; implementations should rely on the context
        // argument.
        mVideoControl = initVideoPlayControl(mContext);
        // When false, mAudioControl stays null; a BaseModeControl given that null ignores
        // change2AudioMode.
        if (isAudioEnable) {
            mAudioControl = initAudioPlayControl(mContext);
        }
    }

    /**
     * 由子类创建视频播放控制--初始化需要用到mContext
     */
    protected abstract IPlayControl initVideoPlayControl(Context context);

    /**
     * 是否需要支持纯音频播放可在子类中实现(传null)--初始化需要用到mContext
     *
     * @return
     */
    protected abstract IPlayControl initAudioPlayControl(Context context);

    /**
     * Empty and final: mode state lives in the IModeControl passed to init, which receives the
     * controls there instead.
     */
    @Override
    public final void initModeControl(IPlayControl videoControl, IPlayControl audioControl) {}

    @Override
    public void init(IModeControl modeControl, IVideoPlayCallback callback) {
        mVideoPlayCallback = callback;
        mModeControl = modeControl;
        // modeControl must be non-null here. Any forwarding call made before init fails, because
        // getCurrentPlayControl dereferences mModeControl.
        mModeControl.initModeControl(mVideoControl, mAudioControl);
    }

    @Override
    public void setVideoPlayCallback(IVideoPlayCallback callback) {
        mVideoPlayCallback = callback;
    }

    @Override
    public void setLogicControl(ILogicControl logicControl) {
        mLogicControl = logicControl;
    }

    @Override
    public void setTelephoneControl(ITelephoneCallControl callControl) {
    }

    @Override
    public void setNetControl(INetControl netControl) {
        this.mNetControl = netControl;
    }

    @Override
    public void initPlayer(View renderView) {
        getCurrentPlayControl().initPlayer(renderView);
    }

    @Override
    public void initPlayer(View renderView, Call.Factory mediaSource) {
        getCurrentPlayControl().initPlayer(renderView, mediaSource);
    }

    @Override
    public boolean isInitialized() {
        return getCurrentPlayControl().isInitialized();
    }

    @Override
    public int getPlaybackState() {
        return getCurrentPlayControl().getPlaybackState();
    }

    @Override
    public void setBackPlayStartEnable(boolean flag) {
        getCurrentPlayControl().setBackPlayStartEnable(flag);
    }

    @Override
    public void playPrepare(String url, int loop) {
        // Defaults to foreground playback.
        playPrepare(url, loop, false);
    }

    @Override
    public void playPrepare(String url, int loop, boolean isBackPlay) {
        // Clears any slow-network indication from an earlier stream before preparing the new one;
        // pause, stop, local playback and release do the same reset.
        slowSpeedDetection(false);
        // This path passes null as the second URL with the caller's loop count, while the SDK path
        // passes the name with a loop of 1.
        playPrepareInternal(url, null, loop, isBackPlay);
    }


    @Override
    public void playPrepareSDK(String url, String name) {
        playPrepareSDK(url, name, false);
    }

    @Override
    public void playPrepareSDK(String url, String name, boolean isBackPlay) {
        slowSpeedDetection(false);
        playPrepareInternal(url, name, 1, isBackPlay);
    }

    @Override
    public void playLocalPlayer(String url, boolean isBackPlay) {
        slowSpeedDetection(false);
        getCurrentPlayControl().playLocalPlayer(url, isBackPlay);
    }

    @Override
    public void playStart() {
        getCurrentPlayControl().playStart();
    }

    @Override
    public void playPause() {
        slowSpeedDetection(false);
        getCurrentPlayControl().playPause();
    }

    @Override
    public void playStop() {
        slowSpeedDetection(false);
        getCurrentPlayControl().playStop();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayControl().isPlaying();
    }

    @Override
    public boolean isPause() {
        return getCurrentPlayControl().isPause();
    }

    @Override
    public boolean isIdle() {
        return getCurrentPlayControl().isIdle();
    }

    @Override
    public boolean isBuffer() {
        return getCurrentPlayControl().isBuffer();
    }

    @Override
    public void seekTo(long timeMs) {
        getCurrentPlayControl().seekTo(timeMs);
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPlayControl().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return getCurrentPlayControl().getDuration();
    }

    @Override
    public void resetPlayState() {
        getCurrentPlayControl().resetPlayState();
    }

    @Override
    public void releasePlayer() {
        // Releases the logic timer first, then both play controls regardless of the current mode;
        // the mode control itself is not reset.
        slowSpeedDetection(false);
        if (mLogicControl != null) {
            mLogicControl.releaseLogic();
        }
        if (getVideoPlayControl() != null) {
            getVideoPlayControl().releasePlayer();
        }
        if (getAudioPlayControl() != null) {
            getAudioPlayControl().releasePlayer();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayStateChanged(boolean isReady, int state) {
        // state: 2 缓冲中，3 就绪
        if (state == 2) {
            // Buffering raises the slow-speed signal; a later ready state clears it.
            slowSpeedDetection(true);
        }

        // Any other combination, such as isReady false with state 3 or a buffering state, goes to
        // the else branch and releases the logic control, which pauses its policies and cancels
        // the timer; the next ready state starts it again.
        if (isReady && state == 3) { //状态正常并且可播放了
            slowSpeedDetection(false);
            if (mLogicControl != null) {
                mLogicControl.start(); //开始轮询
            }
        } else {
            if (mLogicControl != null) {
                mLogicControl.releaseLogic();
            }
        }

        // The callback is told last, so it sees the slow-speed and logic state already updated for
        // this event.
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayStateChanged(isReady, state);
        }
    }

    @Override
    public void onTracksChanged(int width) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onTracksChanged(width);
        }
    }

    @Override
    public int onBufferingUpdate(int percent) {
        // Without a callback, the reported cache time is 0.
        int cacheTime = 0;
        if (mVideoPlayCallback != null) {
            cacheTime = mVideoPlayCallback.onBufferingUpdate(percent);
        }
        return cacheTime;
    }

    @Override
    public void onPlaySuccess() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlaySuccess();
        }
    }

    @Override
    public void onPlayFailed(int what, VideoException videoException) {
        // A failure clears the slow-speed flag before the callback hears about the error.
        slowSpeedDetection(false);
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayFailed(what, videoException);
        }
    }

    @Override
    public void onPlaySuppressed(boolean isSuppressed) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlaySuppressed(isSuppressed);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onRenderedFirstFrame();
        }
    }

    @Override
    public void slowSpeedDetection(boolean isSlow) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.slowSpeedDetection(isSlow);
        }
    }

    /**
     * 子类可以实现，或者直接使用接口实现
     */
    @Override
    public void onConnectStateChanged() {

    }

    @Override
    public void interrupt(InterruptPolicy interruptPolicy) {
        // The policy carries out its own interrupt action; this class adds nothing and ignores a
        // null policy.
        if (interruptPolicy != null) {
            interruptPolicy.interrupt();
        }
    }

    @Override
    public void onCallIdle() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCallIdle();
        }
    }

    @Override
    public void onCallOffHook() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCallOffHook();
        }
    }

    @Override
    public void onCallRinging() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCallRinging();
        }
    }

    @Override
    public void onADShowed(int type, boolean showed) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onADShowed(type, showed);
        }
    }

    @Override
    public void onChangePlayer() {
        // Switching player resets the slow-speed flag and stops the policy timer; the logic
        // restarts on the next ready state.
        slowSpeedDetection(false);
        if (mLogicControl != null) {
            mLogicControl.releaseLogic();
        }
    }

    @Override
    public void change2AudioMode() {
        // Switching mode only changes which control later calls reach; this class does not stop or
        // move the current playback.
        mModeControl.change2AudioMode();
    }

    @Override
    public void change2VideoMode() {
        mModeControl.change2VideoMode();
    }

    @Override
    public boolean isAudioMode() {
        return mModeControl.isAudioMode();
    }

    @Override
    public boolean isVideoMode() {
        return mModeControl.isVideoMode();
    }

    @Override
    public int getPlayMode() {
        return mModeControl.getPlayMode();
    }

    @Override
    public IPlayControl getVideoPlayControl() {
        return mModeControl.getVideoPlayControl();
    }

    @Override
    public IPlayControl getAudioPlayControl() {
        return mModeControl.getAudioPlayControl();
    }

    @Override
    public IPlayControl getCurrentPlayControl() {
        // Every forwarding method resolves its target here on each call, so a mode switch applies
        // immediately to the calls that follow.
        return mModeControl.getCurrentPlayControl();
    }

    /**
     * 可以根据是否已经创建播放器实例，实现对实例的复用，或者重新创建实例，由子类实现
     */
    protected abstract void playPrepareInternal(String proxyUrl, String originalUrl, int loop);

    /**
     * 可以根据是否已经创建播放器实例，实现对实例的复用，或者重新创建实例，由子类实现
     */
    protected abstract void playPrepareInternal(String proxyUrl, String originalUrl, int loop, boolean isBackPlay);
}
