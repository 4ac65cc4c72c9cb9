/*
 * Process-wide front for the network-change module. getInstance builds one instance under
 * double-checked locking, initializes BBModuleManager with the given context when it has none, and
 * starts the inner NetWorkChangeImpl before publishing the instance. Receivers call
 * onConnectivityEvent, which compares the fresh state with Constant.oldNetWorkState and posts the
 * old and new values only when they differ. All listener calls go to the same impl. destroyModule
 * clears the instance, so the next getInstance builds and starts a new one.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

/**
 * The network-change module: one watcher for the process, started on first use.
 */
public class BBNetWorkChange implements IBBNetWorkChange {

    /**
     * volatile so that a thread skipping the lock sees a fully built instance.
     */
    private static volatile BBNetWorkChange instance;
    private final IBBNetWorkChange impl = new NetWorkChangeImpl();

    private BBNetWorkChange() {
    }

    public static BBNetWorkChange getInstance(Context context) {
        if (instance == null) {
            synchronized (BBNetWorkChange.class) {
                if (instance == null) {
                    if (BBModuleManager.getContext() == null && context != null) {
                        BBModuleManager.init(context);
                    }
                    BBNetWorkChange created = new BBNetWorkChange();
                    // initModule runs before the assignment, so other threads never see an
                    // instance whose impl has not started.
                    created.initModule();
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * Called by the receivers on every connectivity event: reads the state now and, when it
     * differs from the last one, tells the registered objects.
     */
    public static void onConnectivityEvent() {
        // Read once into a local, so a concurrent destroyModule cannot null it between the check
        // and the post.
        BBNetWorkChange change = instance;
        // Events before the first getInstance, or after destroyModule, are ignored.
        if (change == null) {
            return;
        }
        int newState = NetWorkStateUtil.getNetWorkState();
        int oldState = Constant.oldNetWorkState;
        if (newState != oldState) {
            // Saved before posting: going from state 1 to 2 records 2 first, so a repeat event
            // with state 2 posts nothing.
            Constant.oldNetWorkState = newState;
            change.postNetState(oldState, newState);
        }
    }

    @Override
    public void initModule() {
        impl.initModule();
    }

    @Override
    public void destroyModule() {
        impl.destroyModule();
        synchronized (BBNetWorkChange.class) {
            // Clears the shared instance only if it is this object, so destroying a stale object
            // does not drop a newer instance.
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object clzObject) {
        impl.registerPageNetWorkChangeListener(clzObject);
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object clzObject) {
        impl.unregisterPageNetWorkChangeListener(clzObject);
    }

    @Override
    public void postNetState(int oldNetWorkState, int newNetWorkState) {
        impl.postNetState(oldNetWorkState, newNetWorkState);
    }
}
