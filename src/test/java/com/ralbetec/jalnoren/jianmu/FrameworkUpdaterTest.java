package com.ralbetec.jalnoren.jianmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnoren.plugin.webgame.core.WebGameStartup;
import com.jalnoren.server.StandInServer;
import com.jalnoren.server.TestServer;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.jianmu.load.CloudsInfoLoader;
import com.ralbetec.jalnoren.jianmu.network.converter.JianMuConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Framework hot update and cloud info from the stand-in server's MiniProgram/Config/Get. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkUpdaterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Each event becomes its type and the data's reason value joined by a space, which is the form
     * the assertions compare.
     */
    private final FrameworkUpdater.EventReporter reporter = (type, data) -> events.add(type + " " + data.get("reason"));
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        server = TestServer.start();
        NetworkManager.getInstance().addConverterFactory(JianMuConverterFactory.create());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateSwapsInServedFramework() throws Exception {
        File zip = new File(server.getDataDir(), "files/bbf.zip");
        zip.getParentFile().mkdirs();
        // The served zip holds f.v with 2.0.1 and js/bbf.js with "new"; the config names bbf.zip
        // with the same version code.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("f.v"));
            out.write("2.0.1".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("js/bbf.js"));
            out.write("new".getBytes(StandardCharsets.UTF_8));
        }
        TestServer.write(server.getDataDir(), "config/UpgradeFramework.json", "{\"versionCode\":\"2.0.1\",\"package\":\"bbf.zip\"}");

        // the web games' start in the main process starts the update
        WebGameStartup.startup();
        // The download is expected to unpack under bbf-new in the app's files dir, and its f.v
        // appearing marks it complete.
        File downloaded = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bbf-new/f.v");
        assertTrue(TestServer.await(downloaded::exists));
        // the next start (once this one has ended) swaps the downloaded framework in and finds it up to date
        String next = null;
        // Up to 100 tries, each waiting 200 ms for an event, so about 20 s at most. The loop stops
        // at the first event, which must be the success event with the up-to-date reason.
        for (int i = 0; i < 100 && next == null; i++) {
            FrameworkUpdater.init("https://spg.example", reporter);
            next = events.poll(200, TimeUnit.MILLISECONDS);
        }
        assertEquals("BBF更新初始化成功 已经是最新框架", next);
        // Polls for up to about 10 s while the loaded cloud info still contains example, then
        // expects the first entry's url1 to be the server's cloud.test.
        for (int i = 0; i < 100 && CloudsInfoLoader.load().contains("example"); i++) {
            Thread.sleep(100);
        }
        assertEquals("cloud.test", new JSONArray(CloudsInfoLoader.load()).getJSONObject(0).getString("url1"));

        // The game folder starts at 1.0.0 with "old" js. After updateFramework, the served js
        // replaces it, the old file is kept under bak at the same relative path, and f.v becomes
        // 2.0.1.
        File game = tmp.newFolder("game");
        write(new File(game, "f.v"), "1.0.0");
        write(new File(game, "js/bbf.js"), "old");
        assertTrue(FrameworkUpdater.updateFramework(game.getPath(), reporter));
        assertEquals("new", read(new File(game, "js/bbf.js")));
        assertEquals("old", read(new File(game, "bak/js/bbf.js")));
        assertEquals("2.0.1", read(new File(game, "f.v")));
    }

    @Test
    public void missingConfigFailsInit() throws Exception {
        FrameworkUpdater.init("https://spg.example/", reporter);
        // Waits up to 20 s for the first event; its type and reason must start with the failure
        // text and 404.
        assertTrue(events.poll(20, TimeUnit.SECONDS).startsWith("BBF更新初始化失败 404"));
    }

    /**
     * Creates parent folders first so nested paths such as js/bbf.js can be written.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
