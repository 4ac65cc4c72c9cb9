/*
 * Each choice on the screen is forwarded to RateDialogManager. A star tap redraws the stars, logs
 * the count, reports result "1" and then hands off to FeedbackSubmitter. Every button ends in
 * finish, and onDestroy then tells RateDialogManager that the window is done, which also covers
 * leaving by the back key.
 */
package com.jalnoren.plugin.rate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.plugin.rate.R;
import com.jalnoren.plugin.rate.manager.FeedbackSubmitter;
import com.jalnoren.plugin.rate.manager.RateDialogManager;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.Locale;

/**
 * The rate guide: five stars. Four or more open the store page to rate the app and end the guide
 * for good; fewer send feedback instead. "Don't ask again" ends the guide for good; closing just
 * closes. Leaving the screen lets the start window chain go on.
 */
public class RateGuideActivity extends Activity {

    static final String EVENT_SHOW = "rate_guide_show";
    static final String EVENT_STARS = "rate_guide_stars";

    private static final int[] STAR_IDS = {
            R.id.rate_star_1, R.id.rate_star_2, R.id.rate_star_3, R.id.rate_star_4, R.id.rate_star_5};

    public static void startRateGuide(Context context) {
        // A null context is ignored. NEW_TASK is added only for contexts that are not an Activity,
        // such as the application, because starting an activity from them requires it.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RateGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_activity_guide);
        // Button STAR_IDS[i] stands for i+1 stars; the count is copied into a final local so each
        // lambda keeps its own value, 1 to 5.
        for (int i = 0; i < STAR_IDS.length; i++) {
            final int stars = i + 1;
            findViewById(STAR_IDS[i]).setOnClickListener(v -> onStarsSelected(stars));
        }
        // Both this button and close finish the screen; they differ only in the RateDialogManager
        // call, disableGuide here and onCloseClicked below.
        findViewById(R.id.rate_never).setOnClickListener(v -> {
            RateDialogManager.getInstance().disableGuide();
            finish();
        });
        findViewById(R.id.rate_close).setOnClickListener(v -> {
            RateDialogManager.getInstance().onCloseClicked();
            finish();
        });
        // Logged in onCreate, so a recreated activity logs a second show.
        AnalysisManager.recordEvent(EVENT_SHOW);
    }

    private void onStarsSelected(int stars) {
        // Lights stars 1 to the chosen count and dims the rest: for 3, indexes 0–2 get
        // rate_star_on and 3–4 get rate_star_off.
        for (int i = 0; i < STAR_IDS.length; i++) {
            ((ImageView) findViewById(STAR_IDS[i]))
                    .setImageResource(i < stars ? R.drawable.rate_star_on : R.drawable.rate_star_off);
        }
        AnalysisManager.recordEvent(EVENT_STARS, String.valueOf(stars));
        // The code "1" is used for every count; only the info differs, e.g. "stars_3".
        RateDialogManager.getInstance().reportResult("1", "stars_" + stars);
        // Four and five stars go to the store. One to three stars send feedback whose text is e.g.
        // "2/5", with no sender email and the device language in the subject.
        if (stars >= 4) {
            RateDialogManager.getInstance().onSelectMoreThanFourStars();
            // The game id and name are empty. The configured feedback address is the email
            // fallback when neither the store app nor a browser opens the page.
            new FeedbackSubmitter().requestGoogleRate("", "", AppContextHolder.getStringConfig("FEEDBACK_EMAIL"));
        } else {
            new FeedbackSubmitter().postFeedback("", Locale.getDefault().getLanguage(), stars + "/5");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs whichever way the screen is left (star, never, close or back) and before
        // super.onDestroy.
        RateDialogManager.getInstance().finishRateWindow();
        super.onDestroy();
    }
}
