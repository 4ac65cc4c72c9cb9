/*
 * Checks that initSDK connects engine protocol dispatch to the route tables, reading each reply's
 * code through code(). It dispatches three protocols: one that initSDK registers, one added here
 * to echo the caller's platform, and one that is unknown.
 */
package com.jalnoren.plugin.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.jalnoren.utils.LocalStorage;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginBaseTest {

    /**
     * Parses a JSON reply and returns its integer code field. Gson throws if the reply is not an
     * object or has no code field.
     */
    private static int code(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("code").getAsInt();
    }

    @Test
    public void initSdkRegistersTheRouteTablesAndHandsEngineProtocolsToTheRouterAsPlatformOne() {
        // Cleared first so the handler being checked is the one initSDK installs.
        EngineMessageManager.setProtocolHandler(null);
        AppModuleManager.get().initSDK();

        // A code of 0 is success, and the url parameter must be stored under SCHEME_URL_PARAMS.
        assertEquals(0, code(EngineMessageManager.dispatchProtocol("jalnoren://push/openGame?url=jalnoren://game/y")));
        assertEquals("jalnoren://game/y", LocalStorage.getString("SCHEME_URL_PARAMS", ""));
        // This added action answers with the request's platform, so the data field shows which
        // platform engine dispatch uses: 1.
        BBRoute.addAction("t", "platform", r -> BBRoute.getRequestSuccess(r.getPlatform()));
        assertEquals(1, JsonParser.parseString(EngineMessageManager.dispatchProtocol("jalnoren://t/platform"))
                .getAsJsonObject().get("data").getAsInt());
        // A protocol with no registered action must answer CODE_UNDEFINE.
        assertEquals(BBRoute.CODE_UNDEFINE, code(EngineMessageManager.dispatchProtocol("jalnoren://push/none")));
    }
}
