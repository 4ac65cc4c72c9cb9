/*
 * Base for SDK modules: it keeps the context and debug flag and declares the name, version,
 * dependencies, description and release that each module supplies. When BBModuleManager has no
 * context yet, the first module built with a non-null context initializes it.
 */
package com.ralbetec.android.base;

import android.content.Context;

/** Base of the SDK modules that register with {@link BBModuleManager}. */
public abstract class BaseModule {

    protected Context context;
    protected boolean isDebug;

    public BaseModule(Context context) {
        // Debug stays off unless the two-argument constructor or setDebug turns it on.
        this(context, false);
    }

    public BaseModule(Context context, boolean debug) {
        this.context = context;
        this.isDebug = debug;
        // Only the first context is used for the shared one; later modules keep their own context
        // field and leave the shared one as it is.
        if (BBModuleManager.getContext() == null && context != null) {
            BBModuleManager.init(context);
        }
    }

    public abstract String getModuleName();

    public abstract int getModuleVersion();

    public abstract String[] listDependencies();

    public abstract void release();

    public abstract String desc();

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    public boolean isDebug() {
        return isDebug;
    }
}
