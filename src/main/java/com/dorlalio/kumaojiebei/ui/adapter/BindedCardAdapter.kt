/*
 * Lists bound bank cards with logo, bank name, card type and number, marking the default card and
 * exposing two tap targets per row. The adapter starts with no data.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.common.utils.image.ImageLoaderUtil
import com.dorlalio.common.utils.image.ImageUriUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.UploadEntity

class BindedCardAdapter : BaseQuickAdapter<UploadEntity, BaseViewHolder>(R.layout.recycle_item_binded_bankcard, null) {


    override fun convert(helper: BaseViewHolder, item: UploadEntity?) {
        val iconUrl = item?.logoUrl
        val bankName = item?.bankName
        val cardNo = item?.bankCardNumber
        val cardTypeStr = item?.bankCardTypeStr
        val defaultCard = item?.defaultCard
        val context = helper.itemView.context
        ImageLoaderUtil.setImage(context, helper.getView<ImageView>(R.id.ivIcon), ImageUriUtil.getImageUri(iconUrl))
        helper.setText(com.dorlalio.newkumao.R.id.tvBankName, bankName ?: "")
        helper.setText(R.id.tvCardType, cardTypeStr ?: "")
        helper.setText(R.id.tvCardNumber, cardNo ?: "")
        // Only defaultCard equal to 1 shows the default label; null or any other value hides it.
        helper.setGone(R.id.tvDefault, defaultCard == 1)
        // Both views report taps through the adapter's child-click callback.
        helper.addOnClickListener(R.id.ivSetting)
        helper.addOnClickListener(R.id.btChangeBankcards)

    }
}
