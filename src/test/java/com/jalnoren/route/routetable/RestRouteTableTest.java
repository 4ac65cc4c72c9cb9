/*
 * Checks how the night-rest switches and the sleep and wake times decide the isSleepTime answer.
 * The times are set on RestTimeHelper, and the switches are set through the routes. restNow builds
 * the same setup for other tests, with the clock already inside the window.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RestRouteTableTest {

    @Test
    public void switchesAndTimesDecideTheSleepTime() {
        Route.init();
        RestRouteTable.registerActions();
        // Default values: sleep at 21:00, wake at 07:00, and the switch off.
        assertEquals("\"21:00\"", data("rest/getSleepTime"));
        assertEquals("\"07:00\"", data("rest/getWakeTime"));
        assertEquals("false", data("rest/nightRestSwitch"));

        Calendar now = Calendar.getInstance();
        // Sleep starts at the top of the current hour and wake is the next hour. The modulo 24
        // wraps 23 to 00, so the current time always lies in this window.
        String hour = String.format("%02d:00", now.get(Calendar.HOUR_OF_DAY));
        String next = String.format("%02d:00", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        RestTimeHelper.INSTANCE.setSleepTime(hour);
        RestTimeHelper.INSTANCE.setWakeUpTime(next);
        // Being inside the window is not enough on its own while the rest switch is off.
        assertEquals("false", data("rest/isSleepTime"));
        assertEquals(0, code("rest/setRestSwitch?enable=true"));
        assertEquals("true", data("rest/nightRestSwitch"));
        assertEquals("true", data("rest/isSleepTime"));
        // setEnableNightRest without enable still answers 0, and it turns isSleepTime off.
        assertEquals(0, code("rest/setEnableNightRest"));
        assertEquals("false", data("rest/isSleepTime"));
        code("rest/setEnableNightRest?enable=1");
        // Swapping the times makes the window run from next hour round to this hour. The current
        // time lies outside it, so isSleepTime is false.
        RestTimeHelper.INSTANCE.setSleepTime(next);
        RestTimeHelper.INSTANCE.setWakeUpTime(hour);
        assertEquals("false", data("rest/isSleepTime"));
    }

    /** Night rest switched on through the routes, with the clock inside the rest window (from a minute ago to nine on). */
    public static void restNow() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -1);
        // The "%tR" pattern gives 24-hour HH:mm, and Locale.US keeps the digits ASCII so the
        // helper can parse them.
        RestTimeHelper.INSTANCE.setSleepTime(String.format(Locale.US, "%tR", now));
        now.add(Calendar.MINUTE, 10);
        RestTimeHelper.INSTANCE.setWakeUpTime(String.format(Locale.US, "%tR", now));
        // Registering here lets callers use restNow without setting up the rest routes themselves.
        RestRouteTable.registerActions();
        BBRoute.openProtocol(1, "jalnoren://rest/setRestSwitch?enable=true");
        BBRoute.openProtocol(1, "jalnoren://rest/setEnableNightRest?enable=true");
    }
}
