/*
 * Declares one no-argument callback, startContactAuth, whose behaviour implementers define.
 */
package com.dorlalio.kumaojiebei.utils.callbacks

interface ContactsCallBack {
    fun startContactAuth()
}
