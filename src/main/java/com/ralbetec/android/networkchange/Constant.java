package com.ralbetec.android.networkchange;

/**
 * Shared state of the network-change module.
 */
public class Constant {
    /** The last network state seen: 0 none, 1 Wi-Fi, 2 mobile. */
    public static int oldNetWorkState;
}
