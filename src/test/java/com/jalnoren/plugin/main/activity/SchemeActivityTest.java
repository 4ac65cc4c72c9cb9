/*
 * Opens SchemeActivity with a view intent and checks three things: it saves the URI's decoded host
 * and path under SCHEME_URL_PARAMS in LocalStorage, it starts SplashAct, and it finishes. A second
 * run with a path that can't be decoded overwrites the same key with the raw text.
 */
package com.jalnoren.plugin.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.utils.LocalStorage;
import com.ralbetec.jalnoren.SplashAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void schemeUrlIsStoredAndStartsTheSplashWithoutAGameScreen() {
        // %3F and %3D are the escaped ? and =, so the value stored is game/open?id=3, without the
        // scheme and its slashes.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://game/open%3Fid%3D3"));
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();

        assertEquals("game/open?id=3", LocalStorage.getString("SCHEME_URL_PARAMS", null));
        assertEquals(SplashAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a stray percent sign can't be decoded: the path is stored as given
        Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://game/100%"))).setup();
        assertEquals("game/100%", LocalStorage.getString("SCHEME_URL_PARAMS", null));
    }
}
