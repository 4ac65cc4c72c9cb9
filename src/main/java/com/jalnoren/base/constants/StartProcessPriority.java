package com.jalnoren.base.constants;

/**
 * Priorities of the start window steps shown on the home page, between loading and the end.
 */
public class StartProcessPriority {
    public static final int RATE = 400;
}
