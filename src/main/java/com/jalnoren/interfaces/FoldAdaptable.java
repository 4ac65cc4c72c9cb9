package com.jalnoren.interfaces;

/**
 * A part that adapts to foldable screens.
 */
public interface FoldAdaptable {

    boolean isAdaptFold();

    void onFoldChange(boolean isFold);
}
