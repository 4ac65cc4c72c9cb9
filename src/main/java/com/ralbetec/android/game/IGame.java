package com.ralbetec.android.game;

import com.ralbetec.android.antiaddiction.IAntiAddictionListener;
import com.ralbetec.android.game.account.IBusinessAccountService;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.interfaces.IAntiAddictionSettingListener;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IBasePackageInfoListener;
import com.ralbetec.android.game.interfaces.ICheckUpdateListener;
import com.ralbetec.android.game.interfaces.IClearTmpListener;
import com.ralbetec.android.game.interfaces.ICollectionListener;
import com.ralbetec.android.game.interfaces.ICommonParentCheckListener;
import com.ralbetec.android.game.interfaces.ICustomReportListener;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IDownloadHandleListener;
import com.ralbetec.android.game.interfaces.IFeedbackListener;
import com.ralbetec.android.game.interfaces.IForbiddenListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IGameServicePriceInfoCallback;
import com.ralbetec.android.game.interfaces.IGameSoundListener;
import com.ralbetec.android.game.interfaces.IGameStateListener;
import com.ralbetec.android.game.interfaces.INotifyHandleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IReportAnalyticsListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.manager.report.ReportManager;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.game.rewardad.IGameRewardAdService;
import com.ralbetec.android.game.tryplay.ITryPlayService;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;

import java.util.List;

/**
 * Public control interface. Most setters and register methods return the IGame so calls can be
 * chained. The void ones (setIOpenGameListener, deleteGameAsync, checkUpdateRemote, clearGameTmp,
 * reloadLocalGameList, startGame, updateGame) end a chain. clearGame, clearGameUser and clearAll
 * are documented as leaving download data in place. The callback taken by deleteGameAsync is the
 * one GameDeleteTask drives. It gets one success or failure call per id, with an empty or null id
 * counted as a failure. It then gets onAllGameDeletedCompleted once, even for a null or empty
 * list. A game's download record is removed only when its files were cleared.
 */
public interface IGame {

    /**
     * getWebViewFactory is the matching getter.
     */
    IGame setWebViewFactory(IWebViewFactory webViewFactory);



    /**
     * 注册扩展服务
     *
     * @param methodName 扩展服务方法
     * @param callHandle 扩展服务实现
     * @return The IGame
     */
    IGame registExtralService(String methodName, MethodCallHandler callHandle);

    /**
     * 移除扩展服务
     *
     * @param methodName 扩展服务方法
     * @return The IGame
     */
    IGame unRegistExtralService(String methodName);

    /**
     * 注册点击返回按钮监听
     *
     * @param listener 点击返回按钮监听
     * @return The IGame
     */
    IGame registerBackBtnListener(IBackBtnClickListener listener);

    /**
     * 注册游戏反馈监听
     *
     * @param listener 游戏反馈监听
     * @return The IGame
     */
    IGame registFeedbackListener(IFeedbackListener listener);

    /**
     * 注册打开接口监听
     *
     * @param listener 打开接口监听
     */
    void setIOpenGameListener(IOpenListener listener);

    /**
     * 注册下载接口监听
     *
     * @param listener 下载接口监听
     * @return The IGame
     */
    IGame registDownloadHandleListener(IDownloadHandleListener listener);

    /**
     * 注册消息提醒监听
     *
     * @param listener 消息提醒监听
     * @return The IGame
     */
    IGame registNotifyHandleListener(INotifyHandleListener listener);

    /**
     * 注册防沉迷设置监听
     *
     * @param listener 防沉迷设置监听
     * @return The IGame
     */
    IGame registAntiAddictionSettingListener(IAntiAddictionSettingListener listener);

    /**
     * 设置防沉迷监听
     *
     * @param listener 防沉迷监听
     * @return The IGame
     */
    IGame setAntiAddiction(IAntiAddictionListener listener);

    /**
     * 注册资源包信息
     *
     * @param listener 游戏资源包信息请求监听
     * @return The IGame
     */
    IGame registerPackageInfoListener(IBasePackageInfoListener listener);

    /**
     * 设置本地游戏存放目录名
     *
     * @param gameFolder 资源文件名
     * @return The IGame
     */
    IGame setGameFloder(String gameFolder);

