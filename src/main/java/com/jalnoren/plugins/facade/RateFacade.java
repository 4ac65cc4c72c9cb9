/*
 * Forwards rating and feedback requests to the plugin registered as "Rate", looking it up again on
 * every call. When the plugin is missing, actions do nothing and every can-show check returns
 * false, so a missing plugin reads as not allowed.
 */
package com.jalnoren.plugins.facade;

import com.jalnoren.plugins.interfaces.RatePlugin;

public class RateFacade extends PluginFacade {

    /**
     * The single-argument overload; the plugin interface names this parameter source.
     */
    public static void showRateDialog(String target) {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            ratePlugin.showRateDialog(target);
        }
    }

    public static boolean canShowRateDialog() {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            return ratePlugin.canShowRateDialog();
        }
        return false;
    }

    public static void showRateDialog(String titleStr, String messageStr, String target) {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            ratePlugin.showRateDialog(titleStr, messageStr, target);
        }
    }
    public static boolean canShowRateInWelcomePage() {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            return ratePlugin.canShowRateInWelcomePage();
        }
        return false;
    }

    /**
     * Four-argument overload, which passes targetStr along with the title, message and target
     * unchanged.
     */
    public static void showRateDialog(String titleStr, String messageStr, String target, String targetStr) {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            ratePlugin.showRateDialog(titleStr, messageStr, target, targetStr);
        }
    }

    public static boolean canShowRateDialogInWindowLinks() {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            return ratePlugin.canShowRateDialogInWindowLinks();
        }
        return false;
    }

    /**
     * Both arguments go straight to the plugin's in-app rating call, with no checks here.
     */
    public static void googleRateInApp(String openPackageName, String openTitle) {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            ratePlugin.googleRateInApp(openPackageName, openTitle);
        }

    }

    public static void showRateDialogInWindowLinks(String openTitle) {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            ratePlugin.showRateDialogInWindowLinks(openTitle);
        }
    }

    /**
     * The feedback text, email and originating page are passed on without validation, and the
     * feedback is dropped when there is no plugin.
     */
    public static void postFeedback(String text, String email, String fromPage) {
        RatePlugin ratePlugin = getPlugin("Rate");
        if (ratePlugin != null) {
            ratePlugin.postFeedback(text, email, fromPage);
        }
    }


}
