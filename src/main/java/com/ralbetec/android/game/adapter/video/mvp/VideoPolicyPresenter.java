/*
 * Turns a server play-URL reply into a VideoPlayInfoBean, asking the cached URL control for id
 * "1". For each emitted reply, the mapping step records the level, passes the server's retry
 * permission to the caller's PolicyRetryHelper, and copies the first URL and the cloud id. The
 * helper is changed as a side effect of that step, so isCanTry reflects the reply only after the
 * Observable has emitted.
 */
package com.ralbetec.android.game.adapter.video.mvp;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.adapter.video.bean.VideoPlayInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoUrlBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * Describe: 视频 地址 管理类 ，主要是线路 的切换
 *
 */

public class VideoPolicyPresenter {

    private static final String TAG = "VideoPolicyPresenter";

    /**
     * Holds the level from the last reply that carried data, and is 0 until then.
     */
    private int level = 0;

    public Observable<VideoPlayInfoBean> getVideoPlayUrl(final PolicyRetryHelper retryHelper, String id, final int retry, int mLevel, String lang) {
        L.i(TAG, " playVideo level = " + mLevel + " lang = " + lang);
        return VideoUrlModelFactory.getInstance().getUrlControl(
                VideoUrlModelFactory.URL_CONTROL_ID).getVideoPlayUrlByLang(id, retry, mLevel, lang)
                .map(videoUrlBeanBaseResponse -> {
                    VideoUrlBean videoUrlBean = videoUrlBeanBaseResponse.data;
                    VideoPlayInfoBean videoPlayInfoBean = new VideoPlayInfoBean();
                    if (videoUrlBean != null) {
                        L.e(TAG, "getVideoPlayUrl resp CanTry = " + videoUrlBean.getCanRetry() + " Retry " + retryHelper.getRetryCount());
                        setLevel(videoUrlBean.getLevel());
                        // canRetry 1 sets the server permission, while 0 or a negative value
                        // clears it.
                        retryHelper.setServerTry(videoUrlBean.getCanRetry() > 0);
                        videoPlayInfoBean.setVideoUrl(getPlayUrl(videoUrlBeanBaseResponse));
                        videoPlayInfoBean.setCloudId(videoUrlBean.getCloudId());
                    } else {
                        // A reply without data gives an empty URL and cloud id 0 rather than an
                        // error.
                        videoPlayInfoBean.setVideoUrl("");
                    }
                    return videoPlayInfoBean;
                });
    }

    private String getPlayUrl(BaseResponse<VideoUrlBean> videoUrlBeanBaseResponse) throws Exception {
        VideoUrlBean videoUrlBean = videoUrlBeanBaseResponse.data;
        if (videoUrlBean != null) {
            List<String> urlList = videoUrlBean.getUrlList();
            if (urlList != null && urlList.size() > 0) {
                // For ["a", "b"] the result is "a", and the other entries are ignored.
                return urlList.get(0);
            }
        }
        return "";
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
