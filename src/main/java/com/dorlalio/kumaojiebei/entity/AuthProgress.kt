/*
 * Pairs a nullable check message with a nullable Long nextAuthTime.
 */
package com.dorlalio.kumaojiebei.entity

class AuthProgress(var checkMsg: String?, var nextAuthTime: Long?)
