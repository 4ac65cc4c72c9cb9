/*
 * Immutable download-state event: an int state, a description and the game id, set once in the
 * constructor and read through getters.
 */
package com.ralbetec.android.game.bean;

/**
 * 游戏下载状态事件：state 为 DownloadState 的值，gameId 为下载的游戏
 */
public class GameDownloadEvent {

    private final int state;
    private final String desc;
    private final String gameId;

    public GameDownloadEvent(int state, String desc, String gameId) {
        this.state = state;
        this.desc = desc;
        this.gameId = gameId;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }

    public String getGameId() {
        return gameId;
    }
}
