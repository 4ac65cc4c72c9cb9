/*
 * Facade over the video players that builds logic, network, telephone and policy controls once at
 * construction and registers an ExoPlayer-based control as the native player. Nearly every
 * playback call forwards to whichever IVideoCoreControl the policy control currently holds, and
 * does nothing or returns a fixed default when there is none. Network changes flow from the net
 * control to the logic control's networkChanged and then to the outer listener. The play callback
 * is held weakly and handed to the current player, the telephone control and the net speed
 * monitor. release tears down the player, then the speed monitor, then the logic.
 */
package com.ralbetec.android.video;

import android.content.Context;
import android.view.View;

import com.ralbetec.android.video.control.BasePolicyControl;
import com.ralbetec.android.video.control.LogicControlImpl;
import com.ralbetec.android.video.control.NetControlImpl;
import com.ralbetec.android.video.control.TelephoneCallControlImpl;
import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.android.video.interfaces.IBBVideo;
import com.ralbetec.android.video.interfaces.IInterruptCallback;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IPolicyControl;
import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * Info: 视频播放器管理类，负责统一的视频播放器封装
 */
public class BBVideoCoreControl implements IBBVideo {
    private static final String TAG = "BBVideoCoreControl";

    /**
     * Passed to the Exo control at init and to the telephone and net registrations in
     * setVideoPlayCallBack.
     */
    private Context mContext;

    /**
     * Holds the player controls by type and which one is current; all playback forwarding goes
     * through it.
     */
    private IPolicyControl mPolicyControl;

    //播放逻辑控制管理类
    private ILogicControl mLogicControl;

    //网络管理类
    private INetControl mNetControl;

    //电话控制类
    private ITelephoneCallControl mTelephoneCallControl;

    //播放回调
    private WeakReference<IVideoPlayCallback> mVideoPlayCallback;
    //网络状态变化监听
    private OnConnectStateChangedListener onConnectStateChangeListener;

    /**
     * No callback is set, so getCallBack yields null while init runs and the Exo control starts
     * with a null callback.
     */
    public BBVideoCoreControl(Context context) {
        mContext = context;
        init();
    }

    /**
     * init must run before setVideoPlayCallBack because that method uses mTelephoneCallControl and
     * mNetControl, which init creates. The Exo control is therefore initialised with a null
     * callback and receives the real one afterwards through setVideoPlayCallback.
     */
    public BBVideoCoreControl(Context context, IVideoPlayCallback callback) {
        mContext = context;
        init();
        setVideoPlayCallBack(callback);
    }


    @Override
    public void init() {
        // Every field built here is replaced on each call.
        mPolicyControl = new BasePolicyControl();
        mLogicControl = new LogicControlImpl();
        //设置被中断时候的回调，比如网络环境切换
        mLogicControl.setInterruptCallback(InterruptPolicy::interrupt);
        mNetControl = new NetControlImpl();
        // The logic control reacts first, then the outer listener is called. The listener field is
        // read when the event fires, so one set later through setOnConnectStateChangedListener
        // still receives it.
        mNetControl.setOnConnectStateChangedListener(() -> {
            mLogicControl.networkChanged();
            if (onConnectStateChangeListener != null) {
                onConnectStateChangeListener.onConnectStateChanged();
            }
        });
        mTelephoneCallControl = new TelephoneCallControlImpl();

        // The Exo control is initialised with its mode control and current callback before the
        // shared logic, net and telephone controls are attached, and is then stored under
        // NATIVE_PLAYER.
        IVideoCoreControl playerControl = new ExoVideoCoreControl(mContext);
        playerControl.init(new ExoModeControl(), getCallBack());
        playerControl.setLogicControl(mLogicControl);
        playerControl.setNetControl(mNetControl);
        playerControl.setTelephoneControl(mTelephoneCallControl);
        mPolicyControl.initControl(VideoConstant.NATIVE_PLAYER, playerControl);
    }

