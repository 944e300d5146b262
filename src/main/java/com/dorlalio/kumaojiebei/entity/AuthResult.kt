/*
 * Data class wrapping one nullable nextItem string, with generated equals and copy.
 */
package com.dorlalio.kumaojiebei.entity

data class AuthResult(var nextItem: String?)
