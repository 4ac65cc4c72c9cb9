/*
 * Exposes PlatformSystem's camera, sound playback, recording and mute-listening calls under the
 * "hardware" namespace. Each handler reads its parameters and rejects missing or out-of-range
 * values with BBRoute.getRequestFormatError. It then calls the matching PlatformSystem method and
 * wraps the return value, or a bare success, in a BBRouteResponse. Query handlers such as
 * hasCamera or isMuteListen read no parameters, and the class itself keeps no state.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class HardwareRoute {
    /**
     * Uses BBRoute.addAction, not the addIPCAction used by the bundle and download routes.
     */
    private static void registerAction(String action, BBRouteFunction function) {
        BBRoute.addAction("hardware", action, function);
    }

    public static void registerActions() {
        registerAction("hasCamera", HardwareRoute::hasCamera);
        registerAction("canSwitchCamera", HardwareRoute::canSwitchCamera);
        registerAction("switchCamera", HardwareRoute::switchCamera);
        // The action name keeps the same spelling as the PlatformSystem method it calls, so
        // callers must send getCamarePosition exactly.
        registerAction("getCamarePosition", HardwareRoute::getCamarePosition);
        registerAction("isCameraOpen", HardwareRoute::isCameraOpen);
        registerAction("openCamera", HardwareRoute::openCamera);
        registerAction("closeCamera", HardwareRoute::closeCamera);
        registerAction("vibrate", HardwareRoute::vibrate);
        //audio
        registerAction("playSound", HardwareRoute::playSound);
        registerAction("soundDuration", HardwareRoute::soundDuration);
        registerAction("pauseSound", HardwareRoute::pauseSound);
        registerAction("resumeSound", HardwareRoute::resumeSound);
        registerAction("stopSound", HardwareRoute::stopSound);
        registerAction("stopAllSound", HardwareRoute::stopAllSound);
        registerAction("pauseAllSound", HardwareRoute::pauseAllSound);
        registerAction("resumeAllSound", HardwareRoute::resumeAllSound);
        registerAction("changeAudioVolume", HardwareRoute::changeAudioVolume);
        //record
        registerAction("canRecord", HardwareRoute::canRecord);
        registerAction("startRecord", HardwareRoute::startRecord);
        registerAction("stopRecord", HardwareRoute::stopRecord);
        registerAction("playRecord", HardwareRoute::playRecord);
        registerAction("recordAveragePower", HardwareRoute::recordAveragePower);
        registerAction("stopPlayRecord", HardwareRoute::stopPlayRecord);
        //mute
        registerAction("startMuteListen", HardwareRoute::startMuteListen);
        registerAction("stopMuteListen", HardwareRoute::stopMuteListen);
        registerAction("isMuteListen", HardwareRoute::isMuteListen);
    }

    public static BBRouteResponse hasCamera(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.hasCamera());
    }

    public static BBRouteResponse canSwitchCamera(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.canSwitchCamera());
    }

    public static BBRouteResponse switchCamera(BBRouteRequest request) {
        // position defaults to -1, so a missing value fails the check. Only 0, 1 and 2 pass here,
        // while openCamera accepts only 1 and 2.
        int positionParam = request.getIntParam("position", -1);
        if (positionParam != 0 && positionParam != 1 && positionParam != 2) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.switchCamera(positionParam);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse getCamarePosition(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.getCamarePosition());
    }

    public static BBRouteResponse isCameraOpen(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.isCameraOpen());
    }

    public static BBRouteResponse openCamera(BBRouteRequest request) {
        int position = request.getIntParam("position", -1);
        if (position != 1 && position != 2) {
            return BBRoute.getRequestFormatError();
        }
        // The two trailing arguments are always passed as 0 from this route.
        PlatformSystem.openCamera(position, 0, 0);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse closeCamera(BBRouteRequest request) {
        PlatformSystem.closeCamera();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse vibrate(BBRouteRequest request) {
        PlatformSystem.vibrate();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playSound(BBRouteRequest request) {
        // isLoop is read before soundName is validated and defaults to false; only an empty or
        // missing soundName is rejected.
        String sound = request.getStringParam("soundName", "");
        boolean loop = request.getBooleanParam("isLoop", false);
        if (TextUtils.isEmpty(sound)) {
            return BBRoute.getRequestFormatError();
        }
        // Whatever PlatformSystem.playSound returns becomes the response value.
        return BBRoute.getRequestSuccess(PlatformSystem.playSound(sound, loop));
    }

    public static BBRouteResponse soundDuration(BBRouteRequest request) {
        String sound = request.getStringParam("soundName", "");
        if (TextUtils.isEmpty(sound)) {
            return BBRoute.getRequestFormatError();
        }
        return BBRoute.getRequestSuccess(PlatformSystem.soundDuration(sound));
    }

    public static BBRouteResponse pauseSound(BBRouteRequest request) {
        // -1 doubles as the absent marker, so a soundId of -1 can never be addressed; any other
        // int, including 0, passes through. resumeSound and stopSound use the same check.
        int soundId = request.getIntParam("soundId", -1);
        if (soundId == -1) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.pauseSound(soundId);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse resumeSound(BBRouteRequest request) {
        int soundId = request.getIntParam("soundId", -1);
        if (soundId == -1) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.resumeSound(soundId);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse stopSound(BBRouteRequest request) {
        int soundId = request.getIntParam("soundId", -1);
        if (soundId == -1) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.stopSound(soundId);
        return BBRoute.getRequestSuccess();
    }


    public static BBRouteResponse stopAllSound(BBRouteRequest request) {
        PlatformSystem.stopAllSound();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse pauseAllSound(BBRouteRequest request) {
        PlatformSystem.pauseAllSound();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse resumeAllSound(BBRouteRequest request) {
        PlatformSystem.resumeAllSound();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse changeAudioVolume(BBRouteRequest request) {
        int soundId = request.getIntParam("soundId", -1);
        // Both values use -1 as the absent marker. For example, soundId 3 with volume 0.5 passes
        // and becomes changeAudioVolume("3", 0.5f), while a volume of exactly -1.0 is rejected
        // like a missing one.
        double volume = request.getDoubleParam("volume", -1);

        if (soundId == -1 || volume == -1) {
            return BBRoute.getRequestFormatError();
        }

        // PlatformSystem takes the id as a string, so the int is concatenated with "" and the
        // double is narrowed to float.
        PlatformSystem.changeAudioVolume(soundId + "", (float) volume);
        return BBRoute.getRequestSuccess();
    }


    public static BBRouteResponse canRecord(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.canRecord());
    }

    public static BBRouteResponse startRecord(BBRouteRequest request) {
        String path = request.getStringParam("path", "");
        double minTempo = request.getDoubleParam("tempo", -1);
        double maxTempo = request.getDoubleParam("tempo", -1);
        double endTempo = request.getDoubleParam("tempo", -1);

        if (TextUtils.isEmpty(path) || minTempo == -1 || maxTempo == -1 || endTempo == -1) {
            return BBRoute.getRequestFormatError();
        }

        // The second and third arguments are fixed at 0 from this route.
        PlatformSystem.startRecord(path, 0, 0, (float) minTempo, (float) maxTempo, (float) endTempo);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse stopRecord(BBRouteRequest request) {
        PlatformSystem.stopRecord();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playRecord(BBRouteRequest request) {
        String path = request.getStringParam("path", "");
        // An empty path is a format error; any other path is forwarded unchanged.
        if (TextUtils.isEmpty(path)) {
            return BBRoute.getRequestFormatError();
        }
        PlatformSystem.playRecord(path);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse recordAveragePower(BBRouteRequest request) {
        // Returns PlatformSystem.recordAveragePower() directly as the response value.
        return BBRoute.getRequestSuccess(PlatformSystem.recordAveragePower());
    }

    public static BBRouteResponse stopPlayRecord(BBRouteRequest request) {
        PlatformSystem.stopPlayRecord();
        return BBRoute.getRequestSuccess();
    }

    /**
     * Mute listening is started, stopped and queried through three separate actions, and
     * isMuteListen returns PlatformSystem.isMuteListen() directly.
     */
    public static BBRouteResponse startMuteListen(BBRouteRequest request) {
        PlatformSystem.startMuteListen();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse stopMuteListen(BBRouteRequest request) {
        PlatformSystem.stopMuteListen();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse isMuteListen(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(PlatformSystem.isMuteListen());
    }
}
