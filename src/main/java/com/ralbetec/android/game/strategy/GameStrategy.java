/*
 * Base of a chain of game-loading strategies, each of which can hold a next one. open()
 * short-circuits offline games through the callback, sets the share of overall progress this
 * strategy reports into, and then calls the subclass's openInner. Shared helpers check storage,
 * fetch package info when a bean has no URL, start downloads through BBGame, and unzip packages
 * while mapping unzip progress into the upper half of this strategy's share. updateGame drives the
 * check-update path, branching on the status returned by the remote check. Results reach the
 * caller as IUpdateListener codes: 1 success, 1001 missing id, request failure or disabled game,
 * 1002 storage, 1003 empty URL, 1004 unzip failure.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.Constant;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.helper.MemoryChecker;
import com.ralbetec.android.game.interfaces.ICheckUpdateListener;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.SDCardUtils;

import java.io.File;
import java.util.Map;
import java.util.Objects;

/**
 * 描述:策略基类
 */
public abstract class GameStrategy {

    private static final String TAG = "自研--GameStrategy";
    /**
     * 下一个策略
     */
    private GameStrategy mNextStrategy = null;

    /**
     * 获取下一策略
     */
    public GameStrategy getNextStrategy() {
        return mNextStrategy;
    }

    /**
     * 设置下一策略
     *
     * @param nextStrategy 下一策略
     */
    public void setNextStrategy(GameStrategy nextStrategy) {
        mNextStrategy = nextStrategy;
    }

    /**
     * 是否为离线小程序
     */
    private boolean isOffline;

    protected static final float PROGRESS_FULL = 100.f;//进度最高为100
    protected static final float PROGRESS_PRE_LOAD = 40.f;//离线预加载需要占用40%的进度
    /**
     * Share of the 0–100 progress scale this strategy reports into; assmbleRealCurrentProgress
     * multiplies by mLeftProgress / 100. It starts at 100, and open() overwrites it with the start
     * progress passed in unless the game is offline.
     */
    protected float mLeftProgress = PROGRESS_FULL;

    /**
     * 获取是否为离线小程序
     */
    public boolean isOffline() {
        return isOffline;
    }

    /**
     * 设置是否为离线小程序
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /**
     * 设置请求梯度均摊进度
     */
    protected void setmLeftProgress(float mLeftProgress) {
        this.mLeftProgress = mLeftProgress;
    }

    /**
     * Returns true after reporting success with code 1 when offline. The callback is invoked here
     * without a null check, so offline callers must pass one.
     */
    protected boolean preProccessCheck(SimpleGameBean gameBean, IUpdateListener callback) {
        if (isOffline) {//离线小程序直接启动
            callback.result(true, 1, "启动离线小程序", gameBean, false);
            return true;
        }
        return false;
    }

    /**
     * 1.离线小程序直接启动
     * 2.设置初始进度后执行具体策略
     * @param localPath 本地包路径
     * @param gameBean  游戏包基归信息
     * @param satrtProgress  初始进度
     * @param callback  返回回调
     */
    public void open(String localPath, SimpleGameBean gameBean, float satrtProgress,
                  IUpdateListener callback, IDeleteListener listener) {
        // An offline game returns here, before the progress share changes and before openInner
        // runs, so subclass checks such as storage are not reached.
        if (preProccessCheck(gameBean, callback)) {
            return;
        }
        setmLeftProgress(satrtProgress);
        openInner(localPath, gameBean, callback, listener);
    }

    public void open(String localPath, SimpleGameBean gameBean,
                  IUpdateListener callback, IDeleteListener listener) {
        // The four-argument form gives this strategy the full 0–100 range.
        open(localPath, gameBean, PROGRESS_FULL, callback, listener);
    }

    public void openInner(String localPath, SimpleGameBean gameBean, IUpdateListener callback
            , IDeleteListener listener) {
        // Only clears the game log; overriding strategies such as ForceUpdateStrategy call it
        // through super before their own checks.
        BBGame.getInstance().clearLog();
    }



