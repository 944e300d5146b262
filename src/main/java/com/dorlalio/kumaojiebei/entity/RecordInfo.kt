/*
 * Holds one mutable msg string that must be non-null at construction.
 */
package com.dorlalio.kumaojiebei.entity

class RecordInfo(var msg: String)
