/*
 * Pairs an orderSn value with a url; either may be null.
 */
package com.dorlalio.kumaojiebei.entity

class MobileResult(
        var orderSn: String?,
        var url: String?
)
