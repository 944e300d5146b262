/*
 * A HorizontalScrollView that stops intercepting a gesture once it moves mostly sideways beyond
 * the touch slop. Its children then keep those move events until the finger lifts or the gesture
 * is cancelled. Every other case falls through to the standard HorizontalScrollView interception.
 */
package com.dorlalio.kumaojiebei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView

class ObserableHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private var listener: ScrollViewListener? = null
    private var isDragCanvsMode: Boolean = false


    fun setScrollViewListener(listener: ScrollViewListener?) {
        this.listener = listener
    }

    /**
     * 手指在屏幕上的当前的x,y坐标值
     */
    private var mMoveDragCanvsX: Float = 0.toFloat()
    private var mMoveDragCanvsY: Float = 0.toFloat()

    /**
     * 手指在屏幕上Down的x,y坐标值
     */
    private var mStartDownX: Float = 0.toFloat()
    private var mStartDownY: Float = 0.toFloat()

    private var isDoubleDrag = false

    /**
     * Device-scaled distance in pixels that a finger must move before the motion counts as a drag.
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var startY: Float = 0.toFloat()
    private var startX: Float = 0.toFloat()

    /**
     * ViewPager是否在拖拽状态
     */
    private var mIsVpDragger: Boolean = false
    var pos: Int = 0// 当前所操作的列

    /**
     * 事件拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                startX = ev.x
                mIsVpDragger = false
            }
            MotionEvent.ACTION_MOVE -> if (!this.mIsVpDragger) {
                val yDistance = Math.abs(ev.y - startY)
                val xDistance = Math.abs(ev.x - startX)
                // Example with a slop of 8: a down at (100,100) followed by a move to (120,105)
                // gives x 20, which is more than 8 and more than y 5. The flag is set, and the
                // later moves in that gesture return false without measuring again.
                if (xDistance > mTouchSlop && xDistance > yDistance) {
                    mIsVpDragger = true
                    return false
                }
            } else {
                return false
            }
            // Clears the flag so that the next gesture is measured afresh from its own down point.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> mIsVpDragger = false
        }
        return super.onInterceptTouchEvent(ev)
    }

}
