/*
 * Serves a zip built in memory from a local HTTP server, starts a zip download through the
 * download routes, and polls the task until it leaves state 1 before checking the file, the
 * unpacked entry and the lookups by url and by path. Cancelling with deleteFile removes both file
 * and task, and a download from a port that does not answer ends with an error code. The server is
 * stopped in finally even when an assertion fails.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.call;
import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.jalnoren.server.StandInServer;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadRouteTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipDownloadCompletesUnzipsAndCancelsAway() throws Exception {
        Route.init();
        DownloadRoute.registerActions();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The stream is closed before the bytes are taken, since the zip's central directory is
        // only written on close.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pack/a.txt"));
            out.write("asset".getBytes());
            out.closeEntry();
        }
        StandInServer server = new StandInServer(tmp.newFolder("server"));
        server.start();
        server.handle("/pack.zip", exchange -> StandInServer.send(exchange, 200, "application/zip", zip.toByteArray()));
        try {
            String url = server.baseUrl() + "pack.zip";
            File file = new File(tmp.getRoot(), "dl/pack.zip");
            File unzipped = new File(tmp.getRoot(), "unzipped");
            assertEquals(0, code("download/startZipDownload?url=" + url + "&filePath=" + file + "&upZipPath=" + unzipped));
            JsonObject info = new JsonObject();
            // Up to 200 rounds of 20 ms, about 4 s, while the task has no state yet or is still in
            // state 1; any other state ends the loop and must then be 2.
            for (int i = 0; i < 200 && (info.get("downloadState") == null || info.get("downloadState").getAsInt() == 1); i++) {
                Thread.sleep(20);
                info = call("download/getDownloadInfoByUrl?url=" + url).getAsJsonObject("data");
            }
            assertEquals(2, info.get("downloadState").getAsInt());
            assertEquals(100, info.get("progress").getAsInt());
            // The same task can also be found by its file path.
            assertEquals(file.getPath(), call("download/getDownloadInfoByFilePath?filePath=" + file).getAsJsonObject("data").get("filePath").getAsString());
            assertEquals("asset", new String(Files.readAllBytes(new File(unzipped, "pack/a.txt").toPath())));

            code("download/cancelByUrl?url=" + url + "&deleteFile=true");
            assertFalse(file.exists());
            // After cancel the url lookup answers an empty object.
            assertEquals("{}", call("download/getDownloadInfoByUrl?url=" + url).get("data").toString());
            // The apk download answers a parameter error when given only a url.
            assertEquals(BBRoute.CODE_PARAM_ERROR, code("download/startApkDownload?url=" + url));
            // Port 1 on the loopback address is used as a target where the connection is expected
            // to fail.
            code("download/startSimpleDownload?url=http://127.0.0.1:1/x&filePath=" + new File(tmp.getRoot(), "m"));
            for (int i = 0; i < 100 && call("download/getDownloadInfoByFilePath?filePath=" + new File(tmp.getRoot(), "m"))
                    .getAsJsonObject("data").get("downloadState").getAsInt() == 1; i++) {
                Thread.sleep(20);
            }
            // The failed task ends with errorCode 2.
            assertEquals(2, call("download/getDownloadInfoByFilePath?filePath=" + new File(tmp.getRoot(), "m"))
                    .getAsJsonObject("data").get("errorCode").getAsInt());
        } finally {
            server.stop();
        }
    }
}
