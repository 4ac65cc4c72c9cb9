/*
 * Tests BBGamePresenter.checkUpdateRemote against the server that GameHarness starts. A known
 * program gives success with a PackageBean holding version and download URL. An unknown one gives
 * failure with a message built from the server's code and text. The presenter answers through a
 * callback, so checkUpdateRemote collects each answer into results and waits for it.
 */
package com.ralbetec.android.game.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.server.TestServer;
import com.ralbetec.android.game.GameHarness;
import com.ralbetec.android.game.bean.PackageBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Package info of a game from the server, encrypted with the business header. */
@RunWith(RobolectricTestRunner.class)
public class BBGamePresenterTest {
    private GameHarness game;
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = new GameHarness("");
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Clears results so each call reads only its own answer, then polls with TestServer.await
     * until the callback has run, and returns the first answer as success, message and result.
     */
    private Object[] checkUpdateRemote(String programId) throws Exception {
        results.clear();
        BBGamePresenter.getDefault().checkUpdateRemote(programId, (success, msg, result) -> results.add(new Object[]{success, msg, result}));
        assertTrue(TestServer.await(() -> !results.isEmpty()));
        return results.get(0);
    }

    @Test
    public void checkUpdateRemoteGivesVersionAndUrlOrNotFound() throws Exception {
        Object[] held = checkUpdateRemote("123");
        assertTrue((Boolean) held[0]);
        PackageBean bean = (PackageBean) held[2];
        assertEquals("1.0.3", bean.getVerCode());
        assertEquals(game.server.baseUrl() + "files/games/123.zip", bean.getUrl());

        Object[] unknown = checkUpdateRemote("999");
        assertFalse((Boolean) unknown[0]);
        // The failure message carries the server's code 404 and its message text.
        assertEquals("返回数据为空,code:404 msg:program 999 not found", unknown[1]);
    }
}
