/*
 * Wraps a nullable RenewalInfo, and msg is non-null, forwarded with code to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.RenewalInfo

class RenewalResponse(code:Int?, msg:String, data:RenewalInfo?) : Response(code,msg){
    var data: RenewalInfo? = data
}
