package com.dorlalio.common.utils.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * PopupWindow made by a Builder: create() inflates the layout and hands it to the
 * ViewInterface once, so the caller can wire the child views.
 */
class CommonPopupWindow private constructor(contentView: View, width: Int, height: Int) :
        PopupWindow(contentView, width, height, true) {

    interface ViewInterface {
        fun getChildView(view: View, layoutResId: Int)
    }

    class Builder(private val context: Context) {
        /**
         * 0 until setView; inflating resource 0 throws, so setView is required.
         */
        private var layoutResId = 0
        /**
         * Width and height are passed as given; callers may pass LayoutParams constants such as
         * WRAP_CONTENT (-2).
         */
        private var width = 0
        private var height = 0
        /**
         * -1 asks PopupWindow for its default animation.
         */
        private var animationStyle = -1
        private var listener: ViewInterface? = null
        private var outsideTouchable = true

        fun setView(layoutResId: Int) = apply { this.layoutResId = layoutResId }

        fun setWidthAndHeight(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setAnimationStyle(animationStyle: Int) = apply { this.animationStyle = animationStyle }

        fun setViewOnclickListener(listener: ViewInterface) = apply { this.listener = listener }

        fun setOutsideTouchable(outsideTouchable: Boolean) = apply { this.outsideTouchable = outsideTouchable }

        fun create(): CommonPopupWindow {
            // Inflated with no parent, so the layout's root size is ignored and setWidthAndHeight
            // decides.
            val view = LayoutInflater.from(context).inflate(layoutResId, null)
            val popup = CommonPopupWindow(view, width, height)
            popup.animationStyle = animationStyle
            popup.isOutsideTouchable = outsideTouchable
            // Called before the popup is shown, once per create().
            listener?.getChildView(view, layoutResId)
            return popup
        }
    }
}
