/*
 * Dispatches Messages that other processes send to this Handler through a Messenger, branching on
 * msg.what and, for GAME_RESULT, on a "resultType" int in the data bundle. A child registers with
 * ADD_PROCESS_ID_TO_CACHE, which stores its replyTo Messenger in ProcessInfoManager under its
 * process name. Later release and anti-addiction broadcasts look that Messenger up again, while
 * request/response cases answer straight through msg.replyTo. Results of slow work such as game
 * opening, downloads and offline checks arrive on callbacks and go back as GAME_RESULT messages
 * whose bundle repeats a resultType so the receiver can tell them apart. The fields messenger and
 * message are scratch slots reused by every case and callback.
 */
package com.ralbetec.android.game.muiltprocess.ipc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.EventAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.android.antiaddiction.AntiAddictionCheckOperation;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.GameAccessHelper;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.manager.report.ReportAnalyticsHelper;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.offline.IUpdateOfflineListener;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Built with Handler's no-argument constructor, so handleMessage runs on the Looper of the thread
 * that created the instance and messages are processed one at a time in arrival order; the
 * download and open callbacks below may run elsewhere.
 */
public class MessengerHandler extends Handler {
    private static final String TAG = "自研--messenger-server";
    /**
     * Scratch slot for the Messenger being replied to; registration and release both overwrite it,
     * so it carries nothing meaningful from one message to the next.
     */
    private Messenger messenger = null;
    /**
     * Scratch slot for the outgoing Message; several cases and the asynchronous callbacks reassign
     * it, so its value is only meaningful up to the send that follows each assignment.
     */
    private Message message = null;

