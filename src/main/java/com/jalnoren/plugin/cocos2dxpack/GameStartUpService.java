package com.jalnoren.plugin.cocos2dxpack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * Runs in the game process (:world_game). Started ahead of a game, it brings the process up and
 * initialises its modules, so the game then opens fast. Started with GameAction "exit", it closes
 * the game process's screens instead.
 */
public class GameStartUpService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "exit".equals(intent.getStringExtra("GameAction"))) {
            App.get().finishGame();
            stopSelf();
        } else {
            AppModuleManager.get().initSDK();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
