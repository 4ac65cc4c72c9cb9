/*
 * Plays a generated WAV file, served over HTTP by StandInServer, through ExoPlayControl into a
 * PlayerView, and collects playback states, playing changes and connectivity events from the
 * callback. The calls run in a fixed order: initPlayer, then onStart, then playPrepare. After
 * onStop, a further connectivity broadcast must not reach the callback, and onDestroy and
 * server.stop run in finally.
 */
package com.ralbetec.jalnoren.videoplayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalnoren.server.StandInServer;
import com.ralbetec.android.video.MediaFiles;
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayControlTest {

    @Test
    public void albumPlayerPlaysInPlayerViewAndFollowsLifecycle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File data = activity.getFilesDir();
        MediaFiles.wav(new File(data, "files/episode.wav"), 600);
        // StandInServer maps /files/<path> to <data>/files/<path>, so the file written above is
        // served at baseUrl() + "files/episode.wav".
        StandInServer server = new StandInServer(data);
        server.start();
        List<Integer> states = new ArrayList<>();
        List<String> events = new ArrayList<>();
        // One-element arrays and lists let the anonymous callback record results, since it can
        // only capture effectively final locals.
        VideoException[] failure = new VideoException[1];
        ExoPlayControl control = new ExoPlayControl(activity, new IVideoPlayCallback() {
            @Override public void onLoadingChanged(boolean isLoading) { }
            @Override public void onPlayStateChanged(boolean playWhenReady, int playbackState) { states.add(playbackState); }
            @Override public void onPlayFailed(int error, VideoException exception) { failure[0] = exception; }
            @Override public void onIsPlayingChanged(boolean isPlaying) { events.add("playing:" + isPlaying); }
            @Override public void onConnectStateChanged() { events.add("net"); }
        });
        try {
            PlayerView view = new PlayerView(activity);
            control.initPlayer(view);
            control.onStart();
            // Sent after onStart, while the control is listening, so the callback records exactly
            // one "net" event before playback begins.
            activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            control.playPrepare(server.baseUrl() + "files/episode.wav");
            // Waits until playback either ends or fails; the next line checks the failure, so a
            // failed play cannot pass as an ended one.
            assertTrue(MediaFiles.await(() -> states.contains(Player.STATE_ENDED) || failure[0] != null));
            assertNull(failure[0]);
            assertTrue(view.getPlayer() != null && control.isInitialized());
            assertTrue(events.toString(), events.contains("net") && events.contains("playing:true"));
            // The last state heard must be STATE_ENDED, so no other state may follow the end.
            assertEquals(Player.STATE_ENDED, (int) states.get(states.size() - 1));

            // Stopped, the player no longer hears connectivity changes.
            control.onStop();
            activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            MediaFiles.awaitStill(() -> false);
            // Only the broadcast sent while started may count; a second "net" entry would mean the
            // listener stayed registered after onStop.
            assertEquals(1, events.stream().filter("net"::equals).count());
        } finally {
            // In finally, so the player is released and the server's port freed even when an
            // assertion fails.
            control.onDestroy();
            server.stop();
        }
    }
}
