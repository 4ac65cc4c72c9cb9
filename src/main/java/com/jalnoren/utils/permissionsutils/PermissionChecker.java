package com.jalnoren.utils.permissionsutils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ralbetec.jalnoren.base.AppContextHolder;

/** Whether the app may list the other installed apps. */
public class PermissionChecker {

    public static boolean isGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return AppContextHolder.getContext().checkSelfPermission("android.permission.QUERY_ALL_PACKAGES")
                == PackageManager.PERMISSION_GRANTED;
    }
}
