/*
 * Sends a game's NetworkService requests to the local server: package lookups sent with data, and
 * plain requests marked isNormalRequest. For the plain requests a /scores handler echoes the
 * request's method, query, X-Token header and body, encrypted with XXTEA. Each asserted result is
 * the decrypted echo, so the check covers both how the request was built and the decryption of the
 * answer. setUp registers the game and then adds the converter factories on the NetworkManager
 * singleton.
 */
package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;

import com.jalnoren.server.StandInServer;
import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.adapter.network.converter.FrameworkScalarsConverterFactory;
import com.ralbetec.android.game.adapter.network.converter.IndependentConverterFactory;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.jianmu.BridgePage;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game's requests to the app's servers, encrypted or plain, through the registered NetworkService. */
@RunWith(RobolectricTestRunner.class)
public class GameNetworkServiceTest {
    /**
     * Built fresh in setUp and stopped in tearDown, so server handlers and game files don't carry
     * over between tests.
     */
    private RegisteredGame game;

    @Before
    public void setUp() throws Exception {
        game = new RegisteredGame(new ServiceCallback.Builder().create());
        // as WebGameManager.init sets up a game process
        NetworkManager.getInstance().addConverterFactory(IndependentConverterFactory.create())
                .addConverterFactory(FrameworkScalarsConverterFactory.create());
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private JSONObject request(String params) throws Exception {
        return game.page.host("NetworkService", "request", params);
    }

    @Test
    public void networkService() throws Exception {
        // The package lookup sends ProgramID "123" in data; the result is a JSON string, parsed
        // again to read verCode.
        JSONObject found = new JSONObject(request("{\"url\":\"https://spg.example/MiniProgram/Product/GetPackage\",\"method\":\"post\","
                + "\"data\":{\"ProgramID\":\"123\"}}").getString("result"));
        assertEquals("1.0.3", found.getString("verCode"));
        JSONObject missing = request("{\"url\":\"https://spg.example/MiniProgram/Product/GetPackage\",\"method\":\"post\",\"data\":{\"ProgramID\":\"999\"}}");
        assertEquals("404", missing.getString("errCode"));
        // A lookup with no data at all also comes back "404", like the unknown ProgramID before
        // it.
        assertEquals("404", request("{\"url\":\"https://spg.example/MiniProgram/Product/GetPackage\",\"method\":\"post\"}").getString("errCode"));

        // Answers with four space-separated parts (method, raw query, X-Token header, body),
        // encrypted with XXTEA, which the service has to decrypt for the plain strings below to
        // match.
        game.harness.server.handle("/scores", exchange -> {
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StandInServer.send(exchange, 200, "text/plain", EncryptHelper.encryptWith(EncryptTypeEnum.XXTEA, "standin-xxtea-key", answer)
                    .getBytes(StandardCharsets.UTF_8));
        });
        // normalPostData becomes the POST body and X-Token is sent as a header; there is no query,
        // so that part prints "null".
        assertEquals("POST null t1 score=9", request("{\"url\":\"https://spg.example/scores\",\"method\":\"post\",\"isNormalRequest\":true,"
                + "\"normalPostData\":\"score=9\",\"headers\":{\"X-Token\":\"t1\",\"n\":2}}").getString("result"));
        // With no body and no token the echo is "POST null null " with a trailing space for the
        // empty body.
        assertEquals("POST null null ", request("{\"url\":\"https://spg.example/scores\",\"method\":\"post\",\"isNormalRequest\":true}").getString("result"));
        // Without a method the request is a GET, and its data goes into the query as lv=2.
        assertEquals("GET lv=2 t1 ", request("{\"url\":\"https://spg.example/scores\",\"isNormalRequest\":true,\"data\":{\"lv\":2},"
                + "\"headers\":{\"X-Token\":\"t1\"}}").getString("result"));
        // Query values are percent-encoded with %20 for a space, & and = escaped, and é sent as
        // its UTF-8 bytes C3 A9.
        assertEquals("GET q=a%20b%26c%3D%C3%A9 null ", request("{\"url\":\"https://spg.example/scores\",\"isNormalRequest\":true,"
                + "\"data\":{\"q\":\"a b&c=\u00e9\"}}").getString("result"));
        // getServerType accepts null params and answers with the literal JSON text.
        assertEquals("{\"type\":\"prod\"}", game.page.host("NetworkService", "getServerType", null).getString("result"));

        // error paths: no url, a file the server doesn't hold, an unknown method (never answered)
        assertEquals("-1", request("{\"method\":\"get\"}").getString("errCode"));
        assertEquals("1003", request("{\"url\":\"https://spg.example/files/none.txt\",\"isNormalRequest\":true}").getString("errCode"));
        assertEquals("Callback not invoked", new JSONObject(game.page.callSync("callHostSync",
                BridgePage.envelope("NetworkService", "upload", "{}"))).getString("errMsg"));
    }
}
