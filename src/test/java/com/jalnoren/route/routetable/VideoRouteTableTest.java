/*
 * Checks that each video action rejects missing keys before it navigates anywhere. With its keys
 * present, an action answers 0.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoRouteTableTest {

    @Test
    public void videoActionsCheckTheirKeysBeforeNavigating() {
        Route.init();
        // the engine's page is the current activity the album opens on
        Robolectric.buildActivity(Activity.class).setup();
        VideoRouteTable.registerActions();
        // playVideo, playSpecifiedVideo and playSpecifiedMv each answer a parameter error when a
        // required key is missing. playQMWAlbumVideo without albumId answers a format error
        // instead.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("video/playVideo?leftBtnPath=l"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("video/playSpecifiedVideo?appKey=k"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("video/playSpecifiedMv?category=c"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("video/playQMWAlbumVideo?moduleId=m"));
        // Once the album keys are present, playQMWAlbumVideo, videoAlbum and playMv each answer 0.
        assertEquals(0, code("video/playQMWAlbumVideo?albumId=a1&moduleId=m&albumName=n&priceType=1"));
        assertEquals(0, code("video/videoAlbum?albumId=a1"));
        assertEquals(0, code("video/playMv"));
    }
}
