/*
 * Checks the util routes in three tests. The first covers device info, toasts, cached state tags
 * with their analytics, and the vibrator. The second covers web pages, image scaling and the close
 * event. The third starts from the launcher and sends browser and PNG checks through the engine's
 * dispatch.
 */
package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import com.jalnoren.activity.BaseUnifyWebViewActivity;
import com.jalnoren.managers.AppStateManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalyticsAgent;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilRouteTableTest {

    @Test
    public void deviceInfoToastStateAndVibrationActions() throws Exception {
        Route.init();
        UtilRouteTable.registerActions();
        assertEquals("\"" + Build.VERSION.RELEASE + "\"", data("util/getSystemVersion"));
        // getDomainState returns the state as the string "4", not as a number.
        assertEquals("\"4\"", data("util/getDomainState"));
        assertEquals("false", data("util/hasNotch"));
        assertEquals("false", data("util/supportBundle"));
        // openMiniProgram answers a failure code here, not a parameter error.
        assertEquals(BBRoute.CODE_FAILED, code("util/openMiniProgram"));

        // showToast requires toastStr.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("util/showToast"));
        code("util/showToast?toastStr=hi&isLongToast=true");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // setCrashTag requires both key and value, and stores the pair in the app state cache.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("util/setCrashTag?key=k"));
        code("util/setCrashTag?key=k&value=v");
        assertEquals("v", AppStateManager.INSTANCE.getCachedValues().get("k"));
        // setGameState caches the state under gameState and logs it to analytics on another
        // thread. The loop waits up to 50 × 20 ms, one second in all, for that call to arrive.
        code("util/setGameState?state=play");
        assertEquals("play", AppStateManager.INSTANCE.getCachedValues().get("gameState"));
        for (int i = 0; i < 50 && AnalyticsAgent.getInstance().getCalls().isEmpty(); i++) {
            Thread.sleep(20);
        }
        // With no custom info given, the logged event carries an empty customInfo.
        assertEquals("[bbGameState|{customInfo=, state=play}]", AnalyticsAgent.getInstance().getCalls().toString());

        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate requires timing. With timing=200 the shadow vibrator records 200 ms.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("util/vibrate?amplitude=1"));
        code("util/vibrate?timing=200&amplitude=0.5");
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // The timings must parse as a JSON array, so "[1," is rejected. With repeat true, the
        // pattern repeats from index 0.
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("util/vibrateLong?timings=[1,"));
        code("util/vibrateLong?{\"timings\":\"[0,100,50,300]\",\"repeat\":true}");
        assertEquals(0, shadowOf(vibrator).getRepeat());
        code("util/vibrateCancel");
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void webPagesImagesAndClosing() {
        Route.init();
        UtilRouteTable.registerActions();
        List<Boolean> closes = new ArrayList<>();
        // closeWebClick posts a Boolean to the CLOSE_WEBVIEW bus channel, and each click adds one
        // item to the list.
        RxBus.get().register("CLOSE_WEBVIEW", Boolean.class).subscribe(closes::add);
        code("util/closeWebClick");
        assertEquals(1, closes.size());

        assertEquals(BBRoute.CODE_PARAM_ERROR, code("util/openWebView?title=t"));
        // The encoded URL is decoded before use, and external=1 opens it in a browser. The start
        // is posted to the main looper, so the looper must be idled before the intent can be seen.
        code("util/openWebView?url=https%3A%2F%2Fexample.org%2Fa&external=1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());
        // A type-1 page starts from the current activity, so this activity is set up first and its
        // shadow records the start. The EXTRA_EXTERNAL extra is expected to be true even though no
        // external parameter is sent.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        code("util/openWebView?url=https://example.org/b&title=T&type=1");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseUnifyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("T", page.getStringExtra(BaseUnifyWebViewActivity.EXTRA_TITLE));
        assertTrue(page.getBooleanExtra(BaseUnifyWebViewActivity.EXTRA_EXTERNAL, false));

        // A missing input file makes imageScaleBySize fail. imageScaleByPercentage without its
        // percentage is a parameter error.
        assertEquals(BBRoute.CODE_FAILED, code("util/imageScaleBySize?pathIn=/no/such.png&pathOut=/tmp/o.png&width=10&height=10"));
        assertEquals(BBRoute.CODE_PARAM_ERROR, code("util/imageScaleByPercentage?pathIn=a&pathOut=b"));
        // parentCheck accepts title and callbackName and answers 0.
        assertEquals(0, code("util/parentCheck?title=t&callbackName=cb"));
    }

    @Test
    public void browserOpensAndOnlyAWholePngPassesFromTheLauncherStart() throws Exception {
        Route.launch();
        assertEquals(BBRoute.CODE_PARAM_ERROR, Route.dispatch("util/openBrowser").get("code").getAsInt());
        Route.dispatch("util/openBrowser?url=https%3A%2F%2Fexample.org%2Fc");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/c", browser.getDataString());

        // The PNG check reads the end of the file. The file is head followed by end, and it
        // passes. Rewritten with the same head but an all-zero tail of the same length, it fails.
        byte[] head = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        byte[] end = {0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};
        File png = File.createTempFile("whole", ".png");
        Files.write(png.toPath(), head);
        Files.write(png.toPath(), end, StandardOpenOption.APPEND);
        assertEquals("true", Route.dispatch("util/isCompletePng?filePath=" + png).get("data").toString());
        // Files.write without options truncates, so the file is rebuilt from the beginning rather
        // than appended to.
        Files.write(png.toPath(), head);
        Files.write(png.toPath(), new byte[end.length], StandardOpenOption.APPEND);
        assertEquals("false", Route.dispatch("util/isCompletePng?filePath=" + png).get("data").toString());
    }
}
