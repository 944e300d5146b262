/*
 * Declares one no-argument callback, startMobileCheck, whose behaviour implementers define.
 */
package com.dorlalio.kumaojiebei.utils.callbacks

interface MobileCallback {
    fun startMobileCheck()
}
