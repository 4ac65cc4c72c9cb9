/*
 * Shows an MP4 player laid over a game web view inside a container, and moves it between an
 * embedded rectangle and full screen. create() inflates four overlay views (background, player,
 * error and loading), adds them to the container and positions them with margins taken from a
 * VideoViewBean. setDataSource() either plays a given URL or asks VideoPolicyPresenter for one,
 * retrying through PolicyRetryHelper, and can route the URL through a local caching proxy.
 * Playback calls go to BBVideoCoreControl, and state changes reach registered IVideoState
 * observers through VideoCallBack. videoPlayErrorFlag is shared state that decides whether play()
 * reloads the source or resumes it.
 */
package com.ralbetec.android.game.adapter.video;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.StorageUtils;
import com.ralbetec.android.game.adapter.device.DeviceInfoUtil;
import com.ralbetec.android.game.adapter.video.bean.VideoInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoPlayInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoStateBean;
import com.ralbetec.android.game.adapter.video.bean.VideoViewBean;
import com.ralbetec.android.game.adapter.video.control.IVideoControl;
import com.ralbetec.android.game.adapter.video.control.IVideoState;
import com.ralbetec.android.game.adapter.video.mvp.PolicyRetryHelper;
import com.ralbetec.android.game.adapter.video.mvp.VideoPolicyPresenter;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.video.BBVideoCoreControl;
import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.network.Transformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * Expected order of calls: construct, then create() before any positioning, full screen or
 * visibility call, then setDataSource() and play/pause; release() or destroy() tear down. Many
 * methods read views that exist only after create().
 */
public class VideoControlImpl implements IVideoControl {

    private Context mContext;
    private ViewGroup mContainer;
    private View mWebview;
    private int mWidth;
    private int mHeight;
    /**
     * Playback wrapper that every start, pause, seek, position and state query goes through; it is
     * initialised in create() and released in destroy() or release().
     */
    private BBVideoCoreControl mBBVideoManager;

    /**
     * 加载MP4文件的videoView
     */
    private SimpleExoPlayerView mExoPLayerView;
    /**
     * 加载mp4文件时的loading图片
     */
    private View loadingView;
    /**
     * 播放失败时的页面
     */
    private View playErrorView;
    /**
     * 视频背景图
     */
    private View playVideoBgView;
    /**
     * 当前播放的MP4插件的位置参数
     */
    private VideoViewBean mCurrentVideoView;
    /**
     * 加载MP4文件时的loading动画
     */
    private AnimationDrawable loadingAnimator;
    /**
     * 视频播放错误的弹框文字
     */
    private TextView tvPlayErrorView;
    /**
     * 回调
     */
    private VideoCallBack mVideoCallBack;
    /**
     * Reset to false by create() and overwritten from the source bean in playPrepareInner(), so it
     * reflects the most recent prepared source.
     */
    private boolean isAutoPlay;
    /**
     * 是否是全屏
     */
    private boolean isFullScreen;
    /**
     * 是否播放失败
     */
    private boolean videoPlayErrorFlag;

    /**
     * Subscription of the current play-URL request; each getVideoPlayUrl() call replaces it, and
     * dispose() cancels it.
     */
    private Disposable mDisposable;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object; the
     * delayed retry in create() runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Created lazily on the first cache-enabled source and shut down and nulled in destroy() and
     * release(), so the next cached playback starts a new server.
     */
    private HttpProxyCacheServer proxy;
    /**
     * 本次播放的源地址
     */
    private VideoSourceInfoBean mVideoSourceInfoBean;
    /**
     * 是否正在请求视频播放地址
     */
    private boolean isRequestingVideoUrl;
    /**
     * 是否主动暂停的
     */
    private boolean isInitiativePause;
    /**
     * 播放ab策略
     */
    private VideoPolicyPresenter videoPolicyPresenter;
    /**
     * 播放ab策略辅助计数器
     */
    private PolicyRetryHelper policyRetryHelper;

