/*
 * Loan application state whose equals, hashCode and copy cover all eight constructor fields.
 */
package com.dorlalio.kumaojiebei.entity

data class LoanRecord(
    var applyAmounts: List<Long>?,
    var days: Int,
    var applyAmount: Int,
    var checkMsg: String?,
    var nextLoanTime: Long?,
    var loanRealAmount: Int,
    var cycleDays: Int,
    var maxApplyAmount: String?
)
