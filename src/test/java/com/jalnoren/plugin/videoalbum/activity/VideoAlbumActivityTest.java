/*
 * Runs VideoAlbumActivity against a StandInServer that serves album 115 with two media items, m1
 * and m2, whose WAV files MediaFiles writes into a temporary folder. Each test opens the page
 * through BBRoute, the facade or the debug menu from a plain host activity. started then builds
 * the page from the host's next started intent and keeps its controller in pages, and tearDown
 * closes every page before stopping the server. Waits use stepUntil, which advances the main
 * looper one millisecond at a time while the player thread runs, or the MediaFiles await helpers.
 * PaidEquity replaces the equity lookup in the one test of a remembered last video.
 */
package com.jalnoren.plugin.videoalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalnoren.bean.VideoCacheBean;
import com.jalnoren.helper.EquityHelper;
import com.jalnoren.plugin.videoalbum.R;
import com.jalnoren.plugin.videoalbum.adapter.VideoListAdapter;
import com.jalnoren.plugin.videoalbumbase.bean.PlayState;
import com.jalnoren.plugin.videoalbumbase.core.sp.KikiMvSpStore;
import com.jalnoren.plugin.videoalbumbase.model.VideoViewModel;
import com.jalnoren.plugin.videoalbumbase.widget.BaseVideoLockView;
import com.jalnoren.plugins.facade.NightRestPlugin;
import com.jalnoren.plugins.facade.VideoAlbumFacade;
import com.jalnoren.route.routetable.RestRouteTableTest;
import com.jalnoren.route.routetable.VideoRouteTable;
import com.jalnoren.server.StandInServer;
import com.ralbetec.android.video.MediaFiles;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.ds.base.DebugSystem;
import com.ralbetec.jalnoren.ds.base.page.DebugPage;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rx.Subscription;

