/*
 * Checks two things SplashAct does. It URL-decodes the LAUNCH_APP_PARAMS extra into LocalStorage,
 * and text it can't decode is kept as given. It also handles the privacy result sent with request
 * code 10010: it finishes when the result is cancelled and stores privacy_agreement when it is
 * accepted.
 */
package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @Test
    public void launchParamsAreStoredUrlDecoded() {
        // The expected value shows %3F, %3D and %26 turned into ?, = and &, and the three escaped
        // bytes read as one UTF-8 character.
        Intent intent = new Intent().putExtra("LAUNCH_APP_PARAMS", "open%3Fid%3D3%26name%3D%E5%AE%9D");
        Robolectric.buildActivity(SplashAct.class, intent).setup();

        assertEquals("open?id=3&name=宝", LocalStorage.getString("LAUNCH_APP_PARAMS", null));
        // a stray percent sign can't be decoded: the text is stored as given
        Robolectric.buildActivity(SplashAct.class, new Intent().putExtra("LAUNCH_APP_PARAMS", "50%off")).setup();
        assertEquals("50%off", LocalStorage.getString("LAUNCH_APP_PARAMS", null));
    }

    @Test
    public void declinedPrivacyClosesTheAppAcceptedIsStored() {
        SplashAct declined = Robolectric.buildActivity(SplashAct.class).setup().get();
        // The result is delivered by hand with a null data intent. The test then checks that the
        // activity finishes and that no agreement is stored.
        declined.onActivityResult(10010, Activity.RESULT_CANCELED, null);
        assertTrue(declined.isFinishing());
        assertFalse(LocalStorage.getBoolean("privacy_agreement", false));

        SplashAct accepted = Robolectric.buildActivity(SplashAct.class).setup().get();
        accepted.onActivityResult(10010, Activity.RESULT_OK, null);
        assertTrue(LocalStorage.getBoolean("privacy_agreement", false));
        assertFalse(accepted.isFinishing());
    }
}
