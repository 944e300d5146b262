/*
 * Immutable pair of alt and href strings; data class gives value equality.
 */
package com.dorlalio.kumaojiebei.entity.order

data class Agreement(
        val alt: String,
        val href: String
)
