/*
 * Binds each ContactDetail's four text fields into a list row and alternates the row background by
 * position.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.creditquery.ContactDetail

import java.text.SimpleDateFormat
import java.util.Date

class ReportAdapter : BaseQuickAdapter<ContactDetail, BaseViewHolder>(R.layout.recycle_item_report, null) {

    override fun convert(helper: BaseViewHolder, item: ContactDetail?) {

        // A null item sets null text on all four views.
        helper.setText(R.id.phone, item?.phone)
                .setText(R.id.calling, item?.calling)
                .setText(R.id.calltime, item?.calltime)
                .setText(R.id.otherOrlocal, item?.otherOrlocal)

        // Position 0 gets the tinted color and position 1 white, and the pattern alternates from
        // there.
        if (helper.adapterPosition % 2 == 1){
            helper.setBackgroundColor(R.id.ll_report_item,Color.parseColor("#ffffff"))
        }else{
            helper.setBackgroundColor(R.id.ll_report_item,Color.parseColor("#19108EE9"))
        }

    }

    /**
     * Formats epoch milliseconds with the given pattern, in the default locale and time zone.
     */
    fun getDateToString(milSecond: Long, pattern: String): String {
        val date = Date(milSecond)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }
}
