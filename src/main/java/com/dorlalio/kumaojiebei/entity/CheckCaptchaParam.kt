/*
 * Data class holding one nullable captchaId, with generated equals and copy.
 */
package com.dorlalio.kumaojiebei.entity

data class CheckCaptchaParam(var captchaId: String?)
