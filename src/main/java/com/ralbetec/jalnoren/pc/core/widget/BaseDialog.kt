/*
 * Base for parent-centre dialogs that drop the title bar and paint the window transparent, so the
 * layout draws its own frame. Subclasses may hold a presenter. By returning a main view and
 * enabling the transition, they get a short scale-up each time the dialog starts.
 */
package com.ralbetec.jalnoren.pc.core.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import com.ralbetec.jalnoren.pc.core.presenter.BasePresenter

/**
 * A full-screen parent-centre dialog with no frame. With the transition on, its main view grows in
 * when shown.
 */
open class BaseDialog<P : BasePresenter<*>>(context: Context) : Dialog(context) {

    protected var presenter: P? = null

    open fun getDialogMainView(): View? = null

    open fun isEnablePendingTransition(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onStart() {
        super.onStart()
        val mainView = getDialogMainView()
        if (isEnablePendingTransition() && mainView != null) {
            // The view starts at 80% size and grows to full size over 200 ms; this happens on
            // every onStart, so it plays again each time the dialog is shown.
            mainView.scaleX = 0.8f
            mainView.scaleY = 0.8f
            mainView.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
    }
}
