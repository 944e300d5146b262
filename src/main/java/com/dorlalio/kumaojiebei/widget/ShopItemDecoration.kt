package com.dorlalio.kumaojiebei.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ShopItemDecoration(var interval: Int,
                            var space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (outRect != null) {
            // The indexed set calls Rect.set(interval, interval, 0, interval), giving left, top
            // and bottom gaps and none on the right.
            outRect[interval, interval, 0] = interval
        }
    }
}
