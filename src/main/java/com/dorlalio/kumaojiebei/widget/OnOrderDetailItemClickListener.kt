package com.dorlalio.kumaojiebei.widget

/**
 * No-argument callback that OrderDetailItem invokes when tvRight is clicked.
 */
interface OnOrderDetailItemClickListener {
    fun onOrderDetailItemClick()
}
