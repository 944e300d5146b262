/*
 * Adds interval pixels below every RecyclerView item and nothing on other sides, so an interval of
 * 20 spaces items 20 pixels apart.
 */
package com.dorlalio.kumaojiebei.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class MyItemDecoration(var interval: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, interval)
    }
}
