package com.dorlalio.kumaojiebei.entity.response

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.Bankcard

/**
 * Holds a nullable Bankcard; code and msg are kept by Response.
 */
class BankcardResponse(code:Int?, msg:String?, data:Bankcard?) : Response(code,msg){
    var data: Bankcard? = data
}
