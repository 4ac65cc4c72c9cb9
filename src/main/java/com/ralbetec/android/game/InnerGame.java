package com.ralbetec.android.game;

import android.app.Activity;
import android.os.Message;

import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IDownloadPermissionListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.strategy.GameStrategy;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import java.util.Hashtable;
import java.util.Map;

/**
 * Internal counterpart of IGame. It reads back the listener and service types that IGame
 * registers: collection, back button, feedback, open, life cycle, download, notify,
 * anti-addiction, forbidden and custom report. It also covers game paths, logging, strategy, and
 * the download, unzip and version check steps. The orientation values are documented as
 * "landscape", "portrait" or "auto". saveLog has two overloads, one taking an Exception and one
 * taking a plain message, both keyed by component name.
 */
public interface InnerGame {

    /**
     * 获取游戏收藏监听
     *
     * @return 游戏收藏监听
     */
    ICollectionListener getCollectionListener();

    /**
     * 获取点击返回按钮监听
     *
     * @return 点击返回按钮监听
     */
    IBackBtnClickListener getBackBtnClickListener();

    /**
     * 获取游戏反馈监听
     *
     * @return 游戏反馈监听
     */
    IFeedbackListener getFeedbackListener();

    /**
     * 获取打开接口监听
     *
     * @return 打开接口监听
     */
    IOpenListener getIOpenGameListener();

    /**
     * 获取游戏生命周期监听
     *
     * @return 游戏生命周期监听
     */
    IGameLifeCycleListener getGameLifeCycleListener();

    /**
     * 获取下载接口监听
     *
     * @return 下载接口监听
     */
    IDownloadHandleListener getDownloadHandleListener();

    /**
     * 获取消息提醒监听
     *
     * @return 消息提醒监听
     */
    INotifyHandleListener getNotifyHandleListener();

    /**
     * 获取防沉迷设置监听
     *
     * @return 防沉迷设置监听
     */
    IAntiAddictionSettingListener getAntiAddictionSettingListener();

    /**
     * 获取防沉迷监听
     *
     * @return 防沉迷监听
     */
    IAntiAddictionListener getAntiAddictionListener();


    /**
     * 获取自定义举报监听
     */
    ICustomReportListener getCustomReportListener();

    /**
     * 上报统计事件
     */
    void reportAnalytics(String eventId, Map<String, String> param);

    /**
     * 获取游戏举报点击监听
     *
     * @return 游戏举报点击监听
     */
    IForbiddenListener getForbiddenListener();

    /**
     * 获取注册的扩展服务
     *
     * @return 扩展服务
     */
    Hashtable<String, MethodCallHandler> getExtralServices();

    /**
     * 发送message给服务端
     *
     * @param message 消息体
     */
    void sendMsgToServer(Message message, IServiceConnectListener serviceConnectListener);

    //获取游戏是否是海外版
    boolean isOverseaApp();

    /**
     * 游戏webview是否可debug
     */
    boolean isWebDebug();

    /**
     * 获取游戏加载的超时时间
     *
     * @return 游戏加载的超时时间
     */
    long getGameLoadTimeOut();

    /**
     * 获取ui信息
     */
    UiOptions getUiOptions();


    /**
     * 获取游戏配置策略
     *
     * @return The GameStrategy
     */
    GameStrategy getStrategy();

    /**
     * 设置游戏配置策略
     *
     * @param strategy 策略类型
     */
    void setStrategy(int strategy);

    /**
     * 游戏日志保存
     *
     * @param componentName 组件名
     * @param ex            异常信息
     */
    void saveLog(String componentName, Exception ex);

    /**
     * 游戏日志保存
     *
     * @param componentName 组件名
     * @param message       异常信息
     */
    void saveLog(String componentName, String message);

    /**
     * 上传游戏日志
     */
    void upLog();

    /**
     * 清除游戏日志
     */
    void clearLog();

    /**
     * 获取游戏根目录
     *
     * @return The String
     */
    String getGameRoot();

    /**
     * 获取offline游戏根
     *
     * @return 获取offline游戏根目录
     */
    String getOfflineGameRoot();


    /**
     * 获取游戏目录，
     *
     * @param gid 游戏ID
     * @return The String
     */
    String getGamePath(String gid);

    /**
     * 获取游戏目录，
     *
     * @param gid 游戏ID
     * @return The String
     */
    String getOfflineGamePath(String gid);

    /**
     * 获取游戏临时目录
     *
     * @param gid 游戏ID
     * @return The String
     */
    String getGameTmpPath(String gid);

    /**
     * 更新游戏信息
     *
     * @param gameBean 游戏配置数据
     */
    void updateGameInfo(SimpleGameBean gameBean);

