/*
 * Only sessionId and userId are constructor properties, so only they count in equals, hashCode,
 * copy and toString.
 */
package com.dorlalio.kumaojiebei.entity

import com.google.gson.annotations.SerializedName

data class User(
    var sessionId: String?,
    var userId: Long?
) {
    var name: String? = null
    var idCard: String? = null

    /**
     * Gson fills this from either userPhone or phone.
     */
    @SerializedName(value = "userPhone", alternate = ["phone"])
    var userPhone: String? = null

    var cardInfo: CardInfo? = null
}
