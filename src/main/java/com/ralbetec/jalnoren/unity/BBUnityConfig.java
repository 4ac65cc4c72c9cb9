/*
 * Registers the Unity module singleton with the module manager under a primary name and an alias,
 * so a lookup by either name reaches the same instance.
 */
package com.ralbetec.jalnoren.unity;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.ModuleException;

public class BBUnityConfig {

    public static void init(){
        try {
            ModuleManager.register("SDK_Unity", BBUnityModule.getInstance());
            ModuleManager.registerAlias("SDK_Engine", BBUnityModule.getInstance());
        } catch (ModuleException e) {
            e.printStackTrace();
        }
    }
}
