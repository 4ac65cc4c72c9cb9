package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HardwareRouteTest {

    @Test
    public void cameraSoundRecordAndMuteActionsReachTheEngineWithCheckedParams() {
        HardwareRoute.registerActions();
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/openCamera?position=0"));
        assertEquals(0, code("hardware/openCamera?position=2"));
        assertEquals("true", data("hardware/isCameraOpen"));
        assertEquals(0, code("hardware/switchCamera?position=1"));
        assertEquals("1", data("hardware/getCamarePosition"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/switchCamera?position=5"));

        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/playSound?isLoop=true"));
        String id = data("hardware/playSound?{\"soundName\":\"a.mp3\",\"isLoop\":true}");
        assertEquals(0, code("hardware/changeAudioVolume?soundId=" + id + "&volume=0.5"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/pauseSound"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("hardware/startRecord?path=r.aac"));
        assertEquals(0, code("hardware/startRecord?path=r.aac&tempo=1.5"));
        assertEquals(0, code("hardware/startMuteListen"));
        assertEquals("true", data("hardware/isMuteListen"));
        assertEquals(0, code("hardware/vibrate"));

        assertTrue(PlatformSystem.getCalls().containsAll(java.util.Arrays.asList("openCamera|2|0|0", "switchCamera|1",
                "playSound|a.mp3|true", "changeAudioVolume|" + id + "|0.5", "startRecord|r.aac|0|0|1.5|1.5|1.5", "vibrate")));
    }
}
