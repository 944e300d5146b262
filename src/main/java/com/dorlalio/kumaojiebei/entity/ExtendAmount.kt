/*
 * Holds one nullable Long, confirmExtendAmount, which starts as null.
 */
package com.dorlalio.kumaojiebei.entity

class ExtendAmount {
    var confirmExtendAmount: Long? = null
}
