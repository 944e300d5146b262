/*
 * Renewal details; numbers start at 0 and strings empty, yet every field still accepts null.
 */
package com.dorlalio.kumaojiebei.entity

class RenewalInfo {
    var id: Long? = 0
    var extendAmount: Long? = 0
    var needRepayAmount: Long? = 0
    var needRepayDate: String? = ""
    var extendDays: Long? = 0
    var imgageUrl: String? = ""
    var jumpUrl: String? = ""
}
