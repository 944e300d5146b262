/*
 * Serializable holder for a card id, bank and bankName, each starting as null.
 */
package com.dorlalio.kumaojiebei.entity

import java.io.Serializable

class CardInfo : Serializable {
    var id: Long? = null
    var bank: String? = null
    var bankName: String? = null
}
