package com.jalnoren.plugin.rate.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

/**
 * Sends the rate guide's answers on: a good rating to the app's store page, feedback by email to
 * the app's feedback address.
 */
public class FeedbackSubmitter {

    static final String EVENT_GOOGLE_RATE = "rate_google_in_app";
    static final String EVENT_FEEDBACK = "rate_feedback";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /** Writes the feedback (notice) to the feedback address, with the sender's email and language. */
    public void postFeedback(String email, String language, String notice) {
        Context context = AppContextHolder.getContext();
        String to = feedbackAddress();
        if (context == null || TextUtils.isEmpty(to)) {
            return;
        }
        AnalysisManager.recordEvent(EVENT_FEEDBACK, language);
        StringBuilder body = new StringBuilder(notice == null ? "" : notice);
        if (!TextUtils.isEmpty(email)) {
            body.append("\n").append(email);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback" + (TextUtils.isEmpty(language) ? "" : " (" + language + ")"))
                .putExtra(Intent.EXTRA_TEXT, body.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    /**
     * Opens the app's page in the store to rate it; without a store app, the page opens in a
     * browser, and without that the rating is sent by email to the given address.
     */
    public void requestGoogleRate(String gameId, String gameName, String email) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        AnalysisManager.recordEvent(EVENT_GOOGLE_RATE, gameId, gameName);
        String packageName = context.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!start(context, market) && !start(context, web) && !TextUtils.isEmpty(email)) {
            start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                    .putExtra(Intent.EXTRA_SUBJECT, "Rating " + packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static String feedbackAddress() {
        return AppContextHolder.getStringConfig("FEEDBACK_EMAIL");
    }

    /** False when no app can open the intent. */
    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
