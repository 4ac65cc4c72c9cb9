/*
 * Drives the rating guide, whose show methods open RateGuideActivity; canShowRate reads the
 * persisted GUIDE_ACTIVATE_KEY flag, which defaults to true. The game-entry methods store the game
 * id and name. They refuse to open the guide when offline or when the flag is false, report that
 * outcome through RateGameReporter and ask the window chain to finish. Reports are sent only once
 * a game name is stored, and finishRateWindow posts only if openRateGuide ran since the last
 * finish. Picking more than three stars or disabling the guide both clear the flag and post a
 * hide-button event.
 */
package com.jalnoren.plugin.rate.manager;

import android.text.TextUtils;

import com.jalnoren.plugin.rate.R;
import com.jalnoren.plugin.rate.game.RateGameReporter;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.facade.RateFacade;
import com.jalnoren.utils.LocalStorage;
import com.jalnoren.utils.NetworkUtils;
import com.jalnoren.utils.ThreadUtil;
import com.jalnoren.utils.ToastUtils;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.RxBus;

/**
 * 功能：管理谷歌应用内评价入口的数据埋点、开关、展示等逻辑
 */
public class RateDialogManager {
    /**
     * Created lazily without synchronization; the fields below are shared by every caller.
     */
    private static RateDialogManager instance;
    public static final String TAG = "评分活动_TAG";
    /** 是否仍可展示评分引导 */
    public static final String GUIDE_ACTIVATE_KEY = "SP_GOOGLE_RATE_GUIDE_ACTIVATE";

    /**
     * Stay set until the next game entry overwrites them, because non-game entries do not reset
     * them, so later reports still name the last game.
     */
    private String gameId = "";         // 游戏ID
    private String gameName = "";       // 游戏名称

    // 标记是否通过 openRateGuide() 启动过评分引导流程，供 finishRateWindow() 判断
    private boolean guideStarted = false;
    
    private RateDialogManager() {
    }

    public static RateDialogManager getInstance() {
        if (instance == null) {
            instance = new RateDialogManager();
        }
        return instance;
    }

    public void log(String msg) {
        LogUtil.d(TAG, msg);
    }

    // 配置请求回调，当前无操作
    public void onConfigReady() {
    }

    public void hideRateButton() {
        // 通知首页隐藏评分按钮
        RxBus.get()
            .post("HIDE_RATE_BUTTON", true);
    }

    /**
     * 选择超过3星时的处理，之后不再展示评分引导
     */
    public void onSelectMoreThanFourStars() {
        log("selectMoreThanFourStars");
        // Once false is stored, canShowRate and RateShowGate.checkCanShow both return false from
        // then on.
        LocalStorage.put(GUIDE_ACTIVATE_KEY, false);
        hideRateButton();
    }

    /**
     * 再也不显示评价引导
     */
    public void disableGuide() {
        log("selectOnce: cant show any more");

        LocalStorage.put(GUIDE_ACTIVATE_KEY, false);
        hideRateButton();
    }

    /**
     * 是否允许展示评分
     *
     * @return true-可以展示，false-不可展示
     */
    public Boolean canShowRate() {
        // The default true lets a fresh install show the guide before anything has been stored.
        LogUtil.d(TAG, "canShowRate: " + LocalStorage.getBoolean(GUIDE_ACTIVATE_KEY, true));
        return LocalStorage.getBoolean(GUIDE_ACTIVATE_KEY, true);
    }

    /**
     * 打开评分引导页
     */
    public void openRateGuide() {
        // Set before the activity starts so that a later finishRateWindow posts the finish event.
        this.guideStarted = true;
        RateGuideActivity.startRateGuide(AppContextHolder.getContext());
    }

    /**
     * 功能：按钮入口展示评分弹窗，打开评分引导流程
     */
    public void showRateDialog(String type) {
        // type is ignored, and this path skips both the network check and the flag check.
        openRateGuide();
    }

