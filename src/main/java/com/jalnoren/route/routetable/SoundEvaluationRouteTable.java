/*
 * Maps "soundevaluation" routes onto SoundEvaluationFacade. They cover setup, record-permission
 * checks and requests, recording start, stop and cancel, playback, release, and downloading and
 * checking offline resources. Most handlers read nothing from the request and always return
 * success. Query routes wrap the facade's value in the success response, or, for getSoundPath, in
 * a JSON result. init and start pass the request's raw params string through unparsed, while
 * downloadOffLineResource reads named fields.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.plugins.facade.SoundEvaluationFacade;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class SoundEvaluationRouteTable {

    public static void registerActions() {
        registerAction("init", SoundEvaluationRouteTable::init);
        registerAction("isEnable", SoundEvaluationRouteTable::isEnable);
        registerAction("isHasRecordPermission", SoundEvaluationRouteTable::isHasRecordPermission);
        // Callers must use the path exactly as registered here, and its spelling differs from the
        // method name.
        registerAction("requestRecordAudioPermssion", SoundEvaluationRouteTable::requestRecordAudioPermission);
        // Paths such as "start", "stop" and "release" are generic, so they stay distinct only
        // because they live under this module name.
        registerAction("start", SoundEvaluationRouteTable::start);// action 请勿重复
        registerAction("stop", SoundEvaluationRouteTable::stop);
        registerAction("cancel", SoundEvaluationRouteTable::cancel);
        registerAction("playBack", SoundEvaluationRouteTable::playBack);
        registerAction("stopPlayBack", SoundEvaluationRouteTable::stopPlayBack);
        registerAction("release", SoundEvaluationRouteTable::release);
        registerAction("getSoundPath", SoundEvaluationRouteTable::getSoundPath);
        registerAction("downloadOffLineResource", SoundEvaluationRouteTable::downloadOffLineResource);
        registerAction("isOffLineResourceExist", SoundEvaluationRouteTable::isOffLineResourceExist);
    }

    private static void registerAction(String path, BBRouteFunction function) {
        BBRoute.addAction("soundevaluation", path, function);
    }

    public static BBRouteResponse init(BBRouteRequest req) {
        // The whole params string is forwarded as-is rather than read field by field.
        String initData = req.getParams();
        // Both branches call init; a null or empty params string is turned into "", so the facade
        // never receives null from this route.
        if (TextUtils.isEmpty(initData)) {
            SoundEvaluationFacade.init("");
        } else {
            SoundEvaluationFacade.init(initData);
        }
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse isEnable(BBRouteRequest req) {
        // The facade's boolean is returned as the payload of a success response, so callers read
        // the answer from the response rather than from its status.
        return BBRoute.getRequestSuccess(SoundEvaluationFacade.isEnable());
    }

    public static BBRouteResponse isHasRecordPermission(BBRouteRequest req) {
        return BBRoute.getRequestSuccess(SoundEvaluationFacade.isHasRecordPermission());
    }

    public static BBRouteResponse requestRecordAudioPermission(BBRouteRequest req) {
        SoundEvaluationFacade.requestRecordAudioPermission();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse start(BBRouteRequest req) {
        String data = req.getParams();
        // Unlike init, start requires params: an empty payload returns a parameter error and never
        // reaches the facade.
        if (TextUtils.isEmpty(data)) {
            return BBRoute.getRequestParamError("");
        }
        SoundEvaluationFacade.start(data);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse stop(BBRouteRequest req) {
        SoundEvaluationFacade.stop();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse cancel(BBRouteRequest req) {
        SoundEvaluationFacade.cancel();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playBack(BBRouteRequest req) {
        SoundEvaluationFacade.playBack();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse stopPlayBack(BBRouteRequest req) {
        SoundEvaluationFacade.stopPlayBack();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse release(BBRouteRequest req) {
        SoundEvaluationFacade.release();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse getSoundPath(BBRouteRequest req) {
        // The path value goes through getJsonResult, not getRequestSuccess like the other query
        // routes.
        return BBRoute.getJsonResult(SoundEvaluationFacade.getSoundPath());
    }

    public static BBRouteResponse downloadOffLineResource(BBRouteRequest req) {
        // Neither field is validated; missing values reach the facade as empty strings.
        String appId = req.getStringParam("appId", "");
        String clientInfo = req.getStringParam("clientInfo", "");
        SoundEvaluationFacade.downloadOffLineResource(appId, clientInfo);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse isOffLineResourceExist(BBRouteRequest req) {
        return BBRoute.getRequestSuccess(SoundEvaluationFacade.isOffLineResourceExist());
    }

}
