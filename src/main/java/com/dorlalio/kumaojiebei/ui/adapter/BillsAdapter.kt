/*
 * Lists orders with amount, lend time and status text, drawing a divider under every row but the
 * last.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.order.OrderBean

class BillsAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.recycle_item_order) {

    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        val view = helper.getView<View>(R.id.line)
        // The row at the last data index hides its divider.
        view.visibility = if (mData.size - 1 == helper.layoutPosition) View.GONE else View.VISIBLE
        // lendAmount is divided by 100 as a float, so 12345 shows as "123.45元".
        helper.setText(com.dorlalio.newkumao.R.id.tvMoney, (item.lendAmount.toFloat() / 100).toString() + "元")
                .setText(com.dorlalio.newkumao.R.id.tvTime, item.lendTime)
                .setText(R.id.tvStatus, item.statusStr)
    }
}
