/*
 * A titled page of debug buttons. A subclass fills the page in initItems, which DebugSystem calls
 * once when the page is added.
 */
package com.ralbetec.jalnoren.ds.base.page;

import com.ralbetec.jalnoren.ds.base.widget.DebugButton;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the debug menu, with its buttons in the order added.
 */
public abstract class DebugPage {
    private final String title;
    private final String name;
    private final List<DebugButton> items = new ArrayList<>();

    public DebugPage(String title, String name) {
        this.title = title;
        this.name = name;
    }

    /**
     * Called by DebugSystem.addPage before the page is stored; add buttons here with addItem.
     */
    public abstract void initItems();

    public void addItem(DebugButton button) {
        items.add(button);
    }

    public String getTitle() {
        return title;
    }

    /**
     * The live list, not a copy.
     */
    public List<DebugButton> getItems() {
        return items;
    }
}
