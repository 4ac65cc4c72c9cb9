/*
 * Contract behind RateFacade: three can-show checks, three showRateDialog overloads, the
 * window-links dialog, in-app rating and feedback posting.
 */
package com.jalnoren.plugins.interfaces;

public interface RatePlugin {

    boolean canShowRateDialog();

    void showRateDialog(String source);

    void showRateDialog(String titleStr, String messageStr, String target);

    boolean canShowRateInWelcomePage();

    void showRateDialog(String titleStr, String messageStr, String target, String targetStr);

    boolean canShowRateDialogInWindowLinks();

    void googleRateInApp(String openPackageName, String openTitle);

    void showRateDialogInWindowLinks(String openTitle);

    void postFeedback(String text, String email, String fromPage);
}
