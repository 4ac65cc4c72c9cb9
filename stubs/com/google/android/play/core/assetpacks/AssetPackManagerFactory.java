// Stand-in for Play asset delivery (com.google.android.play:asset-delivery): the app's one pack
// manager.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {

    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AssetPackManager(context.getApplicationContext());
        }
        return instance;
    }
}
