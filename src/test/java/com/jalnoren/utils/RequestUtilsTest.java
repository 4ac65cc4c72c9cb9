/*
 * Sends a GET and a JSON POST through RequestUtils to an echo handler on the server and checks the
 * text each observer receives. The handler answers with the request's query string and body joined
 * by "|", so one string shows what both request types sent. Each test starts a new server and
 * stops it afterwards.
 */
package com.jalnoren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.server.StandInServer;
import com.jalnoren.server.TestServer;
import com.jalnoren.utils.network.PlatformRequestObserver;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform requests hand the server's body on to their observer as it came. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Trace for the GET: the query is "id=7" and the body is empty, giving "id=7|". The POST
        // has no query, so getQuery() returns null, string concatenation turns that into "null",
        // and the result is "null|{"id":7}".
        server.handle("/echo", exchange -> StandInServer.send(exchange, 200, "application/json",
                (exchange.getRequestURI().getQuery() + "|" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String answer(PlatformRequestObserver observer) throws InterruptedException {
        // The response arrives asynchronously. This waits up to 10 s for the observer to receive
        // text and fails the test if it does not.
        assertTrue(TestServer.await(() -> observer.getResponseText() != null));
        return observer.getResponseText();
    }

    @Test
    public void getAndPostHandTheBodyOn() throws Exception {
        PlatformRequestObserver get = new PlatformRequestObserver();
        get.setForwardToManager(true);
        RequestUtils.getRequest("echo", Collections.singletonMap("id", "7"), server.baseUrl(), get);
        assertEquals("id=7|", answer(get));

        PlatformRequestObserver post = new PlatformRequestObserver();
        post.setForwardToManager(true);
        RequestUtils.postJson("echo", server.baseUrl(), "{\"id\":7}", post);
        assertEquals("null|{\"id\":7}", answer(post));
    }
}
