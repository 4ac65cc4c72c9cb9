/*
 * Forwards about-us analytics events to AnalysisManager, each tagged with one of four fixed event
 * ids. Only the page-view event goes through the lazily created shared instance, which remembers
 * that it has already fired. The click, enter and item events are static and fire on every call.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.helper;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

public class AboutUsAnalysisHelper {

    public static final String clickEventId = "E7B10C017_A13F_42D5_8C37_813EC0B24B72";
    public static final String pageEventId = "E775D3322_6B54_4140_808B_B40BC5480956";

    public static final String enterEventId = "EC74D0C19_4349_4FD1_8719_C3DFB106EF5D";

    public static final String itemEventId = "E788E7BC9_6D94_41D9_BE26_A9938D59FBCB";

    /**
     * Volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AboutUsAnalysisHelper instance;

    /**
     * Once set, later recordPageView calls on the shared instance send nothing for the rest of the
     * process.
     */
    private boolean pageViewed = false;

    public static AboutUsAnalysisHelper getInstance() {
        if (instance == null) {
            synchronized (AboutUsAnalysisHelper.class) {
                if (instance == null) {
                    instance = new AboutUsAnalysisHelper();
                }
            }
        }
        return instance;
    }

    public void recordPageView() {
        if (!pageViewed) {
            pageViewed = true;
            AnalysisManager.recordEvent(pageEventId, "关于我们");
        }
    }

    public static void recordClick(String label) {
        AnalysisManager.recordEvent(clickEventId, "关于我们", label);
    }

    public static void recordEnter() {
        AnalysisManager.recordEvent(enterEventId);
    }

    public static void recordItemClick(String item) {
        AnalysisManager.recordEvent(itemEventId, item);
    }
}
