package com.dorlalio.common.utils

import android.content.Context
import android.widget.Toast

/** Toasts that replace the one still showing. */
object ToastUtil {
    /**
     * Keeps only the latest toast, so at most one is ever cancelled.
     */
    private var toast: Toast? = null

    fun textToast(context: Context, msg: String?, duration: Int, gravity: Int) =
            show(Toast.makeText(context.applicationContext, msg, duration).apply { setGravity(gravity, 0, 0) })

    fun makeShortToast(context: Context, msg: String) = show(Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT))

    fun makeLongToast(context: Context, msg: String) = show(Toast.makeText(context.applicationContext, msg, Toast.LENGTH_LONG))

    private fun show(t: Toast) {
        // Cancelled first so rapid messages do not queue up behind each other.
        toast?.cancel()
        toast = t
        t.show()
    }
}
