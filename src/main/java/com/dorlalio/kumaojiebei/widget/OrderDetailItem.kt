/*
 * A LinearLayout row that inflates tvLeft and tvRight text views into itself. The XML attributes
 * odi_leftText, odi_rightText and odi_rightTextColor fill these views, and the colour falls back
 * to R.color.black087. The setters look the views up by id on each call, and clicks are reported
 * only from tvRight.
 */
package com.dorlalio.kumaojiebei.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlalio.kumaojiebei.R

class OrderDetailItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var onOrderDetailItemClickListener: OnOrderDetailItemClickListener? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with this as the root attaches the views as children, which the setters below
        // need in order to find tvLeft and tvRight.
        View.inflate(context, R.layout.widget_item_order_detail, this)
        // Without attrs, as when the row is built in code, the texts stay as the layout defines
        // them.
        attrs?.let {
            val obtainStyledAttributes = context.obtainStyledAttributes(it, R.styleable.OrderDetailItem)
            val left = obtainStyledAttributes.getString(R.styleable.OrderDetailItem_odi_leftText)
            val right = obtainStyledAttributes.getString(R.styleable.OrderDetailItem_odi_rightText)
            val color = obtainStyledAttributes.getColor(R.styleable.OrderDetailItem_odi_rightTextColor, ContextCompat.getColor(context, R.color.black087))
            setTvLeftText(left)
            setTvRightText(right)
            setTvRightColor(color)
            // Recycle the TypedArray only after every read, because it must not be used
            // afterwards.
            obtainStyledAttributes.recycle()
        }
    }

    fun setTvLeftText(text: String?) {
        findViewById<TextView>(R.id.tvLeft).text = text
    }

    fun setTvRightText(text: String?) {
        findViewById<TextView>(R.id.tvRight).text = text
    }

    fun setTvRightColor(color: Int) {
        findViewById<TextView>(R.id.tvRight).setTextColor(color)
    }

    /**
     * Calling this again replaces the click handler on tvRight.
     */
    fun setOnOrderDetailItemClickListener(onOrderDetailItemClickListener: OnOrderDetailItemClickListener) {
        this.onOrderDetailItemClickListener = onOrderDetailItemClickListener
        findViewById<TextView>(R.id.tvRight).setOnClickListener { onOrderDetailItemClickListener.onOrderDetailItemClick() }
    }
}
