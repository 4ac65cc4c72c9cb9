/*
 * Starts the StandInServer on a new temporary data folder and points the app's NetworkManager at
 * it. The helpers are initialised before anything else. Then the folder gets the server config
 * with its app and product ids and key, metadata for game 123 with its package, and the cloud
 * config list. await and write are shared by the tests: write adds a served file at any depth, and
 * await polls a condition while letting main-looper work run.
 */
package com.jalnoren.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The stand-in server on a fresh data folder holding game 123 and the cloud config; the app's calls go to it. */
public final class TestServer {
    private TestServer() {
    }

    /**
     * Order matters: the server has to be running before its baseUrl() is handed to
     * NetworkManager, so every request the app makes afterwards goes to this folder. Game 123's
     * package file holds plain text, not a zip archive.
     */
    public static StandInServer start() throws IOException {
        BBHelper.init(RuntimeEnvironment.getApplication());
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        File dir = Files.createTempDirectory("standin").toFile();
        write(dir, "server.json", "{\"appId\":\"90001\",\"productId\":\"101\",\"securedServerKey\":\"standin-xxtea-key\"}");
        write(dir, "games/123.json", "{\"programName\":\"Puzzle\",\"verID\":3,\"verCode\":\"1.0.3\",\"package\":\"games/123.zip\"}");
        write(dir, "files/games/123.zip", "package bytes");
        write(dir, "config/CNCloudInfo.json", "[{\"index\":1,\"id\":7,\"url1\":\"cloud.test\"}]");
        StandInServer server = new StandInServer(dir);
        server.start();
        NetworkManager.getInstance().setServerHost(server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds or about 10 s have passed. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep give the 10 s bound. Idling the main looper after each sleep
        // lets posted callbacks run, and those callbacks usually make the condition true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    public static void write(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        // Creates any missing folders, so a path like "games/123.json" works. For a bare name the
        // parent is dir itself.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
