package com.jalnoren.managers

import com.jalnoren.interfaces.FoldAdaptable

/**
 * Tells the parts that adapt to foldable screens when the screen folds or unfolds.
 */
object FoldManager {

    private val adaptables = LinkedHashSet<FoldAdaptable>()
    private var folded: Boolean? = null

    fun register(adaptable: FoldAdaptable) {
        synchronized(adaptables) { adaptables.add(adaptable) }
    }

    fun unregister(adaptable: FoldAdaptable) {
        synchronized(adaptables) { adaptables.remove(adaptable) }
    }

    /** The screen is narrow (folded) or wide (unfolded); only a change is passed on. */
    fun onScreenChanged(isFold: Boolean) {
        if (folded == isFold) return
        val first = folded == null
        folded = isFold
        if (first) return
        synchronized(adaptables) { adaptables.toList() }.forEach { it.onFoldChange(isFold) }
    }
}
