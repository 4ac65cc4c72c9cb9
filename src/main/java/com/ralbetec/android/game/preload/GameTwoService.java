/*
 * Android service whose only override, onBind, throws UnsupportedOperationException for every
 * client that tries to bind.
 */
package com.ralbetec.android.game.preload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GameTwoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
