package com.dorlalio.kumaojiebei.utils

import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.utils.SPUtils

/**
 * Remembers whether the hint on the essential info screen was dismissed.
 */
object EssentialInfoUtil {

    private const val ESSENTIAL_INFO_TIP_OFF = "essentialInfoTipOff"

    fun getOnOff(): Boolean? = SPUtils.getBoolean(BaseApplication.instance, ESSENTIAL_INFO_TIP_OFF, false)

    fun setOnOff(off: Boolean) {
        SPUtils.saveBoolean(BaseApplication.instance, ESSENTIAL_INFO_TIP_OFF, off)
    }
}
