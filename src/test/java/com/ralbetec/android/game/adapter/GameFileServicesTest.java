/*
 * Drives FileManageService and DownloadService through the game page's bridge, on a RegisteredGame
 * that setUp builds with a default ServiceCallback and tearDown stops. Each call returns its reply
 * as a JSONObject, and checks read either that reply or the real files under game.dir. The file
 * test runs as one ordered story: each step relies on the files and folders the steps before it
 * left. Each error case is checked by the errCode or notImplemented flag the service answers with.
 */
package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.game.ServiceCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Files a game keeps and fetches, confined to its folder, as ServiceManager registers the services. */
@RunWith(RobolectricTestRunner.class)
public class GameFileServicesTest {
    /**
     * A fresh game for each test, so files written by one test never reach another.
     */
    private RegisteredGame game;

    @Before
    public void setUp() throws Exception {
        game = new RegisteredGame(new ServiceCallback.Builder().create());
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Sends one FileManageService method with its JSON params through the page and returns the
     * reply.
     */
    private JSONObject files(String method, String params) throws Exception {
        return game.page.host("FileManageService", method, params);
    }

    @Test
    public void fileManageService() throws Exception {
        // Recursive mkdir creates both usr and usr/save in one call; the writeFile below needs
        // usr/save to exist.
        assertTrue(files("mkdirSync", "{\"dirPath\":\"usr/save\",\"recursive\":true}").getBoolean("success"));
        files("writeFile", "{\"filePath\":\"usr/save/a.txt\",\"encoding\":\"utf-8\",\"data\":\"level 3\"}");
        assertEquals("level 3", files("readFile", "{\"filePath\":\"usr/save/a.txt\",\"encoding\":\"utf-8\"}").getString("result"));
        // The destination folder usr/copy was never made, so the accessSync check below expects
        // copyFile to create the parent itself.
        files("copyFile", "{\"srcPath\":\"usr/save/a.txt\",\"destPath\":\"usr/copy/b.txt\"}");
        assertEquals("1", files("accessSync", "{\"filePath\":\"usr/copy/b.txt\"}").getString("result"));
        // The archive is written straight to disk, bypassing the service, so unzip is the only way
        // its entry reaches usr/res; the try block closes the stream and finishes the archive
        // before unzip reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(game.dir, "usr/res.zip")))) {
            zip.putNextEntry(new ZipEntry("img/a.png"));
            zip.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        files("unzip", "{\"zipFilePath\":\"usr/res.zip\",\"targetPath\":\"usr/res\"}");
        assertEquals("\u0089PNG", files("readFileSync", "{\"filePath\":\"usr/res/img/a.png\",\"encoding\":\"binary\"}").getString("result"));
        // The folder still holds a.txt, so a non-recursive rmdir is refused with "403" and the
        // folder stays.
        assertEquals("403", files("rmdirSync", "{\"dirPath\":\"usr/save\",\"recursive\":false}").getString("errCode"));
        files("unlink", "{\"filePath\":\"usr/save/a.txt\"}");
        // Once unlink has emptied the folder, the same non-recursive call removes it.
        files("rmdirSync", "{\"dirPath\":\"usr/save\",\"recursive\":false}");
        assertFalse(new File(game.dir, "usr/save").exists());

        // error paths: a missing file, a path outside the game folder, a missing parameter, an unknown method
        assertEquals("333", files("readFile", "{\"filePath\":\"usr/none.txt\",\"encoding\":\"utf-8\"}").getString("errCode"));
        // The leading ".." climbs out of the game folder, so the path is rejected as a parameter
        // error rather than read.
        assertEquals("PARAM", files("readFile", "{\"filePath\":\"../456/save.txt\",\"encoding\":\"utf-8\"}").getString("errCode"));
        assertEquals("PARAM", files("writeFile", "{\"filePath\":\"usr/b.txt\",\"encoding\":\"utf-8\"}").getString("errCode"));
        assertTrue(files("stat", "{}").getBoolean("notImplemented"));
    }

    @Test
    public void downloadService() throws Exception {
        // The file is placed in the server's data dir, and the URL below addresses it through the
        // server's base URL.
        TestServer.write(game.harness.server.getDataDir(), "files/img/bg.png", "png bytes");
        String url = game.harness.server.baseUrl() + "files/img/bg.png";

        // The reply's result is itself a JSON string, so it is parsed a second time to reach
        // tempFilePath.
        String temp = new JSONObject(game.page.host("DownloadService", "downloadFile", "{\"url\":\"" + url + "\"}")
                .getString("result")).getString("tempFilePath");
        // With no filePath given, the download lands under tmp/ and keeps the .png extension of
        // the URL.
        assertTrue(temp.startsWith("tmp/") && temp.endsWith(".png"));
        assertEquals("png bytes", read(new File(game.dir, temp)));
        game.page.host("DownloadService", "downloadFile", "{\"url\":\"" + url + "\",\"filePath\":\"usr/bg.png\"}");
        assertEquals("png bytes", read(new File(game.dir, "usr/bg.png")));

        // The server holds no file at this URL, and the service answers "555".
        assertEquals("555", game.page.host("DownloadService", "downloadFile", "{\"url\":\"" + url + ".none\"}").getString("errCode"));
        assertEquals("PARAM", game.page.host("DownloadService", "downloadFile", "{\"url\":\"" + url + "\",\"filePath\":\"../x.png\"}").getString("errCode"));
        assertEquals("PARAM", game.page.host("DownloadService", "downloadFile", "{}").getString("errCode"));
        assertTrue(game.page.host("DownloadService", "uploadFile", "{}").getBoolean("notImplemented"));
    }

    /**
     * Reads the bytes back as UTF-8 text, which matches the plain ASCII content the server serves
     * here.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
