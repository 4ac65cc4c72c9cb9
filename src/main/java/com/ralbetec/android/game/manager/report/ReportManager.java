/*
 * Collects analytics for embedded mini games (starts, play time, feature clicks, full-package
 * downloads, screen size, runtime errors and custom events) and turns each one into a string map
 * of common fields plus event-specific fields. In the main process the map goes straight to the
 * Umeng, ReportAnalyticsHelper and Sharjah helpers. In any other process it is packed into a
 * Message and passed to the main process through BBGame.sendMsgToServer. Per-game extra fields
 * registered with setReportData are merged into several of these maps. Runtime errors are
 * throttled, queued in memory, mirrored to DBHelper and uploaded in batches on a background thread
 * through BBGamePresenter, and failed batches are put back into the queue.
 */
package com.ralbetec.android.game.manager.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralbetec.android.analysis.helper.EventAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.Constant;
import com.ralbetec.android.game.activity.BaseGameActivity;
import com.ralbetec.android.game.bean.GameErrorBean;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IReportListener;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.android.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jaygoo.library.m3u8downloader.utils.MD5Utils;

/**
 * One instance holds the error queue, the running upload task and the per-game extra fields, so
 * all reports that should share that state must go through the same instance.
 */
public class ReportManager implements IReportListener {
    private static final String TAG = "自研--ReportManager";
    /**
     * The error queue is touched by the calling thread, the background upload thread and the
     * upload result callback; a copy-on-write list lets them iterate and modify it at the same
     * time without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<GameErrorBean> gameErrorBeanList = new CopyOnWriteArrayList<>();
    /**
     * The one tracked upload task: uploadGameError disposes the previous one before creating a new
     * one, and destroy cancels it.
     */
    private Disposable disposable;

    /**
     * Time in milliseconds of the last accepted error report; upError drops reports that arrive
     * within Constant.GAME_ERROR_LOG_DURATION of it. It starts at 0, so the first report always
     * passes.
     */
    private long lastUpErrorTime;

    // 后台上传字段，动态增加的参数。和小游戏一一对应
    private ArrayMap<String, Map<String, String>> extraReportData = new ArrayMap<>();

    public ReportManager() {

    }


    /**
     * Replaces rather than merges: a second call for the same gameId discards the earlier map. The
     * map is kept as given and read later by getCommonExtraParams, getPagePathDataEntry and the
     * play-time report.
     */
    @Override
    public void setReportData(String gameId, Map<String, String> data) {
        extraReportData.put(gameId, data);
    }

    /**
     * Returns null for a game that has no registered extra fields.
     */
    public Map<String, String> getExtraData(String gameId) {
        return extraReportData.get(gameId);
    }

    /**
     * DeviceType is always filled from the pad check, while the three size fields are added only
     * when non-empty, so an all-empty call still reports the device type.
     */
    @Override
    public void eventReportWebviewSize(String orientation, String sizeInfo, String extra) {
        Map<String, String> data = new HashMap<>();
        if (PhoneOrPadCheckUtils.isPad()) {
            data.put("DeviceType", "平板");
        } else {
            data.put("DeviceType", "手机");
        }
        if (!TextUtils.isEmpty(sizeInfo)) {
            data.put("ScreenSizeInfo", sizeInfo);
        }
        if (!TextUtils.isEmpty(orientation)) {
            data.put("AppOrientation", orientation);
        }
        if (!TextUtils.isEmpty(extra)) {
            data.put("ScreenExtraInfo", extra);
        }

        // Every report method splits the same way: the main process calls the helpers directly,
        // and other processes forward the event code and JSON map. Passing start time 0 here keeps
        // the timing fields out of the bundle.
        if (ProcessUtils.isMainProcess()) {
            UmengAssistHelper.eventPot("F302", data);
            ReportAnalyticsHelper.event("浏览器获取屏幕尺寸", data);
            SharjahAssistHelper.eventPot("浏览器获取屏幕尺寸", data);
        } else {
            sendMsg("F302", GsonUtils.toJson(data), 0L, 0L);
        }
    }

