/*
 * Holds one order's detail as immutable data: loan and repayment dates, amounts and statuses,
 * device fields, and nested Agreement and Report values.
 */
package com.dorlalio.kumaojiebei.entity.order

/**
 * Only advanceCharge, earnest, overdueAmount, edition, memory and relieveAgreement may be null;
 * every other field must be supplied non-null.
 */
data class OrderDetailBean(
    val advanceCharge: Int?,
    val agreement: Agreement,
    val earnest: Int?,
    val finalPayment: Int,
    val id: Int,
    val lendAmount: Int,
    val lendEndDate: String,
    val lendStartDate: String,
    val lendStatus: Int,
    val modelDevice: String,
    val repayAmount: Int,
    val repayDate: String,
    val repayDays: Int,
    val repayMsg: String,
    val repayStatus: Int,
    val report: Report,
    val serviceAmount: Int,
    val overdueAmount: Int?,
    val edition: String?,
    val memory: String?,
    val isBreachOfContract: Int,
    val relieveAgreement: Agreement?
)
