// Stand-in for Play asset delivery (com.google.android.play:asset-delivery): the states of the
// packs asked about, by name.
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class AssetPackStates {

    private final Map<String, AssetPackState> packStates;

    AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
