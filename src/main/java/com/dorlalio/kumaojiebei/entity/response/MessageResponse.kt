/*
 * Wraps a nullable NotifiInfos payload, and msg is non-null, forwarded with code to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.NotifiInfos

class MessageResponse(code:Int?, msg:String, data:NotifiInfos?) : Response(code,msg){
    var data: NotifiInfos? = data
}
