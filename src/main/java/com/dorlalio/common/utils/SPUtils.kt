package com.dorlalio.common.utils

import android.content.Context
import android.content.SharedPreferences

/** All of the app's simple settings, kept in one preferences file. */
object SPUtils {
    /**
     * One file for every key, so HeaderUtil's keys share this namespace with all others.
     */
    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk in the background; the new value is readable at once.
     */
    fun saveString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    /**
     * Returns defValue, null included, when the key was never saved.
     */
    fun getString(context: Context, key: String, defValue: String?): String? = prefs(context).getString(key, defValue)

    fun saveLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    fun getLong(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    fun saveBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean = prefs(context).getBoolean(key, defValue)
}
