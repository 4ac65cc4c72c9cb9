/*
 * Checks AudioService and VideoService: sound files played from the game folder and video streamed
 * from the server. Events the app pushes to the page are read in order by event(), which waits for
 * the next window._handleMessageFromNative script and decodes its name and payload. The audio test
 * registers the sound's duration with ShadowMediaPlayer before creating the player, because
 * Robolectric does not decode media. The video test records the IVideoBusinessProcess hooks in
 * host, and its parent check approves at once. tearDown stops the game each test built.
 */
package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;
import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.video.MediaFiles;
import com.ralbetec.jalnoren.jianmu.BridgePage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Sound and video a game plays from its folder or the server, as ServiceManager registers the services. */
@RunWith(RobolectricTestRunner.class)
public class GameMediaServicesTest {
    /**
     * Names of the video hooks in the order they ran.
     */
    private final List<String> host = new ArrayList<>();
    private RegisteredGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** The next event the app sends the page: name and data. */
    private String event() throws Exception {
        // Takes the script's argument, reads its "data" string and parses that as an array of
        // event name and payload; optString gives "" when there is no payload, so the result then
        // ends in a space.
        JSONArray event = new JSONArray(new JSONObject(HostPageServicesTest.scriptArgument(
                game.page.waitForScript("window._handleMessageFromNative("))).getString("data"));
        return event.getString(0) + " " + event.optString(1);
    }

    @Test
    public void audioService() throws Exception {
        game = new RegisteredGame(new ServiceCallback.Builder().create());
        // Robolectric's ShadowMediaPlayer decodes nothing, so this file's data source is given a
        // 600 ms duration with no preparation delay, which getDuration reports back.
        File sound = MediaFiles.wav(new File(game.dir, "audio/bg.wav"), 600);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(600, 0));

        // createSync returns the player id that every later audio call and event carries.
        String id = game.page.host("AudioService", "createSync", "{\"src\":\"audio/bg.wav\",\"loop\":true,\"volume\":0.5}").getString("result");
        assertEquals("600", game.page.host("AudioService", "getDuration", "{\"id\":\"" + id + "\"}").getString("result"));
        game.page.host("AudioService", "play", "{\"id\":\"" + id + "\"}");
        assertEquals("AudioService.STATE_EVENT {\"id\":\"" + id + "\",\"event\":\"onPlay\"}", event());
        // the game screen goes to the background and back
        game.services.pause();
        // Pausing the services pauses the playing sound and pushes onPause; resuming starts it
        // again with onPlay.
        assertEquals("AudioService.STATE_EVENT {\"id\":\"" + id + "\",\"event\":\"onPause\"}", event());
        game.services.resume();
        assertEquals("AudioService.STATE_EVENT {\"id\":\"" + id + "\",\"event\":\"onPlay\"}", event());
        game.page.host("AudioService", "destroy", "{\"id\":\"" + id + "\"}");
        // After destroy the id no longer has a player, and getDuration answers "0" rather than an
        // error.
        assertEquals("0", game.page.host("AudioService", "getDuration", "{\"id\":\"" + id + "\"}").getString("result"));

        // error paths: a file the game doesn't hold, no id, a bad position, an unknown method (never answered)
        JSONObject missing = game.page.host("AudioService", "createSync", "{\"src\":\"audio/none.wav\"}");
        // The missing file gives "ERROR", with a detail that starts with the IO prefix checked
        // next.
        assertEquals("ERROR", missing.getString("errCode"));
        assertTrue(missing.getString("errDetail").startsWith("IO异常"));
        assertEquals("PARAM", game.page.host("AudioService", "play", "{}").getString("errCode"));
        // seek without a position is refused as a parameter error.
        assertEquals("PARAM", game.page.host("AudioService", "seek", "{\"id\":\"" + id + "\"}").getString("errCode"));
        // setRate has no handler, so the sync call comes back with "Callback not invoked".
        assertEquals("Callback not invoked", new JSONObject(game.page.callSync("callHostSync",
                BridgePage.envelope("AudioService", "setRate", "{}"))).getString("errMsg"));
    }

    @Test
    public void videoService() throws Exception {
        // The parent check answers true straight away, so playback goes on over mobile data
        // without waiting.
        game = new RegisteredGame(new ServiceCallback.Builder().create().registIVideoBusinessProcess(new IVideoBusinessProcess() {
            @Override
            public void exitVideoPlayCallback() {
                host.add("exit");
            }

            @Override
            public void videoStateCallback(String event, VideoSourceInfoBean etc) {
                host.add(event);
            }

            @Override
            public void parentCheckTypeResult(IParentCheckResult result) {
                // the parent lets the video use mobile data
                host.add("parent check");
                result.onResult(true);
            }
        }));
        // The video file sits in the server's data dir under the id "41", which setVideoSource
        // asks for below.
        MediaFiles.wav(new File(game.harness.server.getDataDir(), "files/media/41.wav"), 600);

        game.page.clockRuns = true;
        // create runs before setVideoSource here, and again before the error case after destroy.
        game.page.host("VideoService", "create", "{\"left\":0,\"top\":0,\"right\":320,\"bottom\":180}");
        // by the video's id: the play URL comes from the server; the source is answered once the player knows its tracks
        assertTrue(game.page.host("VideoService", "setVideoSource", "{\"videoId\":\"41\",\"lang\":\"en\",\"autoPlay\":true}").getBoolean("success"));
        assertEquals("VideoService.STATE_EVENT {\"event\":\"onPlay\"}", event());
        // on mobile data the parent is asked first
        assertEquals("[parent check, PLAY]", host.toString());
        // The check allows the reported duration to fall short of the 600 ms file, down to 550.
        assertTrue(new JSONObject(game.page.host("VideoService", "getVideoInfo", "{}").getString("result")).getLong("duration") >= 550);
        game.page.host("VideoService", "destroy", "{}");
        // host's contents serve as the failure message, so a failed check shows which hooks ran.
        assertTrue(host.toString(), host.contains("exit"));
        assertEquals("2", new JSONObject(game.page.callAsync("getVersionAsync", "{\"service\":\"VideoService\"}")).getString("result"));

        // error paths: a video the server doesn't hold, an unknown method
        game.page.host("VideoService", "create", "{\"left\":0,\"top\":0,\"right\":320,\"bottom\":180}");
        // A URL the server lacks fails with "video-exception".
        assertEquals("video-exception", game.page.host("VideoService", "setVideoSource",
                "{\"url\":\"" + game.harness.server.baseUrl() + "files/media/none.mp4\",\"autoPlay\":true}").getString("errCode"));
        assertTrue(game.page.host("VideoService", "setPlaybackRate", "{}").getBoolean("notImplemented"));
    }
}
