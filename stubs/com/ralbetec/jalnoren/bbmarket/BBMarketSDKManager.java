// Stand-in for the app-market SDK (a host: it opens the device's app stores and reports to its
// servers). It opens a package's store page with a view intent and knows no market tag of a package.
package com.ralbetec.jalnoren.bbmarket;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralbetec.jalnoren.bbmarket.bean.BBMarketConfig;
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;

import java.util.Map;

public class BBMarketSDKManager {

    private static final BBMarketSDKManager INSTANCE = new BBMarketSDKManager();
    /** The store app of each market tag. */
    private static final Map<String, String> STORES = Map.of("google", "com.android.vending",
            "xiaomi", "com.xiaomi.market", "samsung", "com.sec.android.app.samsungapps");

    public static BBMarketSDKManager get() {
        return INSTANCE;
    }

    /** Nothing to set up: the stand-in reports to no server. */
    public void init(BBMarketConfig config) {
    }

    /** The store page of the package, in whichever app handles market links, else on the web. */
    public void jumpMarket(String packageName) {
        jump(packageName, null);
    }

    /** The same, in the store the market tag names when that store is installed. */
    public void jumpMarket(JumpMarketData data) {
        jump(data.getPackageName(), STORES.get(data.getMarketTag()));
    }

    public String getMarketTag(String packageName) {
        return "";
    }

    private static void jump(String packageName, String store) {
        Context context = application();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (store != null && installed(pm, store)) {
            intent.setPackage(store);
        }
        if (intent.resolveActivity(pm) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static boolean installed(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The running application: the SDK is given no context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
