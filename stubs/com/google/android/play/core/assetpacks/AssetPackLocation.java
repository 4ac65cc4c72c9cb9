// Stand-in for Play asset delivery (com.google.android.play:asset-delivery): where an installed
// pack's assets lie on the device.
package com.google.android.play.core.assetpacks;

public final class AssetPackLocation {

    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
