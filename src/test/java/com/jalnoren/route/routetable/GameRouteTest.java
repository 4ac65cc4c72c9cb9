/*
 * Exercises the game and world routes through the same protocol entry the engine uses. First it
 * checks the debug and WebGL flags and the parameter rule of openH5Game. Then it registers a
 * SimpleGameStatusHandler whose callbacks append to a list, so the order of world/gameStatus calls
 * can be read back from that list.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.engine.template.SimpleGameStatusHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRouteTest {

    @Test
    public void gameAndWorldActions() {
        Route.init();
        GameRoute.registerActions();
        GameRoutes.registerActions();
        assertEquals("false", data("game/isDebug"));
        assertEquals("false", data("game/isSupportWebGl"));
        // openH5Game is rejected without programId and url, and answers 0 once both are given.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("game/openH5Game?name=n"));
        assertEquals(0, code("game/openH5Game?programId=p&url=https://example.org/g"));

        List<String> status = new ArrayList<>();
        SimpleGameStatusHandler handler = new SimpleGameStatusHandler() {
            @Override
            protected void exit() {
                status.add("exit");
            }

            @Override
            public void gameStart() {
                status.add("start");
            }

            @Override
            public void gameCompleted() {
                status.add("completed");
            }
        };
        // The registered info comes back from getGameInfo as a JSON string, so the expected value
        // is quoted and its inner quotes are escaped.
        handler.register("{\"gameId\":\"g1\"}");
        assertEquals("\"{\\\"gameId\\\":\\\"g1\\\"}\"", data("world/getGameInfo"));
        // The expected list pins both the order and the count: the three status calls and the one
        // made after unRegister must together yield start, completed, exit, in that order.
        code("world/gameStatus");
        code("world/gameStatus?type=2");
        code("world/gameStatus?type=3");
        handler.unRegister();
        code("world/gameStatus?type=1");
        assertEquals("[start, completed, exit]", status.toString());
    }
}
