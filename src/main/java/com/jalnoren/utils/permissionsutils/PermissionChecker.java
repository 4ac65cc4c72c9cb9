/*
 * Short-circuits to true below API level 30. Only from that level on is the QUERY_ALL_PACKAGES
 * grant read, through the app context.
 */
package com.jalnoren.utils.permissionsutils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 能否列出设备上已安装的应用（Android 11 起需要 QUERY_ALL_PACKAGES）
 */
public class PermissionChecker {

    public static boolean isGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || AppContextHolder.getContext().checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES)
                == PackageManager.PERMISSION_GRANTED;
    }
}
