/*
 * Measures the app screen and its cutout and navigation-bar insets to describe, as JSON, the area
 * a game can draw into. getContainerInfo is the entry point. It calls getSafeAreaBean, which
 * combines vendor and platform notch checks with status-bar and navigation-bar sizes, then adjusts
 * the safe area in landscape and fills in missing container sizes. The single shared instance
 * keeps the last computed screen width and height, which getScreenWidth and getScreenHeight
 * return. The notch and navigation-bar checks read system resources and hidden system classes by
 * reflection, and give false or 0 when these are absent.
 */
package com.ralbetec.android.game.adapter.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.ralbetec.android.util.BarUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ScreenUtils;

import java.lang.reflect.Method;
import java.util.List;

public class DeviceInfoUtil {


    /**
     * Written only by getContainerInfo, so both stay 0 until its first call and then hold the
     * values from the latest call.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private DeviceInfoUtil() {
    }

    /**
     * The holder class creates the instance lazily on the first getDefault call, and class
     * initialization ensures it is created once.
     */
    private static class SingletonHolder {
        public static final DeviceInfoUtil instance = new DeviceInfoUtil();
    }

    public static DeviceInfoUtil getDefault() {
        return SingletonHolder.instance;
    }

    /**
     * 获取容器信息
     */
    public String getContainerInfo(Activity activity, int width, int height) {
        if (activity == null) {
            return null;
        }
        //Json容器对象
        String container;
        mScreenWidth = ScreenUtils.getAppScreenWidth();
        mScreenHeight = ScreenUtils.getAppScreenHeight();
        SafeAreaBean safeAreaBean = getSafeAreaBean(activity);
        Configuration configuration = activity.getResources().getConfiguration();
        // Only landscape changes the safe area or mScreenWidth; in portrait the safe area is
        // returned as computed.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (isFullScreen(activity)) {//全屏
                // A requested width narrower than the screen becomes the safe area itself, e.g.
                // width 1000 on a 2340-wide screen gives left 0 and right 1000.
                if (width > 0 && width < mScreenWidth) {
                    safeAreaBean.setLeft(0);
                    safeAreaBean.setRight(width);
                } else {
                    // In full screen with no usable width, the screen width is taken from the safe
                    // area's right edge and left is kept.
                    mScreenWidth = safeAreaBean.getRight();
                }
            } else {//非全屏
                if (width > 0 && width < mScreenWidth) {
                    safeAreaBean.setLeft(0);
                    safeAreaBean.setRight(width);
                } else {//获取完整屏幕宽度
                    // Example: a safe area from 80 to 2210 gives mScreenWidth 2130 and a safe area
                    // shifted to 0..2130.
                    mScreenWidth = safeAreaBean.getRight() - safeAreaBean.getLeft();
                    safeAreaBean.setLeft(0);
                    safeAreaBean.setRight(mScreenWidth);
                }
            }
        }
        // Missing sizes fall back to the screen size, so after a landscape adjustment width
        // becomes the recomputed mScreenWidth, while height falls back to the app screen height.
        if (width <= 0) {
            width = mScreenWidth;
        }
        if (height <= 0) {
            height = mScreenHeight;
        }
        ContainerBean containerBean = new ContainerBean(width, height);
        // Built by hand around two serialized beans: {"container":{...},"safeArea":{...}}.
        container = "{\"container\":" + GsonUtils.toJson(containerBean) + "," +
                "\"safeArea\":" + GsonUtils.toJson(safeAreaBean) + "}";
        return container;
    }

    public SafeAreaBean getSafeAreaBean(Activity activity) {
        // Without a notch, only the right edge moves: left and top stay 0 and bottom is the screen
        // height, e.g. width 2340 with a 130 px navigation bar gives right 2210.
        int right = 0;
        int bottom = ScreenUtils.getAppScreenHeight();
        int left = 0;
        int top = 0;
        int screenWidth = ScreenUtils.getAppScreenWidth();

        if (hasNotch(activity)) {//有刘海屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = activity.getWindow().getDecorView();
                // Insets are null until the view is attached; in that case the status-bar fallback
                // below is used.
                if (decorView.getRootWindowInsets() != null) {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        left = displayCutout.getSafeInsetLeft();
                        // Right subtracts both the cutout's right inset and the navigation bar:
                        // width 2340, inset 0 and bar 130 give 2210.
                        right = ScreenUtils.getAppScreenWidth() - displayCutout.getSafeInsetRight() - getNavigationBarHeight(activity);
                        top = displayCutout.getSafeInsetTop();
                        bottom = ScreenUtils.getAppScreenHeight() - displayCutout.getSafeInsetBottom();
                    } else {
                        // Without cutout data, the status-bar height is used as the left inset.
                        left = getStatusBarHeight(activity);
                        right = screenWidth - getNavigationBarHeight(activity);
                    }
                } else {
                    left = getStatusBarHeight(activity);
                    right = screenWidth - getNavigationBarHeight(activity);
                }
            } else {
                left = getStatusBarHeight(activity);
                right = screenWidth - getNavigationBarHeight(activity);
            }
        } else {//无刘海屏
            right = screenWidth - getNavigationBarHeight(activity);
        }
        return new SafeAreaBean(left, top, right, bottom);
    }

    /**
     * 获取NavigationBar高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 when the device has no navigation bar, when the bar is hidden, or when the
        // system dimension is missing.
        if (!hasNavBar(activity)) {
            return 0;
        }
        int result = 0;
        if (BarUtils.isNavBarVisible(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 是否存在 NavigationBar
     */
    public static boolean hasNavBar(Activity activity) {
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Resource id 0 means the framework lacks the config flag, so the fallback below decides.
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys override wins over the config: "1" turns the bar off, "0" turns
            // it on, and anything else, or null, keeps the config value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // A navigation bar is assumed whenever there is no permanent menu key.
            return !ViewConfiguration.get(activity).hasPermanentMenuKey();
        }
    }

    /**
     * 读取系统属性 qemu.hw.mainkeys
     *
     * @return 结果
     */
    private static String getNavBarOverride() {
        // Read through reflection on the hidden SystemProperties.get. Any failure, or an SDK below
        // KitKat, returns null, which hasNavBar treats as no override.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity 上下文
     * @return 高度
     */
    public int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = activity.getApplicationContext().getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // A missing status_bar_height dimension leaves the height at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 是否全屏
     */
    private boolean isFullScreen(Activity activity) {
        // Compares the decor view's laid-out width with the app screen width; before layout the
        // decor width is 0, so this is false.
        return activity.getWindow().getDecorView().getWidth() == ScreenUtils.getAppScreenWidth();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 宽度
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * 获取高度
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Feature flag passed to FtFeature.isFeatureSupport in hasNotchAtVivo.
     */
    public final static int VIVO_NOTCH = 0x00000020; //是否有刘海

    /**
     * 判断是否存在刘海屏
     *
     * @param activity 上下文
     * @return 结果
     */
    private boolean hasNotch(Activity activity) {
        // Short-circuits in this order, so the platform cutout check runs only when every vendor
        // check returns false.
        return hasNotchAtHuawei(activity) || hasNotchAtXiaoMi(activity)
                || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity)
                || hasNotchP(activity);

    }

    /**
     * 华为刘海屏判断
     *
     * @param context 上下文
     * @return true -> 是
     */
    private boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally yields ret whatever was thrown, so a missing class or method
            // gives false and nothing propagates.
            return ret;
        }
    }

    /**
     * 小米刘海屏判断
     */
    private boolean hasNotchAtXiaoMi(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            // Reads ro.miui.notch with a default of 0; only the value 1 counts as a notch.
            params[0] = "ro.miui.notch";
            params[1] = 0;
            Integer hasNotch = (Integer) getInt.invoke(SystemProperties, params);
            return hasNotch == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        // Reached after any exception or throwable, reporting no notch.
        return false;
    }

    /**
     * OPPO刘海屏判断
     */
    private boolean hasNotchAtOPPO(Context context) {
        // Uses the package manager's feature list rather than reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO刘海屏判断
     */
    private boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);

        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            // As in the Huawei check, the return in finally makes any failure report false.
            return ret;
        }
    }

    /**
     * 8.1及以下可通过反射机型的特征性判断
     * <p>
     * 9.0及以上，可采取WindowInsets值来判断
     */
    private boolean hasNotchP(Activity activity) {
        //9.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView.getRootWindowInsets() != null) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> boundingRects = displayCutout.getBoundingRects();
                    // A notch counts only when the cutout reports at least one bounding rectangle;
                    // below API 28, or without insets, the result is false.
                    if (boundingRects != null && !boundingRects.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
