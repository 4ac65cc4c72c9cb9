/*
 * Tracks whether the game view is loading, has failed or has succeeded, plus a pause flag for
 * delayed loading. A new instance starts as loading with the flag cleared. setLoading() and
 * setSuccess clear the flag, setLoading(boolean) sets it, and setFailure leaves it unchanged.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 游戏开始加载状态
 */
public class GameShowState {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_SUCCESS = 3;
    //该字段用于延时加载时，在OnResume中使用
    private boolean isPause;
    private int status ;

    public GameShowState() {
        setLoading();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public void setLoading() {
        status =  STATUS_LOADING;
        isPause = false ;
    }

    /**
     *   配置延时加载的loading
     * @param isPause
     */
    public void setLoading(boolean isPause) {
        this.isPause =  isPause;
        status =  STATUS_LOADING;
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

    public boolean isFailure() {
        return status == STATUS_FAILURE;
    }

    /**
     * The argument is ignored; the result reads the field, so a delayed-loading pause counts as
     * failure even while status is still loading.
     */
    public boolean isFailure(boolean isPause) {
        return status == STATUS_FAILURE || this.isPause ;
    }

    /**
     * Leaves isPause as it was, so a pause flag set earlier still affects isFailure(boolean).
     */
    public void setFailure() {
        status =  STATUS_FAILURE;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public void setSuccess() {
        status =  STATUS_SUCCESS;
        isPause = false;
    }


}
