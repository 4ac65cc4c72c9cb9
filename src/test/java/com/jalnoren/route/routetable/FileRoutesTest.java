/*
 * Tests the file routes from Route.launch, with all files in a temporary folder. Unzip and copy
 * given a callbackName answer 0 at once, do the work in the background and then call the named
 * script function, which Cocos2dxLuaJavaBridge records in its calls list; without a callback they
 * do the work before answering true or false. A download keyed by spKey is served by TestServer,
 * and ShadowStatFs gives the storage roots free space before it starts.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.jalnoren.server.StandInServer;
import com.jalnoren.server.TestServer;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileRoutesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 100 rounds of 20 ms, about 2 s, and returns quietly on timeout so the caller's
     * assertion reports the failure.
     */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(20);
        }
    }

    /** A zip made for the run, holding one entry with the given text. */
    private File zip(String name, String entry, String text) throws Exception {
        File zip = tmp.newFile(name);
        // try-with-resources closes the stream, which finishes the zip before it is used.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes());
        }
        return zip;
    }

    @Test
    public void unzipAndCopyRunInTheBackgroundAndCallTheScriptFunctionOfTheirCallback() throws Exception {
        Route.launch();
        File zip = zip("a.zip", "dir/b.txt", "hello");
        File dest = new File(tmp.getRoot(), "out");
        // Without desPath the route answers a format error.
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("file/unZip?filePath=" + zip));
        assertEquals(0, code("file/unZip?filePath=" + zip + "&desPath=" + dest + "&callbackName=onUnzip"));
        waitFor(new File(dest, "dir/b.txt"));
        assertEquals("hello", new String(Files.readAllBytes(new File(dest, "dir/b.txt").toPath())));

        File copy = new File(tmp.getRoot(), "copy/b.txt");
        code("file/copyFile?filePath=" + new File(dest, "dir/b.txt") + "&desPath=" + copy + "&callbackName=onCopy");
        waitFor(copy);
        assertTrue(copy.exists());
        // onCopy is awaited first, and onUnzip is then expected to be in the list too, each with
        // the argument 1.
        assertTrue(TestServer.await(() -> Cocos2dxLuaJavaBridge.calls.contains("onCopy(1)")));
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("onUnzip(1)"));

        // Unzipping a file that does not exist answers false.
        assertEquals("false", data("file/unZip?filePath=/x.zip&desPath=/y"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("file/download?url=http://x/a&savePath=/s"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("file/isExistInSDCard"));
    }

    @Test
    public void removeFileAndUnzipWithoutACallbackWorkOnTheirFilesFromTheLauncherStart() throws Exception {
        Route.launch();
        File file = tmp.newFile("gone.txt");
        assertEquals("true", Route.dispatch("file/removeFile?filePath=" + file).get("data").toString());
        assertFalse(file.exists());
        assertEquals(BBRoute.CODE_FORMAT_ERROR, Route.dispatch("file/removeFile").get("code").getAsInt());

        File zip = zip("b.zip", "c/d.txt", "unzipped");
        File dest = new File(tmp.getRoot(), "sync");
        // Without a callback the entry is already unpacked when the route answers.
        assertEquals("true", Route.dispatch("file/unZip?filePath=" + zip + "&desPath=" + dest).get("data").toString());
        assertEquals("unzipped", new String(Files.readAllBytes(new File(dest, "c/d.txt").toPath())));
        Route.dispatch("file/removeDirectory?dirPath=" + dest);
        assertFalse(dest.exists());
    }

    @Test
    public void copyFileWithoutACallbackAnswersTheResultOfTheCopyFromTheLauncherStart() throws Exception {
        Route.launch();
        File zip = zip("package.zip", "game/main.js", "game");
        File copy = new File(tmp.getRoot(), "copies/package.zip");
        assertEquals("true", Route.dispatch("file/copyFile?filePath=" + zip + "&desPath=" + copy).get("data").toString());
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(copy.toPath()));
        File missing = new File(tmp.getRoot(), "missing.zip");
        // A missing source answers false, and an empty desPath a format error.
        assertEquals("false", Route.dispatch("file/copyFile?filePath=" + missing + "&desPath=" + copy).get("data").toString());
        assertEquals(BBRoute.CODE_FORMAT_ERROR, Route.dispatch("file/copyFile?filePath=" + zip + "&desPath=").get("code").getAsInt());
    }

    @Test
    public void fileDownloadReportsItsTaskUnderItsKeyUntilCancelledFromTheLauncherStart() throws Exception {
        // registerStats gives each root 1 << 20, that is 1048576, total, free and available
        // blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        StandInServer server = TestServer.start();
        Route.launch();
        // The file is written in the server's data folder and fetched from baseUrl plus
        // files/level.bin.
        TestServer.write(server.getDataDir(), "files/level.bin", "level data");
        File file = new File(tmp.getRoot(), "level.bin");
        assertEquals(BBRoute.CODE_FORMAT_ERROR, Route.dispatch("file/getDownloadProcess").get("code").getAsInt());
        Route.dispatch("file/downloadFile?url=" + server.baseUrl() + "files/level.bin&filePath=" + file + "&spKey=level");
        // The task is found by its spKey, level, and awaited until it reaches FINISHED.
        assertTrue(TestServer.await(() -> progress("level").get("state").getAsInt() == DownloadState.FINISHED.value()));
        assertEquals(100, progress("level").get("progress").getAsInt());
        assertEquals(file.getPath(), progress("level").get("file").getAsString());
        assertEquals("level data", new String(Files.readAllBytes(file.toPath())));

        Route.dispatch("file/cancelDownloadFile?filePath=" + file + "&spKey=level");
        // Cancelling sets the task's state to -1 and deletes the downloaded file.
        assertEquals(-1, progress("level").get("state").getAsInt());
        assertFalse(file.exists());
        server.stop();
    }

    /**
     * Dispatches getDownloadProcess for the key and returns the data object of the answer.
     */
    private static JsonObject progress(String spKey) {
        return Route.dispatch("file/getDownloadProcess?spKey=" + spKey).getAsJsonObject("data");
    }
}