    @Override
    public void setVideoPlayCallBack(IVideoPlayCallback callback) {
        // Only a weak reference is kept, so the caller must hold the callback itself; once it is
        // collected, getCallBack returns null. The current player receives the object as it is at
        // this moment.
        mVideoPlayCallback = new WeakReference<>(callback);
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().setVideoPlayCallback(mVideoPlayCallback.get());
        }
        //在统一电话前台回调
        mTelephoneCallControl.register(mContext, getCallBack());
        //在统一网络的前台回调
        mNetControl.initNetSpeedMonitor(mContext, getCallBack());
    }

    @Override
    public void addNetworkInterruptPolicy(InterruptPolicy policy) {
        mLogicControl.addNetworkInterruptPolicy(policy);
    }

    @Override
    public void setOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        this.onConnectStateChangeListener = listener;
    }

    @Override
    public void addInterruptPolicy(InterruptPolicy... policies) {
        mLogicControl.addInterruptPolicy(policies);
    }

    @Override
    public void setInterruptCallback(IInterruptCallback callback) {
        mLogicControl.setInterruptCallback(callback);
    }

    @Override
    public void initControl(int playerType, IVideoCoreControl control) {
        if (mPolicyControl == null) {
            return;
        }
        // Only the shared logic and net controls are attached to a player added here; when
        // mPolicyControl is null the control is not touched at all.
        if (mLogicControl != null) {
            control.setLogicControl(mLogicControl);
        }

        if (mNetControl != null) {
            control.setNetControl(mNetControl);
        }

        mPolicyControl.initControl(playerType, control);
    }

    @Override
    public boolean changePlayer(int playerType) {
        boolean canPlay = false;
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            IVideoCoreControl videoCoreControl = mPolicyControl.getVideoCoreControl();
            if (mPolicyControl.getPlayerType() != playerType) {
                if (videoCoreControl != null) {
                    videoCoreControl.onChangePlayer();
                }
                boolean hasChanged = mPolicyControl.changePlayer(playerType);
                if (!hasChanged) {
                    return false;
                }
                videoCoreControl = mPolicyControl.getVideoCoreControl();
            }
            if (videoCoreControl != null && videoCoreControl.isInitialized()){
                canPlay = true;
            }
        }
        return canPlay;
    }

    @Override
    public IVideoCoreControl getVideoCoreControl(int playerType) {
        // No null check here; mPolicyControl is set by init, which both constructors call.
        return mPolicyControl.getVideoCoreControl(playerType);
    }

    @Override
    public void change2VideoMode() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().change2VideoMode();
        }
    }

    @Override
    public void change2AudioMode() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().change2AudioMode();
        }
    }

    @Override
    public boolean isVideoMode() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isVideoMode();
        }
        // With no current player, video mode is assumed, so isVideoMode defaults to true while
        // isAudioMode below defaults to false.
        return true;
    }

    @Override
    public boolean isAudioMode() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isAudioMode();
        }
        return false;
    }

    @Override
    public InterruptPolicy start() {
        if (mLogicControl != null) {
            // The policy returned by the logic control is passed through unchanged; null only when
            // there is no logic control.
            return mLogicControl.start();
        }
        return null;
    }

    @Override
    public boolean canPlay() {
        if (mLogicControl != null) {
            return mLogicControl.canPlay();
        }
        // Without a logic control, playback is allowed by default.
        return true;
    }

    @Override
    public void releaseLogic() {
        if (mLogicControl != null) {
            mLogicControl.releaseLogic();
        }
    }

    @Override
    public void initPlayer(View root) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().initPlayer(root);
        }
    }

    @Override
    public void initPlayer(View root, Call.Factory dataSourceFactory) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().initPlayer(root, dataSourceFactory);
        }
    }

    @Override
    public boolean isInitialized() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isInitialized();
        }
        return false;
    }

    @Override
    public int getPlaybackState() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().getPlaybackState();
        }
        // With no current player the state reads as idle, not as an error.
        return PlayState.STATE_IDLE;
    }

    @Override
    public void playPrepare(String videoUrl, int videoType) {
        // The non-live path; isLive defaults to false.
        playPrepare(videoUrl, videoType, false);
    }

    @Override
    public void playPrepare(String videoUrl, int videoType, boolean isLive) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().playPrepare(videoUrl, videoType, isLive);
        }
    }

    @Override
    public void playPrepareSDK(String videoUuid, String videoExtra) {
        // Same default as playPrepare: not live.
        playPrepareSDK(videoUuid, videoExtra, false);
    }

    @Override
    public void playPrepareSDK(String videoUuid, String videoExtra, boolean isLive) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().playPrepareSDK(videoUuid, videoExtra, isLive);
        }
    }


    @Override
    public void playLocalPlayer(String playUrl, boolean isLive) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().playLocalPlayer(playUrl, isLive);
        }
    }


    @Override
    public void playStart() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().playStart();
        }
    }

    @Override
    public void playPause() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().playPause();
        }
    }

    @Override
    public void playStop() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().playStop();
        }
    }

    @Override
    public boolean isPlaying() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPause() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isPause();
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isIdle();
        }
        return false;
    }

    @Override
    public boolean isBuffer() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().isBuffer();
        }
        return false;
    }

    @Override
    public void seekTo(long position) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().seekTo(position);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().getCurrentPosition();
        }
        // Position and duration read 0 when no player exists.
        return 0L;
    }

    @Override
    public long getDuration() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            return mPolicyControl.getVideoCoreControl().getDuration();
        }
        return 0L;
    }

    @Override
    public void resetPlayState() {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().resetPlayState();
        }
    }

    @Override
    public void releasePlayer() {
        // Goes through the policy control even when it has no current player, so it decides what
        // to release.
        if (mPolicyControl != null) {
            mPolicyControl.releasePlayer();
        }
    }

    @Override
    public void setBackPlayStartEnable(boolean enable) {
        if (mPolicyControl != null && mPolicyControl.getVideoCoreControl() != null) {
            mPolicyControl.getVideoCoreControl().setBackPlayStartEnable(enable);
        }
    }

    @Override
    public void release() {
        // Order: the player is released first, then the net speed monitor, then the logic control.
        releasePlayer();
        if (mNetControl != null) {
            mNetControl.releaseNetSpeedMonitor();
        }
        releaseLogic();
    }

    private IVideoPlayCallback getCallBack() {
        // Null when no callback was ever set or the weakly held one has been collected.
        return mVideoPlayCallback != null ? mVideoPlayCallback.get() : null;
    }

    public int getPlayerType() {
        if (mPolicyControl != null) {
            return mPolicyControl.getPlayerType();
        }
        // Defaults to NATIVE_PLAYER without a policy control, so isNativeVideo is true in that
        // case.
        return VideoConstant.NATIVE_PLAYER;
    }

    /**
     * 当前是否是原生播放器
     */
    public boolean isNativeVideo() {
        // These checks compare the current type with the VideoConstant player codes 1 to 4.
        return getPlayerType() == VideoConstant.NATIVE_PLAYER;
    }

    /**
     * 当前是否是优酷sdk
     */
    public boolean isYoukuVideo() {
        return getPlayerType() == VideoConstant.YOUKU_PLAYER;
    }

    public boolean isMangoVideo() {
        return getPlayerType() == VideoConstant.MANGO_PLAYER;
    }

    public boolean isIjkVideo() {
        return getPlayerType() == VideoConstant.IJK_PLAYER;
    }
}
