/*
 * Declares one no-argument callback, startPersonalAuth, whose behaviour implementers define.
 */
package com.dorlalio.kumaojiebei.utils.callbacks

interface PersonalCallBack {
    fun startPersonalAuth()
}
