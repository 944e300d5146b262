/*
 * Holds one banner's fields; every property is nullable and stays null until it is assigned.
 */
package com.dorlalio.kumaojiebei.entity

class Banner {
    var bannerId: Int? = null
    var title: String? = null
    var imageUrl: String? = null
    var jumpUrl: String? = null
    var position: Int? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var createAt: Long? = null
    var status: String? = null
}
