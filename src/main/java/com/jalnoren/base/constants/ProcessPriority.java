package com.jalnoren.base.constants;

/**
 * Priorities of the start steps; a higher one runs first.
 */
public class ProcessPriority {
    public static final int HIGH = 1000;
    public static final int LOW = 800;
    public static final int LOADING = 600;
    public static final int END = 0;
}
