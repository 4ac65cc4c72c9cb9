/*
 * Bridges a game's video calls to a native player. onMethodCall turns each named action into a
 * message code, and update turns player state changes into other codes. Both are posted through
 * sendMsgByWhatArgs to the nested VideoHandler, which runs them in order against the IVideoControl
 * and sends events back over the ServiceChannel. A CountDownTimer, built when the game sets a
 * progress interval, posts the current position while playback runs. When the network category is
 * "2" to "5", a parent check through IVideoBusinessProcess gates setting the source and playback
 * after a connection change, and one approval lasts until onDestroy. create must be handled before
 * play, pause, onPause and onResume take effect, and release clears that state.
 */
package com.ralbetec.android.game.adapter.video;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.adapter.MethodObject;
import com.ralbetec.android.game.adapter.video.bean.VideoInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoPositionBean;
import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoStateBean;
import com.ralbetec.android.game.adapter.video.bean.VideoViewBean;
import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.game.adapter.video.control.IVideoControl;
import com.ralbetec.android.game.adapter.video.control.IVideoState;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class VideoService implements MethodCallHandler, IVideoState,ServiceVersionGetter {



    /**
     * Shared parser for every JSON param read from the game and every event body sent back.
     */
    private Gson mGson = new Gson();

    /**
     * Set to null by onDestroy, after which sendMsgByWhatArgs drops every message, so later calls
     * do nothing.
     */
    private VideoHandler mHandler;

    /**
     * Focus is requested when create is handled and given back by release and onDestroy.
     */
    private AudioFocusManager mAudioFocusManager;

    /**
     * Reply for the latest setVideoSource call. It is kept so the later ready, set-source failure
     * or playback error outcome can answer it, and each of those clears it once used. A second
     * setVideoSource before the first resolves overwrites it.
     */
    private InvokeResult mVideoSourceResultCallback;

    /**
     * Nulled by onDestroy, after which the handler cases and lifecycle methods skip the player.
     */
    private IVideoControl videoControl;

    /**
     * Null until setProgressCallbackInterval is handled, so no progress events are sent before
     * then. It is kept after cancelCountTimer so startCountTimer can run it again.
     */
    private CountDownTimer mProgressTimer;

    /**
     * True from the first tick until cancelCountTimer or createTimer calls onFinish.
     * startCountTimer checks it so a ticking timer is not started twice.
     */
    private boolean isTimerRunning;

    //是否需要进行流量校验
    private boolean isPhoneDataCheck = true;

    /**
     * Set when create is handled and cleared by release. onPause, onResume, playVideo and
     * pauseVideo do nothing while it is false.
     */
    private boolean initVideoPlayer;

    /**
     * Depth of nested onPause calls. Only the first pauses the player, and only the onResume that
     * brings it back to zero may resume it.
     */
    private int onPauseCalledTimes;

    /**
     * Recorded at the outermost onPause so onResume restarts playback only if it was running then.
     */
    private boolean isVideoPausedBeforeOnPause;


    private boolean isInitCall = true;

    /**
     * Shared by both parent check paths so at most one dialog is open; each result callback clears
     * it.
     */
    private boolean isShowingParentCheckDialog;

    //使用 @ ServiceChannel 向游戏发送事件
    private ServiceChannel mServiceChannel;

    /**
     * Registers this service for the control's state changes so they reach update. The handler is
     * built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the service, and that thread must have a looper.
     */
    public VideoService(VideoControlImpl videoControl, ServiceChannel serviceChannel, IVideoBusinessProcess iBusinessProcess) {
        mServiceChannel= serviceChannel;
        this.videoControl = videoControl;
        videoControl.registerStateChangeListener(this);
        mAudioFocusManager=new AudioFocusManager();
        mHandler = new VideoHandler(this, iBusinessProcess);
       // The listener captures the constructor parameter, not the field, so it still reaches the
       // control after onDestroy nulls the field. showParentCheckDialogWhenPlaying then returns
       // early on the null field.
       videoControl.setOnConnectStateChangedListener( new OnConnectStateChangedListener() {
            @Override
            public void onConnectStateChanged() {
                // Connection changes before a source is set are ignored; the setVideoSource
                // handling runs its own check.
                if (videoControl.isBeforeSetVideoSource()){
                    return;
                }
                showParentCheckDialogWhenPlaying();
            }
        });

    }


    /**
     * Replaces any earlier timer. onFinish is called by hand because cancel does not call it,
     * which resets isTimerRunning so the new timer can be started. The new timer is not started
     * here.
     */
    private void createTimer(int interval) {

        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer.onFinish();
            mProgressTimer = null;
            isTimerRunning = false;

        }
        // A duration of Long.MAX_VALUE means it does not finish on its own and ticks every
        // interval milliseconds until cancelled; for example, interval 1000 posts about one
        // progress event per second.
        mProgressTimer = new CountDownTimer(Long.MAX_VALUE, interval) {
            @Override
            public void onTick(long l) {
                // The running flag turns true only at a tick, not when start is called.
                isTimerRunning = true;
                sendProgressToGame();

            }

            @Override
            public void onFinish() {
                isTimerRunning = false;
            }
        };
    }

    /**
     * Reads the position now but sends it through the handler, so the PROGRESS_CHANGED event goes
     * out in order with other queued messages. The position travels as a string and is parsed back
     * to a long.
     */
    private void sendProgressToGame() {
        if (videoControl != null) {
            Message msg= mHandler.obtainMessage();
            // 进度变化
            msg.what = MethodCodeConstant.SEND_PROGRESS_TO_GAME;
            msg.obj = new MethodObject().setParams(String.valueOf(videoControl.getCurrentPosition()));
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing if no interval has been set yet or the timer is already ticking.
     */
    private void startCountTimer(){
        if (!isTimerRunning && mProgressTimer != null) {
            mProgressTimer.start();
        }
    }

    /**
     * onFinish follows cancel because cancel alone leaves isTimerRunning true, and startCountTimer
     * would then refuse to restart the timer.
     */
    private void cancelCountTimer(){
         try {
             if (null != mProgressTimer) {
                 mProgressTimer.cancel();
                 mProgressTimer.onFinish();
             }
         }catch (Exception e){
             e.printStackTrace();
         }
    }


    /**
     * Maps each player state to a message code and posts it, so the work runs later on the handler
     * thread; states not listed are ignored.
     */
    @Override
    public void update(Observable observable, Object o) {
        // The cast is unchecked, so the control must pass a VideoStateBean.
        VideoStateBean stateBean = (VideoStateBean) o;
        L.i("VideoService"," state what = "+ stateBean.getStateWhat());
        switch (stateBean.getStateWhat()) {
          // A play state also restarts progress reports, so playback resumed from the player side
          // keeps events flowing.
          case MethodCodeConstant.STATE_PLAY:
              // 播放
              startCountTimer();
              sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_PLAY,null,null);

                break;
            case MethodCodeConstant.STATE_PAUSE:
                // 暂停
                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_PAUSE,null,null);
                break;
            case MethodCodeConstant.STATE_BUFFER:
                //缓冲

                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_BUFFER,null,null);
                break;
            // Error states need non-null state args, since toString is called on them; the text
            // becomes the error message.
            case MethodCodeConstant.STATE_EXCEPTION:
                // 错误
                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_ERROR,stateBean.getStateArgs().toString(),null);
                break;
            // This is the same code 119 that videoCompleted posts, so both completion paths share
            // one handler branch.
            case MethodCodeConstant.STATE_COMPLETE:
                // 结束
                sendMsgByWhatArgs(119,null,null);
                break;
            // The stored setVideoSource reply rides along, so the game's call is answered only
            // once the tracks are ready.
            case MethodCodeConstant.STATE_TRACK:
                // 回调视频源设置完毕
                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_READY,null,mVideoSourceResultCallback);
                break;
            case MethodCodeConstant.STATE_ENTER_FULL_SCREEN:
                // 全屏
                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_ENTER_FULL_SCREEN,null,null);
                break;
            case MethodCodeConstant.STATE_EXIT_FULL_SCREEN:
                // 退出全屏
                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_EXIT_FULL_SCREEN,null,null);
                break;
            // Passes the stored reply so the failure answers the pending setVideoSource call.
            case MethodCodeConstant.STATE_EXCEPTION_SET_DATASOURCE:
                // 视频源设置失败
                sendMsgByWhatArgs(MethodCodeConstant.TO_GAME_EXCEPTION_SET_DATASOURCE,stateBean.getStateArgs().toString(), mVideoSourceResultCallback);
            break;
          default:
            break;
        }
    }

    /**
     * Frees the player but keeps the service, handler and control, so a later create can start
     * again. Queued messages are removed, so anything posted before this runs is dropped. Unlike
     * onDestroy, it keeps an earlier parent approval.
     */
    public void release() {
                //释放资源
        if (null != videoControl) {
            videoControl.release();
        }
        initVideoPlayer = false;
        cancelCountTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        //释放视频音频焦点
        if (mAudioFocusManager != null) {
            mAudioFocusManager.releaseTheAudioFocus();
        }
    }

    /**
     * Unregisters before destroying so no late state change reaches update. It then nulls the
     * control, handler, channel and pending reply, so later posts are dropped, and it resets the
     * one-time parent approval.
     */
    @Override
    public void onDestroy() {
        if (null != videoControl) {
            videoControl.unRegisterStateChangeListener(this);
            videoControl.destroy();
            videoControl = null;
        }

        cancelCountTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        resetOnceParentCheck();
        mServiceChannel = null;
        mHandler = null;
        mVideoSourceResultCallback = null;
        if (mAudioFocusManager != null) {
            mAudioFocusManager.releaseTheAudioFocus();
        }
        mAudioFocusManager = null;
    }

    /**
     * Each known action is only queued here, and its reply comes from the handler. Unknown actions
     * get notImplemented at once.
     */
    @Override
    public void onMethodCall(String action, String param, InvokeResult result) {
        L.e("VideoServiceHandler"," 收到游戏方法【VideoService】调用 method = " + action + " param=" +param);

        switch (action) {
            case "create":
                sendMsgByWhatArgs(MethodCodeConstant.CREATE,param,result);
                break;
            case "changePosition":
                sendMsgByWhatArgs(MethodCodeConstant.CHANGE_POSITION,param,result);
                break;
            case "setVideoSource":
                // Stored before posting so a later state change can answer this call; the handler
                // case itself returns without replying.
                mVideoSourceResultCallback = result;
                //设置视频源
                sendMsgByWhatArgs(MethodCodeConstant.SET_VIDEO_SOURCE,param,result);
                break;
            case "exitFullScreen":
                sendMsgByWhatArgs(MethodCodeConstant.EXIT_FULL_SCREEN,param,result);
                break;
            case "requestFullScreen":
                sendMsgByWhatArgs(MethodCodeConstant.REQUEST_FULL_SCREEN,param,result);
                break;
            case "play":
                sendMsgByWhatArgs(MethodCodeConstant.PLAY,param,result);
                break;
            case "stop":
                sendMsgByWhatArgs(MethodCodeConstant.STOP,param,result);
                break;
            case "pause":
                sendMsgByWhatArgs(MethodCodeConstant.PAUSE,param,result);
                break;
            case "seek":
                sendMsgByWhatArgs(MethodCodeConstant.SEEK,param,result);
                break;
            case "getVideoInfo":
                sendMsgByWhatArgs(MethodCodeConstant.GET_VIDEO_INFO,param,result);
                break;
            case "setProgressCallbackInterval":
                sendMsgByWhatArgs(MethodCodeConstant.SET_PROGRESS_FROM_GAME,param,result);
                break;
            case "destroy":
                sendMsgByWhatArgs(MethodCodeConstant.DESTROY,param,result);
                break;
            default:
                result.notImplemented();
                break;

        }
    }


    /**
     * Stops progress reports at once, then queues the same completion code 119 that the complete
     * state posts.
     */
    @Override
    public void videoCompleted() {
        cancelCountTimer();
        sendMsgByWhatArgs(119,null,null);
    }

    /**
     * Wraps the params and reply into a MethodObject, which handleMessage expects on every
     * message. Once onDestroy has cleared the handler, the call is dropped and its reply is never
     * sent.
     */
    private void sendMsgByWhatArgs(int what, String params, InvokeResult result) {

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = new MethodObject().setParams(params).setInvokeResult(result);
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 前后台切换时可通过此方法调用恢复视频播放
     */
    public void onResume() {
        if (!initVideoPlayer) {
            return;
        }
        // Each onResume undoes one onPause. For example, after two onPause calls the first
        // onResume leaves playback paused and the second one resumes it.
        onPauseCalledTimes--;
        if (onPauseCalledTimes == 0 && videoControl != null) {
            if (!isVideoPausedBeforeOnPause) {
                //进入后台前视频在播放，则恢复播放
                playVideo();
            }
        }
    }

    /**
     * 在前后台切换时可通过此方法暂停视频播放
     */
    public void onPause() {
        if (!initVideoPlayer) {
            return;
        }
        // Only the outermost onPause records the prior state and pauses; nested calls just raise
        // the count.
        if (onPauseCalledTimes == 0) {
            if (videoControl != null) {
                // Lifecycle pauses are flagged false, whereas the game's pause and stop set true.
                videoControl.setInitiativePause(false);
                isVideoPausedBeforeOnPause = !videoControl.isVideoPlaying();
            }
            pauseVideo();
        }
        onPauseCalledTimes++;
    }

    /**
     * Posted rather than called directly, so it runs on the handler thread in order and also
     * restarts the progress timer.
     */
    public void playVideo() {
        if (initVideoPlayer) {
            sendMsgByWhatArgs(MethodCodeConstant.PLAY, null, null);
        }
    }

    /**
     * Unlike playVideo, this pauses directly on the calling thread, and it stops progress reports.
     */
    public void pauseVideo() {
        if (initVideoPlayer && null != videoControl) {
            videoControl.pause();
            cancelCountTimer();
        }
    }

    /**
     * 获取播放状态
     * @return true is the video is playing
     */
    public boolean isPlaying() {
        return null != videoControl && videoControl.isVideoPlaying();
    }

    @Override
    public int getVersion() {
        return 2;
    }

    /**
     * Runs every queued action and event. It holds the service weakly so pending messages do not
     * keep it alive, and drops a message whose service is gone, leaving that reply unanswered.
     */
    public static class VideoHandler extends Handler {

        private WeakReference<VideoService> mWeakHandler;

        /**
         * Host hooks for the parent check, state reports and exit; each use checks it for null.
         */
        private IVideoBusinessProcess iBusinessProcess;

        private VideoHandler(VideoService handler, IVideoBusinessProcess iBusinessProcess) {

            mWeakHandler = new WeakReference<>(handler);
            this.iBusinessProcess = iBusinessProcess;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VideoService videoService = mWeakHandler.get();
            if (videoService==null){
                return;
            }

            // Every message posted in this class carries a MethodObject, so the cast holds. The
            // reply is null for codes posted from state changes or lifecycle methods.
            MethodObject methodObject = (MethodObject) msg.obj;
            InvokeResult resultCallback = methodObject.getInvokeResult();

            VLog.i("VideoService"," VideoHandler Receiver Msg Id = "+msg.what);
            switch (msg.what) {
                // Answers setVideoSource with success and clears the stored reply, so a later
                // error cannot answer it a second time.
                case MethodCodeConstant.TO_GAME_READY:
                    // 视频源设置完毕
                    if (null != resultCallback) {
                        //回调设置结果
                        resultCallback.success(null);
                        videoService.mVideoSourceResultCallback = null;
                    }
                    break;

                // Parses the view layout JSON, builds the player and enables the lifecycle
                // methods. The reply is sent even without a control, and audio focus is requested
                // afterwards.
                case MethodCodeConstant.CREATE:
                    // 创建播放器
                    if (null != videoService.videoControl) {
                        VideoViewBean videoViewBean = videoService.mGson.fromJson(methodObject.getParams(), VideoViewBean.class);
                        videoService.videoControl.create(videoViewBean);
                        videoService.initVideoPlayer = true;

                    }
                    // There is no null check here because create always arrives from onMethodCall
                    // with a reply.
                    resultCallback.success(null);

                    //请求音频焦点
                    if (null != videoService.mAudioFocusManager) {
                        videoService.mAudioFocusManager.requestTheAudioFocus(null);
                    }
                    break;
                case MethodCodeConstant.CHANGE_POSITION:
                    // 修改位置
                    if (null != videoService.videoControl) {
                        VideoViewBean videoViewBean = videoService.mGson.fromJson(methodObject.getParams(), VideoViewBean.class);
                        videoService.videoControl.changePosition(videoViewBean);
                    }
                    resultCallback.success(null);
                    break;
                // No success is sent here. The stored reply is answered later by the ready,
                // set-source failure or error state, or by a refused parent check.
                case MethodCodeConstant.SET_VIDEO_SOURCE:
                    // 设置视频源
                    if (null != videoService.videoControl) {
                        // A check is needed only with a host hook, a live service, and a network
                        // category that canShowParentCheck accepts while approval is still
                        // pending.
                        boolean isUsePhoneData = iBusinessProcess != null && mWeakHandler.get()!=null && mWeakHandler.get().canShowParentCheck();
                        if (isUsePhoneData) {
                            // If a dialog is already open, this source request is dropped without
                            // being applied.
                            if (!mWeakHandler.get().isShowingParentCheckDialog) {
                                mWeakHandler.get().isShowingParentCheckDialog = true;
                                iBusinessProcess.parentCheckTypeResult(new IParentCheckResult() {
                                    @Override
                                    public void onResult(boolean isAllow) {
                                        mWeakHandler.get().isShowingParentCheckDialog = false;
                                        if (isAllow) {
                                            // Approval is kept until onDestroy, so later sources
                                            // and connection changes skip the dialog.
                                            mWeakHandler.get().isPhoneDataCheck = false;
                                            if (videoService.videoControl != null) {
                                                VideoSourceInfoBean videoSourceInfoBean = videoService.mGson.fromJson(methodObject.getParams(), VideoSourceInfoBean.class);
                                                videoService.videoControl.setDataSource(videoSourceInfoBean);
                                            }
                                        } else {
                                            //通知游戏拒绝使用流量
                                            if (mWeakHandler.get().mServiceChannel != null) {
                                                mWeakHandler.get().mServiceChannel.sendEventAsync("VideoService.ON_MOBILE_DATA_REJECT", null);
                                            }
                                            // The refused call is failed with code NO_REPORT so
                                            // the pending setVideoSource is answered.
                                            if(resultCallback!=null){
                                                resultCallback.error("NO_REPORT","流量弹窗校验未通过","");
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // No check is needed, so the source is parsed and applied straight
                            // away.
                            VideoSourceInfoBean videoSourceInfoBean = videoService.mGson.fromJson(methodObject.getParams(), VideoSourceInfoBean.class);
                            videoService.videoControl.setDataSource(videoSourceInfoBean);
                        }
                    }
                    break;
                case MethodCodeConstant.EXIT_FULL_SCREEN:
                    // 退出全屏
                    if (null != videoService.videoControl) {
                        videoService.videoControl.exitFullScreen();
                    }
                    resultCallback.success(null);
                    break;
                case MethodCodeConstant.REQUEST_FULL_SCREEN:
                    // 请求全屏
                    if (null != videoService.videoControl) {
                        videoService.videoControl.requestFullScreen();
                    }

                    resultCallback.success(null);
                    break;
                case MethodCodeConstant.PLAY:
                    // 播放
                    if (null != videoService.videoControl) {
                        videoService.videoControl.play();
                        videoService.startCountTimer();
                    }

                    if (null != resultCallback) {
                        resultCallback.success(null);
                    }
                    break;
                case MethodCodeConstant.STOP:
                    // 停止
                    if (null != videoService.videoControl) {
                        // Same as pause plus an onStop state event; the position is not reset.
                        videoService.videoControl.pause();
                        // The game asked for this pause, so it is flagged true, unlike the
                        // lifecycle pause in onPause.
                        videoService.videoControl.setInitiativePause(true);
                        videoService.cancelCountTimer();
                    }
                    if (null != videoService.mServiceChannel) {
                        VideoInfoBean.VideoStateToGameBean bean = new VideoInfoBean.VideoStateToGameBean().setEvent("onStop");
                        videoService.mServiceChannel.sendEventAsync("VideoService.STATE_EVENT", videoService.mGson.toJson(bean));
                    }

                    if (null != resultCallback) {
                        resultCallback.success(null);
                    }
                    break;
                case MethodCodeConstant.PAUSE:
                    // 暂停
                    if (null != videoService.videoControl) {
                        videoService.videoControl.pause();
                        videoService.videoControl.setInitiativePause(true);
                        videoService.cancelCountTimer();
                    }

                    if (null != resultCallback) {
                        resultCallback.success(null);
                    }
                    break;
                case MethodCodeConstant.SEEK: {
                    // 跳转进度
                    VideoPositionBean seekBean = videoService.mGson.fromJson(methodObject.getParams(), VideoPositionBean.class);
                    int position;
                    if (seekBean.getPosition() instanceof Double) {
                        position = ((Double) seekBean.getPosition()).intValue();
                    } else if (seekBean.getPosition() instanceof Float) {
                        position = ((Float) seekBean.getPosition()).intValue();
                    } else {
                        position = (Integer) seekBean.getPosition();
                    }

                    // Without a control the seek is skipped and no reply is sent.
                    if (null != videoService.videoControl) {
                        videoService.videoControl.seek(position);
                        resultCallback.success(null);
                    }
                    break;
                }
                case MethodCodeConstant.GET_VIDEO_INFO:
                    // 获取视频信息
                    if (null != videoService.videoControl) {
                        // The info object is serialized to JSON as the reply; nothing is sent
                        // without a control.
                        Log.i("VideoDuration"," duration = "+videoService.videoControl.getVideoInfo().getDuration());
                        resultCallback.success(videoService.mGson.toJson(videoService.videoControl.getVideoInfo()));
                    }
                    break;
                // The reply goes first because release removes queued messages. The host is told
                // the video has exited only after the player is freed.
                case MethodCodeConstant.DESTROY:
                    // 销毁
                    resultCallback.success(null);
                    videoService.release();
                    if (iBusinessProcess!=null){
                        iBusinessProcess.exitVideoPlayCallback();
                    }
                    break;
                // Reports onStop to the game and STOP to the host without touching the player or
                // the timer.
                case 120:
                    // 停止回调
                    if (null != videoService.mServiceChannel) {
                        VideoInfoBean.VideoStateToGameBean stateToGameBean = new VideoInfoBean.VideoStateToGameBean().setEvent("onStop");
                        videoService.mServiceChannel.sendEventAsync("VideoService.STATE_EVENT", videoService.mGson.toJson(stateToGameBean));
                    }

                    if (iBusinessProcess != null) {
                        iBusinessProcess.videoStateCallback("STOP", videoService.videoControl != null ? videoService.videoControl.getVideoSourceInfoBean() : null);
                    }

                    break;
                // A pause is reported to the host as STOP, the same label used for stop, end and
                // error.
                case MethodCodeConstant.TO_GAME_PAUSE:
                    // 暂停回调
                    if (null != videoService.mServiceChannel) {
                        VideoInfoBean.VideoStateToGameBean pauseBean = new VideoInfoBean.VideoStateToGameBean().setEvent("onPause");
                        videoService.mServiceChannel.sendEventAsync("VideoService.STATE_EVENT", videoService.mGson.toJson(pauseBean));
                    }

                    if (iBusinessProcess != null) {
                        iBusinessProcess.videoStateCallback("STOP", videoService.videoControl != null ? videoService.videoControl.getVideoSourceInfoBean() : null);
                    }
                    break;
                // Shows the loading view and tells the game it is buffering; the host is not told.
                case MethodCodeConstant.TO_GAME_BUFFER:
                    // 缓冲回调
                    if (null != videoService.videoControl) {
                        videoService.videoControl.showLoadingView();
                    }

                    if (null != videoService.mServiceChannel) {
                        VideoInfoBean.VideoStateToGameBean bufferingBean = new VideoInfoBean.VideoStateToGameBean().setEvent("onBuffering");
                        videoService.mServiceChannel.sendEventAsync("VideoService.STATE_EVENT", videoService.mGson.toJson(bufferingBean));
                    }


                    break;
                // End of playback: the onStop event goes out first. Then, if there is a host, the
                // timer stops and one last position is queued, so the game gets the final position
                // after onStop.
                case 119:
                    // 播放结束回调
                    if (null != videoService.mServiceChannel) {
                        VideoInfoBean.VideoStateToGameBean bean = new VideoInfoBean.VideoStateToGameBean().setEvent("onStop");
                        videoService.mServiceChannel.sendEventAsync("VideoService.STATE_EVENT", videoService.mGson.toJson(bean));
                    }

                    if (iBusinessProcess != null) {
                        videoService.cancelCountTimer();
                        if (mWeakHandler.get()!=null){
                            mWeakHandler.get().sendProgressToGame();
                        }

                        iBusinessProcess.videoStateCallback("STOP", videoService.videoControl != null ? videoService.videoControl.getVideoSourceInfoBean() : null);
                    }
                    break;
                case MethodCodeConstant.TO_GAME_ENTER_FULL_SCREEN:
                    // 进入全屏回调
                    if (null != videoService.mServiceChannel) {
                        videoService.mServiceChannel.sendEventAsync("VideoService.ON_ENTER_FULL_SCREEN", null);
                    }
                    break;
                case MethodCodeConstant.TO_GAME_EXIT_FULL_SCREEN:
                    // 退出全屏回调
                    if (null != videoService.mServiceChannel) {
                        videoService.mServiceChannel.sendEventAsync("VideoService.ON_EXIT_FULL_SCREEN", null);
                    }
                    break;
                // A playback error also fails a setVideoSource reply that is still pending, so a
                // source that breaks before ready answers the game with video-exception.
                case MethodCodeConstant.TO_GAME_ERROR: {
                    // 播放错误回调
                    if (videoService.mVideoSourceResultCallback != null) {
                        videoService.mVideoSourceResultCallback.error("video-exception", methodObject.getParams(), null);
                        videoService.mVideoSourceResultCallback = null;

                    }
                    String networkType = NetworkUtils.getNetworkCategory(BBModuleManager.getContext());
                    VideoInfoBean.VideoErrorBean errorBean = new VideoInfoBean.VideoErrorBean().setErrMsg(methodObject.getParams());
                    // Network category "0" marks the error as not retryable, and any other
                    // category marks it as retryable.
                    if ("0".equals(networkType)) {
                        errorBean = errorBean.setRetryable(false);
                    } else {
                        errorBean = errorBean.setRetryable(true);
                    }

                    // The error view is shown and the host gets STOP before the game gets ON_ERROR
                    // and a progress of zero.
                    if (videoService.videoControl != null) {
                        videoService.videoControl.showPlayErrorView();
                    }
                    if (iBusinessProcess != null) {
                        iBusinessProcess.videoStateCallback("STOP", videoService.videoControl != null ? videoService.videoControl.getVideoSourceInfoBean() : null);
                    }

                    if (videoService.mServiceChannel != null) {
                        videoService.mServiceChannel.sendEventAsync("VideoService.ON_ERROR", videoService.mGson.toJson(errorBean));

                        //播放进度重置为0
                        videoService.mServiceChannel.sendEventAsync("VideoService.PROGRESS_CHANGED", videoService.mGson.toJson(new VideoPositionBean().setPosition(0L)));
                    }

                    break;
                }
                case MethodCodeConstant.TO_GAME_EXCEPTION_SET_DATASOURCE: {
                    // 视频源设置失败回调
                    if (null != resultCallback) {
                        // Uses the reply carried in the message, which was the stored
                        // setVideoSource reply when the state arrived, then clears the stored one.
                        resultCallback.error("video-exception", methodObject.getParams(), null);
                        videoService.mVideoSourceResultCallback = null;
                    }
                    break;
                }
                // Switches to the player view and reports play to both the game and the host.
                case MethodCodeConstant.TO_GAME_PLAY:
                    // 播放回调
                    if (null != videoService.videoControl) {
                        videoService.videoControl.showExoPlayView();
                    }

                    if (null != videoService.mServiceChannel) {
                        VideoInfoBean.VideoStateToGameBean bean1 = new VideoInfoBean.VideoStateToGameBean().setEvent("onPlay");
                        videoService.mServiceChannel.sendEventAsync("VideoService.STATE_EVENT", videoService.mGson.toJson(bean1));
                    }
                    if (iBusinessProcess != null) {
                        iBusinessProcess.videoStateCallback("PLAY", videoService.videoControl != null ? videoService.videoControl.getVideoSourceInfoBean() : null);
                    }
                    break;
                case MethodCodeConstant.SEND_PROGRESS_TO_GAME: {
                    // 进度变化
                    if (null != videoService.mServiceChannel) {
                        String value = ((MethodObject) msg.obj).getParams();
                        // The string from sendProgressToGame is parsed back to a long and sent as
                        // a VideoPositionBean.
                        long curProgress = Long.parseLong(value);
                        VideoPositionBean videoViewBean = new VideoPositionBean().setPosition(curProgress);
                        videoService.mServiceChannel.sendEventAsync("VideoService.PROGRESS_CHANGED", videoService.mGson.toJson(videoViewBean));
                    }
                    break;
                }
                case MethodCodeConstant.SET_PROGRESS_FROM_GAME:
                    // 设置进度上报时间间隔
                    VideoPositionBean.VideoIntervalBean videoIntervalBean = videoService.mGson.fromJson(methodObject.getParams(), VideoPositionBean.VideoIntervalBean.class);
                    // A new interval replaces the timer. It starts now only for auto-play;
                    // otherwise the next play message or play state starts it.
                    videoService.createTimer(videoIntervalBean.getInterval());
                    if (videoService.videoControl != null ) {
                        if (videoService.videoControl.isAutoPlay()){
                            videoService.startCountTimer();
                        }
                    }
                    if (null != resultCallback) {
                        resultCallback.success(null);
                    }
                    break;
            }
        }
    }

    /**
     * Called only from onDestroy, so release alone keeps an earlier approval.
     */
    private void resetOnceParentCheck() {
        isPhoneDataCheck = true;
    }

    /**
     * Guards run in order: a host hook, a live control, a network that still needs the check, and
     * no dialog already open. If any guard fails, it returns without pausing.
     */
    public void showParentCheckDialogWhenPlaying() {

        if(mHandler == null || mHandler.iBusinessProcess==null){
            //没有设置业务流程回调
            return;
        }

        if (videoControl==null){
            return;
        }
        if (!canShowParentCheck()){
            return;
        }

        if (isShowingParentCheckDialog){
            //正在显示流量校验弹窗
            return;
        }

        isShowingParentCheckDialog = true;

        // Playback is paused and progress reporting stops while the parent decides. On approval,
        // play and the timer are started again if they were paused here.
        final boolean wasPlaying = isPlaying();
        if(wasPlaying) {
            videoControl.pause();
            cancelCountTimer();
        }

        mHandler.iBusinessProcess.parentCheckTypeResult(new IParentCheckResult() {
            @Override
            public void onResult(boolean isAllow) {
                isShowingParentCheckDialog = false;
                if (isAllow){
                    // Approval stops further checks until onDestroy resets the flag.
                    isPhoneDataCheck = false;
                    if (wasPlaying) {
                        if (videoControl != null) {
                            videoControl.play();
                        }
                        startCountTimer();
                    }
                }else {
                    //通知游戏拒绝使用流量
                    if (mServiceChannel != null) {
                        // A refusal does not resume, so playback paused above stays paused.
                        mServiceChannel.sendEventAsync("VideoService.ON_MOBILE_DATA_REJECT", null);
                    }
                }
            }
        });

    }

    /**
     * True only while approval is pending and the category is "2", "3", "4" or "5". For example,
     * category "3" gives true before approval and false after it, and "0" or "1" always give
     * false.
     */
    private boolean canShowParentCheck() {
        boolean canShowParentCheck = false;
        String networkType = NetworkUtils.getNetworkCategory(BBModuleManager.getContext());
        if (networkType.equals("2") || networkType.equals("3") || networkType.equals("4") || networkType.equals("5")) {
            //按网络类型判断是否显示流量弹窗
            canShowParentCheck = true;
        }
        return isPhoneDataCheck?canShowParentCheck:false;
    }
}
