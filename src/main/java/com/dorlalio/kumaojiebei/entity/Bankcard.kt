/*
 * Wraps an optional UploadEntity and picks the adapter row type from it: no entity gives
 * TYPE_BANKCARD, otherwise TYPE_BINDED or TYPE_UNBINDED.
 */
package com.dorlalio.kumaojiebei.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorlalio.kumaojiebei.ui.adapter.BankcardAdapter

class Bankcard:MultiItemEntity {
    var uploadEntity:UploadEntity? = null

    override fun getItemType(): Int {
        return if (uploadEntity==null){
            BankcardAdapter.TYPE_BANKCARD
        }else{
            // TextUtils.isEmpty counts both null and "" as empty, so TYPE_BINDED needs a card
            // number and a url to be present.
            if (!TextUtils.isEmpty(uploadEntity!!.bankCardNumber)&&!TextUtils.isEmpty(uploadEntity!!.url)){
                BankcardAdapter.TYPE_BINDED
            }else{
                BankcardAdapter.TYPE_UNBINDED
            }
        }
    }
}
