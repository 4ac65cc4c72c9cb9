/*
 * Tests two VideoViewFacade calls: preparing the cached start frame, which reports through a
 * listener, and playing movies over the content view of a built activity. A short WAV file written
 * during the test serves as the local video, and the test advances the main looper until the
 * player view has left the page.
 */
package com.jalnoren.plugins.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalnoren.listeners.CacheFrameListener;
import com.jalnoren.plugin.videoview.VideoFrameView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start's cached frame and the full-screen movies of the VideoView module.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewFacadeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cacheFrameIsReadyForTheStart() {
        // A one-element array lets the anonymous listener set a flag the test can read afterwards.
        boolean[] ready = new boolean[1];
        VideoViewFacade.prepareCacheFrame(new CacheFrameListener() {
            @Override
            public void onCacheFrameReady() {
                ready[0] = true;
            }
        });
        // Runs the work queued on the main looper; the flag is only checked after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0]);
    }

    @Test
    public void localVideoPlaysOverThePageUntilItsEndAndAMissingMovieShowsNothing() throws Exception {
        ViewGroup content = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        // A movie that cannot be found adds no view at all.
        VideoViewFacade.playBoxMovie("missing.mp4");
        assertEquals(0, content.getChildCount());

        File video = folder.newFile("local.wav");
        int n = 8000;
        // The 44-byte header is followed by 8000 data bytes: mono 8-bit PCM at 8000 Hz gives a
        // byte rate of 8000 × 1 × 1 = 8000, so the clip lasts one second.
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + n is the file length minus the 8 bytes of the RIFF id and size field;
        // the fmt chunk holds format 1, 1 channel, rate 8000, byte rate 8000, block align 1 and 8
        // bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        Files.write(video.toPath(), b.array());
        VideoViewFacade.playLocalVideo(video.getPath());
        assertTrue(content.getChildAt(0) instanceof VideoFrameView);
        // Up to 200 rounds, each sleeping 10 ms and advancing the looper 50 ms, give about 10 s of
        // looper time for the one-second clip to end and its view to go.
        for (int i = 0; i < 200 && content.getChildCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(0, content.getChildCount());
    }
}
