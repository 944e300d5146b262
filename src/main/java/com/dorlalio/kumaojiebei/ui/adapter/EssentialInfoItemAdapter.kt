/*
 * Binds one verification entry per row: an icon loaded from the item's icon URI, a status label
 * colored by status code, and a name label that for bank-card entries also depends on the status.
 * Each call to convert refreshes the stored context from the row view before any color lookup, so
 * the adapter needs no context when it is built.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.constants.AuthConstants
import com.dorlalio.kumaojiebei.entity.AuthItem

/**
 * 信息认证适配器
 */
class EssentialInfoItemAdapter : BaseQuickAdapter<AuthItem, BaseViewHolder>(R.layout.recycle_item_creditauth_item, null) {

    /**
     * Reassigned on every bind from the row's own view, and read only after that assignment inside
     * convert.
     */
    private lateinit var context: Context

    override fun convert(helper: BaseViewHolder, item: AuthItem?) {
        context = helper.itemView.context

        var iv_icon = helper.getView<ImageView>(R.id.imageView4)
        ImageLoaderUtil.setImage(context, iv_icon, ImageUriUtil.getImageUri(
                item?.icon))


        // Status 40 gives green and -1 gives red. Anything else, including a null item or a null
        // status, gives grey. The label falls back to an empty string when statusStr is null.
        when (item?.status) {
            40 -> {
                helper.setText(R.id.textView9, item.statusStr ?: "")
                helper.setTextColor(R.id.textView9, context.resources.getColor(R.color.green2e7d32))
            }
            -1 -> {
                helper.setText(R.id.textView9, item.statusStr ?: "")
                helper.setTextColor(R.id.textView9, context.resources.getColor(R.color.red))
            }
            else -> {
                helper.setText(R.id.textView9, item?.statusStr ?: "")
                helper.setTextColor(R.id.textView9, context.resources.getColor(R.color.black999999))
            }
        }

        //银行卡显示是否支持换绑
        when (item?.code) {
            // Only bank-card entries get a name that depends on status: status 40 appends the
            // rebind suffix in green, and any other status shows the plain name in dark grey.
            AuthConstants.BANKCARD -> {
                when (item.status) {
                    40 -> {
                        helper.setText(R.id.textView8, item.name + "(支持换绑)")
                        helper.setTextColor(R.id.textView8, context.resources.getColor(R.color.green2e7d32))
                    }
                    else -> {
                        helper.setText(R.id.textView8, item.name ?: "")
                        helper.setTextColor(R.id.textView8, context.resources.getColor(R.color.black333333))
                    }
                }
            }
            else -> {
                // Only the text is set here, so textView8 keeps whatever color the layout or an
                // earlier bind of this recycled view gave it.
                helper.setText(R.id.textView8, item?.name ?: "")
            }
        }
    }

}