    //region 公共方法

    /**
     * 返回是否已有足够剩余本地空间
     * @param gameBean gameBean
     * @param listener listener
     */
    protected boolean checkMemory(SimpleGameBean gameBean, IDeleteListener listener) {
        // Uses the default minimum Constant.MIN_MEMORY and allows deletion. The listener is handed
        // to MemoryChecker together with the game id.
        return checkMemory(gameBean, Constant.MIN_MEMORY, true, listener);
    }

    protected boolean checkMemory(SimpleGameBean gameBean, long minMemory, boolean isDelete, IDeleteListener listener) {
        // gameBean must be non-null, since its id is read directly.
        return MemoryChecker.checkMemory(gameBean.getGameId(), minMemory, isDelete, true, listener);
    }

    /**
     * 判断游戏是否本地已下载过(然而并没有校验version和url)
     * @param gameBean gameBean
     */
    protected SimpleGameBean hasPersistGame(SimpleGameBean gameBean) {
        if (gameBean != null) {
            return BBGame.getInstance().getLocalGameBean(gameBean.getGameId());
        }
        return null;
    }

    /**
     * 下载游戏包
     *
     * @param gameBean   gameBean
     * @param isOverride 是否覆盖下载
     * @param callback   返回回调
     */
    protected void downloadGame(final SimpleGameBean gameBean, boolean isOverride,
                                final IUpdateListener callback) {
        // gameBean is dereferenced without a null check, so callers validate it first. A bean that
        // already carries a URL skips the server request and goes straight to download with unzip
        // enabled.
        if (TextUtils.isEmpty(gameBean.getUrl())) {
            //控制台没有下载地址，从服务器获取
            final long startTime = System.currentTimeMillis();
            // This start event and the later ones share startTime, so each duration is the time
            // since the request began; here it is effectively zero.
            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                    "请求包信息-开始", null);
            BBGamePresenter.getDefault().checkUpdateRemote(gameBean.getGameId(), new IRequestListener<PackageBean>() {
                @Override
                public void result(boolean isSuccess, String info, final PackageBean packageBean) {
                    L.e("计时:  ", "请求到游戏包: " + GsonUtils.toJson(packageBean));
                    if (isSuccess) {
                        //替代控制台取出对应字段数据
                        SimpleGameBean newGameBean = new SimpleGameBean(gameBean.getGameId(), packageBean.getUrl(),
                                packageBean.getVerCode());
                        newGameBean.setVip(packageBean.isVip());
                        newGameBean.setLogo(packageBean.getLogo());
                        newGameBean.setLogoUrl(packageBean.getDefaultLogo());
                        newGameBean.setSlogan(packageBean.getSlogan());
                        newGameBean.setStartUpImg(packageBean.getStartUpImg());
                        newGameBean.setDescription(packageBean.getDescription());

                        // An empty program name keeps the caller's name. Otherwise the server's
                        // program name is set whenever it differs from the new bean's current
                        // name.
                        if (TextUtils.isEmpty(packageBean.getProgramName())) {
                            newGameBean.setName(gameBean.getName());
                        } else {
                            if (!TextUtils.equals(newGameBean.getName(), packageBean.getProgramName())) {
                                newGameBean.setName(packageBean.getProgramName());
                            }
                        }

                        newGameBean.setSimpleName(packageBean.getProgramSubName());//控字段
                        newGameBean.setPackageSize(packageBean.getPackageSize());//小程序包大小
                        newGameBean.setVerID(packageBean.getVerID());//小程序版本号ID
                        newGameBean.setReportId(gameBean.getReportId());
                        //添加控字段 手机横竖屏
                        if (!TextUtils.isEmpty(gameBean.getOrientation())) {
                            newGameBean.setOrientation(gameBean.getOrientation());
                        } else if (!TextUtils.isEmpty(packageBean.getDirection())) {
                            newGameBean.setOrientation(packageBean.getDirection());
                        }

                        // An empty URL from the server is only logged here, with the package JSON
                        // and its slogan cleared first. download below then reports 1003 to the
                        // caller.
                        if (TextUtils.isEmpty(newGameBean.getUrl())) {
                            packageBean.setSlogan(new String[]{});
                            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                    "小程序前台时-首次下载小程序包-下载失败"
                                    , "1003-包下载失败-包下载地址为空" + "-" + GsonUtils.toJson(packageBean));
                        }
                        BBGame.getInstance().eventPortStart(newGameBean, startTime, System.currentTimeMillis() - startTime,
                                "请求包信息-请求成功", null);
                        // isOverride comes from the caller; unzip is always requested on this
                        // path.
                        download(true, newGameBean, isOverride, callback);
                    } else {
                        BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                "请求包信息-请求失败", "1001-请求包信息失败-" + info);
                        if (callback != null) {
                            // On request failure the caller's original bean is returned with code
                            // 1001 and the server's message.
                            callback.result(false, 1001, info, gameBean, false);
                        }
                        L.e(TAG, "请求游戏包异常: " + info);
                    }
                }
            });
        } else {
            download(true, gameBean, isOverride, callback);
        }
    }

    /**
     * 检测模式下根据检测结果 启动下载
     *
     * @param isLocalLoad     是否解压
     * @param gameBean        从服务器或者控制台获取到的gameBean
     * @param callback        返回回调
     * @param iDeleteListener 删除游戏的回调
     */
    public void updateGame(final boolean isLocalLoad, final SimpleGameBean gameBean,
                           final IUpdateListener callback, final IDeleteListener iDeleteListener) {
        // A null bean or empty id reports 1001 to a non-null callback.
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0,
                    "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            if (callback != null) {
                callback.result(false, 1001, "游戏id为空", null, false);
            }
            return;
        }
        // 检测最新
        BBGame.getInstance().checkUpdateRemote(gameBean, new ICheckUpdateListener() {

            @Override
            public void result(int isLatest, String info, final SimpleGameBean bean) {
                String tag;
                // tag picks the event wording: a game with a stored bean counts as a new-version
                // download, otherwise as a first download.
                SimpleGameBean hasPersistBean = BBGame.getInstance().getLocalGameBean(bean.getGameId());
                if (hasPersistBean != null) {
                    tag = "下载新版本小程序包";
                } else {
                    tag = "首次下载小程序包";
                }
                // Status codes from the remote check, as handled below: 1 already latest, 2 needs
                // download, 3 downloaded but not unzipped, 4 disabled. Storage is checked for
                // every code except 4.
                if (isLatest != 4) {//游戏被禁用直接返回提示
                    // 检测存储
                    if (!checkMemory(bean, iDeleteListener)) {
                        L.e(TAG, "存储空间不足或无法访问");
                        // Even when no download is needed (code 1), a storage failure stops the
                        // flow with 1002, logged under the no-download event name.
                        if (isLatest == 1) {
                            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0,
                                    "无需下载最新小程序包", "1002-存储空间不足或无法访问" + "-" + getStorageSize());
                        } else {
                            BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0,
                                    tag + "-下载失败", "1002-存储空间不足或无法访问" + "-" + getStorageSize());
                        }
                        if (callback != null) {
                            callback.result(false, 1002, "存储空间不足或无法访问", bean, false);
                        }
                        return;
                    }
                }
                L.d(TAG, "检查更新: " + isLatest + info);
                final long startTime = System.currentTimeMillis();
                // isLocalLoad becomes download's isUnzip, so with false the package is downloaded
                // with overwrite but not unzipped.
                if (isLatest == 2) {
                    // With an empty URL, requireNonNull throws a NullPointerException with that
                    // message when callback is null; otherwise 1003 is reported.
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        BBGame.getInstance().upUmeng("z020", "Download", "下载链接为空");
                        BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                tag + "-下载失败", "1003-包下载失败-下载链接为空");
                        Objects.requireNonNull(callback, "游戏下载地址为空");
                        callback.result(false, 1003, "游戏下载失败: 下载地址为空", bean, false);
                        return;
                    }
                    //需要下载覆盖
                    download(isLocalLoad, bean, true, callback);
                } else if (isLatest == 3) {
                    //下载完成尚未解压
                    if (isLocalLoad) {
                        // Unzips from the package's download path. The wrapper logs a success,
                        // stop or failure event and forwards the result with isStop always false.
                        unzipGame(bean, BBGame.getInstance().getGameDownloadPath(bean), new IUpdateListener() {
                            @Override
                            public void result(boolean isSuccess, int code, String message, SimpleGameBean gameBean
                                    , boolean isStop) {
                                if (isSuccess) {
                                    BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                            tag + "-下载成功", null);
                                } else {
                                    if (isStop) {
                                        BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                                tag + "-下载中止", "1004-包解压中止");
                                    } else {
                                        BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime,
                                                tag + "-下载失败", "1004-包解压失败-" + message);
                                    }
                                }
                                if (callback != null) {
                                    callback.result(isSuccess, code, message, gameBean, false);
                                }
                            }

                            //解压进度回调
                            @Override
                            public void onProgress(int value) {
                                if (callback != null) {
                                    // Values arriving here are already scaled by unzipGame, so
                                    // they are forwarded unchanged.
                                    callback.onProgress(value);
                                }
                            }
                        });
                    } else {
                        //下载完成,暂不解压
                        if (callback != null) {
                            //使用code==2表示暂不解压
                            callback.result(true, 2, "下载完成,暂不解压", bean, false);
                        }
                    }
                } else if (isLatest == 4) {
                    //4被禁用
                    if (callback != null) {
                        // A disabled game reports code 1001 with the check's message and skips the
                        // storage check.
                        callback.result(false, 1001, info, bean, false);
                    }
                } else if (isLatest == 1) {
                    //不用更新,本地已是最新
                    BBGame.getInstance().eventPortStart(bean, startTime, System.currentTimeMillis() - startTime,
                            "无需下载最新小程序包", null);
                    if (callback != null) {
                        // Code 1 answers success with code 1. A status outside 1–4 matches no
                        // branch, so no callback is made.
                        callback.result(true, 1, "无需更新", bean, false);
                    }
                }
            }
        });
    }

    /**
     * 调用启动下载
     *
     * @param isUnzip    控制整个下载流程是否需要解压
     * @param gameBean   服务器或者控制台返回数据
     * @param isOverride 是否覆盖下载
     * @param callback   回调至策略合成者
     */

    private void download(boolean isUnzip, SimpleGameBean gameBean,boolean isOverride, IUpdateListener callback) {
        // Only a non-null bean with a URL reaches BBGame.downloadGame. Otherwise requireNonNull
        // throws a NullPointerException when callback is null, else code 1003 is reported with the
        // given bean, which may be null.
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getUrl())) {
            BBGame.getInstance().downloadGame(isUnzip, gameBean, isOverride,callback);
        } else {
            BBGame.getInstance().upUmeng("z020", "Download", "下载链接为空");
            Objects.requireNonNull(callback, "游戏下载地址为空");
            callback.result(false, 1003, "游戏下载失败: 下载地址为空", gameBean, false);
        }
    }
    protected void unzipGame(final SimpleGameBean gameBean, String unzipPath, final IUpdateListener callback) {
        IUnZipListener listener = new IUnZipListener() {
            @Override
            public void result(boolean result, String errorCode, String info, Map<String, Long> fileMap,
                               boolean isStopDownload) {
                L.d(TAG, "解压: " + result + errorCode + info);
                if (result) {
                    // On success the unzipped file map is stored on the bean before saveGameInfo
                    // persists it, then code 1 is reported. Failure reports 1004 and passes the
                    // stop flag through.
                    gameBean.setFileMap(fileMap);
                    //解压完基本信息对应入库
                    BBGame.getInstance().saveGameInfo(gameBean);
                    if (callback != null) {
                        callback.result(result, 1, info, gameBean, isStopDownload);
                    }
                } else {
                    if (callback != null) {
                        callback.result(result, 1004, info, gameBean, isStopDownload);
                    }
                }
            }

            @Override
            public void onProgress(int value) {
                // Unzip progress fills the upper half of this strategy's share. With mLeftProgress
                // 100, an unzip value of 60 gives 50 + 30 = 80; with mLeftProgress 40 it gives 80
                // × 0.4 = 32.
                if (callback != null) {
                    //解压进度为下载剩下1/2
                    callback.onProgress(assmbleRealCurrentProgress(50 + value / 2));

                }
            }
        };
        BBGame.getInstance().unzipGame(gameBean, unzipPath, listener);
    }

    /**
     * @param gameBean 游戏信息
     * @param unzipPath 本地包路径
     * @param callback 解压回调
     */
    protected void unzipGameOfflineRes(final SimpleGameBean gameBean, String unzipPath, final IUpdateListener callback) {
        // Unlike unzipGame, success here neither sets the file map nor saves game info, and
        // unzipping goes through BBGame.unzipGameRes.
        IUnZipListener listener = new IUnZipListener() {
            @Override
            public void result(boolean result, String errorCode, String info, Map<String, Long> fileMap,
                               boolean isStopDownload) {
                L.d(TAG, "解压: " + result + errorCode + info);
                if (result) {
                    if (callback != null) {
                        //使用code==1预解压成功标识
                        callback.result(result, 1, info, gameBean, isStopDownload);
                    }
                } else {
                    if (callback != null) {
                        callback.result(result, 1004, info, gameBean, isStopDownload);
                    }
                }
            }

            @Override
            public void onProgress(int value) {
                // Same mapping as unzipGame. value / 2 is integer division, so 61 also becomes 30
                // + 50 = 80 before scaling.
                if (callback != null) {
                    //解压进度为剩下1/2
                    callback.onProgress(assmbleRealCurrentProgress(value / 2 + 50));
                }
            }
        };
        BBGame.getInstance().unzipGameRes(gameBean, unzipPath, listener);
    }

    /**
     * 获取剩余容量
     */
    protected String getStorageSize() {
        // Returns a text label for event reports rather than a number. Unavailable storage and a
        // missing game root are reported before any size is read.
        if (!SDCardUtils.isSDCardEnable()) {
            return "无法访问";
        }

        // 寻找游戏包路径
        File rootFile = FileUtils.getFileByPath(BBGame.getInstance().getGameRoot());
        if (rootFile == null) {
            return "游戏文件夹为空";
        }

        rootFile.getParentFile();
        long size = SDCardUtils.getSDAvailSize();
        // Buckets use 200*1024*1024 and 100*1024*1024 in the units returned by getSDAvailSize.
        // Zero and negative sizes fall into the last bucket.
        if (size >= 200 * 1024 * 1024) {
            return "可用内存足够";
        } else if (size < 200 * 1024 * 1024 && size >= 100 * 1024 * 1024) {
            return "可用内存为100M-200M";
        } else if (size < 100 * 1024 * 1024 && size > 0) {
            return "可用内存不足100M";
        } else {
            return "可用内存为0";
        }
    }
    /**
     * 控制实际当前进度
     * @param currentProgress 方法内动态计算出来的进度
     * @return 按剩余进度比例换算后的进度
     */
    protected  int assmbleRealCurrentProgress(int currentProgress) {
        int realProgress;
        // Scales by the absolute value of mLeftProgress over 100 and truncates toward zero. For
        // example, 75 with a share of 60 gives 45.
        realProgress = (int)((currentProgress) * (Math.abs(mLeftProgress) / PROGRESS_FULL));
        return realProgress;
    }

    private void resetLeftProgress(){
    }


}
