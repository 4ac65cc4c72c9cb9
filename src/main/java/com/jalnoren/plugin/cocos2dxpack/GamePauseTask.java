/*
 * Runnable that tells NightRestPlugin the game paused, printing any exception it throws instead of
 * passing it on.
 */
package com.jalnoren.plugin.cocos2dxpack;

import com.jalnoren.plugins.facade.NightRestPlugin;

class GamePauseTask implements Runnable {
    @Override
    public void run() {
        try {
            NightRestPlugin.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
