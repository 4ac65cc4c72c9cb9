package com.ralbetec.android.game.adapter.video.control;

import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;

/**
 * Describe: 对回调数据做一些处理 需要的子类 都要继承此类接口
 *
 */

public interface IVideoBusinessProcess {

    /**
     * 业务结束，退出播放页面。此种接口， 不会触发 退出操作，如点击返回按钮
      */
    void exitVideoPlayCallback();

    /**
     * 视频播放 的状态变化回调
     */
    void videoStateCallback(String event, VideoSourceInfoBean etc);

    /**
     * 家长验证，由于视频 播放 中点击 返回按钮 ，退出 视频 播放中 需要家长验证，则弹 出家长验证框
     */
    void parentCheckTypeResult(IParentCheckResult result);
}
