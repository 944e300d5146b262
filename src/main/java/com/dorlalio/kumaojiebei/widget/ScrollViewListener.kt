/*
 * Callback that receives the scroll view with its new and old scroll offsets.
 */
package com.dorlalio.kumaojiebei.widget

interface ScrollViewListener {
    fun onScrollChanged(scrollView: ObserableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
}
