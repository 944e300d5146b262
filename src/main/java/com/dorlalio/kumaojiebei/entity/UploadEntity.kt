/*
 * Carries one bank card record with its holder's identity and contact details. Gson maps either
 * the long or short JSON key onto the card number and type. Serializable allows Java serialization
 * of the whole record.
 */
package com.dorlalio.kumaojiebei.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UploadEntity : Serializable {

    /**
     * Null until assigned, unlike the zero default on ShopItem's product id.
     */
    var id: Long? = null

    //持卡人姓名
    var name: String? = null
    //证件号
    var idNumber: String? = null
    //银行名字
    var bankName: String? = null
    //卡号
    @SerializedName(value="bankCardNumber",alternate = ["cardNo"])
    var bankCardNumber: String? = null
    //卡类型	
    @SerializedName(value="bankCardType",alternate = ["cardType"])
    var bankCardType: String? = null

    /**
     * Kept apart from bankCardType and has no JSON alias, so a cardType key never fills it.
     */
    var bankCardTypeStr: String? = null

    //预留手机号
    var phone: String? = null

    var sxrq: String? = null

    var qfrq: String? = null

    var qfjg: String? = null

    //用户id	
    var userId: Long? = null

    var logoUrl: String? = null

    /**
     * Held as a nullable Int, so unset is null, not 0.
     */
    var defaultCard: Int? = null

    var url: String? = null

}
