/*
 * Integer codes for the result of an update check: keep the old package, a new package downloaded
 * or already unzipped and waiting for the open step, or a failed check.
 */
package com.ralbetec.android.game.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc 检查更新的运行状态
 */
public class CheckUpdate {

    //不需要更新,使用旧包
    public static final int NOT_NECESS_UPDATE = 1;
    //存在新包资源，已下载,需到打开阶段解压更新
    //这点为非服务器检查状态,只是作为标志
    public static final int HAS_DOWNLOAD = 2;
    //存在新包资源，已解压,需到打开阶段更新
    public static final int HAS_UNZIP = 3;
    //检查更新失败
    public static final int CHECK_FAILURE = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