/**
 * The video album screen, opened by its route, its facade and its debug menu page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {
    /**
     * Each test gets a fresh data folder for the server, so files one test writes, such as a
     * collection, never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private Activity host;
    /**
     * Controllers of every page built here, in start order. Tests index them to drive the
     * lifecycle, and tearDown closes them all.
     */
    private final List<ActivityController<VideoAlbumActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File data = folder.getRoot();
        // server.json gives the server its app id, product id and key. Album 115 lists m1 without
        // price info and m2 with trySeeFlag 1, which the charged-album test plays as its trial.
        write(new File(data, "server.json"), "{\"appId\":\"90001\",\"productId\":\"101\",\"securedServerKey\":\"standin-xxtea-key\"}");
        write(new File(data, "media/album/115.json"),
                "{\"albumMediaData\":[{\"mediaID\":\"m1\",\"name\":\"First\"},{\"mediaID\":\"m2\",\"name\":\"Second\",\"mediaPriceInfo\":{\"trySeeFlag\":1}}]}");
        MediaFiles.wav(new File(data, "files/media/m1.wav"), 300);
        MediaFiles.wav(new File(data, "files/media/m2.wav"), 300);
        server = new StandInServer(data);
        server.start();
        // Points the network layer at the local server before any page asks for data.
        NetworkManager.getInstance().setServerHost(server.baseUrl());
        VideoRouteTable.registerActions();
        // on Wi-Fi no parent verification is asked for
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to the current active network, so a Wi-Fi check on it sees
        // TRANSPORT_WIFI.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // host is the activity whose started intents the tests read.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // closed pages release their players
        pages.forEach(ActivityController::close);
        server.stop();
    }

    @Test
    public void routeOpensTheAlbumPlaysItsVideosInTurnAndLocks() throws Exception {
        // priceType=1 opens the album as playable; the charged test uses 0 and gets the VIP hint
        // instead.
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115&albumName=Songs&priceType=1");
        VideoAlbumActivity page = started();
        VideoListAdapter list = (VideoListAdapter) ((RecyclerView) page.findViewById(R.id.videoListRcc)).getAdapter();
        VideoViewModel model = new ViewModelProvider(page).get(VideoViewModel.class);
        // playback under the test runs ahead of the clock, so the taps come as the first video plays
        List<Integer> played = new ArrayList<>();
        model.getPlayStateLiveData().observeForever(state -> {
            // Adding to an ArrayList always returns true, so every Playing state records the
            // selected position, and the taps fire only when the list holds exactly one entry.
            if (state instanceof PlayState.Playing && played.add(list.getSelectedPosition()) && played.size() == 1) {
                page.findViewById(R.id.playViewParentRL).performClick();
                page.findViewById(R.id.lockScreenBtnRl).performClick();
            }
        });
        // Waits for the first Playing state in one-millisecond steps, then idles the looper so the
        // taps' effects settle.
        assertTrue(stepUntil(() -> !played.isEmpty()));
        shadowOf(page.getMainLooper()).idle();
        assertEquals(2, list.getItemCount());
        // a tap on the video makes it big; the lock button locks while playing, a 2 s hold unlocks
        assertEquals(View.GONE, page.findViewById(R.id.layoutVideoWindow).getVisibility());
        BaseVideoLockView lock = page.findViewById(R.id.videoLockView);
        assertTrue(lock.isLockEnabled());
        // An ACTION_DOWN on unLockIv with no ACTION_UP is a hold; 2500 ms of looper time passes
        // the 2 s the hold needs.
        lock.findViewById(R.id.unLockIv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(page.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(lock.isLockEnabled());

        // at its end the next video plays
        assertTrue(MediaFiles.await(() -> played.size() >= 2));
        // Only the first two entries are compared, so any later Playing states don't matter:
        // position 0, then position 1.
        assertEquals(Arrays.asList(0, 1), played.subList(0, 2));
    }

    @Test
    public void untouchedForThreeSecondsTheVideoGoesBig() throws Exception {
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115&priceType=1");
        VideoAlbumActivity page = started();
        Player player = ((PlayerView) page.findViewById(R.id.playerView)).getPlayer();
        VideoViewModel model = new ViewModelProvider(page).get(VideoViewModel.class);
        // a touch that opens the download list as the first video buffers: the video stays paused, so no playback cancels the idle timer
        List<Boolean> touched = new ArrayList<>();
        model.getPlayStateLiveData().observeForever(state -> {
            // The && chain lets only the first buffering state queue the touch, because touched
            // stops being empty once true is added.
            if (player.getPlaybackState() == Player.STATE_BUFFERING && touched.isEmpty() && touched.add(true)) {
                // The touch and the download tap run on a later turn of the main looper, not
                // inside the observer.
                new Handler(Looper.getMainLooper()).post(() -> {
                    page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    page.findViewById(R.id.downloadBtnRl).performClick();
                });
            }
        });
        // Right after playback starts the small window still shows; three seconds of looper time
        // with no further touch turn it GONE.
        assertTrue(MediaFiles.awaitStill(() -> model.getPlayStateLiveData().getValue() instanceof PlayState.Playing));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutVideoWindow).getVisibility());
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, page.findViewById(R.id.layoutVideoWindow).getVisibility());
    }

    @Test
    @Config(shadows = PaidEquity.class, instrumentedPackages = "com.jalnoren.helper")
    public void reopenedAlbumResumesAtTheLastVideoPlayed() throws Exception {
        VideoAlbumFacade.Companion.showVideoAlbum("115", "m9", "Songs", 1);
        // The intent is peeked, not popped, so started can still take it, and it is kept to
        // rebuild the page later.
        Intent intent = shadowOf(host).peekNextStartedActivity();
        RecyclerView list = started().findViewById(R.id.videoListRcc);
        assertTrue(MediaFiles.awaitStill(() -> list.getChildCount() == 2));
        // Selecting row 1 picks m2; the page is then taken through pause, stop and destroy.
        list.getChildAt(1).performClick();
        pages.get(0).pause().stop().destroy();
        // the record is written off the main thread
        assertTrue(MediaFiles.awaitStill(() -> KikiMvSpStore.INSTANCE.getString("SP_LAST_PLAY_INFO", "").contains("m2")));

        // A second page built from the same intent reads the record and selects position 1.
        pages.add(Robolectric.buildActivity(VideoAlbumActivity.class, intent).setup());
        RecyclerView again = pages.get(1).get().findViewById(R.id.videoListRcc);
        assertTrue(MediaFiles.awaitStill(() -> ((VideoListAdapter) again.getAdapter()).getSelectedPosition() == 1));
    }

    @Test
    public void playedVideosAndButtonsReachTheAnalyticsHosts() throws Exception {
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115&priceType=1");
        VideoAlbumActivity page = started();
        RecyclerView list = page.findViewById(R.id.videoListRcc);
        // Waits until both rows are laid out, so the page has loaded m1 before the back tap.
        assertTrue(MediaFiles.awaitStill(() -> list.getChildCount() == 2));
        page.findViewById(R.id.ivBack).performClick();
        pages.get(0).pause().stop().destroy();
        // The back tap must appear among the calls AiolosAnalysisManager recorded. The page's
        // content event, with albumid 115 and m1, must appear among the Analysis-aiolos log lines.
        assertTrue(AiolosAnalysisManager.getInstance().getCalls().contains("viewActivating|视频播放页面|返回按钮"));
        assertTrue(ShadowLog.getLogsForTag("Analysis-aiolos").stream().anyMatch(log -> log.msg.contains("内容进入|label=MV播放页面")
                && log.msg.contains("albumid=[\"115\"]") && log.msg.contains("\"m1\"")));
    }

    @Test
    public void pageLifecyclePausesResumesAndReleasesThePlayer() throws Exception {
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115&priceType=1");
        Player player = ((PlayerView) started().findViewById(R.id.playerView)).getPlayer();
        // Pausing clears playWhenReady and resuming sets it again.
        pages.get(0).pause();
        assertFalse(player.getPlayWhenReady());
        pages.get(0).resume();
        assertTrue(player.getPlayWhenReady());
        // Waiting until the player has left STATE_IDLE means the final IDLE check can only come
        // from the destroy.
        assertTrue(MediaFiles.awaitStill(() -> player.getPlaybackState() != Player.STATE_IDLE));
        pages.get(0).pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void facadeOpensTheAlbumDownloadsAVideoIntoTheCache() throws Exception {
        VideoAlbumFacade.Companion.showVideoAlbum("115", "01002", "Songs", 1);
        VideoAlbumActivity page = started();
        RecyclerView list = page.findViewById(R.id.videoListRcc);
        assertTrue(MediaFiles.awaitStill(() -> list.getAdapter().getItemCount() == 2));

        page.findViewById(R.id.downloadBtnRl).performClick();
        RecyclerView downloads = page.findViewById(R.id.downloadListRcc);
        // The download list shows both videos. Tapping row 0 caches m1, and the cache then holds
        // one entry with a pack size above zero.
        assertTrue(MediaFiles.await(() -> downloads.getChildCount() == 2));
        downloads.getChildAt(0).performClick();
        assertTrue(MediaFiles.awaitStill(() -> VideoAlbumFacade.Companion.getVideoCacheList().size() == 1));
        List<VideoCacheBean> cached = VideoAlbumFacade.Companion.getVideoCacheList();
        assertEquals("m1", cached.get(0).getVideoId());
        assertTrue(cached.get(0).getPackSize() > 0);

        // Deleting the returned list empties the cache.
        VideoAlbumFacade.Companion.deleteVideoCache(cached);
        assertTrue(VideoAlbumFacade.Companion.getVideoCacheList().isEmpty());
    }

    @Test
    public void chargedAlbumWithoutRightsAsksForVipAndPlaysOnlyItsTrialVideo() throws Exception {
        // priceType=0 without any equity shadow: the page stays Paused and shows the VIP hint, yet
        // tapping row 1, m2 with its trySeeFlag, reaches Playing.
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115&priceType=0");
        VideoAlbumActivity page = started();
        RecyclerView list = page.findViewById(R.id.videoListRcc);
        VideoViewModel model = new ViewModelProvider(page).get(VideoViewModel.class);
        assertTrue(MediaFiles.awaitStill(() -> model.getPlayStateLiveData().getValue() instanceof PlayState.Paused));
        assertEquals(View.VISIBLE, page.findViewById(R.id.vipPurchaseHintView).getVisibility());

        assertTrue(MediaFiles.awaitStill(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();
        assertTrue(stepUntil(() -> model.getPlayStateLiveData().getValue() instanceof PlayState.Playing));
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp")
    public void wideScreenShowsThreeAlbumsOfTheConfiguredCollection() throws Exception {
        write(new File(folder.getRoot(), "media/collect/c1.json"),
                "[{\"id\":\"116\",\"title\":\"A\"},{\"id\":\"117\",\"title\":\"B\"},{\"id\":\"118\",\"title\":\"C\"},{\"id\":\"119\",\"title\":\"D\"}]");
        // mediaPageConfig names collection c1, which has four albums, and the row shows three of
        // them.
        ConfigManager.getInstance().onConfigDelivered("{\"mediaPageConfig\":{\"recAlbumCollectID\":\"c1\"}}");
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115");
        ViewGroup albums = started().findViewById(R.id.albumListLL);
        assertTrue(MediaFiles.awaitStill(() -> albums.getChildCount() == 3));
        assertEquals(View.VISIBLE, albums.getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp")
    public void aSlotSavedWhenTheCollectionWasLongerStillShowsItsAlbums() throws Exception {
        // A saved slot pairs position 2 with album 117. The collection written next has only two
        // albums, and the row still shows both.
        KikiMvSpStore.INSTANCE.saveRecommendAlbumList(new ArrayList<>(Collections.singletonList(new kotlin.Pair<>(2, "117"))));
        write(new File(folder.getRoot(), "media/collect/c1.json"), "[{\"id\":\"116\",\"title\":\"A\"},{\"id\":\"117\",\"title\":\"B\"}]");
        ConfigManager.getInstance().onConfigDelivered("{\"mediaPageConfig\":{\"recAlbumCollectID\":\"c1\"}}");
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115");
        ViewGroup albums = started().findViewById(R.id.albumListLL);
        assertTrue(MediaFiles.awaitStill(() -> albums.getChildCount() == 2));
    }

    @Test
    public void albumTheServerDoesNotKnowShowsTheErrorLayout() throws Exception {
        // The data folder holds no file for album 999, and the page ends on its error layout.
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=999");
        VideoAlbumActivity page = started();
        View error = page.findViewById(R.id.videoErrorLayout);
        assertTrue(MediaFiles.awaitStill(() -> error.getVisibility() == View.VISIBLE));
    }

    @Test
    public void debugMenuPageOpensTheTestAlbum() {
        // onHomePageCreate on every module fills the debug system. The page with the given title
        // has three items, and the first opens album 115 through the host.
        AppModuleManager.get().onHomePageCreate(host, null);
        DebugPage menu = DebugSystem.getInstance().getPages().stream()
                .filter(p -> p.getTitle().equals("奇妙屋-动画模块")).findFirst().get();
        assertEquals(3, menu.getItems().size());
        menu.getItems().get(0).onClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoAlbumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("115", intent.getStringExtra("KEY_ALBUM_ID"));
    }

    @Test
    public void atNightRestThePlayingVideoPauses() throws Exception {
        BBRoute.openProtocol(1, "jalnoren://video/playQMWAlbumVideo?albumId=115&priceType=1");
        VideoAlbumActivity page = started();
        Player player = ((PlayerView) page.findViewById(R.id.playerView)).getPlayer();
        VideoViewModel model = new ViewModelProvider(page).get(VideoViewModel.class);
        assertTrue(stepUntil(() -> model.getPlayStateLiveData().getValue() instanceof PlayState.Playing));
        // restNow starts the night rest; the test then listens for EVENT_SLEEP_TIME on RxBus.
        RestRouteTableTest.restNow();
        // the videos follow each other, so the player is read as the page has taken the event
        List<Boolean> playingAfterCheck = new ArrayList<>();
        Subscription afterPage = RxBus.get().autoUnRegister(NightRestPlugin.EVENT_SLEEP_TIME, Boolean.class)
                .subscribe(sleep -> playingAfterCheck.add(player.getPlayWhenReady()));
        // Up to 61 one-second steps of looper time give the sleep event time to arrive, and the
        // loop stops at the first event.
        for (int i = 0; i < 61 && playingAfterCheck.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        afterPage.unsubscribe();
        // Exactly one event arrived, and playWhenReady was false when it did.
        assertEquals(Arrays.asList(false), playingAfterCheck);
    }

    /** Moves the clock a millisecond at a time, so the player thread takes one step at most. */
    private static boolean stepUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of a 3 ms real sleep plus 1 ms of looper time, so at most about 9 s of
        // wall time and 3 s of looper time. The result is the condition's last value.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        return condition.getAsBoolean();
    }

    /** The equity host answering paid, for the one test of a paid album. */
    @Implements(EquityHelper.class)
    public static class PaidEquity {
        @Implementation
        protected Map<String, Boolean> queryEquity(List<String> moduleIds) {
            Map<String, Boolean> paid = new HashMap<>();
            // Maps each requested id to true, so any module asked about counts as paid; duplicate
            // ids collapse into one key.
            moduleIds.forEach(id -> paid.put(id, true));
            return paid;
        }
    }

    private VideoAlbumActivity started() {
        // Pops the host's next started intent, so each call consumes one start.
        Intent intent = shadowOf(host).getNextStartedActivity();
        pages.add(Robolectric.buildActivity(VideoAlbumActivity.class, intent).setup());
        return pages.get(pages.size() - 1).get();
    }

    private static void write(File file, String text) throws Exception {
        // mkdirs creates nested folders such as media/album before the write, and Files.write
        // replaces any file already there.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
