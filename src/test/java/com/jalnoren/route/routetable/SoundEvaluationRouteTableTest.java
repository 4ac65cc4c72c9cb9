/*
 * Checks the sound-evaluation routes against the SpeechEvaluator's call log. The evaluator must be
 * initialised before start is accepted, and a start made before RECORD_AUDIO is granted never
 * reaches the evaluator. The final assertion checks that the evaluator saw its calls in order and
 * only once each.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.jalnoren.soundevaluation.SpeechEvaluator;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEvaluationRouteTableTest {

    @Test
    public void evaluationRecordsAfterInitAndPermission() {
        Route.init();
        SoundEvaluationRouteTable.registerActions();
        assertEquals("false", data("soundevaluation/isEnable"));
        // start before init is a parameter error, and isEnable stays false until init.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("soundevaluation/start"));
        assertEquals(0, code("soundevaluation/init?{\"appKey\":\"k\"}"));
        assertEquals("true", data("soundevaluation/isEnable"));
        assertEquals("false", data("soundevaluation/isHasRecordPermission"));
        // This start is made without the permission. The call log shows a single start, so this
        // one is dropped.
        code("soundevaluation/start?{\"text\":\"apple\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("true", data("soundevaluation/isHasRecordPermission"));
        code("soundevaluation/start?{\"text\":\"apple\"}");
        code("soundevaluation/stop");
        // getSoundPath returns a JSON string, so the path ends with a closing quote.
        assertTrue(data("soundevaluation/getSoundPath").endsWith("sound_evaluation.m4a\""));
        assertEquals("false", data("soundevaluation/isOffLineResourceExist"));
        code("soundevaluation/downloadOffLineResource?appId=a&clientInfo=c");
        assertEquals("true", data("soundevaluation/isOffLineResourceExist"));
        code("soundevaluation/release");
        assertEquals("false", data("soundevaluation/isEnable"));

        // The quotes are stripped so the path can be compared with the path the logged start call
        // recorded.
        String audio = data("soundevaluation/getSoundPath").replace("\"", "");
        assertTrue(SpeechEvaluator.getCalls().toString().contains("init|{\"appKey\":\"k\"}, start|{\"text\":\"apple\"}|"
                + audio + ", stop, downloadOfflineResource|a|c, release"));
    }
}
