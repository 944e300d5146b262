/*
 * Wraps a nullable ExtendInfo as data, while code and msg go to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.ExtendInfo

class ExtendResponse(code:Int?,msg:String?,data:ExtendInfo?) : Response(code,msg){
    var data: ExtendInfo? = data
}
