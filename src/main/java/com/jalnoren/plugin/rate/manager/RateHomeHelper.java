package com.jalnoren.plugin.rate.manager;

import com.ralbetec.jalnoren.baseservice.manager.StartProcessManager;

/**
 * The home page's part of the rate prompt: the rate step of the home page's window chain, and the
 * home rate button, hidden once the guide may no longer show.
 */
public class RateHomeHelper {

    /** The chain the rate step was added to; a recreated home page adds no second step. */
    private static StartProcessManager windowLinkChain;

    public static void onHomeCreate() {
        if (windowLinkChain != StartProcessManager.getInstance()) {
            windowLinkChain = StartProcessManager.getInstance();
            RateShowGate.getInstance().addWindowLinkProcess();
        }
        if (!RateDialogManager.getInstance().canShowRate()) {
            RateDialogManager.getInstance().hideRateButton();
        }
    }
}
