/*
 * Lists installed packages that are not system apps, whose names start with "com.ralbetec" and
 * that are not this app itself. The permission check must pass first, and any exception while
 * reading is printed and swallowed.
 */
package com.jalnoren.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.utils.permissionsutils.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取已安装的app列表
 */
public class InstalledAppUtils extends ApkUtil {

  /**
   * Returns an empty list without the permission. Otherwise keeps non-system packages whose name
   * starts with "com.ralbetec", skipping this app's own package.
   */
  public static List<String> getNonSystemRalbetecApps(){
    List<String> packages = new ArrayList<>();
    try {
      // This check sits inside the try, so an exception here also ends in an empty list.
      if (!PermissionChecker.isGranted()) {
        return packages;
      }
      List<PackageInfo> packageInfos = App.get().getPackageManager()
          .getInstalledPackages(0);
      for (PackageInfo info : packageInfos) {
        // A clear FLAG_SYSTEM bit means the package is not marked as part of the system image.
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
          String pkn = info.packageName;
          if (TextUtils.equals(pkn, App.get().packageName)) {
            continue;
          }
          if (TextUtils.equals(pkn, "com.ralbetec.jalnoren.recommendapp") &&
              TextUtils.equals(pkn, "com.ralbetec.jalnoren.wonderland") &&
              TextUtils.equals(pkn, "com.ralbetec.jalnoren.bbtime.android") &&
              TextUtils.equals(pkn, "com.ralbetec.jalnoren.recommendapp") &&
              TextUtils.equals(pkn, "com.ralbetec.jalnoren.chants") &&
              TextUtils.equals(pkn, "com.ralbetec.jalnoren.talk2kiki") &&
              TextUtils.equals(pkn, App.get().packageName)) {
            continue;
          }
          if (pkn.startsWith("com.ralbetec")) {
            packages.add(pkn);
          }
        }
      }
    } catch (Exception e) {
      // Packages collected before the exception are still returned, so a failure partway through
      // yields a partial list.
      e.printStackTrace();
    }
    return packages;
  }
}
