/*
 * Holds one page of NotifiInfo items with its paging fields, and unlike the Response wrappers it
 * extends nothing; every field is nullable and starts as null, false or zero.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.kumaojiebei.entity.NotifiInfo

class Page {
    var list: List<NotifiInfo>? = null
    var firstPage: Boolean? = false
    var lastPage: Boolean? = false
    var pageNumber: Int? = 0
    var pageSize: Int? = 0
    var totalPage: Int? = 0
    var totalRow: Int? = 0
}
