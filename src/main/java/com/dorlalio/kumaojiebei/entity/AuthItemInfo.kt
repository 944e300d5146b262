/*
 * Groups AuthItem lists under InfoItem entries, each also carrying a code and a codeInfo string.
 */
package com.dorlalio.kumaojiebei.entity

class AuthItemInfo {
    var infoList: List<InfoItem>? = null

    class InfoItem {
        var dataList: List<AuthItem>? = null
        var codeInfo: String? = ""
        var code: Int? = 0
    }
}
