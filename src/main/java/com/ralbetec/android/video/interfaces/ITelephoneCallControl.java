package com.ralbetec.android.video.interfaces;

import android.content.Context;

/**
 * Relays phone-call states to the player callback.
 */
public interface ITelephoneCallControl {
    void register(Context context, IVideoPlayCallback callback);

    void unRegister(Context context);
}
