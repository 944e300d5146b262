/*
 * Renders each AuthItem as a row with an icon, a name and a status label, choosing between two
 * status views by the item's numeric status. The adapter starts with no data, so items must be
 * supplied later.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.AuthItem

class AuthItemAdapter : BaseQuickAdapter<AuthItem, BaseViewHolder>(R.layout.recycle_item_creditauth_new, null) {


    /**
     * Reassigned from the row view on every bind and only read inside convert.
     */
    private lateinit var context: Context

    override fun convert(helper: BaseViewHolder, item: AuthItem?) {
        context = helper.itemView.context
        val icon = item?.icon
        val name = item?.name
        val statusStr = item?.statusStr
        val status = item?.status
        ImageLoaderUtil.setImage(context, helper.getView<ImageView>(R.id.ivIcon), ImageUriUtil.getImageUri(icon))
        helper.setText(com.dorlalio.newkumao.R.id.tvName, name ?: "")
        helper.setGone(R.id.tvInfo, false)
        // Status 40 shows tvSuccess with statusStr or "已认证". Any other value, including null,
        // hides it and shows tvState with statusStr or "未认证".
        if (status==40){
            helper.setGone(R.id.tvSuccess, true)
            helper.setGone(R.id.ivSucces, false)
            helper.setGone(R.id.ivGoNext, false)
            helper.setGone(R.id.tvState, false)
            helper.setText(R.id.tvSuccess, statusStr ?: "已认证")
        }else{
            helper.setGone(R.id.tvSuccess, false)
            helper.setGone(R.id.ivSucces, false)
            helper.setGone(R.id.ivGoNext, false)
            helper.setGone(R.id.tvState, true)
            helper.setText(R.id.tvState, statusStr ?: "未认证")
        }
    }
}
