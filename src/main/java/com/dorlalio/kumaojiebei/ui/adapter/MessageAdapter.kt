/*
 * Shows notification rows with a title, content and a formatted push time; getDateToString turns a
 * millisecond timestamp into text using the given pattern.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.NotifiInfo

import java.text.SimpleDateFormat
import java.util.Date

class MessageAdapter : BaseQuickAdapter<NotifiInfo, BaseViewHolder>(R.layout.recycle_item_message, null) {

    private lateinit var context: Context

    override fun convert(helper: BaseViewHolder, item: NotifiInfo?) {
        context = helper.itemView.context
        item?.let {
            helper.setText(R.id.title, item.title)
            helper.setText(R.id.content, item.content)
            // The timestamp must be non-null, since the !! throws otherwise, and convertible with
            // toLong. It is read as milliseconds since the epoch.
            helper.setText(R.id.time, getDateToString(item.puthTimeStamp!!.toLong(), "yyyy-MM-dd HH:mm:ss"))
        }
    }

    /**
     * 时间戳转为时间
     */
    fun getDateToString(milSecond: Long, pattern: String): String {
        val date = Date(milSecond)
        // A new formatter is built on every call and uses the device's default locale and time
        // zone.
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }
}
