/*
 * Runnable that tells NightRestPlugin the game resumed, printing any exception it throws instead
 * of passing it on.
 */
package com.jalnoren.plugin.cocos2dxpack;

import com.jalnoren.plugins.facade.NightRestPlugin;

class GameResumeTask implements Runnable {
    @Override
    public void run() {
        try {
            NightRestPlugin.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
