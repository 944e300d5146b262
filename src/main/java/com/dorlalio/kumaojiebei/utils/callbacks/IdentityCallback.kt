/*
 * Declares one no-argument callback, startIdentityAauth, whose behaviour implementers define.
 */
package com.dorlalio.kumaojiebei.utils.callbacks

interface IdentityCallback {
    fun startIdentityAauth()
}
