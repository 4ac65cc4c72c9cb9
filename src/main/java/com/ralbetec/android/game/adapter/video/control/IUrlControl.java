package com.ralbetec.android.game.adapter.video.control;

import com.ralbetec.android.game.adapter.video.bean.VideoUrlBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

/**
 * Describe: 视频地址控制 接口
 *
 */

public interface IUrlControl {

    /**
     * 获取视频的播放地址
     * @param id 视频的id
     * @param retry 重试
     * @param lang 播放地址的字幕信息
     * @param level 清晰度
     */
    Observable<BaseResponse<VideoUrlBean>> getVideoPlayUrlByLang(String id, int retry, int level, String lang);
}
