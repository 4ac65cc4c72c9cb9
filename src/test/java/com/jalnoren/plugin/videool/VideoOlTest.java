/*
 * Opens VideoOlActivity through four video routes and checks the URL and item its
 * VideoOlFullScreenViewModel publishes. setUp serves album 115 with one video, m1, from a
 * StandInServer over a temporary folder, registers the video routes and reports Wi-Fi; tearDown
 * stops the server. open builds a host activity, fires the route, builds the page from the started
 * intent and returns its view model. waitFor steps the main looper until the condition holds, and
 * fails the test otherwise.
 */
package com.jalnoren.plugin.videool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.jalnoren.plugin.videool.activity.VideoOlActivity;
import com.jalnoren.plugin.videool.model.VideoOlFullScreenViewModel;
import com.jalnoren.route.routetable.VideoRouteTable;
import com.jalnoren.server.StandInServer;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The full-screen player of the video routes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoOlTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        File data = folder.getRoot();
        write(new File(data, "server.json"), "{\"appId\":\"90001\",\"productId\":\"101\",\"securedServerKey\":\"standin-xxtea-key\"}");
        write(new File(data, "media/album/115.json"), "{\"albumMediaData\":[{\"mediaID\":\"m1\",\"name\":\"First\"}]}");
        // Only the file's path matters here; the tests check URLs, not playback.
        write(new File(data, "files/media/m1.mp4"), "video");
        server = new StandInServer(data);
        server.start();
        NetworkManager.getInstance().setServerHost(server.baseUrl());
        VideoRouteTable.registerActions();
        // on Wi-Fi no parent verification is asked for
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to the current active network, so a Wi-Fi check on it sees
        // TRANSPORT_WIFI.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumRouteFetchesTheListAndPlaysTheFirstVideo() throws Exception {
        VideoOlFullScreenViewModel model = open("video/videoAlbum?albumId=115");
        waitFor(() -> model.getUrlLiveData().getValue() != null);
        // The URL is the server base plus files/ plus the media path, here files/media/m1.mp4, and
        // the item is m1.
        assertEquals(server.baseUrl() + "files/media/m1.mp4", model.getUrlLiveData().getValue());
        assertEquals("m1", model.getItemLiveData().getValue().getId());
    }

    @Test
    public void ottAlbumRoutePlaysTheServedVideo() throws Exception {
        // The server reads from this data folder after it starts, so the entry written here is
        // served. Its package media/v1.mp4 becomes files/media/v1.mp4 under the base URL.
        write(new File(server.getDataDir(), "media/ott/o7.json"), "[{\"id\":\"v1\",\"name\":\"Ott\",\"package\":\"media/v1.mp4\"}]");
        VideoOlFullScreenViewModel model = open("video/ottAlbumVideo?albumId=o7&lang=en");
        waitFor(() -> model.getUrlLiveData().getValue() != null);
        assertEquals(server.baseUrl() + "files/media/v1.mp4", model.getUrlLiveData().getValue());
    }

    @Test
    public void specifiedVideoRoutePlaysTheCategorysServedMaterial() throws Exception {
        // The category file is named appKey_category, k1_cartoon for this route. Its fieldData
        // name becomes the item's name, and its id m1 maps to files/media/m1.mp4.
        write(new File(server.getDataDir(), "media/category/k1_cartoon.json"), "[{\"id\":\"m1\",\"fieldData\":{\"name\":\"Cat\"}}]");
        VideoOlFullScreenViewModel model = open("video/playSpecifiedVideo?appKey=k1&category=cartoon");
        waitFor(() -> model.getUrlLiveData().getValue() != null);
        assertEquals(server.baseUrl() + "files/media/m1.mp4", model.getUrlLiveData().getValue());
        assertEquals("Cat", model.getItemLiveData().getValue().getName());
    }

    @Test
    public void videoRoutePlaysAnAssetPath() throws Exception {
        VideoOlFullScreenViewModel model = open("video/playVideo?videoPath=assets/intro.mp4");
        assertEquals("file:///android_asset/intro.mp4", model.getUrlLiveData().getValue());
    }

    private VideoOlFullScreenViewModel open(String route) {
        // Each call makes its own host, so the next started intent belongs to this route.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BBRoute.openProtocol(1, "jalnoren://" + route);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoOlActivity page = Robolectric.buildActivity(VideoOlActivity.class, intent).setup().get();
        // ViewModelProvider on the page returns the instance in the page's store, the same one the
        // page uses.
        return new ViewModelProvider(page).get(VideoOlFullScreenViewModel.class);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms real sleep and 50 ms of looper time, about 3 s of wall time
        // and 15 s of looper time, before the final assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void write(File file, String text) throws Exception {
        // mkdirs creates nested folders such as media/ott before the write, and Files.write
        // replaces any file already there.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
