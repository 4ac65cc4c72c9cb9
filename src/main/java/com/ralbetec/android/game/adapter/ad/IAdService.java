package com.ralbetec.android.game.adapter.ad;

import android.app.Activity;

import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * AdService forwards bridge calls here. The resume, pause and onActivityResume hooks do nothing by
 * default, so an implementer overrides only the ones it needs. createBanner is the only call
 * expected to throw.
 */
public interface IAdService {

    /**
     * 广告初始化方法
     *
     * @param simpleGameBean 游戏信息
     */
    void initAd(Activity activity, SimpleGameBean simpleGameBean);

    void setGameBean(SimpleGameBean simpleGameBean);

    /**
     * 显示启动广告
     */
    void showLoadingAd();

    /**
     * 隐藏启动广告
     */
    void hideLoadingAd();

    /**
     * 创建广告
     *
     * @param position 广告控件大小、位置描述
     * @return 广告ID，用于后续对广告单位进行开关等操作
     * @throws InvokeFailException 使用InvokeFailException进行异常向外通知，由框架代码处理错误信息反馈
     */
    String createBanner(AdPositionBean position) throws InvokeFailException;

    /**
     * @param id 广告ID
     */
    void hideBanner(String id);

    /**
     * @param id 广告ID
     */
    void showBanner(String id);

    /**
     * @param id 广告ID
     */
    void destroyBanner(String id);

    boolean isShowBannerAd();

    /**
     * banner场景下的resume动作
     */
    default void resumeBannerAd() {

    }

    /**
     * loading场景下的resume动作
     */
    default void resumeLoadingAd() {

    }

    /**
     * banner场景下的pause动作
     */
    default void pauseBannerAd() {

    }


    /**
     * loading场景下的pause动作
     */
    default void pauseLoadingAd() {

    }

    /**
     * activity的onResume调用
     */
    default void onActivityResume() {
    }

    /**
     * 释放广告使用的资源
     */
    void releaseAd();

}