    /**
     * 功能：在启动弹窗链中展示评分弹窗，并记录“已展示”状态
     */
    public void showRateInWindowLinks(String type) {
        openRateGuide();
        // Persists the window-link display, so canShowInWindowLinks refuses it next time.
        RateShowGate.getInstance().setWindowLinkShown(true);
    }

    /**
     * 功能：游戏内展示评分弹窗
     *
     * @param type      入口标识
     * @param game_id   游戏id
     * @param game_name 游戏名称
     */
    public void showRateDialog(String type, String game_id, String game_name) {
        // Stored before the checks, so the reports on the early returns carry this game.
        this.gameId = game_id;
        this.gameName = game_name;
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetAvailable) {
            log("showRateDialog: no network");
            ToastUtils.show(ThreadUtil.getString(R.string.common_no_network_call_parent_tips));
            // 记录上报：无网状态，return=-1，info=net_error
            reportResult("-1", "net_error");
            // finishRateWindow posts only if a guide was started earlier. For example, an offline
            // call with no prior openRateGuide reports -1/net_error and posts nothing.
            finishRateWindow();
            return;
        }
        if (!canShowRate()) {
            // 记录上报：已展示过，return=0，info=already_show
            reportResult("0", "already_show");
            finishRateWindow();
            return;
        }

        // Starts the activity directly rather than through openRateGuide, so guideStarted is
        // unchanged.
        RateGuideActivity.startRateGuide(AppContextHolder.getContext());
    }


    /**
     * 功能：游戏内展示评分弹窗，可强制展示
     *
     * @param type      入口标识
     * @param game_id   游戏id
     * @param game_name 游戏名称
     * @param rate      是否强制展示（"1" 表示强制展示，忽略历史展示标记）
     */
    public void showRateDialogForGame(String type, String game_id, String game_name, String rate) {
        this.gameId = game_id;
        this.gameName = game_name;
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetAvailable) {
            log("showRateDialog: no network");
            ToastUtils.show(ThreadUtil.getString(R.string.common_no_network_call_parent_tips));
            // 记录上报：无网状态，return=-1，info=net_error
            reportResult("-1", "net_error");
            finishRateWindow();
            return;
        }
        // rate == "1" 表示调用方要求忽略展示标记强制展示
        if (!TextUtils.equals(rate, "1") && !canShowRate()) {
            // 记录上报：已展示过，return=0，info=already_show
            reportResult("0", "already_show");
            finishRateWindow();
            return;
        }

        // For example, rate "1" with the flag already false still opens the guide, while rate "0"
        // or null with the flag false reports 0/already_show; TextUtils.equals accepts null.
        RateGuideActivity.startRateGuide(AppContextHolder.getContext());
    }

    /**
     * Reports 2/click_close, which is dropped unless a game name has been stored.
     */
    public void onCloseClicked() {
        RateDialogManager.getInstance()
            .reportResult("2", "click_close");
    }

    /**
     * 上报评分结果
     *
     * @param ifEvaluate 结果：-1无网时，0已展示过时，2点击关闭按钮
     * @param info       详细信息，例如 net_error、already_show、click_close
     */
    public void reportResult(String ifEvaluate, String info) {
        // 仅游戏触发的评分流程（已记录游戏名称）才上报
        if (TextUtils.isEmpty(gameName)) {
            return;
        }
        String result = RateGameReporter.instance.buildResult(ifEvaluate, info);
        RateGameReporter.instance.report(gameId, gameName, result);
    }

    /**
     * 功能：如果启动过评分引导流程（openRateGuide/showRateInWindowLinks），则通知窗口链结束评分弹窗
     * 说明：仅在 guideStarted=true 时才发 finish_rate_window
     */
    public void finishRateWindow() {
        if (guideStarted) {
            // guideStarted is reset after posting, so one started guide yields at most one finish
            // event.
            RxBus.get().post("StartWindowsLinksManger", "finish_rate_window");
            guideStarted = false;
        }
    }
}
