package com.ralbetec.android.video.interfaces;

/**
 * The registered kinds of player by type id, and which one is current.
 */
public interface IPolicyControl {
    void initControl(int playerType, IVideoCoreControl control);

    boolean changePlayer(int playerType);

    int getPlayerType();

    IVideoCoreControl getVideoCoreControl();

    IVideoCoreControl getVideoCoreControl(int playerType);

    void releasePlayer();
}
