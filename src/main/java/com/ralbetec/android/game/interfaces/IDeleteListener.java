/*
 * Receives a File to delete.
 */
package com.ralbetec.android.game.interfaces;

import java.io.File;

public interface IDeleteListener {
    void delete(File file);
}
