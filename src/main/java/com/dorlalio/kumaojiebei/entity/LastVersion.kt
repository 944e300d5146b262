/*
 * Data class with four non-null version fields: appVersion, appContent, updateType and
 * downloadUrl.
 */
package com.dorlalio.kumaojiebei.entity

data class LastVersion(var appVersion: String,var appContent: String,var updateType: Int,var downloadUrl: String)
