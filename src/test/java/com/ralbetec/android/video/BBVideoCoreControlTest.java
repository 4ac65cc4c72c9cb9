/*
 * Tests BBVideoCoreControl playing media that a StandInServer serves from the activity's files
 * directory. It checks the order of play states, a failure for a missing URL, an encrypted
 * download played through a local proxy URL, switching to audio mode and back, an interrupt policy
 * that pauses playback, and call and connectivity events that stop after release. setUp writes a
 * WAV clip, starts the server, creates the control with a Recorder, and gives initPlayer the
 * inflated view_exo_player layout. tearDown releases the control before stopping the server.
 */
package com.ralbetec.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnoren.server.StandInServer;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;
import com.ralbetec.jalnoren.android.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBVideoCoreControlTest {

    /** Records what the player reports, as the game's video callback receives it. */
    static class Recorder implements IVideoPlayCallback {
        /**
         * Play states without consecutive repeats, in the order reported.
         */
        final List<Integer> states = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        /**
         * Set by onPlayFailed; playsToEnd also stops waiting once this is set.
         */
        VideoException failure;

        @Override public void onLoadingChanged(boolean isLoading) { }
        @Override public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
            // Appends only when the state differs from the last one, so READY, READY, ENDED is
            // kept as READY, ENDED.
            if (states.isEmpty() || states.get(states.size() - 1) != playbackState) states.add(playbackState);
        }
        @Override public void onTracksChanged(int currentIndex) { }
        @Override public int onBufferingUpdate(int percent) { return 0; }
        @Override public void onPlaySuccess() { events.add("success"); }
        @Override public void onPlayFailed(int failedType, VideoException exception) { failure = exception; }
        @Override public void onPlaySuppressed(boolean isSuppressed) { }
        @Override public void onRenderedFirstFrame() { }
        @Override public void slowSpeedDetection(boolean isSlow) { }
        @Override public void onCallIdle() { events.add("idle"); }
        @Override public void onCallOffHook() { events.add("offhook"); }
        @Override public void onCallRinging() { events.add("ringing"); }
        @Override public void onADShowed(int adId, boolean isShowing) { }
        @Override public void interrupt(InterruptPolicy interruptPolicy) { }
        @Override public void onConnectStateChanged() { events.add("net"); }
    }

    private StandInServer server;
    private Activity activity;
    private BBVideoCoreControl control;
    private final Recorder recorder = new Recorder();
    private File data;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BBModuleManager.init(activity);
        data = activity.getFilesDir();
        // Written under files/ so the server serves it at baseUrl plus "files/clip.wav".
        MediaFiles.wav(new File(data, "files/clip.wav"), 600);
        server = new StandInServer(data);
        server.start();
        control = new BBVideoCoreControl(activity, recorder);
        // initPlayer must be given the inflated player view before any playPrepare.
        View view = LayoutInflater.from(activity).inflate(com.ralbetec.android.service.R.layout.view_exo_player, null);
        control.initPlayer(view);
    }

    @After
    public void tearDown() {
        control.release();
        server.stop();
    }

    /**
     * Prepares with the third argument true and waits for either ENDED or a failure. So true only
     * means the wait ended, and callers check failure themselves.
     */
    private boolean playsToEnd(String url) throws InterruptedException {
        control.playPrepare(url, VideoConstant.FILE_TYPE_MP4, true);
        return MediaFiles.await(() -> recorder.states.contains(PlayState.STATE_ENDED) || recorder.failure != null);
    }

    @Test
    public void servedFilePlaysToItsEndWithStatesInOrder() throws Exception {
        assertTrue(playsToEnd(server.baseUrl() + "files/clip.wav"));
        assertEquals(null, recorder.failure);
        // The player's own idle and buffering come first, then the prepare notice (idle,
        // prepared), then ready and ended.
        assertEquals(Arrays.asList(PlayState.STATE_IDLE, PlayState.STATE_BUFFERING, PlayState.STATE_IDLE,
                PlayState.STATE_PREPARED, PlayState.STATE_READY, PlayState.STATE_ENDED), recorder.states);
        // The duration is read after the clip has ended, so it reflects the whole served file.
        assertTrue(control.getDuration() >= 550);
    }

    @Test
    public void missingUrlReachesOnPlayFailed() throws Exception {
        // playsToEnd is true here because the failure ended the wait, not because playback
        // finished.
        assertTrue(playsToEnd(server.baseUrl() + "files/none.mp4"));
        assertNotNull(recorder.failure);
        assertEquals(VideoConstant.VIDEO_SOURCE_ERROR, recorder.failure.getErrorCode());
    }

    @Test
    public void encryptedDownloadPlaysThroughTheLocalProxyUrl() throws Exception {
        File plain = MediaFiles.wav(new File(data, "plain.wav"), 600);
        File encrypted = new File(data, "download/video/enc.mp4");
        // The parent directories are created before encryptionFile writes the encrypted copy into
        // them.
        encrypted.getParentFile().mkdirs();
        assertTrue(DownloadManager.getVideoEncryptUtil().encryptionFile(plain, encrypted));
        assertNotNull(DownloadManager.getVideoEncryptUtil().getSecretKey(encrypted));
        String url = "http://127.0.0.1:8/" + URLEncoder.encode("file://" + encrypted.getAbsolutePath(), "utf-8");
        assertTrue(playsToEnd(url));
        assertEquals(null, recorder.failure);
        assertTrue(control.getDuration() >= 550);
    }

    @Test
    public void audioOnlyModeAndBack() throws Exception {
        // The switch is made before anything is prepared, and the control stays initialized and
        // still plays the clip.
        control.change2AudioMode();
        assertTrue(control.isAudioMode());
        assertTrue(control.isInitialized());
        assertTrue(playsToEnd(server.baseUrl() + "files/clip.wav"));
        assertEquals(null, recorder.failure);
        control.change2VideoMode();
        assertTrue(control.isVideoMode());
    }

    @Test
    public void interruptPolicyCountsDownAndPauses() throws Exception {
        List<Integer> paused = new ArrayList<>();
        // Reports 1000 as the time remaining, records every elapsedMs it is given, and pauses
        // playback when interrupted.
        control.addInterruptPolicy(new InterruptPolicy() {
            @Override public void interrupt() { control.playPause(); }
            @Override public int getRemainTime() { return 1000; }
            @Override public void onPause(int elapsedMs) { paused.add(elapsedMs); }
            @Override public boolean canPlay() { return true; }
            @Override public boolean isPolicyNeedPause() { return true; }
        });
        // With the third argument false, preparing leaves the player in STATE_PAUSE, which is
        // awaited before starting.
        control.playPrepare(server.baseUrl() + "files/clip.wav", VideoConstant.FILE_TYPE_MP4, false);
        assertTrue(MediaFiles.await(() -> recorder.states.contains(PlayState.STATE_PAUSE)));
        // Playing starts the one-second countdown; the player's clock stands still meanwhile.
        control.playStart();
        assertTrue(control.isPlaying());
        // Waits until isPause holds steadily, and shows the recorded pauses if it never does.
        assertTrue(paused.toString(), MediaFiles.awaitStill(control::isPause));
        // Exactly two onPause calls are expected, with 1000 first and then 0.
        assertEquals(Arrays.asList(1000, 0), paused);
    }

    @Test
    public void callAndConnectivityEventsReachCallbacksUntilRelease() throws Exception {
        // init(true) must leave a BBVideo registered under "video" before the broadcasts below are
        // expected to reach the control.
        new BBVideo().init(true);
        assertTrue(BBModuleManager.checkModule("video") instanceof BBVideo);
        List<String> net = new ArrayList<>();
        control.setOnConnectStateChangedListener(() -> net.add("changed"));
        Context app = activity.getApplicationContext();
        // A connectivity broadcast should reach the listener set above, and a ringing call state
        // should reach the recorder as "ringing".
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        MediaFiles.await(() -> !net.isEmpty());
        // A single broadcast gives exactly one change.
        assertEquals(1, net.size());
        assertTrue(recorder.events.toString(), recorder.events.contains("ringing"));

        // After release, a further broadcast is delivered by idling the main looper, yet the count
        // stays at 1 and the control reports itself not initialized.
        control.release();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, net.size());
        assertFalse(control.isInitialized());
    }
}
