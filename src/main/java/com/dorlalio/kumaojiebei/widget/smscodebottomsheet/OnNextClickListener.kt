/*
 * Callback handed the trimmed entered code after the sheet closes.
 */
package com.dorlalio.kumaojiebei.widget.smscodebottomsheet

interface OnNextClickListener {
    fun onNextClick(smsCode:String)
}
