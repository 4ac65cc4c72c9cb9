package com.jalnoren.interfaces;

import android.os.Bundle;
import android.view.SurfaceView;

import java.util.Map;

/**
 * The game screen as the engine's side sees it: its render view, padding and home page.
 */
public interface GameViewCallback {

    SurfaceView getGameSurfaceView();

    int getGamePaddingLeft();

    void setGamePadding(int left, int top, int right, int bottom);

    boolean showHomePage(boolean isRestartGame, Bundle data);

    Map<String, Object> getHomePageShowParams(boolean isRestartGame);

    void hideNavigation();
}
