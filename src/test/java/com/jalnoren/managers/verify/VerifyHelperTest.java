/*
 * Robolectric tests of the parent check dialog, which asks for the product of two numbers. answer
 * reads the question from the latest AlertDialog, computes the product, types either the product
 * or the product plus one, and confirms. logged searches ShadowLog for analytics event names. One
 * test opens the check through VerifyHelper and expects a fail and then a pass. The other test
 * uses VerifyFormManager, expecting result 1 for a right answer and 0 for wrong ones; after three
 * wrong answers the check is locked, opens no dialog and reports 0.
 */
package com.jalnoren.managers.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.baseservice.impl.VerifyFormManager;
import com.ralbetec.jalnoren.verify.core.google.imp.GoogleAnalyticListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VerifyHelperTest {

    /**
     * A fresh visible activity for each test, used as the host of every dialog.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the verification SDK's lock state lives as long as its process
        Field configs = Class.forName("com.ralbetec.jalnoren.verify.base.util.VerifyConfig").getDeclaredField("CONFIGS");
        // CONFIGS is a private static field, so reflection has to open it; clearing it keeps an
        // earlier test's wrong answers out of this test's lock count.
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers the open dialog; right or wrong. */
    private static void answer(boolean right) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout content = (LinearLayout) shadowOf(dialog).getView();
        // The question is split on spaces, and its first and third words are the two factors: for
        // 6 and 9 the right answer is 54.
        String[] question = ((TextView) content.getChildAt(0)).getText().toString().split(" ");
        int product = Integer.parseInt(question[0]) * Integer.parseInt(question[2]);
        ((EditText) content.getChildAt(1)).setText(String.valueOf(right ? product : product + 1));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the result callbacks posted to the main looper before the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true if any message ShadowLog has captured so far in this test contains the event
     * name.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void onlyTheRightAnswerPassesTheParentCheck() {
        List<String> results = new ArrayList<>();
        VerifyHelper.createVerifyBuilder().setTitleKind(3).setRequestCode(14001).setPlace("网页")
                .addSuccessListener(tag -> results.add("pass"))
                .addFailListener(tag -> results.add("fail"))
                .show(activity);
        assertTrue(logged(GoogleAnalyticListener.verifyShowEvent));
        answer(false);
        // A wrong answer logs the error event and calls only the fail listener.
        assertTrue(logged(GoogleAnalyticListener.clickErrorFallbackEvent));

        VerifyHelper.createVerifyBuilder().setTitleKind(3)
                .addSuccessListener(tag -> results.add("pass"))
                .addFailListener(tag -> results.add("fail"))
                .show(activity);
        answer(true);
        // Both dialogs append to the same list, so this order shows the wrong answer failed first
        // and the right answer passed second.
        assertEquals(List.of("fail", "pass"), results);
        assertTrue(logged(GoogleAnalyticListener.verifySuccessEvent));
    }

    @Test
    public void aModulesCheckAnswersPassedOrFailedAndThreeWrongAnswersLockIt() {
        int[] result = {-1};
        VerifyFormManager.Builder builder = new VerifyFormManager.Builder().setForceShow(true)
                .setRequestCode(273).setTitleKind(4).setResult((requestCode, resultCode, data) -> result[0] = resultCode);
        VerifyFormManager.get().showVerify(activity, builder);
        answer(true);
        assertEquals(1, result[0]);

        // Three wrong answers in a row are enough to lock the check.
        for (int i = 0; i < 3; i++) {
            VerifyFormManager.get().showVerify(activity, builder);
            answer(false);
            assertEquals(0, result[0]);
        }
        assertTrue(VerifyHelper.isVerifyLocked());
        // After the reset, getLatestDialog stays null unless a new dialog opens.
        ShadowDialog.reset();
        // -1 means no result yet, so reading 0 afterwards shows that the locked call still
        // reported a failure.
        result[0] = -1;
        VerifyFormManager.get().showVerify(activity, builder);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, result[0]);
    }
}
