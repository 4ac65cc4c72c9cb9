/*
 * Fetches a video's play address from the own server. The id is parsed into a media number, and a
 * request body is posted through a Retrofit-style service to the debug or release address. The
 * reply is checked before it is passed on: a failed reply becomes a VideoException with code 4002,
 * and a successful reply with no data one with code 4001, delivered as an error on the returned
 * Observable.
 */
package com.ralbetec.android.game.adapter.video.mvp;

import com.ralbetec.android.game.adapter.video.bean.VideoUrlBean;
import com.ralbetec.android.game.adapter.video.bean.VideoUrlBody;
import com.ralbetec.android.game.adapter.video.control.IUrlControl;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Describe: 自有服务器获取视频播放地址
 */

public class OwnServerVideoModel implements IUrlControl {


    public static final String VIDEO_DEBUG_URL = "https://mediadata.development.sample.example/";
    public static final String VIDEO_RELEASE_URL = "https://api-mediadata.sample.example/";
    public static final String VIDEO_URL_PATH = "MediaInfo/GetPlayUrl";
    public static final int OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_CODE = 4001;
    public static final int OWN_FAILURE_CODE = 4002;

    private static final String OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_DESCRIBE = "自有服务器：返回的数据解析错误,空的对象或值";
    private static final String OWN_FAILURE_DESCRIBE = "自由服务器：返回失败";

    private  OwnServerVideoModelService ownServerVideoModelService;


    public OwnServerVideoModel(){
        ownServerVideoModelService = BBNetwork.getInstance().create(OwnServerVideoModelService.class);
    }

    @Override
    public Observable<BaseResponse<VideoUrlBean>> getVideoPlayUrlByLang(String id, int retry, int level, String lang) {
        // A non-numeric id such as "abc" only prints a stack trace and leaves mediaId at 0, so the
        // request is still sent for media 0.
        int mediaId = 0;
        try {
            mediaId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The debug flag is read on every call, so a change applies to the next request.
        String baseUrl = VIDEO_RELEASE_URL;
        if(BBGamePresenter.getDefault().isDebug()){
            baseUrl = VIDEO_DEBUG_URL;
        }
        // @Url receives a full address, which takes the place of the network client's base URL for
        // this call.
        return  ownServerVideoModelService.getVideoPlayUrl(baseUrl + VIDEO_URL_PATH,new VideoUrlBody(mediaId,retry,level,lang))
                    .map(new Function<BaseResponse<VideoUrlBean>, BaseResponse<VideoUrlBean>>() {
                        @Override
                        public BaseResponse<VideoUrlBean> apply(BaseResponse<VideoUrlBean> videoUrlBeanBaseResponse) throws Exception {
                            try {
                                // Success is checked before data: a success with null data throws
                                // 4001, and any non-success throws 4002 whatever the data holds.
                                if(videoUrlBeanBaseResponse.isSuccess()){
                                    if(videoUrlBeanBaseResponse.data == null){
                                        //返回的数据解析失败
                                        throw new VideoException(OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_DESCRIBE, OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_CODE);
                                    }else{
                                        return videoUrlBeanBaseResponse;
                                    }
                                }
                                throw new VideoException(OWN_FAILURE_DESCRIBE, OWN_FAILURE_CODE);
                            }catch (NullPointerException e){
                                // A NullPointerException raised while checking the reply is
                                // reported as the same 4001 data error.
                                throw new VideoException(OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_DESCRIBE, OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_CODE);
                            }
                        }
                    });
    }


    public interface OwnServerVideoModelService{

        /**
         * Sends a fixed "dynamic-header" header whose value names a header class.
         */
        @Headers("dynamic-header:com.ralbetec.android.game.adapter.network.header.FrameworkXXTeaHeader")
        @POST
        Observable<BaseResponse<VideoUrlBean>> getVideoPlayUrl(@Url String baseUrl, @Body VideoUrlBody videoUrlBody);
    }
}
