/*
 * Holds a loan's figures, card and report as nullable fields, unset until assigned; Serializable
 * lets the whole object go through Java serialization.
 */
package com.dorlalio.kumaojiebei.entity

import java.io.Serializable

class LoanInfo : Serializable{
    /**
     * Also Serializable, since serializing a LoanInfo with a report set would otherwise fail.
     */
    class Report : Serializable {
        var alt: String? = null
        var href: String? = null
    }

    var cardInfo: CardInfo? = null
    var report: Report? = null
    var lendEndDate: String? = null
    var needRepayAmount: Long? = null
    var applyAmount: Long? = null
    var realAmount: Long? = null
    var earnest:  Long? = null
    var serviceAmount: Long? = null
    var finalPayment: Long? = null
    var advanceCharge: Long? = null
    var cycle: Int? = null
}
