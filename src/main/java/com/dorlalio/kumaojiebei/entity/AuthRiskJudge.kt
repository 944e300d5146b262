/*
 * Carries a non-null code, success flag and message, all of them mutable.
 */
package com.dorlalio.kumaojiebei.entity

class AuthRiskJudge(var code: Int, var success: Boolean, var message: String)
