package com.dorlalio.common.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.telephony.TelephonyManager
import android.text.format.Formatter

object DeviceUtil {

    /** The phone's device id, or null without the phone-state permission. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceId(context: Context): String? = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
    } catch (e: SecurityException) {
        // A SecurityException is thrown when the phone-state permission is missing.
        null
    }

    /** Total RAM of the device, formatted for display (e.g. "3.72 GB"). */
    fun getTotalMemory(context: Context): String {
        // totalMem is filled in bytes by getMemoryInfo.
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // formatFileSize picks the unit, so the text changes with locale and platform.
        return Formatter.formatFileSize(context, info.totalMem)
    }
}
