package com.dorlalio.common.utils

import android.content.Context

object DensityUtil {
    /**
     * Adding 0.5f rounds to nearest for positive values: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28px.
     */
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
