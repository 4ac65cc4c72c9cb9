/*
 * Shows an exit confirmation dialog and reports the user's choice to a ChoseListener. The view
 * binding is inflated once, when the dialog is built, and serves both getDialogMainView and
 * onCreate. Each button click tells the listener and then dismisses. Cancelling the dialog itself
 * also tells the listener.
 */
package com.ralbetec.jalnoren.pc.main.widget

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.ralbetec.jalnoren.pc.core.presenter.BasePresenter
import com.ralbetec.jalnoren.pc.core.widget.BaseDialog
import com.ralbetec.jalnoren.pc.main.databinding.PcDialogMainExitBinding
import com.ralbetec.jalnoren.pc.main.listener.ChoseListener
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 退出框
 */
class ExitDialog(context: Context, private val listener: ChoseListener): BaseDialog<BasePresenter<*>>(context) {

    private val binding = PcDialogMainExitBinding.inflate(layoutInflater)

    override fun getDialogMainView(): View = binding.layoutRoot

    override fun isEnablePendingTransition(): Boolean = true

    private fun measureTextWidth(view: TextView): Float {
        // Width is the label's text width plus start and end padding. For example, 120px of text
        // with 16px on each side gives 152.
        return view.paint.measureText(view.text.toString()) + view.paddingStart + view.paddingEnd
    }

    private fun onConfirmClick(v: View) {
        listener.confirm()
        dismiss()
    }

    private fun onCancelClick(v: View) {
        listener.cancel()
        dismiss()
    }

    /**
     * Button clicks call dismiss, not cancel, so on those paths the listener hears cancel only
     * once.
     */
    override fun cancel() {
        super.cancel()
        listener.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Returning false leaves the touch event unconsumed, so the click listener set next still
        // fires.
        binding.tvConfirm.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean = false
        })
        binding.tvConfirm.setOnClickListener(this::onConfirmClick)
        binding.tvCancel.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean = false
        })
        binding.tvCancel.setOnClickListener(this::onCancelClick)
        // Both buttons get the width of the wider label
        val width = LayoutUtil.float2Int(measureTextWidth(binding.tvConfirm).coerceAtLeast(measureTextWidth(binding.tvCancel)))
        binding.tvConfirm.width = width
        binding.tvCancel.width = width
    }
}
