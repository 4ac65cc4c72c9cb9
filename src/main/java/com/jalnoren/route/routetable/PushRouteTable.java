package com.jalnoren.route.routetable;

/**
 * Push route table. BBRouteUtil registers it with the others; this build has no actions of its
 * own under it, so calls to them take the router's not-found path.
 */
public class PushRouteTable {

    public static void registerActions() {
    }
}
