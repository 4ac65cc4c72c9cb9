/*
 * Exposes game launching and local package management as static calls that delegate to the BBGame
 * singleton. Most open methods end in the private six-argument openGame. It records a start event,
 * stores report parameters and then picks a path. Either a remote update check with strategy 4
 * runs, unless the game is already running, or the game starts directly with strategy 1. The
 * forced-update path sets strategy 3 and calls startGame itself. Before opening, checkGameVersion
 * fills a missing version from the local record. The remaining methods query, delete, clear or
 * update local games through BBGame.
 */
package com.ralbetec.android.game;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.ICheckUpdateListener;
import com.ralbetec.android.game.interfaces.IClearTmpListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.util.List;
import java.util.Map;

public class GameAccessHelper {

    /**
     * Evaluates to the shared Constant.TAG prefix followed by "GameAccessHelper".
     */
    private static final String TAG = Constant.TAG + GameAccessHelper.class.getSimpleName();

    /**
     * 启动离线包游戏
     *
     * @param gameId   需要启动的游戏id
     * @param listener 打开结果监听，成功与否{@link IOpenListener#result(boolean, String)} 若成功，返回null，失败返回原因回调
     */
    public static void openOfflineGame(String gameId, Map<String, String> params, IOpenListener listener) {
        // If there is no local record, the start path still runs on a bean holding only the id;
        // otherwise the version fields below are set on the bean returned by copy().
        SimpleGameBean localGameBean = BBGame.getInstance().getLocalGameBeanJust(gameId);
        SimpleGameBean gameBean;
        if (localGameBean == null) {
            gameBean = new SimpleGameBean(gameId, "", "");
        } else {
            gameBean = localGameBean.copy();
        }
        // A recorded offline download overrides the version and version id; without one the bean
        // keeps the local or empty values.
        DownloadInfo downloadInfo = GameOfflineManager.checkOfflineGameIdExist(gameId);
        if (downloadInfo != null) {
            gameBean.setVersion(downloadInfo.getGameVersion());
            gameBean.setVerID(downloadInfo.getGameVersionId());
        }
        // Calls the six-argument openGame directly with the offline flag true and the remote check
        // false, so checkGameVersion is not run and no update check happens.
        openGame(gameBean, params, true, false, null, listener);
    }

    public static void openGame(String gameId, Map<String, String> params, IOpenListener listener) {
        // Without a local record, a bean with the id and empty strings is built so the open can
        // proceed; checkGameVersion later sees the empty version.
        SimpleGameBean localGameBean = BBGame.getInstance().getLocalGameBean(gameId);
        if (localGameBean == null) {
            localGameBean = new SimpleGameBean(gameId, "", "");
        }
        openGame(localGameBean, params, listener);
    }

