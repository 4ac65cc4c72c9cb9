package com.ralbetec.jalnoren.ds.base.widget;

/**
 * A named action of a debug page.
 */
public abstract class DebugButton {
    private final String name;

    public DebugButton(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void onClick();
}
