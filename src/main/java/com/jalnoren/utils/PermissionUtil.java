/*
 * Lists the dangerous-level permissions that the app's manifest requests, and narrows a list down
 * to those not yet granted, so an activity can ask for just those. getRequestedPermissions reads
 * the app's own PackageInfo and keeps the entries whose protection level is dangerous.
 * getDeniedPermissions checks each name with ContextCompat. checkPackageName compares the Java
 * package of the generated R class with the running package name.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.content.ContextCompat;

import com.ralbetec.jalnoren.base.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions that the manifest asks for, and which of them are not granted.
 */
public class PermissionUtil {

    /** The app runs under the package its code was built for (not repackaged). */
    public static boolean checkPackageName() {
        return com.jalnoren.R.class.getPackage().getName().equals(AppContextHolder.getContext().getPackageName());
    }

    /** The manifest's permissions that the user must grant at runtime. */
    public static List<String> getRequestedPermissions(Activity activity) {
        List<String> result = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return result;
            }
            for (String permission : info.requestedPermissions) {
                // A permission name the system does not know is skipped, so one unknown entry does
                // not drop the others.
                try {
                    PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                    if (pi.getProtection() == PermissionInfo.PROTECTION_DANGEROUS) {
                        result.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Empty when the package lookup fails or the manifest requests nothing.
        return result;
    }

    public static List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // The output keeps the input's order, and duplicates in the input stay duplicated.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
