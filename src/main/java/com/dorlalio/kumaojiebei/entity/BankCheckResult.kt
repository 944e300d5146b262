/*
 * Holds a nullable url and a nullable jump flag, both mutable.
 */
package com.dorlalio.kumaojiebei.entity

class BankCheckResult(var url: String?, var jump: Boolean?)
