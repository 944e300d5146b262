package com.dorlalio.common.widget

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import com.dorlalio.kumaojiebei.R

/**
 * Modal dialog showing layoutResId; the listener wires its buttons. Back and outside touches do
 * not close it, so the layout's own buttons are the only way out.
 */
class ConfirmDialog(context: Activity, layoutResId: Int, listener: OnListener) :
        Dialog(context, R.style.common_ConfirmDialog) {

    interface OnListener {
        fun setView(context: Activity, view: View, confirmDialog: ConfirmDialog)
    }

    init {
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        setContentView(view)
        setCancelable(false)
        listener.setView(context, view, this)
    }
}
