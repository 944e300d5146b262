/*
 * Treats the user as logged in exactly when a non-empty phone string is stored under
 * SPConstants.PHONE, and a missing value reads as null.
 */
package com.dorlalio.kumaojiebei.utils

import android.content.Context
import android.text.TextUtils

import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.constants.SPConstants

public object UserUtil {
    fun isLogin(context: Context): Boolean {
        val phone = SPUtils.getString(context, SPConstants.PHONE, null)
        return !TextUtils.isEmpty(phone)
    }
}
