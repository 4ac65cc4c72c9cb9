/*
 * Registers the crash-report routes and checks that each call reaches CrashReport's recorded
 * calls, in the order made, and that reportException also writes to the local log file
 * CrashReporter names. Calls lacking a required parameter answer CODE_PARAM_ERROR.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugins.facade.CrashReporter;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BuglyRouteTableTest {

    @Test
    public void crashActionsReachTheCrashSdkAndTheLocalLog() throws Exception {
        Route.init();
        BuglyRouteTable.registerActions();
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("bugly/setUserId"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("bugly/putUserData?key=k"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("bugly/reportException?name=E&reason=r"));
        assertEquals(0, code("bugly/setUserId?userId=u1"));
        assertEquals(0, code("bugly/putUserData?key=k&value=v"));
        assertEquals(0, code("bugly/printLog?logType=2&message=m"));
        assertEquals(0, code("bugly/reportException?{\"type\":5,\"name\":\"E\",\"reason\":\"r\",\"stacktrace\":\"at x\"}"));

        // The list's toString joins calls with ", ", so this checks all four calls in sequence
        // with nothing recorded between them.
        assertTrue(CrashReport.getCalls().toString().contains("setUserId|u1, putUserData|k|v, log|2||m, postException|5|E|r|at x"));
        String log = new String(Files.readAllBytes(CrashReporter.getLogFile(RuntimeEnvironment.getApplication()).toPath()));
        // A report is logged as "type=5 E: r" with its stack on the next line.
        assertTrue(log.contains("type=5 E: r\nat x"));
    }
}
