/*
 * Checks the music routes against a downloaded album on disk. Album 7 gets a single file, b.mp3,
 * in its folder, and the shadow player is given a duration for it so playback can start. The test
 * then checks parameter rejection, play and stop state, and the welcome album ID delivered through
 * the config manager.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;

import com.jalnoren.plugins.facade.MusicPlayer;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicRouteTest {

    @Test
    public void albumsPlayFromTheirDownloadedAudio() throws Exception {
        Route.init();
        MusicRoute.registerActions();
        // The album folder is named by its ID, so getDownloadedList reports the ID "7" and not the
        // file name.
        File album = MusicPlayer.getAlbumDir("7");
        album.mkdirs();
        File song = new File(album, "b.mp3");
        song.createNewFile();
        // Without media info the shadow player could not prepare b.mp3, and isMusicPlaying would
        // not turn true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        assertEquals("[\"7\"]", data("music/getDownloadedList"));
        // A non-numeric albumId and albumId 0 are both parameter errors. Only 7, which has audio
        // on disk, starts playing.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("music/openWelcomeAudioPlayPage?albumId=x"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("music/openWelcomeAudioPlayPage?albumId=0"));
        assertEquals(0, code("music/openWelcomeAudioPlayPage?albumId=7"));
        assertEquals("true", data("music/isMusicPlaying"));
        code("music/stopMusicPlay");
        assertEquals("false", data("music/isMusicPlaying"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("music/openMusicPlayPage?albumName=n"));
        // Album 8 has no downloaded folder. The call is accepted, but nothing plays.
        code("music/openMusicPlayPage?albumId=8");
        assertEquals("false", data("music/isMusicPlaying"));

        // Before any config arrives, the reply carries no data, so Route.data returns null. After
        // the config is delivered, the audioAlbum value comes back as a JSON string.
        assertEquals(null, data("music/getWelcomeAlbumID"));
        ConfigManager.getInstance().onConfigDelivered("{\"matrix_HomeAudioAlbum\":{\"audioAlbum\":\"12\"}}");
        assertEquals("\"12\"", data("music/getWelcomeAlbumID"));
    }
}