    @Override
    public void handleMessage(Message msg) {
        // Read once for every message but used only by the anti-addiction pass and fail cases; it
        // stays empty when the bundle lacks "antiAddictionType" or holds an empty string there.
        String type = "";
        if (msg.getData() != null && !TextUtils.isEmpty(msg.getData().getString("antiAddictionType",""))){
            type = msg.getData().getString("antiAddictionType","");
        }
        // Unknown what values match no case and are ignored without logging.
        switch (msg.what) {
            case ProcessConstants.ADD_PROCESS_ID_TO_CACHE:
                //初始化，接收小程序进程传递的进程名和programId
                Bundle bundle = msg.getData();
                // The context class loader is set before any get call so the bundle can unparcel
                // values whose classes live in this app rather than the framework.
                bundle.setClassLoader(Thread.currentThread().getContextClassLoader());
                String procError = bundle.getString("processName");
                String programId = bundle.getString("programId");
                // Records the sender's process name and programId first, so the preload
                // computation further down already sees this process as in use.
                ProcessInfoManager.getDefault().initCurProcessInfo(procError, programId);
                L.e(TAG, "添加操作执行完毕");
                //回复子进程通信实体
                messenger = msg.replyTo;
                if (messenger != null) {
                    ProcessInfoManager.getDefault().addMessengerInfo(procError, messenger);
                    // The acknowledgement reuses the ADD_PROCESS_ID_TO_CACHE code with no data, so
                    // the child can only tell that registration finished.
                    message = Message.obtain(null, ProcessConstants.ADD_PROCESS_ID_TO_CACHE);
                    try {
                        messenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // An empty result means no extra process needs warming up; otherwise it is a
                // service class name inside this app's own package.
                String preloadProcess = ProcessInfoManager.getDefault().computePreloadProcess();
                if (!TextUtils.isEmpty(preloadProcess)) {
                    L.d(TAG, "预加载进程: " + preloadProcess);
                    Intent intent = new Intent();
                    intent.setClassName(AppUtils.getAppPackageName(), preloadProcess);
                    try {
                        // A failed start is only logged, so the registration above still stands
                        // when preloading cannot run.
                        BBModuleManager.getContext().startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e(TAG, e.getMessage());
                    }
                }
                break;
            case ProcessConstants.REMOVE_PROCESS_ID_PAGE:
                // Here the process name travels in msg.obj rather than the bundle, so the sender
                // must put a String there; any other type fails the cast.
                String key = (String) msg.obj;
                if (!TextUtils.isEmpty(key)) {
                    messenger = ProcessInfoManager.getDefault().getMessengerForMap(key);
                    if (messenger !=null){
                        message = Message.obtain(null,ProcessConstants.REMOVE_PROCESS_ID_PAGE);
                        Bundle releaseBundle = new Bundle();
                        // The same process name is echoed back as a Serializable under
                        // "processName" so the target can check the release is meant for it.
                        releaseBundle.putSerializable("processName",(String) msg.obj);
                        message.setData(releaseBundle);
                        try {
                            messenger.send(message);
                            // The stored Messenger is dropped only after a successful send; on
                            // RemoteException it stays in the map and a later release can retry.
                            ProcessInfoManager.getDefault().clearMessenger(key);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case ProcessConstants.STOP_ACTIVE_PAGE:
                // Logged only; no state changes for this message.
                L.e(TAG, "接收到页面停止信息");
                break;
            case ProcessConstants.CLEAR_PROCESS_INFO:
                Bundle closeBundle = msg.getData();
                closeBundle.setClassLoader(Thread.currentThread().getContextClassLoader());
                String closeProcessName = closeBundle.getString("processName");
                if (!TextUtils.isEmpty(closeProcessName)) {
                    // The process is killed before its Messenger is forgotten; an empty name skips
                    // both steps.
                    ProcessInfoManager.getDefault().killProcess(closeProcessName);
                    ProcessInfoManager.getDefault().clearMessenger(closeProcessName);
                    L.e(TAG, "执行移除库缓存操作");
                }
                break;
            case ProcessConstants.GAME_RESULT:
                Bundle globalBundle = msg.getData();
                // A missing resultType reads as 0, which matches no inner case and falls through
                // to default without a log.
                int resultType = globalBundle.getInt("resultType", 0);
                L.d(TAG, "游戏页面回调" + resultType);
                switch (resultType) {
                    case 1:
                        boolean isSuccess = globalBundle.getBoolean("isSuccess", false);
                        String desc = globalBundle.getString("desc");
                        // Relays the child's open outcome to the listener held by BBGame; with no
                        // listener set the result is dropped.
                        IOpenListener listener = BBGame.getInstance().getIOpenGameListener();
                        if (listener != null) {
                            listener.result(isSuccess, desc);
                        }
                        break;
                    case 2:
                        String feedbackGameBean = globalBundle.getString("gameBean");
                        String feedbackActivity = globalBundle.getString("activity");
                        // Both the JSON game bean and the activity name are required; a bean that
                        // fails to parse to null is skipped without a log, unlike the empty-input
                        // case.
                        if (!TextUtils.isEmpty(feedbackGameBean) && !TextUtils.isEmpty(feedbackActivity)) {
                            SimpleGameBean resultBean = GsonUtils.fromJson(feedbackGameBean, SimpleGameBean.class);
                            if (resultBean != null) {
                                BBGame.getInstance().feedback(resultBean, feedbackActivity);
                            }
                        } else {
                            L.e(TAG, "意见反馈数据为空");
                        }
                        break;
                    case 9:
                        String antiGameBean = globalBundle.getString("gameBean");
                        String antiActivity = globalBundle.getString("activity");
                        if (!TextUtils.isEmpty(antiGameBean) && !TextUtils.isEmpty(antiActivity)) {
                            SimpleGameBean antiBean = GsonUtils.fromJson(antiGameBean, SimpleGameBean.class);
                            if (antiBean != null) {
                                // Same parse-and-check pattern as feedback, but hands the bean and
                                // activity to the anti-addiction entry point.
                                BBGame.getInstance().antiAddiction(antiBean, antiActivity);
                            }
                        } else {
                            L.e(TAG, "防沉迷设置按钮数据为空");
                        }
                        break;
                    case 14:
                        String forbidGameBean = globalBundle.getString("gameBean");
                        if (!TextUtils.isEmpty(forbidGameBean)) {
                            SimpleGameBean forbidBean = GsonUtils.fromJson(forbidGameBean, SimpleGameBean.class);
                            if (forbidBean != null) {
                                // The reply is sent only if the game reads as forbidden after the
                                // call, so when forbidden(...) leaves it not forbidden the child
                                // gets no message at all.
                                BBGame.getInstance().forbidden(forbidBean);
                                if (BBGame.getInstance().isGameForbidden(forbidBean.getGameId())) {
                                    replyToClient(msg.replyTo, ProcessConstants.FORBIDDEN_SUCCESS);
                                }
                            }
                        } else {
                            L.e(TAG, "禁玩数据为空");
                        }
                        break;
                    case 13:
                        String collectGameBean = globalBundle.getString("gameBean");
                        if (!TextUtils.isEmpty(collectGameBean)) {
                            SimpleGameBean collectBean = GsonUtils.fromJson(collectGameBean, SimpleGameBean.class);
                            if (collectBean != null) {
                                BBGame.getInstance().collect(collectBean);
                                // Mirrors the forbid case: COLLECT_SUCCESS goes back only when the
                                // game is collected once collect(...) returns.
                                if (BBGame.getInstance().isGameCollected(collectBean.getGameId())) {
                                    replyToClient(msg.replyTo, ProcessConstants.COLLECT_SUCCESS);
                                }
                            }
                        } else {
                            L.e(TAG, "收藏反馈数据为空");
                        }
                        break;
                    case 7:
                        //友盟事件上报
                        String eventCode = globalBundle.getString("eventCode");
                        String eventKey = globalBundle.getString("key");
                        String eventValue = globalBundle.getString("value");
                        // All three strings must be non-empty; they become a single-entry map,
                        // e.g. key "a" and value "b" give {a=b} under the given event code.
                        if (!TextUtils.isEmpty(eventCode) && !TextUtils.isEmpty(eventKey)
                                && !TextUtils.isEmpty(eventValue)) {
                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put(eventKey, eventValue);
                            UmengAssistHelper.eventPot(eventCode, eventMap);
                        } else {
                            L.e(TAG, "参数不足");
                        }
                        break;
                    case 8:
                        String errorGameBeanStr = globalBundle.getString("gameBean");
                        String msgStr = globalBundle.getString("message");
                        String stackTrace = globalBundle.getString("stackTrace");
                        boolean isForceUp = globalBundle.getBoolean("isForceUpload",false);
                        // Three shapes are accepted. All of gameBean, message and stackTrace empty
                        // means flush stored errors with upError(isForceUp, false). A non-empty
                        // gameBean plus message or stackTrace goes to the inner branch. Anything
                        // else, such as a message with no gameBean, only logs missing parameters.
                        if (TextUtils.isEmpty(errorGameBeanStr) && TextUtils.isEmpty(msgStr) && TextUtils.isEmpty(stackTrace)){
                            BBGame.getInstance().upError(isForceUp,false);
                        }else if (!TextUtils.isEmpty(errorGameBeanStr) &&
                                (!TextUtils.isEmpty(msgStr) || !TextUtils.isEmpty(stackTrace))){
                            try {
                                SimpleGameBean errorGameBean = GsonUtils.fromJson(errorGameBeanStr,SimpleGameBean.class);
                                if (errorGameBean != null && !TextUtils.isEmpty(errorGameBean.getGameId())){
                                    // Both message and stackTrace must be present to record the
                                    // error; a bean with only one of them logs the no-log message
                                    // and uploads nothing, even when isForceUpload is true.
                                    if (!TextUtils.isEmpty(msgStr) && !TextUtils.isEmpty(stackTrace)){
                                        BBGame.getInstance().upError(errorGameBean,msgStr,stackTrace);
                                        // After recording this error, a forced upload flushes at
                                        // once via the same call the all-empty branch uses.
                                        if (isForceUp){
                                            BBGame.getInstance().upError(true,false);
                                        }
                                    }else {
                                        L.e(TAG, "无异常日志");
                                    }
                                }else {
                                    L.e(TAG,"游戏id为空");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            L.e(TAG, "参数不全");
                        }
                        break;

                    case 6:
                        //回复子进程通信实体
                        Messenger openToClient = msg.replyTo;
                        if (openToClient != null) {
                            String gameBeanStr = globalBundle.getString("gameBean");
                            if (!TextUtils.isEmpty(gameBeanStr)) {
                                SimpleGameBean gameBean = GsonUtils.fromJson(gameBeanStr, SimpleGameBean.class);
                                if (gameBean != null) {
                                    // Passes the zip path, the parsed bean, an update listener, a
                                    // delete listener and the isOffline flag (false when absent);
                                    // how they are used is up to openGame.
                                    BBGame.getInstance()
                                            .openGame(globalBundle.getString("zipPath"),
                                                    gameBean, new IUpdateListener() {
                                                @Override
                                                public void result(boolean success, int resultCode, String desc, SimpleGameBean bean, boolean isForce) {
                                                    L.d(TAG, "发送下载结果给子进程  " + success + "  " + resultCode + "  " + desc);
                                                    // The callback may fire long after the request, when
                                                    // the child may have died, so the binder is checked
                                                    // alive before each send instead of relying on
                                                    // RemoteException alone.
                                                    if (openToClient != null &&
                                                            openToClient.getBinder() != null &&
                                                            openToClient.getBinder().isBinderAlive()) {
                                                        message = Message.obtain(null, ProcessConstants.GAME_RESULT);
                                                        Bundle openResultBundle = new Bundle();
                                                        openResultBundle.putBoolean("isResult", true);
                                                        openResultBundle.putInt("resultType", 6);
                                                        openResultBundle.putBoolean("success", success);
                                                        openResultBundle.putInt("resultCode", resultCode);
                                                        openResultBundle.putString("desc", desc);
                                                        // The bean sent back is the one handed to the
                                                        // callback, serialized again, not the one parsed
                                                        // from the request.
                                                        openResultBundle.putString("gameBean",GsonUtils.toJson(bean));
                                                        message.setData(openResultBundle);
                                                        try {
                                                            openToClient.send(message);
                                                            L.d(TAG, "发送下载结果给子进程  ");

                                                        } catch (RemoteException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        L.e(TAG, "进程通信messenger为空");
                                                    }
                                                }

                                                @Override
                                                public void onProgress(int i) {
                                                    if (openToClient != null &&
                                                            openToClient.getBinder() != null &&
                                                            openToClient.getBinder().isBinderAlive()) {
                                                        message = Message.obtain(null, ProcessConstants.GAME_RESULT);
                                                        Bundle openResultBundle = new Bundle();
                                                        // isResult false marks this as a progress tick under
                                                        // resultType 6, letting the child separate it from
                                                        // the final result, which sets isResult true.
                                                        openResultBundle.putBoolean("isResult", false);
                                                        openResultBundle.putInt("resultType", 6);
                                                        openResultBundle.putInt("progress", i);
                                                        message.setData(openResultBundle);
                                                        try {
                                                            openToClient.send(message);
                                                            L.d(TAG, "发送进度到子进程 " + i);
                                                        } catch (RemoteException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        L.e(TAG, "进程通信messenger为空");
                                                    }
                                                }
                                            }, new IDeleteListener() {
                                                @Override
                                                public void delete(File file) {
                                                    // The file's name is what gets passed on to kill the
                                                    // processes of that game; the check before it looks
                                                    // at the requested bean's game id.
                                                    String fileName = FileUtils.getFileName(file);
                                                    if (TextUtils.isEmpty(gameBean.getGameId())) {
                                                        L.e(TAG, "删除游戏失败,文件名为空");
                                                    } else {
                                                        ProcessInfoManager.getDefault().killProcessWithGameId(fileName);
                                                    }
                                                }
                                            }, globalBundle.getBoolean("isOffline")
                                            );
                                } else {
                                    L.e(TAG, "传入的gameBean为空");
                                }
                            } else {
                                L.e(TAG, "传入的gameBean为空");
                            }
                        } else {
                            L.e(TAG, "接收messenger 为空");
                        }
                        break;
                    case 3:
                        String restartGameStr = globalBundle.getString("gameBean");
                        // Defaults to false, so custom restart reporting happens only when the
                        // sender sets the flag.
                        boolean isCapMenuClick = globalBundle.getBoolean("isCapMenuClick", false);
                        if (!TextUtils.isEmpty(restartGameStr)) {
                            SimpleGameBean restartGameBean = GsonUtils.fromJson(restartGameStr, SimpleGameBean.class);
                            if (restartGameBean != null) {
                                // Offline and remote-check flags default to false; zipPath may be
                                // null when the sender omits it.
                                BBGame.getInstance()
                                        .restart(restartGameBean,
                                                globalBundle.getBoolean("isOffline",false),
                                                globalBundle.getBoolean("isCheckRemote",false),
                                                globalBundle.getString("zipPath"));
                                // Reported after the restart call returns, and only when both a
                                // custom report listener exists and the flag is set.
                                if (BBGame.getInstance().getCustomReportListener() != null && isCapMenuClick) {
                                    BBGame.getInstance().getCustomReportListener().onAppRestart(restartGameBean);
                                }
                            }
                        }
                        break;
                    case 5:
                        String appId = globalBundle.getString("appId");
                        String mapStr = globalBundle.getString("map");
                        long startTime = globalBundle.getLong("startTime");
                        int playTime = globalBundle.getInt("playTime");
                        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mapStr)) {
                            // The map string is parsed with a TypeToken so Gson builds a
                            // Map<String, String>; an empty map skips every report below.
                            Map<String, String> map = (Map<String, String>) GsonUtils.fromJson(mapStr,
                                    new TypeToken<Map<String, String>>() {
                                    }.getType());
                            if (map != null && !map.isEmpty()) {
                                // Common parameters are added to this same map object before it is
                                // handed to Umeng, the analytics helper and the custom listener,
                                // so all three receive the same map instance.
                                L.d("上报事件: " + appId + mapStr);
                                //添加上报公共参数
                                BBGame.getInstance().getReportManager().getCommonExtraParams(map,map.get("AppID"));
                                //1、友盟上报
                                UmengAssistHelper.eventPot(appId, map);
                                //2、埋点上报
                                ReportAnalyticsHelper.event(getSharjahAppId(appId), map);

                                // The custom listener gets the map after the Umeng and analytics
                                // reports, so anything it adds reaches only itself and the timed
                                // or plain report below.
                                if (BBGame.getInstance().getCustomReportListener() != null) {
                                    /**
                                     * 3、自定义的第三方上报
                                     */
                                    BBGame.getInstance().getCustomReportListener().appendExtraParam(map.get("AppID"),map);
                                    L.d("MessengerHandler->map 添加自定义参数结果: " + map);
                                }
                                //4、通用上报
                                if (startTime > 0) {
                                    //小程序时长
                                    if("D203".equals(appId) && playTime == 0){
                                        // A D203 event with a start time but zero play time is
                                        // dropped from the timed report; the Umeng and analytics
                                        // reports above have already gone out.
                                        L.e(TAG,"小程序时长 playTime = 0, 不上报");
                                    }else if("D203".equals(appId)) {
                                        // D203 needs a gameId in the map; without one the timed
                                        // report is skipped entirely.
                                        String gameId = map.get("gameId");
                                        if (!TextUtils.isEmpty(gameId)) {
                                            // Extra data for the game is merged into the map, then
                                            // its four page-path keys are removed, because they
                                            // travel separately in the PagePathDataEntry built
                                            // from the same extra data before removal.
                                            Map<String, String> extraData = BBGame.getInstance().getReportManager().getExtraData(gameId);
                                            PagePathDataEntry pagePathDataEntry = getPagePathDataEntry(gameId);
                                            if(extraData != null) {
                                                map.putAll(extraData);
                                                map.remove("SectionCode");
                                                map.remove("NavCode");
                                                map.remove("PageCode");
                                                map.remove("AreaCode");
                                                L.e(TAG,"小程序使用时长埋点：" + (pagePathDataEntry != null ? pagePathDataEntry.toString() : "pagePathDataEntry = null") + ", Recommend=" + extraData.get("Recommend") + ", Position=" + extraData.get("Position"));
                                            }else {
                                                L.e(TAG,"小程序使用时长埋点：" + (pagePathDataEntry != null ? pagePathDataEntry.toString() : "pagePathDataEntry = null") + "extraData = null");
                                            }
                                            // The event name passed here is the same one
                                            // getSharjahAppId returns for D203.
                                            EventAssistHelper.customEventsReportWithTime("自研小程序时长", pagePathDataEntry, null, false,
                                                    startTime, playTime, map);
                                        }
                                    } else {
                                        // Any other code with a start time goes out as a timed
                                        // report under its mapped name, with the map as is.
                                        SharjahAssistHelper.customEventsReportWithTime(getSharjahAppId(appId), false, false, startTime,
                                                playTime, map);
                                    }

                                } else {
                                    // With no start time (0 when absent) the report is untimed,
                                    // and the map's "playtime" key is first renamed by
                                    // getSharjahEventProt.
                                    SharjahAssistHelper.eventPot(getSharjahAppId(appId),getSharjahEventProt(map));
                                }
                            }

                        } else {
                            L.e(TAG, "数据为空");
                        }
                        break;
                    case 12:
                        //回复子进程通信实体
                        Messenger checkUpdateClient = msg.replyTo;
                        if (checkUpdateClient != null) {
                            // The gameBean string is parsed without an empty check, so whatever
                            // fromJson returns for a missing value is passed to the offline update
                            // check.
                            SimpleGameBean gameBean = GsonUtils.fromJson(globalBundle.getString("gameBean"), SimpleGameBean.class);
                            // The check runs synchronously, unlike the download cases, so the
                            // answer goes back within this same handleMessage call.
                            boolean checkResult = OfflineModeHelper.checkOfflineDownloadUpdate(gameBean);
                            if (checkUpdateClient != null &&
                                    checkUpdateClient.getBinder() != null &&
                                    checkUpdateClient.getBinder().isBinderAlive()) {
                                // The reply carries only checkResult and resultType 12; the child
                                // matches it by that type.
                                message = Message.obtain(null, ProcessConstants.GAME_RESULT);
                                Bundle openResultBundle = new Bundle();
                                openResultBundle.putBoolean("checkResult", checkResult);
                                openResultBundle.putInt("resultType", 12);
                                message.setData(openResultBundle);
                                try {
                                    checkUpdateClient.send(message);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                L.e(TAG, "进程通信messenger为空");
                            }
                        } else {
                            L.e(TAG, "接收messenger 为空");
                        }
                        break;

                    case 10:
                        //回复子进程通信实体
                        Messenger openToClientDownload = msg.replyTo;
                        if (openToClientDownload != null) {
                            String downloadGameStr = globalBundle.getString("gameBean");
                            String activity = globalBundle.getString("activity");
                            if (!TextUtils.isEmpty(downloadGameStr) && !TextUtils.isEmpty(activity)) {
                                SimpleGameBean gameBean = GsonUtils.fromJson(downloadGameStr, SimpleGameBean.class);
                                if (gameBean != null) {
                                    // Access is checked asynchronously; nothing is sent if the
                                    // bean fails to parse to null, and the child then receives no
                                    // answer.
                                    OfflineModeHelper.checkOfflineDownloadAccess(gameBean,
                                            new OfflineModeHelper.IDownloadAccess() {
                                                @Override
                                                public void result(boolean success, String desc) {
                                                    //上报打点
                                                    BBGame.getInstance().eventReportDownload(gameBean,
                                                            System.currentTimeMillis(), 0L, "触发下载-前置校验-" + (success ? "成功" : "失败"), desc);
                                                    // The access outcome doubles as nextCheck: true
                                                    // tells the child it may go on, false that it should
                                                    // stop, with desc explaining why.
                                                    sendResultMsg(openToClientDownload, desc,success);
                                                }
                                            });
                                }
                            } else {
                                L.e(TAG, "下载数据为空");
                            }
                        } else {
                            L.e(TAG, "接收messenger 为空");
                        }
                        break;

                    case 11:
                        //回复子进程通信实体
                        Messenger openToClientDownloadUpdate = msg.replyTo;
                        if (openToClientDownloadUpdate != null) {
                            String downloadUpdateGameStr = globalBundle.getString("gameBean");
                            String activity = globalBundle.getString("activity");
                            if (!TextUtils.isEmpty(downloadUpdateGameStr) && !TextUtils.isEmpty(activity)) {
                                SimpleGameBean gameBean = GsonUtils.fromJson(downloadUpdateGameStr, SimpleGameBean.class);
                                // Download starts only if assembleCheck accepts the bean; a
                                // rejected bean gets no reply and no log.
                                if (OfflineModeHelper.assembleCheck(gameBean)){
                                    BBGame.getInstance().getGameOfflineManager().downloadGame(gameBean, true,
                                            new IUpdateOfflineListener() {
                                                @Override
                                                public void downloadState(DownloadState state, String desc) {
                                                    super.downloadState(state, desc);
                                                    // Every download state change is forwarded as a
                                                    // resultType 10 message with nextCheck false, the
                                                    // same shape sendResultMsg uses for the access
                                                    // check; the state itself is not sent, only desc.
                                                    sendResultMsg(openToClientDownloadUpdate, desc,false);
                                                }
                                            });
                                }

                            }
                        } else {
                            L.e(TAG, "接收messenger 为空");
                        }
                        break;
                    default:
                        break;
                }
                break;
            case ProcessConstants.GAME_LIFE_CYCLE:
                // Every lifecycle code, including process cleanup for code 6, runs only when a
                // lifecycle listener is registered.
                IGameLifeCycleListener listener = BBGame.getInstance().getGameLifeCycleListener();
                if (listener != null) {
                    Bundle bundle1 = msg.getData();
                    int lifeCycle = bundle1.getInt("lifeCycle");
                    String className = bundle1.getString("className");
                    switch (lifeCycle) {
                        case 1:
                            listener.onCreate();
                            break;
                        case 2:
                            listener.onResume();
                            break;
                        case 3:
                            listener.onPause();
                            break;
                        case 4:
                            if (!TextUtils.isEmpty(className)) {
                                listener.onStart(className);
                            } else {
                                L.e(TAG, "发送到主进程的生命周期 类名为空");
                            }
                            break;
                        case 5:
                            if (!TextUtils.isEmpty(className)) {
                                listener.onStop(className);
                                // Stopping a game screen also triggers upError(true, true), so
                                // pending error logs are pushed when the screen stops.
                                BBGame.getInstance().upError(true,true);
                            } else {
                                L.e(TAG, "发送到主进程的生命周期 类名为空");
                            }
                            break;
                        case 6:
                            String gameId = bundle1.getString("gameId", "");
                            if (!TextUtils.isEmpty(gameId)) {
                                // Looks up the process holding this gameId, kills by its
                                // programId, then blanks the programId so the record no longer
                                // points at that game.
                                AppProcessInfo appProcessInfo = ProcessInfoManager.getDefault().getAppProcessInfo(
                                        gameId
                                );
                                if (appProcessInfo != null) {
                                    ProcessInfoManager.getDefault().killProcessWithGameId(appProcessInfo.getProgramId());
                                    appProcessInfo.setProgramId("");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;

            case ProcessConstants.ANTI_ADDICTION_CHECK_COUNT_DOWN_TIME_START:
                if (BBGame.getInstance().getAntiAddictionListener() != null) {
                    // The countdown starts or stops only when an anti-addiction listener is set;
                    // reset below runs unconditionally.
                    AntiAddictionCheckOperation.getInstance().startAntiAddictionCheckCountDown();
                }

                break;
            case ProcessConstants.ANTI_ADDICTION_CHECK_COUNT_DOWN_TIME_STOP:
                if (BBGame.getInstance().getAntiAddictionListener() != null) {
                    AntiAddictionCheckOperation.getInstance().stopAntiAddictionCheckCountDown();
                }
                break;

            case ProcessConstants.ANTI_ADDICTION_TIME_RESET:
                AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().resetCountDownTime();
                break;
            case ProcessConstants.ANTI_ADDICTION_CHECK_SUCCESS:
                //防沉迷通过
                AntiAddictionCheckOperation.getInstance().onAntiAddictionCheckPass(type);
                // A pass in one process is broadcast to every registered child, so the others can
                // drop their own blocking state; a fail is handled here only.
                sendMsgToClient(ProcessConstants.ANTI_ADDICTION_SOME_PROCESS_CHECK_PASS);
                break;

            case ProcessConstants.ANTI_ADDICTION_CHECK_FAIL:
                //防沉迷不通过
                AntiAddictionCheckOperation.getInstance().onAntiAddictionCheckFail(type);
                break;
            case ProcessConstants.ANTI_ADDICTION_GAME_DESTROY:
                //防沉迷游戏销毁
                AntiAddictionCheckOperation.getInstance().onAntiAddictionGameDestroy();

                break;
            case ProcessConstants.OPEN_GAME:
                // Both fields default to empty strings, and a null bundle leaves them empty, which
                // selects the failure reply.
                Bundle testDataMockBundle = msg.getData();
                String testGameId = "";
                if (testDataMockBundle != null) {
                    testGameId = testDataMockBundle.getString("game_id", "");
                }
                String gameParams = "";
                if (testDataMockBundle != null) {
                    gameParams = testDataMockBundle.getString("params", "");
                }
                Messenger replyToClientMessenger = msg.replyTo;
                // The reply code alone signals the outcome: a non-empty game_id yields
                // OPEN_GAME_SUCCESS even before the open is tried.
                Message resultMessage = Message.obtain(
                        null,
                        !TextUtils.isEmpty(testGameId) ?
                                ProcessConstants.OPEN_GAME_SUCCESS : ProcessConstants.OPEN_GAME_FAIL);
                // The incoming bundle is echoed back unchanged so the child gets its own game_id
                // and params in the reply.
                resultMessage.setData(testDataMockBundle);
                if (replyToClientMessenger != null) {
                    try {
                        replyToClientMessenger.send(resultMessage);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(testGameId)) {
                    // Only the id and params are filled in; the open result callback ignores the
                    // outcome, so open failures are not reported back.
                    SimpleGameBean bean = new SimpleGameBean(testGameId, "", "");
                    bean.setParams(gameParams);
                    GameAccessHelper.updateAndOpenGame(bean, null, new IOpenListener() {
                        @Override
                        public void result(boolean success, String desc) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds the page path from the game's extra report data; returns null when there is none,
     * which the D203 path logs and still passes on.
     */
    private PagePathDataEntry getPagePathDataEntry(String gameId) {
        Map<String, String> extraPagePathData = BBGame.getInstance().getReportManager().getExtraData(gameId);
        PagePathDataEntry entry = null;
        if (extraPagePathData != null) {
            entry = new PagePathDataEntry();
            entry.setSectionCode(extraPagePathData.get("SectionCode"));
            entry.setNavCode(extraPagePathData.get("NavCode"));
            entry.setAreaCode(extraPagePathData.get("AreaCode"));
            entry.setPageCode(extraPagePathData.get("PageCode"));
        }
        return entry;
    }

    /**
     * Sends a resultType 10 GAME_RESULT with desc and the wait flag stored as "nextCheck"; a dead
     * or missing binder is logged and nothing is sent.
     */
    public void sendResultMsg(Messenger openToClientDownload, String desc, boolean wait) {
        if (openToClientDownload != null &&
                openToClientDownload.getBinder() != null &&
                openToClientDownload.getBinder().isBinderAlive()) {
            message = Message.obtain(null, ProcessConstants.GAME_RESULT);
            Bundle openResultBundle = new Bundle();
            openResultBundle.putString("desc", desc);
            openResultBundle.putInt("resultType", 10);
            openResultBundle.putBoolean("nextCheck",wait);
            message.setData(openResultBundle);
            try {
                openToClientDownload.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            L.e(TAG, "进程通信messenger为空");
        }
    }

    /**
     * 将打点id转换成sharjah打点id
     */
    private String getSharjahAppId(String appId) {
        // Maps the short codes D201, D203, F201, F202, F301 and F302 to their report names; any
        // other code comes back unchanged. Callers pass a non-empty code, since a switch on a null
        // String throws NullPointerException.
        switch (appId) {
            case "D201": //启动自研小程序
                appId = "启动自研小程序";
                break;
            case "D203": //自研小程序时长
                appId = "自研小程序时长";
                break;
            case "F201": //自研小程序功能点击
                appId = "自研小程序功能点击";
                break;
            case "F202": //自研小程序运行错误
                appId = "自研小程序运行错误";
                break;
            case "F301": //下载游戏完整包
                appId = "下载游戏完整包";
                break;
            case "F302": //浏览器获取屏幕尺寸
                appId = "浏览器获取屏幕尺寸";
                break;
        }
        return appId;
    }

    /**
     * Renames "playtime" to "ReadSecond" in the given map and returns that same map; e.g.
     * {playtime=30} becomes {ReadSecond=30}, while an empty playtime value is removed without a
     * replacement.
     */
    private Map<String, String> getSharjahEventProt(Map<String, String> map) {
        if (map != null && map.containsKey("playtime")) {
            String time = map.get("playtime");
            map.remove("playtime");
            if (!TextUtils.isEmpty(time)) {
                map.put("ReadSecond", time);
            }
        }
        return map;
    }

    /** Tells the game process that asked (collect 1233, forbid 1234) that it took effect. */
    private void replyToClient(Messenger client, int type) {
        // A null client is a no-op, and a RemoteException is only printed, so the caller never
        // learns the reply failed.
        try {
            if (client != null) {
                client.send(Message.obtain(null, type));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fresh data-free Message of the given code to each registered child Messenger,
     * skipping null entries; a failed send is printed and the loop carries on to the rest.
     */
    private void sendMsgToClient(int type) {
        Map<String, Messenger> messengerMap = ProcessInfoManager.getDefault().getMessengerMap();
        Collection<Messenger> collection = messengerMap.values();
        for (Messenger messenger : collection) {
            if (messenger != null) {
                Message message2 = Message.obtain(null, type);
                try {
                    messenger.send(message2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
