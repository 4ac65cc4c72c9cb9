/*
 * Shared codes for the video bridge: string event names sent to the game, integer method codes the
 * game invokes, codes used to notify the game, and player state codes. Constants in an interface
 * are implicitly public static final, so users read them directly.
 */
package com.ralbetec.android.game.adapter.video;

/**
 * The integer groups do not overlap: game calls run from 101 to 113, notifications to the game
 * from 114 to 123, and player states from 201 to 209. One int therefore identifies both the group
 * and the action.
 */
public interface MethodCodeConstant {

    /**
     * Event names take the form Service.EVENT, with the service name as the prefix.
     */
    String STATE_EVENT = "VideoService.STATE_EVENT";
    String ON_ERROR = "VideoService.ON_ERROR";
    String PROGRESS_CHANGED = "VideoService.PROGRESS_CHANGED";
    /**
     * Unlike its neighbours, this name uses the EvaluationService prefix rather than VideoService.
     */
    String EVENT_VOICE_EVALUATION_RESULT = "EvaluationService.WORD_EVAL_RESULT";
    /**
     * Full-screen transitions have their own event names, besides the TO_GAME_ and STATE_ integer
     * codes for the same transitions.
     */
    String EVENT_ENTER_FULL_SCREEN = "VideoService.ON_ENTER_FULL_SCREEN";
    String EVENT_EXIT_FULL_SCREEN = "VideoService.ON_EXIT_FULL_SCREEN";
    String EVENT_MOBILE_DATA_REJECT = "VideoService.ON_MOBILE_DATA_REJECT";

    //点播，Game调用 100~199

    /**
     * 准备
     */
    int CREATE = 101;

    /**
     * 设置进度
     */
    int CHANGE_POSITION = 102;

    /**
     * 进入全屏
     */
    int REQUEST_FULL_SCREEN = 103;

    /**
     * 退出全屏
     */
    int EXIT_FULL_SCREEN = 104;

    /**
     * 设置源
     */
    int SET_VIDEO_SOURCE = 105;

    /**
     * 播放
     */
    int PLAY = 106;

    /**
     * 停止
     */
    int STOP = 107;

    /**
     * 暂停
     */
    int PAUSE = 108;

    /**
     * 拖动
     */
    int SEEK = 109;

    /**
     * 获取视频播放信息
     */
    int GET_VIDEO_INFO = 110;

    /**
     * 销毁
     */
    int DESTROY = 111;

    /**
     * 发送进度条给游戏
     */
    int SEND_PROGRESS_TO_GAME = 112;

    /**
     * 接收游戏拖动进度条
     */
    int SET_PROGRESS_FROM_GAME = 113;


    //点播，通知游戏端 114~123

    /**
     * 准备就绪
     */
    int TO_GAME_READY = 114;

    /**
     * 缓冲中
     */
    int TO_GAME_BUFFER = 115;

    /**
     * 暂停
     */
    int TO_GAME_PAUSE = 116;

    /**
     * 播放中
     */
    int TO_GAME_PLAY = 117;

    /**
     * 播放出错
     */
    int TO_GAME_ERROR = 118;

    /**
     * 播放停止
     */
    int TO_GAME_STOP = 119;

    /**
     * 播放完成
     */
    int TO_GAME_COMPLETE = 120;

    /**
     * 进入全屏
     */
    int TO_GAME_ENTER_FULL_SCREEN = 121;

    /**
     * 退出全屏
     */
    int TO_GAME_EXIT_FULL_SCREEN = 122;

    /**
     * 资源加载异常
     */
    int TO_GAME_EXCEPTION_SET_DATASOURCE = 123;

    //播放器状态 200~300

    /**
     * 准备就绪
     */
    int STATE_TRACK = 201;

    /**
     * 缓冲中
     */
    int STATE_BUFFER = 202;

    /**
     * 播放
     */
    int STATE_PLAY = 203;

    /**
     * 暂停
     */
    int STATE_PAUSE = 204;

    /**
     * 播放异常
     */
    int STATE_EXCEPTION = 205;

    /**
     * 播放完成
     */
    int STATE_COMPLETE = 206;

    /**
     * 全屏
     */
    int STATE_ENTER_FULL_SCREEN = 207;

    /**
     * 小屏
     */
    int STATE_EXIT_FULL_SCREEN = 208;

    /**
     * 数据源异常
     */
    int STATE_EXCEPTION_SET_DATASOURCE = 209;
}
