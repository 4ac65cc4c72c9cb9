/*
 * Registers three handlers under the module "record" that start decibel monitoring, stop it, and
 * read the levels recorded so far, each through a static DecibelRecorder method. Start returns the
 * recorder's boolean as the payload. Stop passes its result through getJsonResult, and the list
 * comes back as a plain success payload.
 */
package com.jalnoren.route.routetable;

import com.jalnoren.plugins.facade.DecibelRecorder;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class RecordRoutes {

    private static void registerAction(String actionName, BBRouteFunction action) {
        BBRoute.addAction("record", actionName, action);
    }

    public static void registerActions() {
        registerAction("startRecordDecibels", RecordRoutes::startRecordDecibels);
        registerAction("stopRecordDecibels", RecordRoutes::stopRecordDecibels);
        registerAction("getRecordDecibelsList", RecordRoutes::getRecordDecibelsList);
    }

    /**
     * 开始录音并监测音量
     * 参数：
     * - interval (int): 监测分贝时间间隔
     * - maxLength (int): 最长监测音量时长
     * - audioFileName (String): 音频文件名
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse startRecordDecibels(BBRouteRequest request) {
        // None of the three values is validated. An empty request calls startRecordDecibels(100,
        // 10, ""), and the units are whatever DecibelRecorder applies.
        int interval = request.getIntParam("interval", 100);
        int maxLength = request.getIntParam("maxLength", 10);
        String audioFileName = request.getStringParam("audioFileName", "");
        boolean result = DecibelRecorder.startRecordDecibels(interval, maxLength, audioFileName);
        // A false result from the recorder is still sent inside a success response, so callers
        // must read the payload.
        return BBRoute.getRequestSuccess(result);
    }

    /**
     * 停止录音
     *
     * @param request 参数
     */
    public static BBRouteResponse stopRecordDecibels(BBRouteRequest request) {
        // The stop result goes through getJsonResult instead of getRequestSuccess.
        return BBRoute.getJsonResult(DecibelRecorder.stopRecordDecibels());
    }

    /**
     * 获取当前已记录的分贝列表
     *
     * @param request 参数
     */
    public static BBRouteResponse getRecordDecibelsList(BBRouteRequest request) {
        // Returns the list DecibelRecorder holds at the time of the call; this route does not stop
        // recording.
        return BBRoute.getRequestSuccess(DecibelRecorder.getRecordDecibelsList());
    }


}