    // 下载完整包
    @Override
    public void eventReportDownload(SimpleGameBean bean, long startTime, long duration, String type, String errorInfo) {
        // duration becomes the playtime string, so the map always has playtime, for example "0"
        // for a zero duration.
        Map<String, String> data = getGameDownloadParams(bean, String.valueOf(duration), type, errorInfo);
        if (ProcessUtils.isMainProcess()) {
            UmengAssistHelper.eventPot("F301", data);
            ReportAnalyticsHelper.event("下载游戏完整包", data);
            // This call comes last because getSharjahEventProt removes playtime from the same map
            // object that Umeng and ReportAnalyticsHelper already received; duration is narrowed
            // to int.
            SharjahAssistHelper.customEventsReportWithTime("下载游戏完整包", false, false, startTime, (int) duration, getSharjahEventProt(data));
        } else {
            sendMsg("F301", GsonUtils.toJson(data), 0L, 0L);
        }
    }

    /**
     * 上报小程序启动
     *
     * @param game      游戏bean
     * @param startTime 自研小程序启动时间
     * @param duration  自研小程序使用时长
     * @param type      启动步骤
     * @param errorInfo 错误提示
     */


    @Override
    public void eventPortStart(SimpleGameBean game, long startTime, long duration, String type, String errorInfo) {
        // Same report with no caller-supplied extra fields.
        eventPortStart(game, startTime, duration, type, errorInfo, null);
    }


    @Override
    public void eventPortStart(SimpleGameBean game, long startTime, long duration, String type, String errorInfo, Map<String, String> map) {
        // A missing game or empty game id is only logged; nothing is sent.
        if (game == null || TextUtils.isEmpty(game.getGameId())) {
            L.e(TAG, "统计上报参数异常");
            return;
        }

        Map<String, String> data;
        // In a game process, foreground state comes from the first BaseGameActivity in the
        // activity list; if none is found, isFront stays false and the step gets the background
        // prefix. For example, step "X" becomes "小程序前台时-X" when that activity reports being in the
        // foreground.
        if (!ProcessUtils.isMainProcess()) {
            // 获取当前小游戏里面的安卓activity
            List<Activity> activityList = ActivityUtils.getActivityList();
            boolean isFront = false;
            for (Activity activity : activityList) {
                if (activity instanceof BaseGameActivity) {
                    BaseGameActivity baseGameActivity = (BaseGameActivity) activity;
                    isFront = baseGameActivity.isAppForeground();
                    break;
                }
            }

            if (isFront) {
                type = "小程序前台时-" + type;
            } else {
                type = "小程序后台时-" + type;
            }

            data = getStartEventProt(game, "" + duration, type, errorInfo);
            // Caller fields are applied after the computed ones, so a caller key such as
            // StartupStep overrides the built value.
            if (null != map && !map.isEmpty()) {
                data.putAll(map);
            }
            sendMsg("D201", GsonUtils.toJson(data), startTime, duration);
        } else {
            // In the main process the background prefix is always applied, with no activity check.
            type = "小程序后台时-" + type;
            data = getStartEventProt(game, "" + duration, type, errorInfo);
            if (null != map && !map.isEmpty()) {
                data.putAll(map);
            }

            // Only the main-process path lets the custom report listener append fields before
            // sending.
            if (BBGame.getInstance().getCustomReportListener() != null) {
                BBGame.getInstance().getCustomReportListener().appendExtraParam(game.getGameId(), data);
            }

            UmengAssistHelper.eventPot("D201", data);
            ReportAnalyticsHelper.event("启动自研小程序", data);
            // A positive start time selects the timed Sharjah report with the duration narrowed to
            // int; otherwise a plain event is sent. Either way, Sharjah gets the map without
            // playtime.
            if (startTime > 0) {
                SharjahAssistHelper.customEventsReportWithTime("启动自研小程序", false, false, startTime, (int) duration, getSharjahEventProt(data));
            } else {
                SharjahAssistHelper.eventPot("启动自研小程序", getSharjahEventProt(data));
            }
        }
        // By this point, in the main process, data has already lost playtime to
        // getSharjahEventProt, so the log does not show it.
        L.d(TAG, "上报启动: " + GsonUtils.toJson(data));
    }

    /**
     * 给夏尔达去掉playtime字段
     *
     * @param data 原埋点内容
     * @return 处理后埋点内容
     */
    private Map<String, String> getSharjahEventProt(Map<String, String> data) {
        // The key is removed from the map passed in, not from a copy, so the caller's map also
        // loses playtime; callers therefore send to the other helpers first.
        if (data != null && data.containsKey("playtime")) {
            data.remove("playtime");
        }
        return data;
    }

