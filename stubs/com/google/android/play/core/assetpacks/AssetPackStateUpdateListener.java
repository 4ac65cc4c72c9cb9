// Stand-in for Play asset delivery (com.google.android.play:asset-delivery, not served in a form
// that fits): hears each change of a pack's state.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
