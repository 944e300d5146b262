package com.dorlalio.common.utils

import android.content.Context
import android.content.pm.PackageManager

object ApkInfoUtil {

    /** The app's versionCode as text. */
    fun getAPPVersionCode(context: Context): String = getAPPVersion(context).toString()

    /** The app's versionCode, or 0 when it cannot be read. */
    fun getAPPVersion(context: Context): Int = try {
        // Reads the app's own package, so the 0 fallback is only a guard.
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
