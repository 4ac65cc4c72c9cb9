package com.ralbetec.jalnoren.ds.base;

import com.ralbetec.jalnoren.ds.base.page.DebugPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug menu: modules add their pages, a debug screen lists them.
 */
public class DebugSystem {
    private static final DebugSystem instance = new DebugSystem();
    private final List<DebugPage> pages = new ArrayList<>();

    public static DebugSystem getInstance() {
        return instance;
    }

    /** The page builds its items when it is added. */
    public synchronized void addPage(DebugPage page) {
        page.initItems();
        pages.add(page);
    }

    public synchronized List<DebugPage> getPages() {
        return new ArrayList<>(pages);
    }
}
