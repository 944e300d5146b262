/*
 * Declares one no-argument callback, startBankcardAuth, whose behaviour implementers define.
 */
package com.dorlalio.kumaojiebei.utils.callbacks

interface BankcardCallback {
    fun startBankcardAuth()
}
