package com.ralbetec.jalnoren.jianmu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.server.StandInServer;
import com.ralbetec.android.base.BBModuleManager;
import com.jalnoren.server.TestServer;
import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.jianmu.load.CloudsInfoLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The H5 runtime's encrypted get/post and plain download against the stand-in, errors included. */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {
    private StandInServer server;
    private final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * onResult adds the data and onError adds code:msg, so each call leaves exactly one entry,
     * which the tests compare as a string.
     */
    private final NetworkHelper.RequestResult result = new NetworkHelper.RequestResult() {
        @Override
        public void onResult(String data) {
            results.add(data);
        }

        @Override
        public void onError(String code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the download module the download started lives on in statics: leave none for later tests
        BBModuleManager.removeModule("download");
        // The field is read from BBDownload's declared fields and set to null on the class, since
        // it is static; setAccessible lifts the access check.
        Field instance = BBDownload.class.getDeclaredField("bbDownload");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Waits through TestServer.await for an entry and takes the oldest, so results are checked in
     * arrival order; an await that gives up fails the test.
     */
    private Object next() throws InterruptedException {
        assertTrue(TestServer.await(() -> !results.isEmpty()));
        return results.remove(0);
    }

    @Test
    public void getKeepsTheCloudInfo() throws Exception {
        CloudsInfoLoader.fetch(server.baseUrl(), false);
        assertTrue(TestServer.await(() -> CloudsInfoLoader.load().contains("cloud.test")));
    }

    @Test
    public void postAnswersDataAndErrorsArriveAsErrors() throws Exception {
        NetworkHelper.post(server.baseUrl() + "MiniProgram/Product/GetPackage", Collections.singletonMap("ProgramID", "123"), result);
        // The assertion message prints all results if the answer lacks verCode 1.0.3.
        assertTrue(String.valueOf(results), String.valueOf(next()).contains("\"verCode\":\"1.0.3\""));

        NetworkHelper.get(server.baseUrl() + "MiniProgram/Config/Get", Collections.singletonMap("Code", "Missing"), result);
        // The missing config comes back as onError with the server's 404 code and its message.
        assertEquals("404:config Missing not found", next());

        // A ResultCode/Data body written straight into files is served as is. get reports it as a
        // failure whose message starts with 请求失败:.
        TestServer.write(server.getDataDir(), "files/plain.json", "{\"ResultCode\":\"0\",\"Data\":\"x\"}");
        NetworkHelper.get(server.baseUrl() + "files/plain.json", null, result);
        assertTrue(String.valueOf(next()).startsWith("请求失败:"));
    }

    @Test
    public void downloadSavesTheServedFile() throws Exception {
        NetworkHelper.DownloadResult download = new NetworkHelper.DownloadResult() {
            @Override
            public void onResult(File file) {
                results.add(file);
            }

            @Override
            public void onError(String code, String msg) {
                results.add(code + ":" + msg);
            }
        };
        File target = new File(server.getDataDir(), "out/123.zip");
        // On success onResult gets a File equal to the target path, holding the served bytes.
        NetworkHelper.download(server.baseUrl() + "files/games/123.zip", target.getPath(), download);
        assertEquals(target, next());
        assertEquals("package bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // A file the server does not have ends in onError with a message starting 下载失败:.
        NetworkHelper.download(server.baseUrl() + "files/games/none.zip", new File(server.getDataDir(), "out/none.zip").getPath(), download);
        assertTrue(String.valueOf(next()).startsWith("下载失败:"));
    }
}
