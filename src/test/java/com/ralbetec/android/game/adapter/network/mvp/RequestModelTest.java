/*
 * Tests RequestModel against the StandInServer that TestServer starts. An encrypted POST for
 * package info gives back decoded JSON. A wrong server key, or a served body that cannot be
 * decrypted, fails with ServerErrorException. A call marked independent sends its body and headers
 * unchanged. Each test gets a new server, and tearDown stops it and clears the secured server key,
 * so a key set in one test does not reach the next.
 */
package com.ralbetec.android.game.adapter.network.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.server.StandInServer;
import com.jalnoren.server.TestServer;
import com.ralbetec.android.game.adapter.network.converter.IndependentConverterFactory;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.exception.ServerErrorException;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Encrypted calls tagged with a header class, and plain "independent" calls, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestModelTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        ProjectUtil.setSecuredServerKey(null);
    }

    /**
     * Posts ProgramID to the GetPackage path with the second argument false, unlike the true of
     * the independent call. blockingFirst waits for the decrypted answer, whose URLs point at the
     * started server.
     */
    private JsonObject getPackage(String programId) {
        JsonObject body = new JsonObject();
        body.addProperty("ProgramID", programId);
        String answer = new RequestModel().getDataByPost("https://spg.example/MiniProgram/Product/GetPackage", false, body, null, null)
                .blockingFirst();
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    @Test
    public void encryptedPostGetsHeldPackageOrNotFound() {
        JsonObject found = getPackage("123");
        // ResultCode "0" marks a held package, and Data carries its verCode and a url under the
        // server's files/games path.
        assertEquals("0", found.get("ResultCode").getAsString());
        JsonObject data = found.getAsJsonObject("Data");
        assertEquals("1.0.3", data.get("verCode").getAsString());
        assertEquals(server.baseUrl() + "files/games/123.zip", data.get("url").getAsString());

        JsonObject missing = getPackage("999");
        // An unknown program is still a successful call: it answers ResultCode "404" with Data as
        // JSON null.
        assertEquals("404", missing.get("ResultCode").getAsString());
        assertTrue(missing.get("Data").isJsonNull());
    }

    @Test
    public void plainOrTamperedAnswerFails() throws Exception {
        // With a key that differs from the server's, the answer cannot be decrypted, and the
        // observable ends in ServerErrorException instead of a value.
        ProjectUtil.setSecuredServerKey("not-the-server-key");
        JsonObject body = new JsonObject();
        body.addProperty("ProgramID", "123");
        new RequestModel().getDataByPost("https://spg.example/MiniProgram/Product/GetPackage", false, body, null, null)
                .test().await().assertError(ServerErrorException.class);

        ProjectUtil.setSecuredServerKey(null);
        // The key is cleared first, so this failure comes only from the fetched file content,
        // which does not decrypt to an answer.
        TestServer.write(server.getDataDir(), "files/tampered.txt", "c3RhbmRpbi1nYXJiYWdlLWJ5dGVz");
        new RequestModel().getDataByGet(server.baseUrl() + "files/tampered.txt", false, null, null)
                .test().await().assertError(ServerErrorException.class);
    }

    @Test
    public void independentCallGoesPlain() throws Exception {
        // as WebGameManager.init sets up the game process
        NetworkManager.getInstance().addConverterFactory(IndependentConverterFactory.create());
        Map<String, String> received = new HashMap<>();
        // The handler records the raw body and two headers, then answers "ok" encrypted with XXTEA
        // under a fixed key.
        server.handle("/echo", exchange -> {
            received.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.put("X-Token", exchange.getRequestHeaders().getFirst("X-Token"));
            received.put("ClientHeaderInfo", exchange.getRequestHeaders().getFirst("ClientHeaderInfo"));
            StandInServer.send(exchange, 200, "text/plain", EncryptHelper.encryptWith(EncryptTypeEnum.XXTEA, "standin-xxtea-key", "ok")
                    .getBytes(StandardCharsets.UTF_8));
        });
        // true marks the call independent, the map adds X-Token, and the last argument is sent as
        // the raw body. The value "ok" shows the encrypted answer is still decrypted on the way
        // back.
        new RequestModel().getDataByPost("https://spg.example/echo", true, null, Collections.singletonMap("X-Token", "t1"), "{\"raw\":1}")
                .test().await().assertValue("ok");
        assertEquals("{\"raw\":1}", received.get("body"));
        assertEquals("t1", received.get("X-Token"));
        // No ClientHeaderInfo header is added to an independent call.
        assertNull(received.get("ClientHeaderInfo"));
    }
}
