/*
 * Exposes music playback and welcome-album features as route actions in the "music" group, once
 * registerActions has been called. Each handler takes a route request, reads and checks its string
 * parameters, calls MusicPlayer, AudioPlugin or ConfigManager, and returns success, a parameter
 * error or a JSON result.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.config.RemoteConfigKeys;
import com.jalnoren.plugins.facade.AudioPlugin;
import com.jalnoren.plugins.facade.MusicPlayer;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;

/**
 * 描述：音乐路由表
 */
public class MusicRoute {

    /**
     * Only albumId is required. albumName and specifyId default to empty strings and are passed on
     * unchecked.
     */
    public static BBRouteResponse openMusicPlayPage(BBRouteRequest request){
        String albumId  = request.getStringParam("albumId","");
        String albumName = request.getStringParam("albumName","");
        String specifyId = request.getStringParam("specifyId","");
        if(TextUtils.isEmpty(albumId)){
            return BBRoute.getRequestParamError("");
        }
        MusicPlayer.openPlayPage(albumId,albumName,specifyId);
        return BBRoute.getRequestSuccess();
    }

    /**
     * Every action shares the "music" group, so callers address these by that group plus the
     * action name.
     */
    private static void registerAction(String actionName, BBRouteFunction function) {
        BBRoute.addAction("music", actionName, function);
    }

     /*
      * 是否正在播放音乐
      */
    public static BBRouteResponse isMusicPlaying(BBRouteRequest request){
        // Returns the player's boolean state as a JSON result, not as plain success.
        return BBRoute.getJsonResult(MusicPlayer.isPlaying());
    }

    /*
     * 停止播放音乐
     */
    public static BBRouteResponse stopMusicPlay(BBRouteRequest request){
        MusicPlayer.stopPlay();
        return BBRoute.getRequestSuccess();
    }




    public static BBRouteResponse getDownloadedList(BBRouteRequest request){
        return BBRoute.getJsonResult(MusicPlayer.getDownloadedList());
    }

    public static BBRouteResponse getWelcomeAlbumId(BBRouteRequest request){
        // Reads the "audioAlbum" field of the home audio album remote config and falls back to an
        // empty string.
        String albumId = ConfigManager.getInstance().getConfig(RemoteConfigKeys.homeAudioAlbumConfig,"audioAlbum","");
        // A missing album id is reported as plain success with no payload, not as an error.
        if (TextUtils.isEmpty(albumId)) {
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getJsonResult(albumId);
        }
    }

    /**
     * albumId must parse to a positive int. For example, "12" opens album 12, while "abc", "0" or
     * "-3" each return a parameter error.
     */
    public static BBRouteResponse openWelcomeAudioPage(BBRouteRequest request){
        String albumId = request.getStringParam("albumId","");
        if (TextUtils.isEmpty(albumId)) {
            return BBRoute.getRequestParamError("");
        }

        int id ;
        try {
            id = Integer.parseInt(albumId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return BBRoute.getRequestParamError("");
        }

        if (id <= 0) {
            return BBRoute.getRequestParamError("");
        }
        AudioPlugin.INSTANCE.openWelcomeAlbum(id);
        return BBRoute.getRequestSuccess();
    }


     /**
     * 注册全部的action
     */
    public static void registerActions() {
        registerAction("openMusicPlayPage", MusicRoute::openMusicPlayPage);
        registerAction("isMusicPlaying", MusicRoute::isMusicPlaying);
        registerAction("stopMusicPlay", MusicRoute::stopMusicPlay);
        registerAction("getDownloadedList", MusicRoute::getDownloadedList);
        // The registered name "getWelcomeAlbumID" differs in case from the method name. Callers
        // must use the registered string.
        registerAction("getWelcomeAlbumID", MusicRoute::getWelcomeAlbumId);
        registerAction("openWelcomeAudioPlayPage", MusicRoute::openWelcomeAudioPage);
    }

}
