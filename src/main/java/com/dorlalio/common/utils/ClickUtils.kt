package com.dorlalio.common.utils

import android.os.SystemClock
import android.view.View

class ClickUtils {

    interface NoFastClickListener {
        fun onNoFastClick(v: View)
    }

    companion object {
        /** Clicks on the same view closer together than this are ignored. */
        private const val MIN_CLICK_INTERVAL = 1000L

        fun setNoFastClickListener(view: View?, listener: NoFastClickListener) {
            // Starts one interval in the past, so the first click always passes: 500 - (-1000) =
            // 1500 >= 1000.
            var lastClick = -MIN_CLICK_INTERVAL
            view?.setOnClickListener { v ->
                val now = SystemClock.elapsedRealtime()
                // Each listener keeps its own lastClick, so views are throttled independently.
                if (now - lastClick >= MIN_CLICK_INTERVAL) {
                    lastClick = now
                    listener.onNoFastClick(v)
                }
            }
        }

        @JvmName("setNoFastClickListenerExt")
        fun View.setNoFastClickListener(listener: NoFastClickListener) = setNoFastClickListener(this, listener)
    }
}
