/*
 * Tests the welcome icon that the magic view module adds to the home page. homeIcon writes an 8x8
 * PNG to the cache and delivers an icon config that points at it. It then creates a home activity,
 * runs the module's onHomePageCreate, and waits for the last content child to get its image. The
 * start chain begun by EngineManager.initHomePage decides when the icon shows: after the rate
 * guide closes, at once when nothing else is pending, and never when the config hides it. setUp
 * resets per-process click and verify state by reflection, and tearDown passes home to
 * onHomePageDestroy.
 */
package com.jalnoren.plugin.magicview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugin.rate.manager.RateDialogManager;
import com.jalnoren.plugin.rate.manager.RateShowGate;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.utils.ClickGuard;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;
import com.ralbetec.jalnoren.verify.base.util.VerifyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginMagicViewTest {

    /** The welcome icon the home page shows, once its image has loaded. */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // the last tap and the parent check's lock are per process; each test's clock starts anew
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Resetting the last tap to 0 keeps the first tap in a test from being treated as too
        // close to an earlier one.
        lastClick.set(null, 0L);
        Field configs = VerifyConfig.class.getDeclaredField("CONFIGS");
        // Emptying the map drops any stored verification, so the parent check is asked again.
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(null)).clear();
    }

    /**
     * Returns the icon the module added, with show written into the config's show field. It polls
     * up to 100 times, 20 ms apart, while idling the looper, and returns even if no image arrived.
     */
    private ImageView homeIcon(boolean show) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real PNG, so the image load has a file it can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The entry sets verify to true, and the second test expects a parent check before the url
        // opens.
        ConfigManager.getInstance().onConfigDelivered("{\"matrix_WelcomeScene_Push_Icon\":[{\"show\":" + show
                + ",\"icon\":\"" + image.getPath() + "\",\"title\":\"news\",\"url\":\"https://page.example/news\",\"verify\":true}]}");
        home = Robolectric.buildActivity(Activity.class).setup().get();
        AppModuleManager.get().getAppModule(ModuleNames.magicView).onHomePageCreate(home, null);
        ViewGroup content = home.findViewById(android.R.id.content);
        // Expects the module to have appended the icon as the content's last child.
        ImageView icon = (ImageView) content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return icon;
    }

    @After
    public void tearDown() {
        // the engine's listeners outlive the test's application
        AppModuleManager.get().getAppModule(ModuleNames.magicView).onHomePageDestroy(home);
    }

    @Test
    public void theStartChainGoesThroughTheRateGuideAndShowsTheIconAfterIt() throws Exception {
        // the rate gate and manager are per process
        for (Class<?> type : new Class<?>[]{RateShowGate.class, RateDialogManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The rate dialog is turned on in the config before the chain starts.
        ConfigManager.getInstance().onConfigDelivered("{\"matrix_Show_Rate_Dialog\":{\"show\":true}}");
        // this version has started once before
        RuntimeEnvironment.getApplication().getSharedPreferences("bb_app_start_info", 0).edit()
                .putLong("version_code", 1).putInt("version_start_count", 1).commit();
        ImageView icon = homeIcon(true);
        EngineManager.initHomePage();
        shadowOf(Looper.getMainLooper()).idle();
        // The chain must stop at the rate guide, with the icon still gone.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RateGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(View.GONE, icon.getVisibility());

        // Records the time before the guide closes, to check that the icon's show time is stamped
        // after it.
        long before = System.currentTimeMillis();
        // Destroying the guide must let the chain go on and show the icon.
        Robolectric.buildActivity(RateGuideActivity.class, guide).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        // initMagicViewTime must be no earlier than the time recorded before the guide closed.
        assertTrue(PluginMagicView.initMagicViewTime >= before);
    }

    @Test
    public void theWelcomeIconShowsAfterTheStartChainAndOpensItsPageAfterTheParentCheck() throws Exception {
        ImageView icon = homeIcon(true);
        // The icon stays hidden until the start chain ends, even with show set to true.
        assertEquals(View.GONE, icon.getVisibility());
        // no update, no welcome ad, no rate guide: the start chain ends at once
        EngineManager.initHomePage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        // The form's first child holds the question as space-separated tokens. Tokens 0 and 2 are
        // multiplied, so a question of 3 x 4 is answered with 12 in the second child.
        String[] question = ((TextView) form.getChildAt(0)).getText().toString().split(" ");
        ((EditText) form.getChildAt(1)).setText(String.valueOf(Integer.parseInt(question[0]) * Integer.parseInt(question[2])));
        // Confirming the right answer must open the configured url as the data of a started
        // activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://page.example/news",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Entering a game hides the icon, and going back to the home page shows it again.
        EngineManager.intoGame();
        assertEquals(View.GONE, icon.getVisibility());
        EngineManager.goBackToHomePage();
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void anIconTheConfigHidesStaysHidden() throws Exception {
        ImageView icon = homeIcon(false);
        EngineManager.initHomePage();
        shadowOf(Looper.getMainLooper()).idle();
        // With show set to false, the icon stays gone and its image is never loaded.
        assertEquals(View.GONE, icon.getVisibility());
        assertNull(icon.getDrawable());
    }
}
