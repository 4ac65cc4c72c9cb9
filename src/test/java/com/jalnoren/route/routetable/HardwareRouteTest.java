/*
 * Checks the hardware routes in two ways. The first test registers the actions directly and checks
 * which parameters each action rejects. The second starts the app from the launcher and sends
 * every call through the engine's dispatch. Robolectric shadows stand in for the media player, the
 * vibrator and the camera, so the test can read the state each route leaves behind.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HardwareRouteTest {

    @Test
    public void cameraSoundRecordAndMuteActionsCheckTheirParams() {
        HardwareRoute.registerActions();
        // openCamera rejects position 0, and switchCamera rejects 5 but accepts 1. After the
        // switch, getCamarePosition reads back 1.
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/openCamera?position=0"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/switchCamera?position=5"));
        assertEquals(0, code("hardware/switchCamera?position=1"));
        assertEquals("1", data("hardware/getCamarePosition"));

        // playSound without soundName is a format error. Given a JSON body that names a missing
        // file, it answers data -1 instead of an error code.
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/playSound?isLoop=true"));
        assertEquals("-1", data("hardware/playSound?{\"soundName\":\"none.mp3\",\"isLoop\":true}"));
        // changeAudioVolume, pauseSound and startRecord each fail when a required key is absent.
        // startMuteListen needs no parameters and turns isMuteListen on.
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/changeAudioVolume?soundId=1"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/pauseSound"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/startRecord?path=r.aac"));
        assertEquals(0, code("hardware/startMuteListen"));
        assertEquals("true", data("hardware/isMuteListen"));
    }

    @Test
    public void soundPlaysUntilStoppedTheVibratorRunsAndTheFrontCameraOpensFromTheLauncherStart() throws Exception {
        // Launching first sets up the engine, so Route.dispatch reaches the same handlers the
        // running app uses.
        Route.launch();
        File sound = File.createTempFile("sound", ".mp3");
        // A 1500 ms duration lets the shadow player prepare the empty temp file. soundDuration
        // reports seconds, so 1500 ms comes back as "1.5".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener collects every MediaPlayer, and the last one created is the one that
        // playSound opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        assertEquals("1.5", Route.dispatch("hardware/soundDuration?soundName=" + sound).get("data").toString());
        // The data of playSound is the sound id that stopSound needs later.
        String id = Route.dispatch("hardware/playSound?soundName=" + sound + "&isLoop=true").get("data").toString();
        MediaPlayer playing = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());
        assertTrue(playing.isLooping());
        Route.dispatch("hardware/stopSound?soundId=" + id);
        // Stopping the sound releases its player, which moves it to END rather than just pausing
        // it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        Route.dispatch("hardware/vibrate");
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is the only camera registered, and it faces front. With the CAMERA permission
        // granted, hasCamera turns true and openCamera with position 2 opens it. closeCamera then
        // reports it closed.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", Route.dispatch("hardware/hasCamera").get("data").toString());
        Route.dispatch("hardware/openCamera?position=2");
        assertEquals("true", Route.dispatch("hardware/isCameraOpen").get("data").toString());
        Route.dispatch("hardware/closeCamera");
        assertEquals("false", Route.dispatch("hardware/isCameraOpen").get("data").toString());
    }
}