    /**
     * 使用异步方式删除游戏
     *
     * @param gidList  待删除游戏
     * @param callback 删除动作回调
     */
    void deleteGameAsync(List<String> gidList, GameDeleteTask.GameDeleteCallback callback);


    /**
     * 是否为海外版本
     *
     * @param isOverseaApps true海外版，false国内版
     * @return The IGame
     */
    IGame setIsOverseaApp(boolean isOverseaApps);

    /**
     * 检查游戏是否在运行
     *
     * @param gid 游戏id
     */
    boolean isGameRunning(String gid);

    /**
     * 获取游戏文件存放目录
     *
     * @param gid 游戏id
     */
    String getGameDownloadPath(String gid);

    /**
     * 检查是否有足够的空间下载
     *
     * @param gid 游戏id
     */
    boolean checkMemory(String gid);

    /**
     * 注册游戏音效监听
     *
     * @param gameSoundListener 游戏音效监听
     * @return The IGame
     */
    IGame registerGameSoundListener(IGameSoundListener gameSoundListener);

    /**
     * 设置游戏生命周期监听器
     *
     * @param lifeCycleListener 游戏生命周期监听器
     * @return The IGame
     */
    IGame setGameLifeCycleListener(IGameLifeCycleListener lifeCycleListener);


    /**
     * 设置应用是否可升级
     *
     * @param isAppSupportUpdate 应用是否可升级
     * @return The IGame
     */
    IGame setIsAppSupportUpdate(boolean isAppSupportUpdate);

    /**
     * 应用是否可升级
     *
     * @return 应用是否可升级
     */
    boolean isAppSupportUpdate();

    /**
     * 检查游戏版本号
     *
     * @param gameBean 游戏信息
     * @param listener 检查更新监听
     */
    void checkUpdateRemote(SimpleGameBean gameBean, ICheckUpdateListener listener);

    /**
     * 设置游戏状态监听
     *
     * @param gameStateListener 游戏状态监听
     */

    IGame setGameStateListener(IGameStateListener gameStateListener);

    /**
     * 是否打开debug调试
     *
     * @param isDebug 是否打开debug调试
     */

    IGame isDebug(boolean isDebug);

    /**
     * 设置游戏加载的超时时间
     *
     * @param timeout 游戏加载的超时时间
     */
    IGame setGameLoadTimeOut(long timeout);


    /**
     * 根据ID获取离线游戏文件路径
     *
     * @param gid 游戏ID
     * @return 离线游戏文件保存目录路径
     */
    String getGameOfflineDownloadPath(String gid);


    /**
     * 清楚本地游戏数据文件（不含下载数据）
     *
     * @param gid 游戏ID
     * @return 是否清除成功
     */
    boolean clearGame(String gid);

    /**
     * 清楚本地游戏用户数据文件（不含下载数据）
     *
     * @param gid 游戏ID
     * @return 是否清除成功
     */
    boolean clearGameUser(String gid);


    /**
     * 清除所有游戏数据文件（不含下载数据）
     */
    boolean clearAll();

    /**
     * 设置业务方代理服务接口
     *
     * @param businessProvider
     */
    IGame registBusiness(BaseBusinessService businessProvider);

    /**
     * 设置年龄段
     *
     * @param AgeGroup
     */
    IGame setAgeGroup(String AgeGroup);

    /**
     * 获取年龄段
     */
    String getAgeGroup();

    /**
     * 获取离线游戏管理器
     */
    GameOfflineManager getGameOfflineManager();

    /**
     * 清除临时文件
     */
    void clearGameTmp(String gid, IClearTmpListener clearTmpListener);

    /**
     * 设置ui信息
     *
     * @param uiOptions ui
     */
    IGame setUiOption(UiOptions uiOptions);

    /**
     * 注册游戏收藏监听
     *
     * @param collectionListener 游戏收藏监听
     * @return The IGame
     */
    IGame registerCollectListener(ICollectionListener collectionListener);


    /**
     * 获取游戏举报和家长论坛监听监听
     */
    ICommonParentCheckListener getCommonParentCheckListener();

