/*
 * Turns "video" module routes into screens opened through VideoNavigator or VideoAlbumFacade: pack
 * video briefs, pack videos by app key and category, the MV list, and album pages. Handlers read
 * named parameters with empty, false or zero defaults, check the required ones where they check
 * any, and forward them. Three album routes are registered under paths that differ from their
 * method names. Two of them, "ottAlbumVideo" and "videoAlbum", pass albumId on without any check.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.plugins.facade.VideoAlbumFacade;
import com.jalnoren.plugins.facade.VideoNavigator;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

@SuppressWarnings("unused")
public class VideoRouteTable {
    public static void registerActions() {
        registerAction("playVideo", VideoRouteTable::playVideo);
        registerAction("playSpecifiedVideo", VideoRouteTable::playSpecifiedVideo);
        registerAction("playMv", VideoRouteTable::playMv);
        registerAction("playSpecifiedMv", VideoRouteTable::playSpecifiedMv);
        registerAction("ottAlbumVideo", VideoRouteTable::playOttAlbum);
        registerAction("videoAlbum", VideoRouteTable::playAlbum);
        // playQmwAlbum is private, but the method reference from inside this class still lets
        // BBRoute call it through the registered function.
        registerAction("playQMWAlbumVideo", VideoRouteTable::playQmwAlbum);
    }

    private static void registerAction(String path, BBRouteFunction function) {
        BBRoute.addAction("video", path, function);
    }


    //视频

    public static BBRouteResponse playVideo(BBRouteRequest request) {
        String videoPath = request.getStringParam("videoPath", "");
        String leftBtnPath = request.getStringParam("leftBtnPath", "");
        String rightBtnPath = request.getStringParam("rightBtnPath", "");
        boolean removeBanner = request.getBooleanParam("removeBanner", false);
        // Only videoPath is required; the button paths may be empty and removeBanner defaults to
        // false.
        if (TextUtils.isEmpty(videoPath)) {
            return BBRoute.getRequestParamError("");
        }
        VideoNavigator.showPackVideoBrief(videoPath, leftBtnPath, rightBtnPath, removeBanner);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playSpecifiedVideo(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        String category = request.getStringParam("category", "");
        String leftBtnPath = request.getStringParam("leftBtnPath", "");
        String rightBtnPath = request.getStringParam("rightBtnPath", "");
        boolean removeBanner = request.getBooleanParam("removeBanner", false);
        // Both appKey and category are required here, while the button paths stay optional.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(category)) {
            return BBRoute.getRequestParamError("");
        }
        VideoNavigator.showPackVideo(appKey, category, leftBtnPath, rightBtnPath, removeBanner);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playMv(BBRouteRequest request) {
        // No request parameters are read; every call shows the same list.
        VideoNavigator.showVideoList();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playSpecifiedMv(BBRouteRequest request) {
        String appKey = request.getStringParam("appKey", "");
        String category = request.getStringParam("category", "");
        // 是否循环播放
        boolean isCycle = request.getBooleanParam("isCycle", true);
        // If appKey matches the running app's key and no category is given, the plain MV list is
        // shown, as in playMv, and isCycle is ignored. For example, appKey "other" with category
        // "" skips this branch and calls showPackVideoList("other", "", isCycle).
        if (TextUtils.equals(AppContextHolder.getAppKey(), appKey) && TextUtils.isEmpty(category)) {
            VideoNavigator.showVideoList();
            return BBRoute.getRequestSuccess();
        }
        // Reached only when the shortcut did not apply; an empty appKey then fails, but an empty
        // category with a different key is still passed on.
        if (TextUtils.isEmpty(appKey)) {
            return BBRoute.getRequestParamError("");
        }
        VideoNavigator.showPackVideoList(appKey, category, isCycle);
        return BBRoute.getRequestSuccess();
    }



    public static BBRouteResponse playOttAlbum(BBRouteRequest request) {
        String albumId = request.getStringParam("albumId", "");
        String lang = request.getStringParam("lang", "");
        // Neither albumId nor lang is checked, so empty values reach the navigator.
        VideoNavigator.showVideoAlbumOTT(albumId, lang);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse playAlbum(BBRouteRequest request) {
        String albumId = request.getStringParam("albumId", "");
        VideoNavigator.showVideoAlbum(albumId);
        return BBRoute.getRequestSuccess();
    }

    private static BBRouteResponse playQmwAlbum(BBRouteRequest request) {
        String albumId = request.getStringParam("albumId", "");
        String moduleId = request.getStringParam("moduleId", "");
        String albumName = request.getStringParam("albumName", "");
        // A missing priceType is passed on as 0.
        int priceType = request.getIntParam("priceType", 0);
        if (TextUtils.isEmpty(albumId)) {
            // A missing albumId yields getRequestFormatError with a message, not the parameter
            // error the other handlers return.
            return BBRoute.getRequestFormatError(" albumId is empty");
        }
        // This route goes through VideoAlbumFacade's Kotlin companion object instead of
        // VideoNavigator, and also forwards moduleId, albumName and priceType.
        VideoAlbumFacade.Companion.showVideoAlbum(albumId, moduleId, albumName, priceType);
        return BBRoute.getRequestSuccess();
    }
}
