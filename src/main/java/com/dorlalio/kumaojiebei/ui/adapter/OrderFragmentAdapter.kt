/*
 * Binds each order row with a divider line, the amount, the application time and a status label.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.order.OrderBean

/**
 * 借款流水适配器
 */
class OrderFragmentAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.recycle_item_order) {
    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        val line = helper.getView<View>(R.id.line)
        // The divider is hidden only when the layout position equals the item count. With 3 items
        // it is hidden at position 3 and shown at positions 0 to 2.
        if (mData.size == helper.layoutPosition) {
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }
        // The amount is divided by 100 as a float, so 150000 is shown as 1500.0元.
        helper.setText(com.dorlalio.newkumao.R.id.tvMoney, "${item.lendAmount.toFloat() / 100}元")
                .setText(com.dorlalio.newkumao.R.id.tvTime, "${item.lendTime}  申请回收")
                .setText(R.id.tvStatus, item.statusStr)
    }
}
