/*
 * Multi-type adapter for a bank card screen: each item's itemType picks one of three layouts
 * registered in init, and convert fills that layout from the matching Bankcard fields. Taps are
 * not handled here; the adapter registers child views as clickable so the owner receives them
 * through the adapter's child-click callback.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.Bankcard

class BankcardAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Item type keys; each Bankcard's itemType must equal one of these to get a layout.
     */
    companion object {
        val TYPE_UNBINDED = 1
        val TYPE_BINDED = 2
        val TYPE_BANKCARD = 3
    }

    init {
        addItemType(TYPE_UNBINDED, R.layout.recycle_item_identity_id1)
        addItemType(TYPE_BINDED, R.layout.recycle_item_identity_id2)
        addItemType(TYPE_BANKCARD, R.layout.recycle_item_bandcardno)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Every item must be a Bankcard, since the cast has no fallback.
        val bean = item as Bankcard
        when (bean.itemType) {
            // Empty state: shows the prompt texts and small icon, hides the large icon, and makes
            // the root clickable.
            TYPE_UNBINDED -> {
                helper.setGone(R.id.tvTitle, true)
                helper.setText(R.id.tvTitle, "拍摄银行卡正面照片")
                helper.setText(R.id.tvLabel, "+ 银行卡卡号")
                helper.setGone(R.id.ivIcon, true)
                helper.setImageResource(R.id.ivIcon, R.drawable.photo_card)
                helper.setGone(R.id.ivIconLarge, false)
                helper.addOnClickListener(R.id.identityRoot1)
            }
            // Filled state: the card image and bank logo load from uploadEntity URLs, a missing
            // number or name becomes empty text, and reTakeView is the tap target.
            TYPE_BINDED -> {
                val entity = bean.uploadEntity
                val url = entity?.url
                val logo_url = entity?.logoUrl
                val bankCardNumber = entity?.bankCardNumber
                val bankName = entity?.bankName
                val context = helper.itemView.context
                ImageLoaderUtil.setImage(context, helper.getView<ImageView>(R.id.ivIcon), ImageUriUtil.getImageUri(url))
                helper.setGone(R.id.tvText1, true)
                helper.setGone(R.id.ivBank, true)
                ImageLoaderUtil.setImage(context, helper.getView<ImageView>(R.id.ivBank), ImageUriUtil.getImageUri(logo_url))
                helper.setGone(R.id.tvText2, true)
                helper.setText(R.id.tvText1, bankCardNumber ?: "")
                helper.setText(R.id.tvText2, bankName ?: "")
                helper.addOnClickListener(R.id.reTakeView)
            }
            TYPE_BANKCARD -> {
                helper.addOnClickListener(R.id.button_bankinfo)
            }
        }
    }
}
