/*
 * Runs DownloadManager end to end against a local StandInServer that serves a temporary folder. It
 * covers game, APK, video, audio, HLS and plain OkHttp downloads, their states, and the video
 * definition policy. Each test starts from a dropped download database and a reset module, so rows
 * left by earlier tests can't leak in. Downloads finish asynchronously: finished and
 * MediaFiles.await poll the state while advancing the main looper, so callbacks posted there are
 * delivered. restartModule is how tests make the module reload its rows, as after a process
 * restart.
 */
package com.ralbetec.jalnoren.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.jalnoren.server.StandInServer;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.video.MediaFiles;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;
import com.ralbetec.jalnoren.android.download.policy.VideoDownloadPolicyWrapper;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import jaygoo.library.m3u8downloader.utils.MD5Utils;

import org.junit.After;
import org.xutils.DbManager;
import org.xutils.common.util.IOUtil;
import org.xutils.common.util.ProcessLock;
import org.xutils.x;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Started fresh for each test over its own temp folder; URLs are built as server.baseUrl()
     * plus the path under that folder.
     */
    private StandInServer server;
    /**
     * Root of the served tree; serve writes under data/files, and the held-download test adds a
     * custom handler beside it.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device has room: the download callbacks refuse to start below 200 MB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        BBModuleManager.init(app);
        // xUtils keeps its first application (and so its database) for the whole run: start empty,
        // then with a module that no earlier test has touched.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // The database is opened under the name the download config uses, dropped and closed, so
        // the restarted module finds no rows.
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName(DownloadConfig.getDefault().getDbName()));
        db.dropDb();
        db.close();
        restartModule();
        // Each test gets a new temp folder, so files from one test are never served in another.
        data = Files.createTempDirectory("served").toFile();
        server = new StandInServer(data);
        server.start();
    }

    @After
    public void tearDown() {
        // Stops the server so its port and threads don't outlive the test; the temp folder is left
        // in place.
        server.stop();
    }

    private byte[] serve(String path, String text) throws Exception {
        // Files go under files/, matching the files/... part of every URL the tests build; the
        // returned bytes are compared with what was saved.
        File file = new File(data, "files/" + path);
        file.getParentFile().mkdirs();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    private static GameBean game(String id, String url) {
        return new GameBean(id, "c", url, "Game " + id, id + ".zip", null, 0, false, 0, 0, "1");
    }

    private static boolean finished(String gameId) throws InterruptedException {
        // The wait ends on either end state, so a failing download doesn't run the full 10 s. The
        // state is then read again, so only FINISHED gives true. If the wait times out, && skips
        // the second lookup, which might otherwise be made on a missing row.
        return MediaFiles.await(() -> {
            DownloadInfo info = DownloadManager.getDownloadInfoByGameId(gameId);
            return info != null && (info.getState() == DownloadState.FINISHED || info.getState() == DownloadState.ERROR);
        }) && DownloadManager.getDownloadInfoByGameId(gameId).getState() == DownloadState.FINISHED;
    }

    /** A new start of the module, as after the app process restarts. */
    private static void restartModule() throws Exception {
        // The registered module is removed and the private static bbDownload is nulled by
        // reflection, so the next DownloadManager call has to set the module up again from its
        // stored data.
        BBModuleManager.removeModule("download");
        Field field = BBDownload.class.getDeclaredField("bbDownload");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void twoGameDownloadsInARowAreFoundAgainAfterARestart() throws Exception {
        byte[] first = serve("games/g1.zip", "first package");
        serve("games/g2.zip", "second package");
        assertTrue(DownloadManager.addGameDownloadTask(game("g1", server.baseUrl() + "files/games/g1.zip")));
        // A second add for a game id that is already queued is refused with false, and no
        // duplicate task is made.
        assertFalse(DownloadManager.addGameDownloadTask(game("g1", server.baseUrl() + "files/games/g1.zip")));
        assertTrue(finished("g1"));
        assertTrue(DownloadManager.addGameDownloadTask(game("g2", server.baseUrl() + "files/games/g2.zip")));
        assertTrue(finished("g2"));
        DownloadInfo info = DownloadManager.getDownloadInfoByGameId("g1");
        // info was read before the restart; its path is compared with the row read after it.
        assertArrayEquals(first, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
        assertTrue(DownloadManager.isGameDownloadComplete("g1"));
        assertEquals(2, DownloadManager.getGameDownloadInfoListCount());
        assertTrue(DownloadManager.setGameExtractPathByGameID("g1", "/unzipped/g1"));

        // After a restart the rows come back from the database; a finished one whose file is gone
        // is dropped.
        assertTrue(new File(DownloadManager.getDownloadInfoByGameId("g2").getFileSavePath()).delete());
        restartModule();
        DownloadInfo again = DownloadManager.getDownloadInfoByGameId("g1");
        assertNotNull(again);
        assertEquals(DownloadState.FINISHED, again.getState());
        assertEquals(info.getFileSavePath(), again.getFileSavePath());
        // g2's row is gone because its package file was deleted before the restart, so the count
        // drops from 2 to 1.
        assertNull(DownloadManager.getDownloadInfoByGameId("g2"));
        assertEquals(1, DownloadManager.getGameDownloadInfoListCount());

        // Passing true also deletes the saved package, as the next assertion checks; the
        // held-download test passes false and keeps the file.
        DownloadManager.removeDownload(again, true);
        assertNull(DownloadManager.getDownloadInfoByGameId("g1"));
        assertFalse(new File(info.getFileSavePath()).exists());
    }

    @Test
    public void removeOldGameDownloadKeepsTheFourNewest() throws Exception {
        // Five games are added and finished one after another, each with an extract folder, so o1
        // comes first.
        for (int i = 1; i <= 5; i++) {
            serve("games/o" + i + ".zip", "package " + i);
            assertTrue(DownloadManager.addGameDownloadTask(game("o" + i, server.baseUrl() + "files/games/o" + i + ".zip")));
            assertTrue(finished("o" + i));
            File unzipped = new File(data, "unzipped/o" + i);
            assertTrue(unzipped.mkdirs());
            DownloadManager.setGameExtractPathByGameID("o" + i, unzipped.getPath());
        }
        File oldest = new File(DownloadManager.getDownloadInfoByGameId("o1").getFileSavePath());
        // With five finished games it removes one, o1: its row, its package file and its extract
        // folder all go, while o2 stays complete.
        DownloadManager.removeOldGameDownload();
        assertEquals(4, DownloadManager.getGameDownloadInfoListCount());
        assertNull(DownloadManager.getDownloadInfoByGameId("o1"));
        assertFalse(oldest.exists());
        assertFalse(new File(data, "unzipped/o1").exists());
        assertTrue(DownloadManager.isGameDownloadComplete("o2"));
    }

    @Test
    public void offlineGamePackageLandsUnderItsVersionedId() throws Exception {
        byte[] pkg = serve("games/off.zip", "offline package");
        // Unlike game(), this bean passes 1 as its second-last int and version 1.2, and its cache
        // URL points at g5.zip, which is never served.
        GameBean bean = new GameBean("g5", "c", server.baseUrl() + "files/games/g5.zip", "Game g5", "g5.zip", null, 0, false, 0, 1, "1.2");
        // offline mode takes offlineResUrl only: with just the cache URL the task is refused
        assertFalse(DownloadManager.addGameDownloadTask(bean));
        bean.setOfflineResUrl(server.baseUrl() + "files/games/off.zip");
        assertTrue(DownloadManager.addGameDownloadTask(bean));
        // The task is keyed doffline_<id>_<version>, here doffline_g5_1.2, and saved as that key
        // plus .zip in the game save folder; no row exists under plain g5.
        assertTrue(finished("doffline_g5_1.2"));
        DownloadInfo info = DownloadManager.getDownloadInfoByGameId("doffline_g5_1.2");
        assertEquals(DownloadInfo.GameDownMode.OFFLINE, info.getGameDownloadMode());
        assertEquals(new File(DownloadConfig.getDefault().getGameSavePath(), "doffline_g5_1.2.zip"), new File(info.getFileSavePath()));
        assertArrayEquals(pkg, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
        assertNull(DownloadManager.getDownloadInfoByGameId("g5"));
    }

    @Test
    public void failedGameDownloadSucceedsOnceTheFileIsThereAndItIsResumed() throws Exception {
        // Nothing is served at late.zip yet, so the first attempt is expected to end in ERROR.
        assertTrue(DownloadManager.addGameDownloadTask(game("late", server.baseUrl() + "files/games/late.zip")));
        assertFalse(finished("late"));
        // A task in ERROR isn't reported as downloading, so a failed game doesn't count as
        // running.
        assertFalse(DownloadManager.isGameDownloading("late"));
        byte[] pkg = serve("games/late.zip", "late package");
        // The retry happens after the file is served, so this resume fetches it and finishes; the
        // downloading count then returns to 0.
        DownloadManager.resumeGameFailedDownload();
        assertTrue(finished("late"));
        assertArrayEquals(pkg, Files.readAllBytes(new File(DownloadManager.getDownloadInfoByGameId("late").getFileSavePath()).toPath()));
        assertEquals(0, DownloadManager.getGameDownloadingCount());

        // the next resume leaves the finished game alone, even once the server has dropped it
        new File(data, "files/games/late.zip").delete();
        DownloadManager.resumeGameFailedDownload();
        assertTrue(finished("late"));
    }

    @Test
    public void stoppedDownloadStaysStoppedAcrossARestartAndFinishesWhenResumed() throws Exception {
        // The first request is held open until it is released, so the task can be stopped mid-way.
        byte[] body = "held back package".getBytes(StandardCharsets.UTF_8);
        // asked opens once headers are sent and the handler is about to write the body; release
        // lets it write, capped at 10 s so the server thread can't hang.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        server.handle("/held/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                asked.countDown();
                release.await(10, TimeUnit.SECONDS);
                out.write(body);
            } catch (InterruptedException | IOException ignored) {
                // the client has gone
            }
        });
        // The URL is under held/, which the custom handler answers instead of the files folder.
        assertTrue(DownloadManager.addGameDownloadTask(game("held", server.baseUrl() + "held/held.zip")));
        // Waiting on asked makes sure the transfer is in flight before it is stopped.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        assertTrue(DownloadManager.isGameDownloading("held"));
        // The state reads STOPPED straight away, while the server thread is still blocked before
        // writing the body.
        DownloadManager.stopDownload(DownloadManager.getDownloadInfoByGameId("held"));
        assertEquals(DownloadState.STOPPED, DownloadManager.getDownloadInfoByGameId("held").getState());
        release.countDown();
        // the stopped transfer holds its file until the held answer reaches it, and a new one is refused until then
        String lockName = DownloadManager.getDownloadInfoByGameId("held").getFileSavePath() + "_lock";
        // tryLock returns null while the old transfer still holds the file's lock; a lock that is
        // obtained is closed at once so the probe itself doesn't keep it.
        assertTrue(MediaFiles.awaitStill(() -> {
            ProcessLock lock = ProcessLock.tryLock(lockName, true);
            IOUtil.closeQuietly(lock);
            return lock != null;
        }));

        // After the restart the row comes back STOPPED; it isn't resumed by itself, and
        // resumeDownload is needed to finish it.
        restartModule();
        DownloadInfo info = DownloadManager.getDownloadInfoByGameId("held");
        assertEquals(DownloadState.STOPPED, info.getState());
        DownloadManager.resumeDownload(info);
        assertTrue(finished("held"));
        File file = new File(info.getFileSavePath());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));

        // removing the task but not its file keeps the package on disk
        DownloadManager.removeDownload(info, false);
        assertNull(DownloadManager.getDownloadInfoByGameId("held"));
        assertTrue(file.isFile());
    }

    @Test
    public void apkDownloadIsSavedUnderItsPackageName() throws Exception {
        byte[] apk = serve("apk/app.apk", "apk bytes");
        // The last argument is the package name: it names the saved file com.example.app.apk and
        // is the key used for the lookups below.
        assertTrue(DownloadManager.addApkDownloadTask("App", "icon", server.baseUrl() + "files/apk/app.apk", "page", "classify", "com.example.app"));
        assertTrue(MediaFiles.await(() -> DownloadManager.isApkDownloadComplete("com.example.app")));
        DownloadInfo info = DownloadManager.getDownloadInfoByPackageName("com.example.app");
        assertTrue(info.getFileSavePath().endsWith("com.example.app.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
    }

    @Test
    public void missingUrlEndsInTheErrorState() throws Exception {
        // Nothing is served at gone.zip, so the task ends in ERROR rather than FINISHED.
        assertTrue(DownloadManager.addGameDownloadTask(game("gone", server.baseUrl() + "files/games/gone.zip")));
        assertFalse(finished("gone"));
        assertEquals(DownloadState.ERROR, DownloadManager.getDownloadInfoByGameId("gone").getState());
        // An empty URL is refused at once, without creating a task.
        assertFalse(DownloadManager.addGameDownloadTask(game("none", "")));
    }

    @Test
    public void finishedVideoIsEncryptedWithAKeyThatReadsBack() throws Exception {
        byte[] plain = serve("video/e1.mp4", "a small video body, longer than sixteen bytes");
        DownloadAlbumBean album = new DownloadAlbumBean();
        album.setAlbumId(7);
        album.setAlbumType(DownloadInfo.Type.VIDEO);
        album.setAlbumName("Album");
        // Encryption is turned on before the task is added, so the finished file is expected to be
        // stored encrypted.
        DownloadManager.setCanVideoEncrypt(true);
        // The façade's arguments reach the native video service by position: source id, name,
        // icon, download URL, token, video type, definition, episode, player type (1 native), ...
        assertTrue(DownloadManager.addVideoDownloadTask(album, "e1", "Episode 1", "icon", server.baseUrl() + "files/video/e1.mp4",
                "token", 0, "hd", 1, 1, 0, 0, "", ""));
        assertTrue(MediaFiles.await(() -> {
            DownloadInfo i = DownloadManager.getDownloadInfoBySourceId("e1", "");
            return i != null && i.getState() == DownloadState.FINISHED;
        }));
        File file = new File(DownloadManager.getDownloadInfoBySourceId("e1", "").getFileSavePath());
        IVideoFileEncrypt encrypt = DownloadManager.getVideoEncryptUtil();
        // The stored file passes the header check, and the key read back from it must be 16 bytes.
        assertTrue(encrypt.isJumpHeaderCheck(file));
        byte[] key = encrypt.getSecretKey(file);
        assertEquals(16, key.length);
        byte[] stored = Files.readAllBytes(file.toPath());
        // The layout is getOffsetSize() header bytes, then the body XORed with the 16-byte key,
        // repeating; the body is longer than 16 bytes, so byte 17 uses key[1] and the wrap-around
        // is exercised.
        assertEquals(encrypt.getOffsetSize() + plain.length, stored.length);
        for (int i = 0; i < plain.length; i++) {
            assertEquals(plain[i], (byte) (stored[encrypt.getOffsetSize() + i] ^ key[i % 16]));
        }
        // One album is listed for the one episode added.
        assertEquals(1, DownloadManager.getVideoDownloadAlbumBeanList().size());
    }

    @Test
    public void audioDownloadKeepsItsExtensionAndIsEncrypted() throws Exception {
        byte[] plain = serve("audio/a1.m4a", "a short audio body");
        DownloadAlbumBean album = new DownloadAlbumBean();
        album.setAlbumId(9);
        album.setAlbumType(DownloadInfo.Type.AUDIO);
        album.setAlbumName("Songs");
        // By position the façade's tenth argument is the download URL the service fetches.
        assertTrue(DownloadManager.addAudioDownloadTask(album, "a1", "image", "Song", 1, "album", "id", 1, "name",
                server.baseUrl() + "files/audio/a1.m4a", "url", "size", 60, "hash", ""));
        assertTrue(MediaFiles.await(() -> {
            DownloadInfo i = DownloadManager.getDownloadInfoByAudioId("a1", "");
            return i != null && i.getState() == DownloadState.FINISHED;
        }));
        File file = new File(DownloadManager.getDownloadInfoByAudioId("a1", "").getFileSavePath());
        assertTrue(file.getName().endsWith(".m4a"));
        // Same layout as the video: the encrypt util's header length plus the body, so the audio
        // is stored with the header too.
        assertEquals(DownloadManager.getVideoEncryptUtil().getOffsetSize() + plain.length, file.length());
        assertEquals(1, DownloadManager.getAudioDownloadAlbumBeanList().size());
    }

    @Test
    public void hlsVideoIsFetchedByTheM3u8Downloader() throws Exception {
        // A two-segment playlist with relative names, which resolve against the playlist URL to
        // hls/seg0.ts and hls/seg1.ts.
        serve("hls/index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\nseg1.ts\n#EXT-X-ENDLIST\n");
        serve("hls/seg0.ts", "segment zero");
        serve("hls/seg1.ts", "segment one");
        DownloadInfo info = new DownloadInfo();
        info.setType(DownloadInfo.Type.VIDEO);
        info.setAlbumType(DownloadInfo.Type.VIDEO);
        info.setDownloadType("native");
        info.setFileType(1);
        info.setSourceId("h1");
        info.setDownloadUrl(server.baseUrl() + "files/hls/index.m3u8");
        // the task's file is the folder its playlist and segments are saved in: <save dir>/<md5 of the URL>
        File dir = new File(DownloadConfig.getDefault().getVideoSavePath(), MD5Utils.encode(info.getDownloadUrl()));
        info.setFileSavePath(dir.getPath());
        // The prepared DownloadInfo is handed over as it is, so the wait below polls this object's
        // own state rather than a looked-up row.
        DownloadManager.addDownloadFromTask(info);
        assertTrue(MediaFiles.await(() -> info.getState() == DownloadState.FINISHED || info.getState() == DownloadState.ERROR));
        assertEquals(DownloadState.FINISHED, info.getState());
        // Segments are saved by their index, so seg1.ts lands as 1.ts; a local.m3u8 playlist is
        // written next to them.
        assertEquals("segment one", new String(Files.readAllBytes(new File(dir, "1.ts").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dir, "local.m3u8").isFile());
        // the progress counts the segments' bytes
        assertEquals("segment zero".length() + "segment one".length(), info.getFileLength());
        // Once finished, the progress equals the length: 12 + 11 = 23 bytes.
        assertEquals(info.getFileLength(), info.getProgress());

        restartModule();
        // The finished HLS row survives the restart and is found again by its source id.
        assertEquals(DownloadState.FINISHED, DownloadManager.getDownloadInfoBySourceId("h1", "").getState());
    }

    @Test
    public void okhttpSimpleDownloadWritesTheFileOrReportsFailure() throws Exception {
        byte[] body = serve("plain/p.bin", "plain download body");
        File target = new File(data, "out/p.bin");
        List<Object> results = new ArrayList<>();
        OkHttpDownloadListener listener = new OkHttpDownloadListener() {
            @Override public void onDownloadSuccess(File file) { results.add(file); }
            @Override public void onDownloading(int progress) { results.add(progress); }
            @Override public void onDownloadFailed(Exception e) { results.add(e); }
        };
        // The listener gets progress values, then the file on success or an exception on failure;
        // the wait stops at whichever end comes first.
        DownloadManager.okhttpSimpleDownload(server.baseUrl() + "files/plain/p.bin", target.getAbsolutePath(), listener);
        assertTrue(MediaFiles.await(() -> results.stream().anyMatch(r -> r instanceof File || r instanceof Exception)));
        // The file is the last event, a progress of 100 came before it, and the check below finds
        // no .tmp file left beside the target.
        assertEquals(target, results.get(results.size() - 1));
        assertTrue(results.contains(100));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".tmp").exists());

        results.clear();
        // none.bin isn't served, so the first event must be the failure, with no progress reported
        // before it.
        DownloadManager.okhttpSimpleDownload(server.baseUrl() + "files/plain/none.bin", new File(data, "out/none.bin").getAbsolutePath(), listener);
        assertTrue(MediaFiles.await(() -> !results.isEmpty()));
        assertTrue(results.get(0) instanceof Exception);
    }

    @Test
    public void policyPicksTheFreeDefinitionNearestTheScreen() {
        VideoDownloadPolicyWrapper policy = VideoDownloadPolicyWrapper.getInstance();
        // Three streams: definitions 1 and 2 are free, 3 is paid, and down is 3.
        String json = "{\"down\":3,\"streams\":[{\"definition\":1,\"pay\":0},{\"definition\":2,\"pay\":0},{\"definition\":3,\"pay\":1}]}";
        String picked = policy.assembleDefinition("mg", json);
        // From this input the policy picks definition 1 for source mg; with down set to 1, or for
        // source native, it answers none, which isDefinitionAvailable rejects.
        assertEquals("1", picked);
        assertTrue(policy.isDefinitionAvailable(picked));
        assertEquals("none", policy.assembleDefinition("mg", json.replace("\"down\":3", "\"down\":1")));
        assertEquals("none", policy.assembleDefinition("native", json));
        assertFalse(policy.isDefinitionAvailable("none"));
    }
}
