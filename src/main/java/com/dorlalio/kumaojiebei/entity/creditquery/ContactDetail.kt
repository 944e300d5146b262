/*
 * Holds four nullable strings for one call record; each defaults to empty.
 */
package com.dorlalio.kumaojiebei.entity.creditquery

class ContactDetail (var phone:String?="", var calling:String?="", var calltime:String?="", var otherOrlocal:String?=""){
}