    public static void openGame(SimpleGameBean gameBean, Map<String, String> params, IOpenListener listener) {
        // A null bean or empty id fails at once with a message; a null listener is tolerated and
        // the call simply does nothing.
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            // Passes isCheckRemote false, so the game starts directly under strategy 1 without an
            // update check.
            openGame(gameBean, params, false, null, listener);
        } else {
            if (listener != null) {
                listener.result(false, "游戏id为空");
            }
        }
    }

    public static void updateAndOpenGame(String gameId, Map<String, String> params, IOpenListener listener) {
        SimpleGameBean localGameBean = BBGame.getInstance().getLocalGameBean(gameId);
        if (localGameBean == null) {
            // Unlike openGame, this fallback bean has null rather than empty id-adjacent fields
            // and a fixed description.
            localGameBean = new SimpleGameBean(gameId, null, null);
            localGameBean.setDescription("测试测试测试测试");
        }
        updateAndOpenGame(localGameBean, params, listener);
    }

    public static void updateAndOpenGame(SimpleGameBean gameBean, Map<String, String> params, IOpenListener listener) {
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            // Passes isCheckRemote true, which triggers a remote update check unless the game is
            // already running.
            openGame(gameBean, params, true, null, listener);
        } else {
            if (listener != null) {
                listener.result(false, "游戏id为空");
            }
        }
    }

    /**
     * 解压下MT文件，然后启动
     *
     * @param mtPath
     * @param gameBean
     */
    public static void unzipAndOpenGame(String mtPath, SimpleGameBean gameBean, IOpenListener listener) {
        // The MT path reaches startGame through the forced-update path under strategy 3, with no
        // remote check.
        forceUpdateAndOpenGame(gameBean, mtPath, listener);
    }

    /**
     * 启动游戏
     *
     * @param gameBean      游戏对象: 包含gameId、verID、version、orientation
     * @param params        传递参数：<key,value>
     * @param isOfflineGame 是否是离线包游戏
     * @param isCheckRemote 启动时是否从服务端更新
     * @param listener      打开结果监听，成功与否{@link IOpenListener#result(boolean, String)} 若成功，返回null，失败返回原因回调
     */
    private static void openGame(final SimpleGameBean gameBean, final Map<String, String> params, final boolean isOfflineGame, final boolean isCheckRemote, final String mtPath, final IOpenListener listener) {
        // The start event is recorded before any check, so opens that later fail are still logged
        // with the START_GAME step; gameBean is non-null here on every path that reaches this
        // method.
        BBGame.getInstance().eventPortStart(gameBean, System.currentTimeMillis(), 0L, Constant.START_GAME, null);

        // Report parameters are stored against the game id only when both the map and the bean are
        // present.
        if (params != null && gameBean != null) {
            BBGame.getInstance().setReportData(gameBean.getGameId(), params);
        }

        //判断游戏是否是在线更新或强制更新
        if (isCheckRemote) {
            // The remote check is skipped for a game that is already running; that case starts
            // from the local bean with isCheckRemote forced to false.
            if (!BBGame.getInstance().isGameRunning(gameBean.getGameId())) {
                BBGame.getInstance().setStrategy(4);
                BBGame.getInstance().checkUpdateRemote(gameBean, new ICheckUpdateListener() {
                    @Override
                    public void result(int type, String errMsg, SimpleGameBean gameBean1) {
                        L.e("计时:  ", "触发启动 startGame: ");
                        // A null returned bean or type 4 counts as a failed check. The local
                        // record is then used as a fallback, unless the error text marks the
                        // package as missing or VIP-only. For example, an errMsg containing
                        // "Package_NotFound" sends false and that errMsg to the listener even when
                        // a local copy exists.
                        if (gameBean1 == null || type == 4) {
                            boolean gameNotExist = false;
                            boolean vipErr = false;
                            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("Package_NotFound")) {
                                gameNotExist = true;
                            }
                            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("VIPContentError")) {//需要购买VIP
                                vipErr = true;
                            }
                            //查看本地游戏是否存在，存在即继续启动，不存在返回
                            SimpleGameBean localGameBean = BBGame.getInstance().getLocalGameBean(gameBean.getGameId());
                            // A VIP error is written back to the stored record, but the open still
                            // fails.
                            if (localGameBean != null && vipErr) {
                                localGameBean.setVip(true);
                                BBGame.getInstance().updateGameInfo(localGameBean);//更改数据库内游戏VIP状态
                            }
                            if (localGameBean != null && !gameNotExist && !vipErr) {
                                BBGame.getInstance().setGameOrientation(localGameBean.getGameId(), localGameBean.getOrientation());
                                // The fallback start passes isCheckRemote as true, as does the
                                // success branch below.
                                BBGame.getInstance().startGame(localGameBean, isOfflineGame, isCheckRemote, mtPath, BBGame.getInstance().getAgeGroup(), listener);
                            } else {
                                if (listener != null) {
                                    listener.result(false, errMsg);
                                }
                            }
                        } else {
                            // On a successful check the returned bean is started, with its
                            // orientation stored first.
                            BBGame.getInstance().setGameOrientation(gameBean1.getGameId(), gameBean1.getOrientation());
                            BBGame.getInstance().startGame(gameBean1, isOfflineGame, isCheckRemote, mtPath, BBGame.getInstance().getAgeGroup(), listener);
                        }
                    }
                });
            } else {
                //当前游戏在运行，直接加载本地游戏
                if (TextUtils.isEmpty(gameBean.getOrientation()) && !TextUtils.isEmpty(BBGame.getInstance().getGameOrientation(gameBean.getGameId()))) {
                    gameBean.setOrientation(BBGame.getInstance().getGameOrientation(gameBean.getGameId()));
                }
                BBGame.getInstance().startGame(gameBean, isOfflineGame, false, mtPath, BBGame.getInstance().getAgeGroup(), listener);
            }
        } else {
            // No update check is made on this path; strategy 1 is set and the game starts with the
            // bean as given.
            BBGame.getInstance().setStrategy(1);
            L.e("计时:  ", "触发启动 startGame: ");
            BBGame.getInstance().startGame(gameBean, isOfflineGame, isCheckRemote, mtPath, BBGame.getInstance().getAgeGroup(), listener);
        }
    }

    private static void openGame(SimpleGameBean gameBean, Map<String, String> params, boolean isCheckRemote, String mtPath, IOpenListener listener) {
        // Fills a missing version from the local record before opening; the offline and
        // forced-update paths do not pass through here.
        checkGameVersion(gameBean);
        openGame(gameBean, params, false, isCheckRemote, mtPath, listener);
    }

    /**
     * Returns without change for a null bean, a bean that already has a version, no local record,
     * or the local record itself. For example, a bean built with an empty version for a game
     * stored locally gets that record's version and verID.
     */
    private static void checkGameVersion(SimpleGameBean gameBean) {
        if (gameBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(gameBean.getVersion())) {
            return;
        }
        SimpleGameBean localGameBean = BBGame.getInstance().getLocalGameBeanJust(gameBean.getGameId());
        if (localGameBean == null) {
            return;
        }
        // When the caller passed the very object stored locally, copying its fields onto itself
        // would change nothing.
        if (localGameBean == gameBean) {
            return;
        }
        gameBean.setVersion(localGameBean.getVersion());
        gameBean.setVerID(localGameBean.getVerID());
    }

    /**
     * 获取本地游戏列表信息
     */
    public static List<SimpleGameBean> getGameList() {
        return BBGame.getInstance().getLocalGameList();
    }

    /**
     * 获取游戏信息,若本地包不存在，返回null
     *
     * @param gameId 游戏id
     * @return {@link SimpleGameBean}
     */
    public static SimpleGameBean getGameInfo(String gameId) {
        return BBGame.getInstance().getLocalGameBean(gameId);
    }

    /**
     * 删除本地游戏包
     *
     * @param gameId 游戏id
     * @return 返回true删除成功，返回false删除失败
     */
    public static boolean delete(String gameId) {
        return BBGame.getInstance().clearGame(gameId);
    }

    /**
     * 删除所有本地游戏包
     *
     * @return 返回true删除成功，返回false删除失败
     */
    public static boolean deleteAll() {
        return BBGame.getInstance().clearAll();
    }

    /**
     * 删除本地游戏用户文件
     *
     * @param gameId 游戏id
     * @return 返回true删除成功，返回false删除失败
     */
    public static boolean clearUser(String gameId) {
        return BBGame.getInstance().clearGameUser(gameId);
    }

    /**
     * 清除游戏临时文件夹
     *
     * @param gameId   游戏id
     * @param listener 清除结果监听，成功与否{@link IClearTmpListener#result(boolean, String)} 若成功，返回null，失败返回原因回调
     */
    public static void clearTmp(String gameId, IClearTmpListener listener) {
        BBGame.getInstance().clearGameTmp(gameId, listener);
    }

    /**
     * 检测游戏版本信息
     *
     * @param gameId   游戏id
     * @param listener 检测结果监听，{@link ICheckUpdateListener#result(int, String, SimpleGameBean)}
     */
    public static void checkVersion(String gameId, ICheckUpdateListener listener) {
        SimpleGameBean simpleGameBean = BBGame.getInstance().getLocalGameBean(gameId);
        if (simpleGameBean == null) {
            // The fallback bean carries DEFAULT_VERSION "0.0.1", so the remote check receives a
            // non-empty version for a game with no local record.
            simpleGameBean = new SimpleGameBean(gameId, "", Constant.DEFAULT_VERSION);
        }
        BBGame.getInstance().checkUpdateRemote(simpleGameBean, listener);
    }

    /**
     * 根据gameId更新游戏
     *
     * @param gameId   游戏id
     * @param listener 检测结果监听，{@link IUpdateListener#result(boolean, String)} 若成功，返回null，失败返回原因回调
     */
    public static void updateGame(String gameId, IUpdateListener listener) {
        SimpleGameBean simpleGameBean = BBGame.getInstance().getLocalGameBean(gameId);
        if (simpleGameBean == null) {
            simpleGameBean = new SimpleGameBean(gameId, "", Constant.DEFAULT_VERSION);
        }
        // The third argument to BBGame.updateGame is passed as null here.
        BBGame.getInstance().updateGame(simpleGameBean, listener, null);
    }

    /**
     * 获取游戏下载路径
     *
     * @param gameId 游戏id
     * @return 游戏下载路径
     */
    public static String getGameDownloadPath(String gameId) {
        return BBGame.getInstance().getGameDownloadPath(gameId);
    }

    /**
     * 设置优先获取的年龄分组
     *
     * @param ageGroup 年龄分组
     */
    public static void setAgeGroup(String ageGroup) {
        BBGame.getInstance().setAgeGroup(ageGroup);
    }

    /**
     * 强制更新游戏，并在更新完成后，启动游戏
     *
     * @param gameBean 需要启动的游戏信息
     * @param listener 打开结果监听，成功与否{@link IOpenListener#result(boolean, String)} 若成功，返回null，失败返回原因回调
     */
    public static void forceUpdateAndOpenGame(SimpleGameBean gameBean, IOpenListener listener) {
        // Delegates with a null MT path.
        forceUpdateAndOpenGame(gameBean, null, listener);
    }

    /**
     * 强制更新游戏，并在更新完成后，启动游戏
     *
     * @param gameBean 需要启动的游戏信息
     * @param listener 打开结果监听，成功与否{@link IOpenListener#result(boolean, String)} 若成功，返回null，失败返回原因回调
     */
    private static void forceUpdateAndOpenGame(SimpleGameBean gameBean, String mtPath, IOpenListener listener) {
        // Unlike the other open paths, this one does not call eventPortStart or setReportData. It
        // sets strategy 3 and calls startGame with both the offline and remote-check flags false.
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            BBGame.getInstance().setStrategy(3);
            L.e("计时:  ", "触发启动 startGame: ");
            BBGame.getInstance().startGame(gameBean, false, false, mtPath, BBGame.getInstance().getAgeGroup(), listener);
        } else {
            if (listener != null) {
                listener.result(false, "游戏id为空");
            }
        }
    }
}