    /**
     * The first parameter carries the event code (such as "F301" or "D203") and is stored under
     * appId; map is the JSON-encoded field map. resultType 5 separates these messages from the
     * key/value messages (7) and error messages (8) built in this class.
     */
    private void sendMsg(String gameId, String map, long startTime, long duration) {
        Message msg = Message.obtain(null, ProcessConstants.GAME_RESULT);
        Bundle bundle = new Bundle();
        bundle.putInt("resultType", 5);
        bundle.putString("appId", gameId);
        bundle.putString("map", map);
        // Timing fields are added only for a positive start time. playTime is narrowed with
        // intValue in whatever unit the caller passed: the raw duration for starts and seconds for
        // play time.
        if (startTime > 0) {
            bundle.putLong("startTime", startTime);
            bundle.putInt("playTime", Long.valueOf(duration).intValue());
        }
        msg.setData(bundle);

        BBGame.getInstance().sendMsgToServer(msg,null);
    }

    /**
     * Builds on the common fields; Versioncode, DeviceType, StartupStep and APPPayType are always
     * set. The only caller passes "" + duration, which is never empty, so playtime is always
     * present.
     */
    private Map<String, String> getStartEventProt(SimpleGameBean bean, String duration, String type, String errorInfo) {
        Map<String, String> data = getCommonMap(bean);
        data.put("Versioncode", bean.getVersion());
        if (PhoneOrPadCheckUtils.isPad()) {
            data.put("DeviceType", "平板");
        } else {
            data.put("DeviceType", "手机");
        }
        if (!TextUtils.isEmpty(duration)) {
            data.put("playtime", duration);
        }
        data.put("StartupStep", type);
        if (!TextUtils.isEmpty(errorInfo)) {
            data.put("ErrorInfo", errorInfo);
        }
        data.put("APPPayType", bean.isVip() ? "VIP" : "免费");
        return data;
    }

    /**
     * A null bean yields an empty map. AgeGroup is the global value from BBGame, and AppID and
     * AppName are added only when non-empty.
     */
    private Map<String, String> getCommonMap(SimpleGameBean bean) {
        Map<String, String> data = new HashMap<>();
        if (bean != null) {
            L.d(TAG, "上报game: " + bean.getGameId() + bean.getName());
            if (!TextUtils.isEmpty(BBGame.getInstance().getAgeGroup())) {
                data.put("AgeGroup", BBGame.getInstance().getAgeGroup());
            }
            if (!TextUtils.isEmpty(bean.getGameId())) {
                data.put("AppID", bean.getGameId());
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                data.put("AppName", bean.getName());
            }

            // Copies only the whitelisted extra fields; other registered keys are not added here.
            getCommonExtraParams(data, bean.getGameId());
        }
        return data;
    }

    /**
     * 获取公共的参数，PageResource、ModuleResource、AppLanguage
     *
     * @param map    需要添加后台返回的公共参数
     * @param gameId 游戏ID
     */
    public void getCommonExtraParams(Map map, String gameId) {
        // The raw Map accepts any map. Nothing happens for a null map or a game with no registered
        // fields, and only PageResource, ModuleResource and AppLanguage are copied, each only when
        // non-empty.
        if (map == null) {
            return;
        }

        if (extraReportData.get(gameId) != null) {
            String pageResource = extraReportData.get(gameId).get("PageResource");
            String moduleResource = extraReportData.get(gameId).get("ModuleResource");
            String appLanguage = extraReportData.get(gameId).get("AppLanguage");

            if (!TextUtils.isEmpty(pageResource)) {
                map.put("PageResource", pageResource);
            }
            if (!TextUtils.isEmpty(moduleResource)) {
                map.put("ModuleResource", moduleResource);
            }
            if (!TextUtils.isEmpty(appLanguage)) {
                map.put("AppLanguage", appLanguage);
            }
        }
    }


