/*
 * Holds two AuthItem lists, authList and loanList, each with its own start string.
 */
package com.dorlalio.kumaojiebei.entity

class AuthItemNew {
    var authList: List<AuthItem>? = null
    var loanList: List<AuthItem>? = null
    var authStart: String? = ""
    var loanStart: String? = ""
}