    /**
     * 获取游戏的请求方向
     *
     * @param gid 游戏ID
     * @return “landscape” or “portrait” or “auto”
     */
    String getGameOrientation(String gid);

    /**
     * 设置游戏的请求方向
     *
     * @param gid         游戏ID
     * @param orientation “landscape” or “portrait” or “auto”
     */
    void setGameOrientation(String gid, String orientation);

    /**
     * 更新游戏信息
     *
     * @param simpleGameBean 游戏配置数据
     */
    void saveGameInfo(SimpleGameBean simpleGameBean);


    /**
     * 更新本地游戏列表
     *
     * @param gameBean 游戏配置数据
     */
    void updateLocalGameList(SimpleGameBean gameBean);

    /**
     * 是否游戏禁忌
     *
     * @param gid 游戏ID
     * @return The truth
     */
    boolean isGameForbidden(String gid);

    /**
     * 是否游戏收藏
     *
     * @param gid 游戏ID
     * @return The truth
     */
    boolean isGameCollected(String gid);

    /**
     * 是否游戏音效打开
     *
     * @return The truth
     */
    boolean isGameSoundOpened();

    /**
     * 收藏游戏
     *
     * @param gameBean 游戏信息
     */
    void collect(SimpleGameBean gameBean);

    /**
     * 游戏举报
     *
     * @param gameBean 游戏信息
     */
    void forbidden(SimpleGameBean gameBean);

    /**
     * 游戏反馈
     *
     * @param gameBean 游戏信息
     * @param content  反馈内容
     */
    void feedback(SimpleGameBean gameBean, String content);

    /**
     * 防沉迷
     *
     * @param gameBean 游戏信息
     * @param type     防沉迷类型
     */
    void antiAddiction(SimpleGameBean gameBean, String type);

    /**
     * 更新包信息
     *
     * @param packageName 包名
     * @param packageBean 包信息
     */
    void updatePackageInfo(String packageName, PackageBean packageBean);

    /**
     * 开始游戏
     *
     * @param gid            游戏ID
     * @param gameBean       游戏信息
     * @param updateListener 更新游戏监听
     * @param deleteListener 删除游戏监听
     * @param isShowWelcome  是否显示欢迎界面
     */
    void openGame(String gid, SimpleGameBean gameBean, IUpdateListener updateListener, IDeleteListener deleteListener, boolean isShowWelcome);

    /**
     * 更新游戏
     *
     * @param gameBean       游戏信息
     * @param updateListener 更新游戏监听
     * @param isSilient      是否静默更新，true 静默更新，false 非静默更新
     */
    void downloadGame(boolean isForce, SimpleGameBean gameBean, boolean isSilient, IUpdateListener updateListener);

    /**
     * 解压游戏
     *
     * @param gameBean
     * @param filename
     * @param unZipListener 解压完成监听器
     */
    void unzipGame(SimpleGameBean gameBean, String filename, IUnZipListener unZipListener);

    /**
     * 解压游戏资源
     *
     * @param gameBean
     * @param filename
     * @param unZipListener
     */
    void unzipGameRes(SimpleGameBean gameBean, String filename, IUnZipListener unZipListener);

    /**
     * 校验新老版本
     *
     * @param gameBean
     */
    boolean checkVersion(SimpleGameBean gameBean);

    /**
     * 获取下载路径
     *
     * @param gameBean
     * @return
     */
    String getGameDownloadPath(SimpleGameBean gameBean);

    /**
     * 获取离线下载路径
     *
     * @param gameBean
     * @return
     */
    String getGameOfflineDownloadPath(SimpleGameBean gameBean);

    /**
     * 是否过滤关闭音效
     *
     * @return
     */
    boolean isFilterCloseAudioService();

    /**
     * 下载离线游戏
     *
     * @param simpleGameBean 游戏数据
     * @param activity       下载附属Activity
     * @param iOfflineMode   下载权限回调
     */
    void downloadOffline(SimpleGameBean simpleGameBean, Activity activity, IDownloadPermissionListener iOfflineMode);

    /**
     * Returns a ServiceCallback of the type IGame.setServiceCallbackListener accepts. Any service
     * the Builder did not register is still null in it, so each getter's result has to be checked
     * before use.
     */
    ServiceCallback getServiceCallback();

    /**
     * 重新打开某个游戏
     * @param simpleGameBean 游戏信息
     * @param isSplash 是否显示闪屏页
     * @param force	   是否强制下载(需要动态下载)
     * @param toGameId 跳转目标游戏
     */
    void restart(SimpleGameBean simpleGameBean, boolean isSplash, boolean force, String toGameId);
}
