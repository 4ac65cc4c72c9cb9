/*
 * Loads the libmain.so native library, first by absolute path under the app's native library
 * directory, then by library name if that linking fails. Link, security and other exception
 * failures are printed instead of thrown to the caller.
 */
package com.unity3d.player;

import androidx.annotation.Keep;

import com.jalnoren.plugin.unity3d.PluginUnity3d;
import com.ralbetec.jalnoren.base.AppContextHolder;

@Keep
public class FixUnityAnr {
    public static void loadUnitySo() {
        String libPath = AppContextHolder.getContext().getApplicationInfo().nativeLibraryDir + "/libmain.so";
        try {
            try {
                PluginUnity3d.showLog("System.load main.so start");
                System.load(libPath);
                PluginUnity3d.showLog("System.load main.so end");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                PluginUnity3d.showLog("System.loadLibrary main.so start");
                // Fallback by short name lets the runtime resolve libmain.so through its own
                // library search path.
                System.loadLibrary("main");
                PluginUnity3d.showLog("System.loadLibrary main.so end");
            }
        } catch (UnsatisfiedLinkError e2) {
            e2.printStackTrace();
        } catch (SecurityException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }
}
