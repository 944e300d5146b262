/*
 * Declares one no-argument callback, startZhima, whose behaviour implementers define.
 */
package com.dorlalio.kumaojiebei.utils.callbacks

interface ZhimaCallback {
    fun startZhima()
}
