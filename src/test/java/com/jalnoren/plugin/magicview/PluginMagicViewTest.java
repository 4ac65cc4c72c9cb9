package com.jalnoren.plugin.magicview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.base.constants.ModuleNames;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginMagicViewTest {

    /** The welcome icon the home page shows, once its image has loaded. */
    private static ImageView homeIcon(boolean show) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigManager.getInstance().onConfigDelivered("{\"matrix_WelcomeScene_Push_Icon\":[{\"show\":" + show
                + ",\"icon\":\"" + image.getPath() + "\",\"title\":\"news\",\"url\":\"https://page.example/news\",\"verify\":true}]}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppModuleManager.get().getAppModule(ModuleNames.magicView).onHomePageCreate(home, null);
        ViewGroup content = home.findViewById(android.R.id.content);
        ImageView icon = (ImageView) content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return icon;
    }

    @Test
    public void theWelcomeIconShowsBackHomeAndOpensItsPageAfterTheParentCheck() throws Exception {
        ImageView icon = homeIcon(true);
        assertEquals(View.GONE, icon.getVisibility());
        EngineManager.goBackToHomePage();
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        String[] question = ((TextView) form.getChildAt(0)).getText().toString().split(" ");
        ((EditText) form.getChildAt(1)).setText(String.valueOf(Integer.parseInt(question[0]) * Integer.parseInt(question[2])));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://page.example/news",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        EngineManager.intoGame();
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void anIconTheConfigHidesStaysHidden() throws Exception {
        ImageView icon = homeIcon(false);
        EngineManager.goBackToHomePage();
        assertEquals(View.GONE, icon.getVisibility());
        assertNull(icon.getDrawable());
    }
}
