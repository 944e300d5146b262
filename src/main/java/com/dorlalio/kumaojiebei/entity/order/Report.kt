/*
 * Holds a report as two required strings, alt and href, nested inside OrderDetailBean.
 */
package com.dorlalio.kumaojiebei.entity.order

data class Report(
    val alt: String,
    val href: String
)