    @Override
    public void eventPortPlayTime(SimpleGameBean game, long statrTime, long playDuration) {
        if (game == null || TextUtils.isEmpty(game.getGameId())) {
            L.e(TAG, "统计上报参数异常");
            return;
        }
        // Milliseconds become a whole-second string by integer division, for example 65400 becomes
        // "65".
        Map<String, String> data = getPlayTimeEventProt(game, getPlayTimeSecondWithStr(playDuration));
        if (ProcessUtils.isMainProcess()) {
            if (BBGame.getInstance().getCustomReportListener() != null) {
                BBGame.getInstance().getCustomReportListener().appendExtraParam(game.getGameId(), data);
            }
            // Umeng gets the full map, playtime included, before it is stripped below.
            UmengAssistHelper.eventPot("D203", data);

            // 给夏尔达埋点去掉playtime字段
            Map<String, String> SharjahData = getSharjahEventProt(data);

            // SharjahData is the same object as data. putAll adds every registered field for the
            // game, and then the path keys are removed because they travel separately in the
            // PagePathDataEntry.
            Map<String, String> reportData = extraReportData.get(game.getGameId());
            if (reportData != null) {
                SharjahData.putAll(reportData);
                // 路径字段不随时长埋点的参数上报
                SharjahData.remove("SectionCode");
                SharjahData.remove("NavCode");
                SharjahData.remove("PageCode");
                SharjahData.remove("AreaCode");
            }
            // The timed report needs a positive start time and is then skipped when the duration
            // rounds down to 0 seconds, for example 800 ms.
            if (statrTime > 0) {
                // 时长为0时不上报
                if (getPlayTimeSecond(playDuration) == 0) {
                    L.e(TAG, "小程序时长 playTime = 0, 不上报");
                } else {
                    // Null when the game has no registered fields, in which case the log shows
                    // "pagePathDataEntry = null".
                    PagePathDataEntry pagePathDataEntry = getPagePathDataEntry(game.getGameId());
                    L.e(TAG, "小程序使用时长埋点：" + (null == pagePathDataEntry ? "pagePathDataEntry = null" : pagePathDataEntry.toString())
                            + ", Recommend=" + (null == reportData ? null : reportData.get("Recommend"))
                            + ", Position=" + (null == reportData ? null : reportData.get("Position")));
                    // The duration goes in as clamped whole seconds from getPlayTimeSecond, not as
                    // milliseconds.
                    EventAssistHelper.customEventsReportWithTime("自研小程序时长", pagePathDataEntry, null,false, statrTime, getPlayTimeSecond(playDuration), SharjahData);
                }
            } else {
                // Without a positive start time, the event is sent with no duration argument.
                SharjahAssistHelper.eventPot("自研小程序时长", SharjahData);
            }
        } else {
            // In a game process, gameId is added to the map and the duration is converted to
            // seconds before sendMsg, so the bundle's playTime and the map's playtime are both in
            // seconds.
            data.put("gameId", game.getGameId());
            sendMsg("D203", GsonUtils.toJson(data), statrTime, playDuration / 1000);
        }
        L.d(TAG, "上报时长: " + GsonUtils.toJson(data));
    }

    /**
     * 根据GameId获取埋点路径数据
     */
    private PagePathDataEntry getPagePathDataEntry(String gameId) {
        // Returns null for a game with no registered fields; otherwise it returns an entry whose
        // codes may be individually null.
        Map<String, String> reportData = extraReportData.get(gameId);
        PagePathDataEntry pagePathDataEntry;
        if (null != reportData) {
            pagePathDataEntry = new PagePathDataEntry();
            pagePathDataEntry.setSectionCode(reportData.get("SectionCode"));
            pagePathDataEntry.setNavCode(reportData.get("NavCode"));
            pagePathDataEntry.setAreaCode(reportData.get("AreaCode"));
            pagePathDataEntry.setPageCode(reportData.get("PageCode"));
            return pagePathDataEntry;
        } else {
            return null;
        }
    }

    /**
     * 毫秒转为秒的字符串
     */
    private String getPlayTimeSecondWithStr(long playDuration) {
        // Not clamped: a negative duration gives a negative string, for example -1500 becomes
        // "-1".
        return "" + (playDuration / 1000);
    }

    /**
     * 毫秒转为秒，负数按0处理
     */
    private int getPlayTimeSecond(long playDuration) {
        // Division truncates toward zero before intValue, and negatives are clamped: 2999 gives 2,
        // and -1500 gives -1, which becomes 0.
        int playTime = Long.valueOf(playDuration / 1000).intValue();
        if (playTime < 0) {
            playTime = 0;
        }
        return playTime;
    }


