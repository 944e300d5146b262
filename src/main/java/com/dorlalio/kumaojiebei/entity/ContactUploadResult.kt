/*
 * Holds a nullable uploadCount and a nullable nextItem string.
 */
package com.dorlalio.kumaojiebei.entity

class ContactUploadResult(var uploadCount: Int?, var nextItem: String?)
