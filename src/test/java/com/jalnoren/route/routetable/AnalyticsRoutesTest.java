/*
 * Checks that each analytics route passes its parameters on to the analytics managers and to
 * CrashReport, whose getCalls lists hold each call as its name followed by its arguments, joined
 * with "|". Parameters are given either as query pairs or as a JSON object after the "?", and a
 * call that lacks a required one answers CODE_PARAM_ERROR.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsRoutesTest {

    /**
     * The latest recorded call; the list must not be empty.
     */
    private static String last(List<String> calls) {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void eventTrackTagAndIdActionsReachTheAnalyticsSdks() {
        Route.init();
        AnalyticsRoutes.registerActions();
        AiolosAnalysisManager aiolos = AiolosAnalysisManager.getInstance();
        UmengAnalysisManager umeng = UmengAnalysisManager.getInstance();

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("analysis/aiolosRecordEvent?var2=b"));
        code("analysis/aiolosRecordEvent?var1=a&var2=b&var3=c&code1=x&code2=y");
        // The arguments arrive in the order var1, code1, var2, code2, var3.
        assertEquals("recordEventWithKey|a|x|b|y|c", last(aiolos.getCalls()));
        code("analysis/aiolosEndEvent?var1=a&var3=c");
        assertEquals("endEventAction|a", last(aiolos.getCalls()));
        code("analysis/aiolosCalculateEvent?var1=a&var2=b&count=3");
        assertEquals("calculateEvent|a|b|3", last(aiolos.getCalls()));
        code("analysis/aiolosSetTag?key=k&value=v");
        assertEquals("setTag|k|v", last(aiolos.getCalls()));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("analysis/aiolosSetTag?key=k"));
        // %7B%7D is the encoded "{}", and it reaches the manager decoded.
        code("analysis/aiolosStartTrackMap?var1=p&json=%7B%7D");
        assertEquals("startTrackMap|p|{}", last(aiolos.getCalls()));
        // data returns JSON text, so an empty string shows as two quote marks.
        assertEquals("\"\"", data("analysis/getAiolosOaid"));

        code("analysis/loginAction?{\"accountid\":\"u\",\"vipType\":2,\"platform\":[1,2]}");
        // The platform list has two entries and exactly two matching login calls are expected,
        // each holding accountid u and vipType 2.
        assertEquals(2, aiolos.getCalls().stream().filter(c -> c.equals("login|u||2|0|0")).count());
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("analysis/loginAction?accountid=u"));

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("analysis/umengSendEvent"));
        code("analysis/umengSendEvent?eventName=e&desc=d");
        assertEquals("onEvent|e|d", last(umeng.getCalls()));
        code("analysis/sendEventUMengWithAge?eventName=e");
        // The age route adds an age=5 field to the event after an empty description field.
        assertEquals("onEvent|e||age=5", last(umeng.getCalls()));
        code("analysis/uGameLevel?{\"level\":3}");
        assertEquals("level|{\"level\":3}", last(umeng.getCalls()));
        code("analysis/ugFinishLevel?level=3");
        assertEquals("ugFinishLevel|3", last(umeng.getCalls()));

        // %0A decodes to a newline and %20 to a space, so the first line "boom" becomes the crash
        // reason and the whole two-line text the stack, as the postException check below shows.
        assertEquals(0, code("analysis/caughtLuaError?error=boom%0Aat%20x"));
        // The error tag is set with the fixed key shown and the value lua.
        assertTrue(aiolos.getCalls().contains("setErrorTag|e52c02c2-72f4-46dc-b697-1fa72cbd3445|lua"));
        assertEquals("postException|6|LuaError|boom|boom\nat x", last(CrashReport.getCalls()));
        assertEquals("\"\"", data("analysis/getAbTestType?testKey=t&testVar=v"));
        assertEquals("false", data("analysis/isAbTestNeedReportNew?testKey=t&testVar=v"));
        assertEquals(0, code("analysis/sharjahRecordEvent?eventName=s&sectionCode=a&areaCode=c"));
        // With only var1 and var3 given this route answers a parameter error.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("analysis/allPlatformRecordEvent?var1=a&var3=c"));
    }
}
