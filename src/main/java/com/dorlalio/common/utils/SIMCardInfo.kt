package com.dorlalio.common.utils

object SIMCardInfo {
    /** An 11-digit mainland mobile number. */
    fun isMobileNO(mobile: String): Boolean = Regex("1[3-9]\\d{9}").matches(mobile)

    /** 6 to 18 characters, digits and letters, with at least one of each. */
    fun isPasswordNO(password: String): Boolean = Regex("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,18}").matches(password)

    /** A Chinese personal name, optionally with the middle dot of transliterated names. */
    fun isName(name: String): Boolean = Regex("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*").matches(name) && name.length in 2..20
}
