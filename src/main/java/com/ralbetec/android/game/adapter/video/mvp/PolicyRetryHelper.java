/*
 * Tracks play-URL attempts: the count starts at 1 and the limit is at least 1. A retry is allowed
 * only while the server permits it and the count is below the limit. With limit 3, counts 1 and 2
 * allow a retry and count 3 does not. A limit of 0 or 1 never allows one.
 */
package com.ralbetec.android.game.adapter.video.mvp;

/**
 * 用于记录重试的次数
 */

public class PolicyRetryHelper {
    private int retryCount = 1; //重试次数
    private int configRetryNumLimit; //可重试的次数
    private boolean isCanTry = true;//是否可以重试

    public PolicyRetryHelper(int limit) {
        this.configRetryNumLimit = Math.max(limit, 1);
    }

    /**
     * 服务端返回是否可以重试
     */
    public void setServerTry(boolean isCan){
        isCanTry = isCan && retryCount <= configRetryNumLimit;
    }

    /**
     * 增加重试次数
     */
    public void addRetryCount(){
        retryCount++;
    }

    /**
     * 获取重试次数
     */
    public int getRetryCount(){
        return  retryCount;
    }

    /**
     * 能否尝试重试，根据服务器返回且次数小于上限
     */
    public boolean isCanTry(){
        return  (isCanTry && retryCount < configRetryNumLimit);
    }

    /**
     * 从新开始 视频
     *
     */
    public void reset(){
        isCanTry = true;
        retryCount = 1;
    }
}
