package com.ralbetec.android.game.adapter.video.control;

import android.view.View;

import com.ralbetec.android.game.adapter.video.bean.VideoInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoViewBean;

/**
 * 视频，播放流程控制的 接口
 */

public interface IVideoControl {

    /**
     * 暂停
     */
    void pause();

    /**
     * 停止
     */
    void stop();

    /**
     * 播放
     */
    void play();

    /**
     * 更改 播放的位置
     */
    void seek(int time);

    /**
     * 播放视频的位置 不支持多次更改 view的parent,
     * 所以 切换view 到另一个parent 可以 设置 一次 parent
     *
     */
    void create(VideoViewBean bean);

    /**
     * 更改播放视频的位置
     */
    void changePosition(VideoViewBean viewBean);

    /**
     * 设置视频播放资源，切换视频地址通过此方法，不建议多次更改 view的parent, 应先调用 stop 或者pause，
     * 然后再  调用 changePosition 进行更改
     *
     * 必须在 create 方法之后调用
     *
     * 当view 缓存时  调用 setDataSource(null)
     */
    void setDataSource(VideoSourceInfoBean etc);

    /**
     * 注册播放状态变化的监听
     */
    void registerStateChangeListener(IVideoState observer);

    /**
     * 取消注册播放状态变化的监听
     */
    void unRegisterStateChangeListener(IVideoState observer);

    /**
     * 获取视频的信息，如视频的长度
      */
    VideoInfoBean getVideoInfo();

    /**
     *获取 视频的播放位置 即 视频播放的时间
     */
    long getCurrentPosition();

    /**
     * 可以自定义多 View
     */
    void showTopView();

    /**
     * 可以自定义多 View
     */
    void showTopView(View viewop);

    /**
     * Declared apart from stop() and destroy(). What each one frees depends on the implementation.
     */
    void release();

    /**
     * Enters full-screen playback. exitFullScreen() leaves it.
     */
    void requestFullScreen();//进入全屏播放

    void exitFullScreen();//退出全屏播放

    /**
     * Ends the controller's lifecycle. Do not call other methods on it after this.
     */
    void destroy();

    /**
     * 显示三方平台的播放器界面
     */
    void showExoPlayView();

    /**
     * 显示 加载中界面
     */
    void showLoadingView();

    /**
     * 显示 播放错误界面
     */
    void showPlayErrorView();

    /**
     * 是否是 初始化 调用了暂停
     */
    boolean isInitiativePause();

    /**
     * 设置 是否是 初始化调用 暂停
     */
    void setInitiativePause(boolean isInitiativePause);

    /**
     * 是否自动播放
     */
    boolean isAutoPlay();

    /**
     * 视频是否 播放中
     */
    boolean isVideoPlaying();

    /**
     * Same bean type that setDataSource takes and that IVideoBusinessProcess.videoStateCallback
     * receives.
     */
    VideoSourceInfoBean getVideoSourceInfoBean();
}
