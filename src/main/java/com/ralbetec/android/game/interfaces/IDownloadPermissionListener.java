/*
 * Receives whether a download is allowed.
 */
package com.ralbetec.android.game.interfaces;

public interface IDownloadPermissionListener {
    void permit(boolean isAllow);
}