    /**
     * Only non-view collaborators are built here; the views are inflated later in create(). The
     * retry limit is read from BBGame once, at construction.
     */
    public VideoControlImpl(Context context, ViewGroup container, View webview) {
        this.mContext = context;
        this.mContainer = container;
        this.mWebview = webview;

        mBBVideoManager = new BBVideoCoreControl(context);
        mVideoCallBack = new VideoCallBack(mBBVideoManager);
        videoPolicyPresenter = new VideoPolicyPresenter();
        policyRetryHelper = new PolicyRetryHelper(BBGame.getInstance().getVideoPolicyMaxRetryCount());

    }

    /**
     * Deletes the per-app video cache directory if it exists, printing any exception instead of
     * throwing it; destroy() calls this after shutting down the proxy.
     */
    public void clearCache() {
        try {
            File file = StorageUtils.getIndividualCacheDirectory(mContext);
            if (file.isDirectory()) {
                FileUtils.delete(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建视频播放所需的view
     *
     * @param currentVideoView 视频播放位置视图
     */
    @Override
    public void create(VideoViewBean currentVideoView) {
        // The core control is initialised before initPlayer() below, and changePosition() checks
        // isInitialized() to decide whether it may move the views.
        mBBVideoManager.init();
        isAutoPlay = false;
        // setLocation() turns the bean's right and bottom edges into margins using mWidth and
        // mHeight, so the sizes must be known before it runs.
        initWidthAndHeight();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        loadingView = inflater.inflate(R.layout.view_video_play_loading, null);
        loadingAnimator = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.video_iv_video_player_loading))
                .getDrawable();
        mExoPLayerView = (SimpleExoPlayerView) inflater.inflate(R.layout.view_exo_player, null);
        playVideoBgView = inflater.inflate(R.layout.view_video_play_bg, null);
        playErrorView = inflater.inflate(R.layout.view_video_play_error, null);
        tvPlayErrorView = (TextView) playErrorView.findViewById(R.id.video_player_failed_option);

        // Later children draw on top, so this order stacks loading over error over player over
        // background. The layout-param casts elsewhere assume the container generates
        // FrameLayout.LayoutParams for these views.
        mContainer.addView(playVideoBgView);
        mContainer.addView(mExoPLayerView);
        mContainer.addView(playErrorView);
        mContainer.addView(loadingView);
        // Must run after the views are added, because it rewrites their layout params and reorders
        // the player or web view to the front.
        setLocation(currentVideoView);

        //重置回调状态
        mVideoCallBack.reset();
        //初始化播放控制器
        mBBVideoManager.initPlayer(mExoPLayerView);
        mBBVideoManager.setVideoPlayCallBack(mVideoCallBack);

        if (currentVideoView.isAboveGame()) {
            showTopView();
        } else {
            showTopView(mWebview);
        }

        // Taps on the loading or error overlay do nothing except leave full screen.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    exitFullScreen();
                }
            }
        });
        playErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    exitFullScreen();
                }
            }
        });
        //播放失败重新加载
        playErrorView.findViewById(R.id.video_iv_video_player_failed_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the retry only shows a toast; otherwise loading is shown at
                // once and play() runs 500 ms later. The error flag is still set, so that play()
                // reloads the source.
                if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                    ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_net_tip));
                } else {
                    showLoading();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            play();
                        }
                    }, 500);
                }
            }
        });
        //点击切换全屏
        mExoPLayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four cases: while full screen, any tap exits full screen. When embedded and
                // playing, a tap enters full screen; when embedded and not playing, it shows a
                // hint toast.
                if (!isPlaying()) {
                    //全屏情况下点击任意区域退出全屏
                    if (isFullScreen) {
                        exitFullScreen();
                    } else {
                        ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.bb_frame_replace_video_play_stop_next_action_tip));
                    }
                } else {
                    //全屏情况下点击任意区域退出全屏
                    if (isFullScreen) {
                        exitFullScreen();
                    } else {
                        requestFullScreen();
                    }
                }
            }
        });
        // The views stay in the loading state until showExoPlayView() or showPlayErrorView()
        // switches them.
        showLoading();
    }

    /**
     * 根据视频View宽高情况处理
     */
    private void initWidthAndHeight() {
        // Before layout the container reports 0×0, so the device screen size is used instead. If
        // that is also 0, the app screen size is read, and on that path the context must be an
        // Activity or the cast throws.
        if (mContainer != null && mContainer.getWidth() != 0 && mContainer.getHeight() != 0) {
            mWidth = mContainer.getWidth();
            mHeight = mContainer.getHeight();
        } else {
            mWidth = DeviceInfoUtil.getDefault().getScreenWidth();
            mHeight = DeviceInfoUtil.getDefault().getScreenHeight();
        }

        if (mWidth == 0) {
            mWidth = ScreenUtils.getAppScreenWidth((Activity) mContext);
        }
        if (mHeight == 0) {
            mHeight = ScreenUtils.getAppScreenHeight((Activity) mContext);
        }
    }

    /**
     * 改变视频文件的位置坐标
     *
     * @param videoView 位置bean
     */
    @Override
    public void changePosition(VideoViewBean videoView) {
        // Ignored until create() has initialised the core control, because setLocation() needs the
        // inflated views.
        if (mBBVideoManager.isInitialized()) {
            initWidthAndHeight();
            setLocation(videoView);
        }
    }

    /**
     * 请求全屏
     */
    @Override
    public void requestFullScreen() {
        VLog.i("handlerRequestFullScreen");
        // Observers are told before the animation starts, not when it ends.
        if (mVideoCallBack != null) {
            mVideoCallBack.notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_ENTER_FULL_SCREEN));
        }
        isFullScreen = true;
        // Start values: left and top come from the stored bean, while right and bottom are read
        // from the player's current margins.
        int left = (int) mCurrentVideoView.getLeft();
        int top = (int) mCurrentVideoView.getTop();
        int right = ((FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams()).rightMargin;
        int bottom = ((FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams()).bottomMargin;

        // Each of the four animators drives one margin toward 0. Together they grow the player
        // from its rectangle to the whole container.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(left, 0);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsWidth = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsWidth.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsWidth);
            }
        });

        ValueAnimator heightAnimator = ValueAnimator.ofInt(top, 0);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsHeight = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsHeight.topMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsHeight);

            }
        });

        ValueAnimator widthAnimator2 = ValueAnimator.ofInt(right, 0);
        widthAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsWidth = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsWidth.rightMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsWidth);
            }
        });

        ValueAnimator heightAnimator2 = ValueAnimator.ofInt(bottom, 0);
        heightAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsHeight = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsHeight.bottomMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsHeight);


            }
        });

        // The four margin animations run in parallel over 500 ms, so the edges arrive together.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(widthAnimator, heightAnimator, widthAnimator2, heightAnimator2);
        set.start();

        // The background is stretched to the full container and shown, giving a backdrop behind
        // the full-screen player.
        FrameLayout.LayoutParams bgLpTopParams = (FrameLayout.LayoutParams) playVideoBgView.getLayoutParams();
        bgLpTopParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bgLpTopParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bgLpTopParams.setMargins(0, 0, 0, 0);
        playVideoBgView.setLayoutParams(bgLpTopParams);
        playVideoBgView.setVisibility(View.VISIBLE);
    }


    /**
     * 退出全屏
     */
    @Override
    public void exitFullScreen() {
        if (mVideoCallBack != null) {
            mVideoCallBack.notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_EXIT_FULL_SCREEN));
        }

        isFullScreen = false;
        // Target margins are rebuilt from the stored bean. Example: with mWidth 1080 and a bean
        // right of 980, the right margin animates from 0 to 100.
        int left = (int) mCurrentVideoView.getLeft();
        int top = (int) mCurrentVideoView.getTop();
        int right = (int) (mWidth - mCurrentVideoView.getRight());
        int bottom = (int) (mHeight - mCurrentVideoView.getBottom());

        ValueAnimator widthAnimator = ValueAnimator.ofInt(0, left);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsWidth = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsWidth.leftMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsWidth);
            }
        });

        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, top);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsHeight = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsHeight.topMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsHeight);

            }
        });

        ValueAnimator widthAnimator2 = ValueAnimator.ofInt(0, right);
        widthAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsWidth = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsWidth.rightMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsWidth);
            }
        });

        ValueAnimator heightAnimator2 = ValueAnimator.ofInt(0, bottom);
        heightAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                FrameLayout.LayoutParams paramsHeight = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();
                paramsHeight.bottomMargin = (Integer) valueAnimator.getAnimatedValue();
                mExoPLayerView.setLayoutParams(paramsHeight);

            }
        });


        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(widthAnimator, heightAnimator, widthAnimator2, heightAnimator2);
        set.start();


        // The background goes back to the embedded rectangle's margins and is hidden, undoing
        // requestFullScreen().
        FrameLayout.LayoutParams bgLpTopParams = (FrameLayout.LayoutParams) playVideoBgView.getLayoutParams();
        bgLpTopParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bgLpTopParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bgLpTopParams.setMargins(left, top, right, bottom);
        playVideoBgView.setLayoutParams(bgLpTopParams);
        playVideoBgView.setVisibility(View.GONE);
    }

    /**
     * 设置视频地址信息
     *
     * @param videoSource 播放源地址对象
     */
    @Override
    public void setDataSource(final VideoSourceInfoBean videoSource) {
        // Three outcomes: a null bean or a bean with neither URL nor video id shows the error view
        // and reports STATE_EXCEPTION_SET_DATASOURCE. An id without a URL starts a policy request,
        // and a non-empty URL is prepared directly.
        if (videoSource == null) {
            videoPlayErrorFlag=true;
            showPlayErrorView();
            mVideoCallBack.notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_EXCEPTION_SET_DATASOURCE).setStateArgs("视频源信息出错"));
        } else {
            mVideoSourceInfoBean = videoSource;
            L.e("视频源信息", mVideoSourceInfoBean.getUrl() + "_" + mVideoSourceInfoBean.getVideoId() + "_" + mVideoSourceInfoBean.getTopicId());
            String url = mVideoSourceInfoBean.getUrl();

            if (TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(mVideoSourceInfoBean.getVideoId())) {//视频ID和url都为空 则出错提示
                    videoPlayErrorFlag=true;
                    showPlayErrorView();
                    mVideoCallBack.notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_EXCEPTION_SET_DATASOURCE).setStateArgs("视频地址出错"));
                } else {//请求视频播放链接
                    // Each new source starts with a fresh retry count, so earlier failures do not
                    // use up this request's retries.
                    policyRetryHelper.reset();
                    // Loading is shown again only when the error view was up; otherwise the
                    // current views are left as they are.
                    if (videoPlayErrorFlag) {
                        showLoading();
                    }
                    // The first attempt is made with retry count 1 at policy level 0; later
                    // attempts take the level from the presenter.
                    getVideoPlayUrl(mVideoSourceInfoBean, 1, 0);
                }
            } else {//如果视频url不为空  则正常播放
                playPrepareInner(url, 0, mVideoSourceInfoBean);
            }

        }
    }

    /**
     * 按播放策略请求视频播放地址，失败时按策略重试
     *
     * @param videoSource 播放源地址对象
     * @param retryCount  重试次数
     * @param level       策略等级
     */
    private void getVideoPlayUrl(final VideoSourceInfoBean videoSource,
                                 final int retryCount, int level) {
        L.e("PlayModePolicy", " getVideoPlayUrl, retryCount: " + retryCount
                + " level " + level);
        // Cancels any earlier request before starting this one, so a stale response cannot prepare
        // an outdated URL.
        dispose();
        isRequestingVideoUrl = true;
        videoPolicyPresenter.getVideoPlayUrl(policyRetryHelper, videoSource.getVideoId(), retryCount, level, videoSource.getLang())
                .compose(Transformer.<VideoPlayInfoBean>switchSchedulers())
                .subscribe(new Observer<VideoPlayInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(VideoPlayInfoBean videoInfoBean) {
                        // Routing this case through onError makes it use up policy retries exactly
                        // like a failed request.
                        if (videoInfoBean.getCloudId() == 110) {//小程序不支持芒果视频地址的播放
                            onError(new Throwable("小程序不支持芒果源视频"));
                        } else {
                            playPrepareInner(videoInfoBean.getVideoUrl(), 0, videoSource);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // While the helper allows it, the count is increased and the request is
                        // reissued with the presenter's current level. When retries run out, the
                        // request flag is cleared and the error view is shown.
                        if (policyRetryHelper.isCanTry()) {
                            policyRetryHelper.addRetryCount();
                            L.e("PlayModePolicy", "onError GetPlayUrlError, ErrorMsg: "
                                    + e.getMessage() + " Retry " + policyRetryHelper.getRetryCount());
                            getVideoPlayUrl(videoSource, policyRetryHelper.getRetryCount(),
                                    videoPolicyPresenter.getLevel());
                        } else {
                            isRequestingVideoUrl = false;
                            showPlayErrorView();
                            mVideoCallBack.notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_EXCEPTION_SET_DATASOURCE).setStateArgs("视频源信息出错"));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A successful stream clears the request flag here, not in onNext.
                        isRequestingVideoUrl = false;
                    }
                });
    }

    /**
     * 开始播放并设置播放文件的位置以及源文件位置
     *
     * @param url      视频地址
     * @param position 位置
     */
    private void playPrepareInner(String url, int position, VideoSourceInfoBean videoSource) {
        // With caching on, the player gets the proxy's local URL instead of the remote one.
        if (videoSource.isCacheEnabled()) {
            if (proxy == null) {
                proxy = new HttpProxyCacheServer(mContext.getApplicationContext());
            }
            url = proxy.getProxyUrl(url);
        }

        isAutoPlay = videoSource.isAutoPlay();

        // Without a connection the player is not prepared; the error flag is set, so the next
        // play() goes back through setDataSource().
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            videoPlayErrorFlag = true;
            mVideoCallBack.notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_EXCEPTION).setStateArgs("无网"));
        } else {
            videoPlayErrorFlag = false;
            if (mBBVideoManager != null) {
                mBBVideoManager.playPrepare(url, position, isAutoPlay);
            }
            // A source that does not autoplay counts as deliberately paused, so
            // isInitiativePause() reports true until playback is set otherwise.
            isInitiativePause = !isAutoPlay;
        }
    }

    /**
     * 播放:开始已经准备好的视频源
     */
    @Override
    public void play() {
        // After an error, play() reloads the stored source with autoplay forced on. The loading
        // animation is restarted only if it is not already running.
        if (videoPlayErrorFlag) {//如果是播放失败 重新播放
            if (mVideoSourceInfoBean != null) {
                videoPlayErrorFlag = false;
                if (loadingAnimator != null && !loadingAnimator.isRunning()) {
                    showLoading();
                }
                mVideoSourceInfoBean.setAutoPlay(true);
                setDataSource(mVideoSourceInfoBean);
            }
        } else {
            // A finished video is reloaded from the stored source instead of resumed. If no source
            // is stored, setDataSource(null) shows the error view.
            if (mBBVideoManager.getPlaybackState() == 4) {//如果是播放结束状态 重新加载
                setDataSource(mVideoSourceInfoBean);
            } else {
                mBBVideoManager.playStart();
            }
        }
    }

    /**
     * 暂停播放插件
     */
    @Override
    public void pause() {
        mBBVideoManager.playPause();
    }

    /**
     * 停止播放插件
     */
    @Override
    public void stop() {
        mBBVideoManager.playStop();
    }

    /**
     * 快进到多少进度
     *
     * @param seek 时长
     */
    @Override
    public void seek(int seek) {
        // Seeking also starts playback when the player is not currently playing.
        mBBVideoManager.seekTo(seek);
        if (!isPlaying()) {
            play();
        }
    }

    /**
     * 同步获取视频信息
     *
     * @return VideoInfoBean
     */
    @Override
    public VideoInfoBean getVideoInfo() {
        // Only the duration is filled in; other fields of the returned bean are left unset.
        return new VideoInfoBean().setDuration(mBBVideoManager.getDuration());
    }

    /**
     * 销毁资源和清除缓存
     */
    @Override
    public void destroy() {
        // Cancels any URL request, then releases the player (printing any exception), shuts down
        // the proxy and deletes the cache directory. Unlike release(), it leaves the views in the
        // container and keeps the stored source.
        dispose();
        if (mBBVideoManager != null) {
            try {
                mBBVideoManager.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }
        clearCache();
    }


    /**
     * 视频内容显示在游戏层上面
     */
    @Override
    public void showTopView() {
        // Moves the player to the front of the container's children; the loading and error
        // overlays are not reordered here.
        if (mContainer != null) {
            mContainer.bringChildToFront(mExoPLayerView);
        }
    }

    /**
     * 游戏显示在视频上面
     */
    @Override
    public void showTopView(View view) {
        if (mContainer != null) {
            mContainer.bringChildToFront(view);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mBBVideoManager.getCurrentPosition();
    }


    /**
     * 注册通知接口
     *
     * @param observer 界面通知观察者
     */
    @Override
    public void registerStateChangeListener(IVideoState observer) {
        // Observers are held by VideoCallBack, which create() resets before playback starts.
        if (mVideoCallBack != null) {
            mVideoCallBack.addObserver(observer);
        }
    }

    /**
     * 停止通知接口
     *
     * @param observer 界面通知观察者
     */
    @Override
    public void unRegisterStateChangeListener(IVideoState observer) {
        if (mVideoCallBack != null) {
            mVideoCallBack.deleteObserver(observer);
        }
    }

    /**
     * 注册网络链接异常接口
     *
     */
    public void setOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        // Connection-state events come straight from the core control, not through VideoCallBack.
        if (mBBVideoManager != null) {
            mBBVideoManager.setOnConnectStateChangedListener(listener);
        }
    }

    /**
     * 设置播放器视图在游戏视图的显示位置
     *
     * @param videoView viewBean
     */
    private void setLocation(VideoViewBean videoView) {
        // 视频在游戏视图中的坐标
        double left = videoView.getLeft();
        // Example: in a 1080×1920 container, a bean of left 100, top 200, right 980 and bottom 800
        // gives margins of 100, 200, 100 and 1120.
        double top = videoView.getTop();
        double right = videoView.getRight();
        double bottom = videoView.getBottom();
        // The stored copy supplies the embedded rectangle to the full-screen enter and exit
        // animations and to showExoPlayView().
        mCurrentVideoView = (VideoViewBean)videoView.clone();
        right = mWidth - right;
        bottom = mHeight - bottom;

        FrameLayout.LayoutParams lpTopParams = (FrameLayout.LayoutParams) mExoPLayerView.getLayoutParams();

        lpTopParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lpTopParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        lpTopParams.leftMargin = (int) left;
        lpTopParams.topMargin = (int) top;
        lpTopParams.rightMargin = (int) right;
        lpTopParams.bottomMargin = (int) bottom;
        L.i("VideoControlImpl", " leftMargin = " + left + " topMargin = " + top + " rightMargin = " + lpTopParams.rightMargin + "bottom = " + lpTopParams.bottomMargin);
        // The same LayoutParams instance is handed to all four views, so a later change made
        // through any one of their params applies to all of them.
        loadingView.setLayoutParams(lpTopParams);
        mExoPLayerView.setLayoutParams(lpTopParams);


        playVideoBgView.setLayoutParams(lpTopParams);

        playErrorView.setLayoutParams(lpTopParams);

        // The bean decides whether the player or the web view is brought to the front.
        if (mCurrentVideoView.isAboveGame()) {
            showTopView();
        } else {
            showTopView(mWebview);
        }

    }

    @Override
    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    @Override
    public void release() {
        // Removes the four views from the container, then cancels the request, releases the
        // player, shuts down the proxy and drops the source. A later play() then has no source to
        // reload, and create() has to run again before the views come back.
        if (mContainer != null) {
            hideLoading();
            if (loadingAnimator != null) {
                loadingAnimator = null;
            }
            if (loadingView != null) {
                mContainer.removeView(loadingView);
            }
            if (playErrorView != null) {
                mContainer.removeView(playErrorView);
            }
            if (playVideoBgView != null) {
                mContainer.removeView(playVideoBgView);
            }

            if (mExoPLayerView != null) {
                mContainer.removeView(mExoPLayerView);
            }
        }
        dispose();
        if (mBBVideoManager != null) {
            mBBVideoManager.release();
        }
        if (proxy != null) {
            proxy.shutdown();
            proxy = null;
        }

        mVideoSourceInfoBean = null;
    }

    @Override
    public void showPlayErrorView() {
        // The error flag is set first, so that play() and the refresh button take the reload path.
        videoPlayErrorFlag = true;
        hideLoading();
        // Rewinds a partly played video to the start, so that a later play begins from 0.
        if (mBBVideoManager != null && mBBVideoManager.getCurrentPosition() > 0) {
            mBBVideoManager.seekTo(0L);
        }
        // The message, sound and toast are chosen in order: missing source first, then no network,
        // otherwise a generic playback error.
        if (mVideoSourceInfoBean == null) {//视频源出错时提示
            tvPlayErrorView.setText(mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_tip));
            Mp3Util.playMp3(mContext, Mp3Util.Mp3.ERROR);
            ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_tip));
        } else if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {  //网络未连接情况
            tvPlayErrorView.setText(mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_net_tip));
            Mp3Util.playMp3(mContext, Mp3Util.Mp3.NO_NET);
            ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_net_tip));
        } else { //播放出错
            tvPlayErrorView.setText(mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_tip));
            Mp3Util.playMp3(mContext, Mp3Util.Mp3.ERROR);
            ToastUtil.showShortToast(mContext, mContext.getResources().getString(R.string.bb_frame_replace_video_play_error_tip));
        }
        // Full screen is left before the error view is shown, so the error appears in the embedded
        // rectangle.
        if (isFullScreen) {
            exitFullScreen();
        }
        // hideLoading() above made the player visible; this call overrides that, leaving only the
        // background and error views visible.
        changePlayView(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
    }

    /**
     * 改变视图
     *
     * @param loadingViewGone   loading图的状态
     * @param exoPLayerViewGone exo播放器状态
     * @param playVideoBgGone   视频背景图状态
     * @param playErrorViewGone 获取视频资源失败时状态
     */
    private void changePlayView(int loadingViewGone, int exoPLayerViewGone, int playVideoBgGone, int playErrorViewGone) {
        // Each argument goes straight to setVisibility on its view; views still null before
        // create() are skipped.
        if (loadingView != null) {
            loadingView.setVisibility(loadingViewGone);
        }

        if (mExoPLayerView != null) {
            mExoPLayerView.setVisibility(exoPLayerViewGone);
        }

        if (playVideoBgView != null) {
            playVideoBgView.setVisibility(playVideoBgGone);
        }

        if (playErrorView != null) {
            playErrorView.setVisibility(playErrorViewGone);
        }
    }

    /**
     * 显示加载中动画视图
     */
    private void showLoading() {
        L.i("showLoading");
        // Starts the frame animation and shows only the loading view; the player, background and
        // error views are hidden.
        if (loadingAnimator != null) {
            loadingAnimator.start();
        }
        changePlayView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * 隐藏加载中动画视图
     */
    private void hideLoading() {
        L.i("gameLoaded");
        // Stops the animation and shows only the player; showPlayErrorView() and showExoPlayView()
        // then adjust the other views.
        if (loadingAnimator != null) {
            loadingAnimator.stop();
        }
        changePlayView(View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * 判断MP4文件是否在播放中
     *
     * @return boolean
     */
    private boolean isPlaying() {
        return mBBVideoManager != null && mBBVideoManager.isPlaying();
    }

    /**
     * 判断MP4加载的Loading图片是否显示
     *
     * @return boolean
     */
    private boolean isShowLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isVideoPlaying() {
        // Loading or buffering also counts as playing, so this is true from the moment loading is
        // shown, even before any frame plays.
        return isPlaying() || isShowLoading() || isVideoBuffering();
    }

    public boolean isVideoBuffering() {
        return mBBVideoManager != null && mBBVideoManager.isBuffer();
    }

    /**
     * 隐藏播放器、背景和失败视图
     */
    @Override
    public void showLoadingView() {
        // Hides the player, background and error views but does not touch the loading view or its
        // animation.
        if (mExoPLayerView != null) {
            mExoPLayerView.setVisibility(View.GONE);
        }
        if (playVideoBgView != null) {
            playVideoBgView.setVisibility(View.GONE);
        }
        if (playErrorView != null) {
            playErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 播放器获取播放地址等信息完成后显示MP4播放界面
     */
    @Override
    public void showExoPlayView() {
        hideLoading();
        // The background stays visible only in full screen, where it acts as the backdrop behind
        // the player.
        changePlayView(View.GONE, View.VISIBLE, isFullScreen ? View.VISIBLE : View.GONE, View.GONE);
        if (mCurrentVideoView.isAboveGame()) {
            showTopView();
        } else {
            showTopView(mWebview);
        }
    }

    /**
     * 获取视频原始数据和播放信息
     */
    @Override
    public VideoSourceInfoBean getVideoSourceInfoBean() {
        // Writes the current duration and position into the stored bean before returning it. After
        // release() this returns null.
        if (mVideoSourceInfoBean != null && mBBVideoManager != null) {
            mVideoSourceInfoBean.setVideoDuration(mBBVideoManager.getDuration());
            mVideoSourceInfoBean.setCurrentVideoPlayPosition(mBBVideoManager.getCurrentPosition());
        }
        return mVideoSourceInfoBean;
    }

    /**
     * 释放请求视频播放地址订阅
     */
    private void dispose() {
        // The request flag is cleared only when a live subscription is actually cancelled; a
        // subscription that has already finished leaves it as it is.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            isRequestingVideoUrl = false;
        }
    }

    /**
     * 是否请求视频播放地址中
     *
     * @return bool
     */
    public boolean isRequestingVideoUrl() {
        // True from the start of a policy request until it completes, fails for the last time or
        // is cancelled.
        return isRequestingVideoUrl;
    }

    /**
     * 是否主动暂停
     *
     * @return bool
     */
    @Override
    public boolean isInitiativePause() {
        return isInitiativePause;
    }

    @Override
    public void setInitiativePause(boolean initiativePause) {
        // Overrides the value that playPrepareInner() derived from autoplay.
        isInitiativePause = initiativePause;
    }

    /**
     * 是否播放组件在设置视频源之前
     *
     * @return bool
     */
    public boolean isBeforeSetVideoSource() {
        // True while the player is neither playing nor paused, which is also the case after
        // playback has stopped.
        return !isPlaying() && !mBBVideoManager.isPause();
    }


}
