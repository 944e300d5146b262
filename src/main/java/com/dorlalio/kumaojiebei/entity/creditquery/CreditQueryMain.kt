/*
 * Mutable credit query holder; strings default to empty text, statuses to zero.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

class CreditQueryMain() {
    var reportAmount: String? = ""
    var reportUrl: String? = ""
    var mobileStatus: Int=0
    var realStatus: Int? = 0
    var referUrl: String? = ""
}
