/*
 * Registers the video module with BBModuleManager under the name "video", reporting
 * VideoConstant.MODULE_VERSION and no dependencies. The constructor pulls the manager's global
 * context, so that must be set first. init sets VLog's debug flag before registering.
 */
package com.ralbetec.android.video;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;

public class BBVideo extends BaseModule {

    public BBVideo() {
        super(BBModuleManager.getContext());
    }

    public void init(boolean debug) {
        VLog.isDebug = debug;
        try {
            BBModuleManager.addModule(this.getModuleName(), this);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getModuleName() {
        return "video";
    }

    @Override
    public int getModuleVersion() {
        return VideoConstant.MODULE_VERSION;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public String desc() {
        // isDebug comes from BaseModule; in debug mode this returns an empty string, otherwise
        // null.
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            return sb.toString();
        }
        return null;
    }
}
