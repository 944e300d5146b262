/*
 * Pairs a nullable MobileResult payload with the code and msg handed to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.MobileResult

class MobileResultResponse(code:Int?, msg:String?, data:MobileResult?) : Response(code,msg){
    var data: MobileResult? = data
}
