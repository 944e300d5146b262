/*
 * Wraps a nullable ContactInfo as mutable data and hands code and msg to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.ContactInfo

class ContactInfoResponse(code:Int?, msg:String?, data:ContactInfo?) : Response(code,msg){
    var data: ContactInfo? = data
}
