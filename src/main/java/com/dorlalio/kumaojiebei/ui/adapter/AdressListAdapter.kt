/*
 * Adapter that fills each address list row with a contact's name and phone.
 */
package com.dorlalio.kumaojiebei.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.entity.Contact

class AdressListAdapter( data: List<Contact>?) : BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.recycle_item_addresslist, data) {


    override fun convert(helper: BaseViewHolder?, item: Contact?) {
        // A null item or field gives an empty string, which also clears any text left from a
        // recycled row.
        helper?.setText(com.dorlalio.newkumao.R.id.tvName, item?.name ?: "")
        helper?.setText(R.id.tvPhone, item?.phone ?: "")
    }

}
