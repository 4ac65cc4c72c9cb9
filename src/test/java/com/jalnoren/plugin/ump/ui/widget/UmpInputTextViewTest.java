/*
 * Inflates the landscape age-input layout in a plain activity and feeds key ids to its
 * UmpInputTextView, recording each value the listener reports, with a ! appended when the listener
 * marks the input finished.
 */
package com.jalnoren.plugin.ump.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalnoren.plugin.ump.R;
import com.jalnoren.plugin.ump.databinding.UmpVerifyLandscapeLayoutAgeInputBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UmpInputTextViewTest {

    @Test
    public void theKeypadFillsFourDigitsDeleteTakesOneBackAndOtherKeysAreIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmpVerifyLandscapeLayoutAgeInputBinding screen = UmpVerifyLandscapeLayoutAgeInputBinding.inflate(LayoutInflater.from(activity));
        UmpInputTextView input = screen.inputText;
        List<String> heard = new ArrayList<>();
        input.setOnInputListener((value, isFinish) -> heard.add(value + (isFinish ? "!" : "")));

        // ump_verify_txt_tips is not a number key, so it adds no digit and no report. Delete drops
        // the 9, and the fourth digit ends the input.
        int[] keys = {R.id.umpNumberLayoutTwo, R.id.umpNumberLayoutZero, R.id.umpNumberLayoutNine,
                R.id.umpNumberLayoutDelete, R.id.ump_verify_txt_tips, R.id.umpNumberLayoutOne,
                R.id.umpNumberLayoutFive, R.id.umpNumberLayoutSix};
        for (int key : keys) {
            input.onNumberPressed(key);
            // Moves the main looper 60 ms after each key, so any delayed work of the view runs
            // before the next key.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        // Trace: 2, 20, 209; delete gives 20; the tips key adds nothing; 1 gives 201; 5 completes
        // 2015 with the finish flag. The trailing 6 is dropped, so the fourth box keeps 5.
        assertEquals(Arrays.asList("2", "20", "209", "20", "201", "2015!"), heard);
        assertEquals("5", ((TextView) input.findViewById(R.id.ump_verify_input_txt_4)).getText().toString());

        // reset empties the digit boxes, starting with the first.
        input.reset();
        assertEquals("", ((TextView) input.findViewById(R.id.ump_verify_input_txt_1)).getText().toString());
    }
}