    /**
     * Like the start map, but without StartupStep or ErrorInfo; playtime is always non-empty
     * because the caller passes a number string.
     */
    private Map<String, String> getPlayTimeEventProt(SimpleGameBean game, String playTime) {
        Map<String, String> data = getCommonMap(game);
        data.put("Versioncode", game.getVersion());
        if (PhoneOrPadCheckUtils.isPad()) {
            data.put("DeviceType", "平板");
        } else {
            data.put("DeviceType", "手机");
        }
        if (!TextUtils.isEmpty(playTime)) {
            data.put("playtime", playTime);
        }

        data.put("APPPayType", game.isVip() ? "VIP" : "免费");
        return data;
    }

    @Override
    public void eventPortOperate(SimpleGameBean game, String key, String type) {
        if (game == null || TextUtils.isEmpty(game.getGameId())) {
            L.e(TAG, "统计上报参数异常");
            return;
        }
        // getPlayOperate throws NullPointerException when key or type is empty. It is not caught
        // here, so it reaches the caller and nothing is sent.
        Map<String, String> data = getPlayOperate(game, key, type);
        if (ProcessUtils.isMainProcess()) {
            UmengAssistHelper.eventPot("F201", data);
            // 给夏尔达埋点去掉playtime字段
            SharjahAssistHelper.eventPot("自研小程序功能点击", getSharjahEventProt(data));
        } else {
            sendMsg("F201", GsonUtils.toJson(data), 0, 0);
        }
        L.d(TAG, "上报操作: " + GsonUtils.toJson(data));
    }


    @Override
    public void eventReportCustom(SimpleGameBean bean, String code, Map<String, String> customMap) {
        if (bean == null || TextUtils.isEmpty(bean.getGameId())) {
            L.e(TAG, "统计上报参数异常");
            return;
        }
        // Custom fields are applied after the common ones and can override AppID, AppName and the
        // rest. code is the event code for the Sharjah custom report, or the first sendMsg
        // argument.
        Map<String, String> data = getCommonMap(bean);
        if (null != customMap) {
            data.putAll(customMap);
        }
        if (ProcessUtils.isMainProcess()) {
            // 给夏尔达埋点去掉playtime字段
            SharjahAssistHelper.customReport(code, getSharjahEventProt(data));
        } else {
            sendMsg(code, GsonUtils.toJson(data), 0, 0);
        }
        L.d(TAG, "上报自定义事件: " + code + " " + GsonUtils.toJson(data));
    }

