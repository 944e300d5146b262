/*
 * One notification; each field starts at zero or empty string, not null.
 */
package com.dorlalio.kumaojiebei.entity

class NotifiInfo {
    var id: Int? = 0
    var pushTime: String? = ""
    var puthTimeStamp: String? = ""
    var title: String? = ""
    var content: String? = ""
}
