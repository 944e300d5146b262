/*
 * Holds a nullable Long extendId that starts at 0 rather than null.
 */
package com.dorlalio.kumaojiebei.entity

class ExtendInfo {
    var extendId: Long? = 0
}
