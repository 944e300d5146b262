package com.dorlalio.kumaojiebei.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ShopItemDecoration(var interval: Int,
                            var space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Left, top and bottom gaps, and none on the right.
        outRect.set(interval, interval, 0, interval)
    }
}
