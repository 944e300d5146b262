/*
 * Carries one nullable string; two instances are equal when the strings match.
 */
package com.dorlalio.kumaojiebei.entity

data class PopupBean(val str: String?)
