/*
 * Notifies the caller when the try-play dialog is dismissed.
 */
package com.ralbetec.android.game.tryplay

interface ITryPlayDialogCallback {
    fun onDialogDismiss()
}
