/*
 * Holds one item's display text, numeric status and click data. All ten properties are nullable,
 * mutable and without defaults.
 */
package com.dorlalio.kumaojiebei.entity

data class AuthItem(
    
    var id: Int?,
    var name: String?,
    var code: String?,
    var icon: String?,
    
    var info: String?,
    
    var status: Int?,
    var statusStr: String?,
    
    var clickType: String?,
    var reportId: Int?,
    var clickValue: String?
    )
