/*
 * One shop entry; id starts at 0 and each text field as an empty string, all nullable.
 */
package com.dorlalio.kumaojiebei.entity

class ShopEntity {
    var id: Long? = 0
    var shopTitle: String? = ""
    var shopChildcontent: String? = ""
    var shopChildTitle: String? = ""
    var shopChildIcon: String? = ""
    var shopChildurl: String? = ""
    var shopChildHot: String? = ""
}
