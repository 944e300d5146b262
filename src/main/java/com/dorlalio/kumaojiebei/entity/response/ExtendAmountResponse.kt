/*
 * Wraps a nullable ExtendAmount as mutable data and passes code and msg to Response.
 */
package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.ExtendAmount

class ExtendAmountResponse(code:Int?,msg:String?,data:ExtendAmount?) : Response(code,msg){
    var data: ExtendAmount? = data
}
