/*
 * Groups six nullable integer status codes with two nested records. No property has a default, so
 * all eight constructor arguments are required.
 */
package com.dorlalio.kumaojiebei.entity

data class AppConfigData(
    
    var authStatus: Int?,
    var isSupportDevice: Int?,
    var loanRecord: LoanRecord?,
    
    var loanStatus: Int?,
    var authProgress: AuthProgress?,
    
    var lendStatus: Int?,
    
    var recheckStatus: Int?,
    var repayStatus: Int?
)
