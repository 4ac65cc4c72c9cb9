/*
 * Adapts the video player's IVideoPlayCallback events into VideoStateBean updates pushed to
 * Observable observers. Playback-state changes become STATE_COMPLETE, STATE_BUFFER, STATE_PLAY or
 * STATE_PAUSE beans. Track changes during buffering become STATE_TRACK, failures become
 * STATE_EXCEPTION with the exception message, and the other callbacks only log. The isReady flag
 * holds back buffering updates until the player has first played or paused, and reset clears it
 * for reuse.
 */
package com.ralbetec.android.game.adapter.video;

import com.ralbetec.android.game.adapter.video.bean.VideoStateBean;
import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IBBVideo;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;

import java.util.Observable;

public class VideoCallBack extends Observable implements IVideoPlayCallback {

    private static final String TAG = "自研--" + "VideoCallBack";
    /**
     * Queried for the duration and the current playback state when building updates.
     */
    private IBBVideo bbVideoManager;
    /**
     * False from construction or reset until state 3 or 5 is seen.
     */
    private boolean isReady;

    /**
     * Package-private, so only this package creates instances.
     */
    VideoCallBack(IBBVideo videoManager) {
        this.bbVideoManager = videoManager;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        showLog(" [onLoadingChanged] isLoading = " + isLoading);
    }

    @Override
    public void onPlayFailed(int failedType, VideoException exception) {
        showLog(" [onPlayFailed] failMsg = " + exception.getMessage());
        notifyDataChange(new VideoStateBean()
                .setStateWhat(MethodCodeConstant.STATE_EXCEPTION)
                .setStateArgs(exception.getMessage()));
    }

    @Override
    public void slowSpeedDetection(boolean isSlow) {
        //慢速检测，不做处理
    }

    @Override
    public void onPlaySuppressed(boolean isSuppressed) {
        showLog(" [onPlaySuppressed] isSuppressed = " + isSuppressed);
    }

    @Override
    public void onPlayStateChanged(final boolean playWhenReady, final int playbackState) {
        showLog(" [onPlayStateChanged] playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
        // Other state values are logged but produce no update.
        switch (playbackState) {
            case 4:
                //播放完成
                notifyDataChange(new VideoStateBean()
                        .setStateWhat(MethodCodeConstant.STATE_COMPLETE));
                break;
            case 2:
                //缓冲中
                if (isReady) {
                    notifyDataChange(new VideoStateBean()
                            .setStateWhat(MethodCodeConstant.STATE_BUFFER)
                            .setStateArgs(bbVideoManager.getDuration()));
                }
                break;
            case 3:
                //准备就绪，开始播放
                isReady = true;
                notifyDataChange(new VideoStateBean()
                        .setStateWhat(MethodCodeConstant.STATE_PLAY)
                        //这个还是直接获取 duration
                        .setStateArgs(bbVideoManager.getDuration()));
                break;
            case 5:
                //暂停
                isReady = true;
                notifyDataChange(new VideoStateBean()
                        .setStateWhat(MethodCodeConstant.STATE_PAUSE));
                break;
        }
    }

    @Override
    public void onTracksChanged(int currentIndex) {
        //仅在缓冲中时通知
        if (bbVideoManager.getPlaybackState() == 2) {
            showLog(" [onTracksChanged] " + bbVideoManager.getDuration());
            notifyDataChange(new VideoStateBean()
                    .setStateWhat(MethodCodeConstant.STATE_TRACK)
                    .setStateArgs(bbVideoManager.getDuration()));
        }
    }


    @Override
    public int onBufferingUpdate(int percent) {
        showLog(" [onBufferingUpdate] percent = " + percent);
        // The return value is 0 for every percent.
        return 0;
    }

    @Override
    public void onPlaySuccess() {
        showLog(" [onPlaySuccess] ");
    }

    @Override
    public void onRenderedFirstFrame() {
        //首帧渲染完成
        showLog(" [onRenderedFirstFrame] ");
    }

    @Override
    public void onCallIdle() {
        //电话挂断回调
        showLog(" [onCallIdle] ");
    }

    @Override
    public void onCallOffHook() {
        //电话接起回调
        showLog(" [onCallOffHook] ");
    }

    @Override
    public void onCallRinging() {
        //电话来了回调
        showLog(" [onCallRinging] ");
    }

    @Override
    public void onADShowed(int adId, boolean isShowing) {
        showLog(" [onADShowed] ");
    }

    @Override
    public void interrupt(InterruptPolicy interruptPolicy) {
        showLog(" [interrupt] ");
    }

    @Override
    public void onConnectStateChanged() {
        //网络连接状态变化
        showLog(" [onConnectStateChanged] ");
    }

    private void showLog(String msg) {
        VLog.i(TAG, msg);
    }

    public void notifyDataChange(VideoStateBean data) {
        // Observable notifies only after setChanged, and notifyObservers clears the flag again, so
        // each call delivers the bean once to each registered observer.
        setChanged();
        notifyObservers(data);
    }

    /**
     * Call this before reusing the callback for new playback, so that its first buffering is held
     * back again.
     */
    public void reset() {
        isReady = false;
    }
}