    /**
     * 设置游戏举报和家长论坛监听监听
     */
    IGame setCommonParentCheckListener(ICommonParentCheckListener commonParentCheckListener);

    /**
     * 添加游戏举报点击监听
     *
     * @param forbiddenListener 游戏举报点击监听
     * @return The IGame
     */
    IGame registerForbiddenListener(IForbiddenListener forbiddenListener);


    /**
     * 设置服务回调
     *
     * @param mServiceCallback 服务回调
     */
    IGame setServiceCallbackListener(ServiceCallback mServiceCallback);


    /**
     * 是否过滤关闭音效点击
     *
     * @param isFilterCloseAudioService
     */
    IGame filterCloseAudioService(boolean isFilterCloseAudioService);


    /**
     * 设置默认横竖屏
     *
     * @param orientation
     */
    IGame setDefaultOrientation(String orientation);

    /**
     * 获取游戏状态监听
     */
    IGameStateListener getGameStateListener();

    /**
     * 查询接口
     *
     * @param iGameServicePriceInfoCallback
     */
    IGame getGameServicePriceInfo(IGameServicePriceInfoCallback iGameServicePriceInfoCallback, String[] gidList);

    /**
     * 设置广告实现服务
     *
     * @param adService
     */
    IGame setiAdService(IAdService adService);

    /**
     * 注册激励视频广告服务
     *
     * @param gameRewardAdService
     */
    IGame registerGameRewardAdService(IGameRewardAdService gameRewardAdService);


    /**
     * 获取激励视频广告服务
     */
    IGameRewardAdService getGameRewardAdService();

    /**
     * 注册试玩服务
     *
     * @param tryPlayService
     */
    IGame registerTryPlayService(ITryPlayService tryPlayService);


    /**
     * 获取试玩服务
     */
    ITryPlayService getTryPlayService();

    /**
     * 设置自定义举报监听
     * @param customReportListener
     */
    IGame setCustomReportListener(ICustomReportListener customReportListener);

    /**
     * 注册业务账号服务
     * @param businessAccountService
     */
    IGame registerBusinessAccountService(IBusinessAccountService businessAccountService);

    /**
     * 获取业务账号服务
     */
    IBusinessAccountService getBusinessAccountService();

    /**
     * 获取数据上报接口服务
     */
    ReportManager getReportManager();

    /**
     * 注册统计上报监听
     * @param reportAnalyticsListener
     */
    IGame registReportAnalyticsListener(IReportAnalyticsListener reportAnalyticsListener);

    /**
     * 游戏webview中的是否可debug
     * @param isDebug
     */
    IGame setWebDebug(boolean isDebug);

    /**
     * 获取webview代理实现
     */
    IWebViewFactory getWebViewFactory();

    /**
     * 获取业务
     */
    BaseBusinessService getBusiness();


    /**
     * 设置视频策略最大重试次数
     * @param orientationFlag
     */
    IGame setVideoPolicyMaxRetryCount(int orientationFlag);

    /**
     * 获取视频策略最大重试次数
     */
    int getVideoPolicyMaxRetryCount();

    /**
     * 获取本地游戏信息
     * @param gid
     */
    SimpleGameBean getLocalGameBean(String gid);

    SimpleGameBean getLocalGameBeanJust(String gid);

    /**
     * 重置游戏数据
     */
    void reloadLocalGameList();

    /**
     * 获取当前本地游戏列表
     * @return
     */
    List<SimpleGameBean> getLocalGameList();

    /**
     * isSplash, force and toGameId match the parameters documented on InnerGame.restart: show the
     * splash page, force a download when one is needed, and the game to jump to. fromGameId is the
     * counterpart of toGameId. openListener has the same type that setIOpenGameListener registers,
     * but it is passed for this one call.
     */
    void startGame(SimpleGameBean gameBean, boolean isSplash, boolean force, String fromGameId, String toGameId, IOpenListener openListener);

    /**
     * Takes the same listener pair as InnerGame.openGame: one for update progress and one for
     * deletion.
     */
    void updateGame(SimpleGameBean gameBean, IUpdateListener updateListener, IDeleteListener deleteListener);
}
