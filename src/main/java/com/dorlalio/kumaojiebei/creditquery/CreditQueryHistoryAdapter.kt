/*
 * Binds each history entry to a row showing its report number and its creation time as a date-time
 * string.
 */
package com.dorlalio.kumaojiebei.creditquery

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.creditquery.CriditRepotyHistory
import java.text.SimpleDateFormat
import java.util.Date

class CreditQueryHistoryAdapter : BaseQuickAdapter<CriditRepotyHistory,BaseViewHolder>(R.layout.recycle_item_credit_query_history,null)  {

    override fun convert(helper: BaseViewHolder, item: CriditRepotyHistory?) {
        if (item!=null){
            helper.setText(R.id.content,item.creditReportNo)
            // createAt is read as epoch milliseconds and formatted in the device's default time
            // zone; for example, 0 becomes 1970-01-01 08:00:00 under UTC+8.
            helper.setText(R.id.time,getDateToString(item.createAt!!.toLong(),"yyyy-MM-dd HH:mm:ss"))
        }
    }

    fun getDateToString(milSecond: Long, pattern: String): String {
        val date = Date(milSecond)
        val format = SimpleDateFormat(pattern)
        return format.format(date)
    }

}
