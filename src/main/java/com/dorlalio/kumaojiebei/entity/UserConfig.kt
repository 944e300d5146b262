/*
 * Holds app, loan and captcha settings as one mutable value object; every property is nullable, so
 * readers must handle null for each.
 */
package com.dorlalio.kumaojiebei.entity

/**
 * No property has a default, so the constructor needs every argument; equals, hashCode and copy
 * cover all fields, lists included.
 */
data class UserConfig(
    var checkCaptcha: Boolean?,
    var checkCaptchaUse: String?,
    var checkCaptchaParam: CheckCaptchaParam?,
    var appCompanyName: String?,
    var appName: String?,
    var appEmail: String?,
    var registerAgreementUrl: String?,
    var serviceUrl: String?,
    var serviceCall: String?,
    var logoUrl: String?,
    var biz: String?,
    var needBankCardAuth: Boolean?,
    var jumpQRCodeUrl: String?,
    var underLineAccountNo: String?,
    var autoLoan: String?,
    var extendDays: List<Int>?,
    var helpUrl: String?,
    var cycleDays: String?,
    var qqGroup: String?,
    var weixinGroup: String?,

    var loanRealAmount: Int?,
    var applyAmount: Int?,
    var applyAmounts: List<Int>?,

    var supportMall: Boolean?,
    var maxApplyAmount: String?
)