    /**
     * key is stored as Page and type as Operation.
     */
    private Map<String, String> getPlayOperate(SimpleGameBean game, String key, String type) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(type)) {
            throw new NullPointerException("缺少操作参数");
        }
        Map<String, String> data = getCommonMap(game);
        data.put("Page", key);
        data.put("Operation", type);
        data.put("APPPayType", game.isVip() ? "VIP" : "免费");
        return data;
    }

    @Override
    public void eventPortGameError(SimpleGameBean game, String errorType, String errorInfo) {
        if (game == null || TextUtils.isEmpty(game.getGameId())
                || (TextUtils.isEmpty(errorType) && TextUtils.isEmpty(errorInfo))) {
            L.e(TAG, "统计上报参数异常");
            return;
        }
        // The guard above ensures at least one of errorType or errorInfo is non-empty.
        Map<String, String> data = getPlayGameError(game, errorType, errorInfo);
        if (ProcessUtils.isMainProcess()) {
            UmengAssistHelper.eventPot("F202", data);
            ReportAnalyticsHelper.event("自研小程序运行错误", data);
            SharjahAssistHelper.eventPot("自研小程序运行错误", getSharjahEventProt(data));
        } else {
            sendMsg("F202", GsonUtils.toJson(data), 0, 0);
        }
        L.d(TAG, "上报游戏运行错误: " + GsonUtils.toJson(data));
    }

    private Map<String, String> getPlayGameError(SimpleGameBean game, String errorType, String errorInfo) {
        Map<String, String> data = getCommonMap(game);

        // With both values empty, only the common fields are returned.
        if (TextUtils.isEmpty(errorType) && TextUtils.isEmpty(errorInfo)) {
            L.e(TAG, "====缺少小游戏运行错误参数===");
            return data;
        }

        if (!TextUtils.isEmpty(errorType)) {
            data.put("ErrorType", errorType);
        }
        if (!TextUtils.isEmpty(errorInfo)) {
            // Long messages are cut to their first 60 UTF-16 characters, so a 100-character
            // errorInfo keeps characters 0 to 59.
            if (errorInfo.length() > 60) {
                data.put("ErrorInfo", errorInfo.substring(0, 60));
            } else {
                data.put("ErrorInfo", errorInfo);
            }
        }
        return data;
    }

    /**
     * type is stored as Operation. The caller passes String.valueOf(duration), so playtime is
     * always present.
     */
    private Map<String, String> getGameDownloadParams(SimpleGameBean game, String playTime, String type, String errorInfo) {
        Map<String, String> data = getCommonMap(game);
        if (!TextUtils.isEmpty(type)) {
            data.put("Operation", type);
        }
        if (PhoneOrPadCheckUtils.isPad()) {
            data.put("DeviceType", "平板");
        } else {
            data.put("DeviceType", "手机");
        }
        if (!TextUtils.isEmpty(playTime)) {
            data.put("playtime", playTime);
        }
        if (!TextUtils.isEmpty(errorInfo)) {
            if (errorInfo.length() > 60) {
                data.put("ErrorInfo", errorInfo.substring(0, 60));
            } else {
                data.put("ErrorInfo", errorInfo);
            }
        }
        return data;
    }


    /**
     * All three arguments must be non-empty. The main process sends a single key/value pair; other
     * processes send a resultType 7 message with code, key and value as separate bundle entries.
     */
    @Override
    public void upUmeng(String actionCode, String key, String type) {
        if (TextUtils.isEmpty(actionCode) || TextUtils.isEmpty(key) || TextUtils.isEmpty(type)) {
            L.e(TAG, "数据有空参数 code:" + actionCode + " key:" + key + " value:" + type);
            return;
        }


        if (ProcessUtils.isMainProcess()) {
            Map<String, String> data = new HashMap<>();
            data.put(key, type);
            UmengAssistHelper.eventPot(actionCode, data);
        } else {
            Message msg = Message.obtain(null, ProcessConstants.GAME_RESULT);
            Bundle bundle = new Bundle();
            bundle.putInt("resultType", 7);
            bundle.putString("eventCode", actionCode);
            bundle.putString("key", key);
            bundle.putString("value", type);
            msg.setData(bundle);

            BBGame.getInstance().sendMsgToServer(msg,null);
        }
    }

    @Override
    public void upError(boolean isImmediateUpload, boolean isCache) {
        if (ProcessUtils.isMainProcess()) {
            uploadGameError(isImmediateUpload, isCache);
        } else {
            // Three null arguments resolve to the three-parameter overload, so a resultType 8
            // message with no game, message or stack trace is sent; the two flags are not
            // forwarded.
            sendMsg(null, null, null);
        }
    }

    /**
     * Checks run in order: null game or nothing to report, empty id, test-package id, then the
     * time throttle.
     */
    @Override
    public void upError(SimpleGameBean gameBean, String message, String stackTrace) {
        if (null == gameBean || (TextUtils.isEmpty(message) && TextUtils.isEmpty(stackTrace))) {
            L.e(TAG, "上报错误失败:参数为空");
            return;
        }
        if (TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空,不上报");
            return;
        }
        // Ids that match the MD5 of the game name or URL, ignoring case, are treated as scanned
        // test packages and skipped.
        if (!TextUtils.isEmpty(gameBean.getName()) &&
                StringUtils.equalsIgnoreCase(gameBean.getGameId(), MD5Utils.encode(gameBean.getName()))) {
            //id为游戏名称的md5加密
            L.e(TAG, gameBean.getName() + " id为游戏名称的md5加密,是扫码的测试包,不上报");
            return;
        }
        if (!TextUtils.isEmpty(gameBean.getUrl()) &&
                StringUtils.equalsIgnoreCase(gameBean.getGameId(), MD5Utils.encode(gameBean.getUrl()))) {
            //id为游戏url的md5加密
            L.e(TAG, "游戏id为游戏url的md5加密,是扫码的测试包,不上报.");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A report is accepted only if more than GAME_ERROR_LOG_DURATION ms have passed since the
        // last accepted one. The time is updated in both process branches and also when the queue
        // is over its limit.
        if (currentTimeMillis - lastUpErrorTime > Constant.GAME_ERROR_LOG_DURATION) {
            if (ProcessUtils.isMainProcess()) {
                // When the queue is over GAME_ERROR_LOG_STOP_COUNT, this error is dropped and only
                // a z020 Umeng event is sent.
                if (null != gameErrorBeanList && gameErrorBeanList.size() > Constant.GAME_ERROR_LOG_STOP_COUNT) {
                    BBGame.getInstance().upUmeng("z020", "LOG", "日志超过200条还没报成功");
                } else {
                    GameErrorBean gameErrorBean = new GameErrorBean();
                    if (null != gameBean) {
                        if (!TextUtils.isEmpty(gameBean.getGameId())) {
                            // A non-numeric id leaves GameID unset; the exception is printed and
                            // the error is still queued.
                            try {
                                gameErrorBean.setGameID(Integer.valueOf(gameBean.getGameId()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //上报游戏版本编号和版本号
                        gameErrorBean.setGameVerID(gameBean.getVerID());
                        gameErrorBean.setGameVerNo(gameBean.getVersion());
                    }
                    if (!TextUtils.isEmpty(message)) {
                        gameErrorBean.setMessage(message);
                    }
                    if (!TextUtils.isEmpty(stackTrace)) {
                        gameErrorBean.setStackTrace(stackTrace);
                    }
                    gameErrorBeanList.add(gameErrorBean);
                    L.d(TAG, "游戏运行错误单条日志加入内存 " + GsonUtils.toJson(gameErrorBean));
                    // Neither flag is set, so this only queues the error unless the queue has
                    // reached GAME_ERROR_LOG_COUNT.
                    uploadGameError(false, false);
                }
            } else {
                sendMsg(gameBean, message, stackTrace);
            }
            lastUpErrorTime = currentTimeMillis;
        } else {
            L.d(TAG, "错误日志报的太快");
        }
    }

    /**
     * The database load runs on the calling thread, the threshold work runs on a new thread, and
     * results are observed on the Android main thread, where only errors are logged.
     */
    private void uploadGameError(boolean isImmediateUpload, boolean isCache) {
        // On first use, persisted entries are loaded; if any loaded entry is missing from the
        // queue, the whole loaded list is appended.
        if (!DBHelper.getInstance().isInit()) {
            List<GameErrorBean> list = DBHelper.getInstance().init(BBModuleManager.getContext());
            if (list != null && gameErrorBeanList != null && !gameErrorBeanList.containsAll(list)) {
                gameErrorBeanList.addAll(list);
            }
        }
        // Disposes any earlier pending task so that only the newest one is tracked.
        dispose();
        disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The threshold starts at GAME_ERROR_LOG_COUNT; an immediate upload lowers it to
                // 1, so any non-empty queue is sent.
                int num = Constant.GAME_ERROR_LOG_COUNT;
                if (isImmediateUpload) {
                    num = 1;
                } else {
                    // For a size from CACHE_GAME_ERROR_LOG_COUNT up to, but not including, the
                    // threshold, the queue is handed to DBHelper.cache and saved when isCache is
                    // set. The task then returns without uploading. Below that range nothing
                    // happens.
                    if (null != gameErrorBeanList && gameErrorBeanList.size() >= Constant.CACHE_GAME_ERROR_LOG_COUNT && gameErrorBeanList.size() < num) {
                        DBHelper.getInstance().cache(gameErrorBeanList);
                        if (isCache) {
                            persistCacheGameError();
                        }
                        return;
                    }
                }

                // At or above the threshold, the queue is uploaded; errors thrown here reach the
                // error consumer on the main thread.
                if (null != gameErrorBeanList && gameErrorBeanList.size() >= num) {
                    checkUploadCount(isCache);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> { }, throwable -> L.e(TAG, "上报游戏运行错误任务异常: " + throwable));
    }

    /**
     * Runs on the upload thread started by uploadGameError.
     */
    private void checkUploadCount(boolean isCache) {
        boolean isConnected = NetworkUtils.isConnected(BBModuleManager.getContext());
        if (isConnected) {
            List<GameErrorBean> result = new ArrayList<>();
            // A single snapshot of the queued errors is taken, so entries added meanwhile are
            // neither lost nor overflow the copy.
            CollectionUtils.addAll(result, gameErrorBeanList.toArray(new GameErrorBean[0]));
            // The snapshot is removed from the in-memory queue before the upload. Failed batches
            // come back through the request callback, which re-adds them.
            gameErrorBeanList.removeAll(result);

            // Batches are cut from the front of the snapshot, and each request is issued without
            // waiting for the previous one. For example, with a limit of 50, 120 entries become
            // requests of 50, 50 and 20.
            if (result.size() > Constant.GAME_ERROR_LOG_BATCH_COUNT) {
                // 每次最多上报50条
                while (result.size() > 0) {
                    List<GameErrorBean> temp = new ArrayList<>();
                    temp.addAll(result.subList(0, result.size() > Constant.GAME_ERROR_LOG_BATCH_COUNT ? Constant.GAME_ERROR_LOG_BATCH_COUNT : result.size()));
                    result.removeAll(temp);
                    requestUploadGameError(isCache, temp);
                }
            } else {
                requestUploadGameError(isCache, result);
            }
        } else {
            // Offline, the queue stays in memory. With isCache set, the whole queue is also added
            // to DBHelper and saved, while remaining in memory.
            L.d(TAG, "无网络,不执行上报");
            //如果没有网络，且数据需要缓存，直接缓存到db里面
            if (isCache) {
                L.d(TAG, "无网络,直接缓存到数据库");
                DBHelper.getInstance().addAll(gameErrorBeanList);
                persistCacheGameError();
            }
        }
    }

    /**
     * The result callback decides the batch's fate: on success it is removed from the database; on
     * failure it returns to the in-memory queue and DBHelper, and is saved when isCache is set, so
     * a later upload retries it.
     */
    private void requestUploadGameError(boolean isCache, List<GameErrorBean> list) {
        L.d(TAG, "上报游戏运行错误到后台: " + list.size());
        BBGamePresenter.getDefault().upError(list, new IRequestListener() {
            @Override
            public void result(boolean isSuccess, String message, Object data) {
                L.d(TAG, "上报错误信息" + (isSuccess ? "成功 " : "失败 ") + message);
                if (isSuccess) {
                    //上报成功，将list从数据库中删除
                    DBHelper.getInstance().clear(list);
                } else {
                    //上报不成功，将没上报成功的添加到内存中
                    gameErrorBeanList.addAll(list);
                    DBHelper.getInstance().addAll(list);
                    if (isCache) {
                        persistCacheGameError(list);
                    }
                }
            }
        });
    }

    /**
     * Saves everything DBHelper currently holds.
     */
    private void persistCacheGameError() {
        L.d(TAG, "将缓存添加到数据库");
        DBHelper.getInstance().save();
    }

    /**
     * Saves only the given batch.
     */
    private void persistCacheGameError(List<GameErrorBean> list) {
        L.d(TAG, "将list添加到数据库");
        DBHelper.getInstance().save(list);
    }


    /**
     * resultType 8 carries the game bean as JSON, and message and stack trace only when non-empty.
     * This is used both for single error reports and, with all three null, for upError(boolean,
     * boolean).
     */
    private void sendMsg(SimpleGameBean gameBean, String message, String stackTrace) {
        Message msg = Message.obtain(null, ProcessConstants.GAME_RESULT);
        Bundle bundle = new Bundle();
        bundle.putInt("resultType", 8);
        if (null != gameBean) {
            bundle.putString("gameBean", GsonUtils.toJson(gameBean));
        }
        if (!TextUtils.isEmpty(message)) {
            bundle.putString("message", message);
        }
        if (!TextUtils.isEmpty(stackTrace)) {
            bundle.putString("stackTrace", stackTrace);
        }
        msg.setData(bundle);

        BBGame.getInstance().sendMsgToServer(msg,null);
    }

    /**
     * Only cancels the pending upload; the queue, the throttle time and the extra fields stay as
     * they are.
     */
    public void destroy() {
        dispose();
    }

    /**
     * The field is cleared after disposing so later checks find no task.
     */
    private void dispose() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
