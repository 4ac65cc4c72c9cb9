/*
 * Checks that decibel sampling from the microphone depends on the RECORD_AUDIO permission.
 * Sampling is driven by the main looper, so the test advances the Robolectric clock to produce a
 * known number of samples.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.call;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordRoutesTest {

    @Test
    public void decibelsAreSampledFromTheMicrophoneOnlyWithPermission() {
        Route.init();
        RecordRoutes.registerActions();
        // Without the permission, startRecordDecibels answers false.
        assertEquals("false", data("record/startRecordDecibels"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("true", data("record/startRecordDecibels?interval=100&maxLength=10&audioFileName=a.m4a"));
        // With an interval of 100 ms, advancing 350 ms yields samples at 100, 200 and 300 ms,
        // which makes three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(3, call("record/getRecordDecibelsList").getAsJsonArray("data").size());

        // stopRecordDecibels returns the file path, ending in the requested name, along with the
        // same three readings.
        JsonObject result = call("record/stopRecordDecibels").getAsJsonObject("data");
        assertTrue(result.get("filePath").getAsString().endsWith("a.m4a"));
        assertEquals(3, result.getAsJsonArray("decibels").size());
        // After the stop, another 500 ms adds no samples, which shows the sampling timer was
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, call("record/getRecordDecibelsList").getAsJsonArray("data").size());
    }
}
